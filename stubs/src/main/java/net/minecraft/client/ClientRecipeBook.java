// Stand-in for Minecraft's ClientRecipeBook: the recipe collections the recipe book shows.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;

public class ClientRecipeBook {
    private final List<RecipeCollection> collections = new ArrayList<>();

    public List<RecipeCollection> getCollections() {
        return collections;
    }
}
