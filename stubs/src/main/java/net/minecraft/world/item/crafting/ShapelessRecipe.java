// Stand-in for Minecraft's ShapelessRecipe.
package net.minecraft.world.item.crafting;

import java.util.List;

public class ShapelessRecipe implements CraftingRecipe {
    private final List<Ingredient> ingredients;

    public ShapelessRecipe(List<Ingredient> ingredients) {
        this.ingredients = ingredients;
    }

    @Override
    public PlacementInfo placementInfo() {
        return new PlacementInfo(ingredients);
    }
}
