// Stand-in for Minecraft's ResultSlot: taking the result uses one item of each grid slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
    private CraftingContainer craftSlots;

    public ResultSlot(CraftingContainer craftSlots, Container result, int x, int y) {
        super(result, 0, x, y);
        this.craftSlots = craftSlots;
    }

    /**
     * Only shrinks the grid, while Minecraft's result slot also returns remainder items and
     * records crafting triggers.
     */
    public void onTake(Player player, ItemStack carried) {
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            ItemStack stack = craftSlots.getItem(i);
            if (!stack.isEmpty()) {
                stack.shrink(1);
                craftSlots.setItem(i, stack.isEmpty() ? ItemStack.EMPTY : stack);
            }
        }
    }
}
