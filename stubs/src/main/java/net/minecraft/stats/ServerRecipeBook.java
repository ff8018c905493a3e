// Stand-in for Minecraft's ServerRecipeBook: the recipe ids a player knows.
package net.minecraft.stats;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Keeps only a set of ids, while Minecraft's recipe book also tells the client about added
 * recipes.
 */
public class ServerRecipeBook {
    private final Set<Identifier> known = new HashSet<>();

    public boolean contains(Identifier recipe) {
        return known.contains(recipe);
    }

    public int addRecipes(Collection<RecipeHolder<?>> recipes) {
        int added = 0;
        for (RecipeHolder<?> recipe : recipes) {
            if (known.add(recipe.id())) {
                added++;
            }
        }
        return added;
    }
}
