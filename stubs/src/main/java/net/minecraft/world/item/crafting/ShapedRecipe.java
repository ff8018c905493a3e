// Stand-in for Minecraft's ShapedRecipe: a width x height pattern; empty cells are blank.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

/**
 * Holds no result stack, unlike Minecraft's ShapedRecipe, which stores what it crafts.
 */
public class ShapedRecipe implements CraftingRecipe {
    private final int width;
    private final int height;
    private final List<Optional<Ingredient>> ingredients;

    public ShapedRecipe(int width, int height, List<Optional<Ingredient>> ingredients) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<Optional<Ingredient>> getIngredients() {
        return ingredients;
    }

    @Override
    public PlacementInfo placementInfo() {
        return new PlacementInfo(ingredients.stream().flatMap(Optional::stream).toList());
    }
}
