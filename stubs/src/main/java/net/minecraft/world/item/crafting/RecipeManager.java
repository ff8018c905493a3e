// Stand-in for Minecraft's RecipeManager: the server's recipes, seeded with a few vanilla ones.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        Optional<Ingredient> planks = Optional.of(Ingredient.of(ItemTags.PLANKS));
        Optional<Ingredient> stick = Optional.of(Ingredient.of(Items.STICK));
        add("stick", new ShapedRecipe(1, 2, List.of(planks, planks)));
        add("crafting_table", new ShapedRecipe(2, 2, List.of(planks, planks, planks, planks)));
        // Accepts only coal, while Minecraft's torch recipe also takes charcoal.
        add("torch", new ShapedRecipe(1, 2, List.of(Optional.of(Ingredient.of(Items.COAL)), stick)));
        add("ladder", new ShapedRecipe(3, 3, List.of(stick, Optional.empty(), stick, stick, stick, stick,
                stick, Optional.empty(), stick)));
    }

    private void add(String name, Recipe recipe) {
        recipes.add(new RecipeHolder<>(Identifier.parse(name), recipe));
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    public Optional<RecipeHolder<?>> byKey(Identifier id) {
        return recipes.stream().filter(holder -> holder.id().equals(id)).findFirst();
    }
}
