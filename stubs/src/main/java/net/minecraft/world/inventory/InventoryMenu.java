// Stand-in for Minecraft's InventoryMenu: the player's own 2x2 crafting menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractCraftingMenu {
    public InventoryMenu(Inventory inventory) {
        super(inventory.player, 2, 2, 154, 28, 98, 18);
    }
}
