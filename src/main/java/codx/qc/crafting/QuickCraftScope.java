/*
 * Decides whether Quick Craft applies to a menu: the player inventory's crafting menu depends on a
 * config switch, and every other menu is allowed.
 */
package codx.qc.crafting;

import codx.qc.config.QuickCraftConfig;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * Controls where Quick Craft is allowed to run.
 */
public final class QuickCraftScope {

    private QuickCraftScope() {
    }

    public static boolean isEnabledFor(AbstractContainerMenu menu) {
        if (menu instanceof InventoryMenu) {
            return QuickCraftConfig.getInstance().isInventoryCraftingEnabled();
        }
        return true;
    }

    /**
     * A null player yields false; otherwise the player's currently open menu is checked.
     */
    public static boolean isEnabledForOpenMenu(Player player) {
        return player != null && isEnabledFor(player.containerMenu);
    }
}
