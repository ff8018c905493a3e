// Stand-in for Minecraft's CraftingMenu: the crafting table's 3x3 menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class CraftingMenu extends AbstractCraftingMenu {
    private final ContainerLevelAccess access;

    public CraftingMenu(Inventory inventory, ContainerLevelAccess access) {
        super(inventory.player, 3, 3, 124, 35, 30, 17);
        this.access = access;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Clears the grid directly, while Minecraft's CraftingMenu clears it through its level
        // access.
        clearContainer(player, craftSlots);
    }
}
