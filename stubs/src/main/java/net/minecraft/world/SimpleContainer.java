// Stand-in for Minecraft's SimpleContainer: a fixed array of slots.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /**
     * Does nothing in this stub, unlike Minecraft's SimpleContainer, whose setChanged notifies its
     * registered listeners.
     */
    @Override
    public void setChanged() {
    }

    /** Merges into stacks of the same item, then into empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (int pass = 0; pass < 2 && !rest.isEmpty(); pass++) {
            for (int i = 0; i < items.length && !rest.isEmpty(); i++) {
                boolean fits = pass == 0 ? ItemStack.isSameItemSameComponents(items[i], rest) && !items[i].isEmpty()
                        : items[i].isEmpty();
                if (fits) {
                    int room = Math.min(getMaxStackSize(), rest.getMaxStackSize()) - items[i].getCount();
                    int moved = Math.min(room, rest.getCount());
                    if (moved > 0) {
                        items[i] = rest.copyWithCount(items[i].getCount() + moved);
                        rest.shrink(moved);
                    }
                }
            }
        }
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }
}
