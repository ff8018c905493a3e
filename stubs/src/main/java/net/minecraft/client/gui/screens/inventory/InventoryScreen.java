// Stand-in for Minecraft's InventoryScreen: the player's own screen with the 2x2 grid.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractRecipeBookScreen<InventoryMenu> {
    public InventoryScreen(InventoryMenu menu) {
        super(menu, Component.literal("Crafting"));
    }
}
