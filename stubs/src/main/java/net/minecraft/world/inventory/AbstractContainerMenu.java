// Stand-in for Minecraft's AbstractContainerMenu. In singleplayer both sides read the same menu
// object, so the sync calls have nothing to send.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public void slotsChanged(Container container) {
    }

    public void broadcastFullState() {
    }

    public void sendAllDataToRemote() {
    }

    public void removed(Player player) {
    }

    /** Moves every item of the container into the player's inventory. */
    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            player.getInventory().add(container.getItem(i));
            container.setItem(i, ItemStack.EMPTY);
        }
    }
}
