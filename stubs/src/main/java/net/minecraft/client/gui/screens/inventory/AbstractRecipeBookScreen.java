// Stand-in for Minecraft's AbstractRecipeBookScreen: a container screen whose recipe book
// re-selects its recipe collections against the inventory and grid when recipes are updated.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractRecipeBookScreen<T extends AbstractCraftingMenu> extends AbstractContainerScreen<T>
        implements RecipeUpdateListener {

    protected AbstractRecipeBookScreen(T menu, Component title) {
        super(menu, title);
    }

    @Override
    public void recipesUpdated() {
        StackedItemContents stacked = new StackedItemContents();
        Inventory inventory = minecraft.player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            stacked.accountStack(inventory.getItem(i));
        }
        for (Slot slot : menu.getInputGridSlots()) {
            stacked.accountStack(slot.getItem());
        }
        for (RecipeCollection collection : minecraft.player.getRecipeBook().getCollections()) {
            // Every display is selected here, while Minecraft's recipe book filters them, for
            // instance by whether a recipe fits the grid.
            collection.selectRecipes(stacked, display -> true);
        }
    }
}
