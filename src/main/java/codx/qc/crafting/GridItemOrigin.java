package codx.qc.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Where the items of one crafting-grid slot came from, so that the ones a craft has not used can
 * go back to the container slots they were taken from.
 */
public final class GridItemOrigin {

    private final List<Source> sources = new ArrayList<>();

    public GridItemOrigin(Container container, int slot, ItemStack extracted) {
        add(container, slot, extracted);
    }

    public void add(Container container, int slot, ItemStack extracted) {
        sources.add(new Source(container, slot, extracted.copy()));
    }

    /**
     * Takes over the other origin's sources; the other is left empty.
     */
    public void mergeFrom(GridItemOrigin other) {
        sources.addAll(other.sources);
        other.sources.clear();
    }

    /**
     * A craft used one item of the slot. The most recently taken item counts as used.
     */
    public void consumeOne() {
        if (sources.isEmpty()) {
            return;
        }
        Source last = sources.get(sources.size() - 1);
        last.stack.shrink(1);
        if (last.stack.isEmpty()) {
            sources.remove(sources.size() - 1);
        }
    }

    public boolean isEmpty() {
        return sources.isEmpty();
    }

    /**
     * Puts tracked items of the grid slot's item back, no more than the slot holds: into each
     * one's own slot when that is empty or holds the same item with room, else into other slots
     * of the same container that can take it. Returns how many went back, so the caller takes
     * just those from the grid slot and what no container took stays there.
     */
    public int returnItem(ItemStack inSlot) {
        int returned = 0;
        for (Source source : sources) {
            if (!ItemStack.isSameItemSameComponents(source.stack, inSlot)) {
                continue;
            }
            ItemStack rest = source.stack.copyWithCount(Math.min(source.stack.getCount(), inSlot.getCount() - returned));
            int count = rest.getCount();
            rest = qc$insert(source.container, source.slot, rest);
            for (int i = 0; i < source.container.getContainerSize() && !rest.isEmpty(); i++) {
                rest = qc$insert(source.container, i, rest);
            }
            returned += count - rest.getCount();
            source.container.setChanged();
        }
        sources.clear();
        return returned;
    }

    /**
     * Moves as much of the stack as fits into one container slot and returns what is left.
     */
    private static ItemStack qc$insert(Container container, int slot, ItemStack stack) {
        ItemStack current = container.getItem(slot);
        if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) {
            return stack;
        }
        int room = Math.min(container.getMaxStackSize(), stack.getMaxStackSize()) - current.getCount();
        int moved = Math.max(0, Math.min(room, stack.getCount()));
        if (moved > 0) {
            container.setItem(slot, stack.copyWithCount(current.getCount() + moved));
        }
        return stack.copyWithCount(stack.getCount() - moved);
    }

    private record Source(Container container, int slot, ItemStack stack) {
    }
}
