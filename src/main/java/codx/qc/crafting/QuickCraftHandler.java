/*
 * Moves items from the player's source containers into crafting-grid slots, one item per
 * extraction, and records where each item came from so it can be given back later. Sources are
 * built per call in a fixed order: the player inventory first when the source mode includes it,
 * then the nearby containers. `refillGrid` tops up empty slots from a snapshot without tracking
 * origins. The `fillGridForRecipe` overloads fill slots and return a per-slot origin array, which
 * `returnGridItems` later uses to shrink the grid by what each origin hands back.
 */
package codx.qc.crafting;

import codx.qc.config.QuickCraftConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Refills crafting-grid slots and tracks where each item came from so
 * the items can be returned. Sources are drawn from the player's
 * inventory and/or nearby containers depending on
 * {@link QuickCraftState#getSourceMode(java.util.UUID)}.
 */
public final class QuickCraftHandler {

    /**
     * Per-slot target used when `fillAll` is set; otherwise the target is one item per slot.
     */
    private static final int MAX_BULK_SLOT_FILL = 10;

    private QuickCraftHandler() {
    }

    /**
     * The snapshot is indexed by grid slot and must be at least as long as the grid. Only slots
     * that are now empty and had a non-empty snapshot entry get one matching item, and no origins
     * are recorded.
     */
    public static void refillGrid(ServerPlayer player, CraftingContainer craftSlots, ItemStack[] snapshot) {
        List<Container> sources = qc$getSourceContainers(player);
        if (sources.isEmpty()) {
            return;
        }
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            ItemStack needed = snapshot[i];
            if (needed == null || needed.isEmpty()) {
                continue;
            }
            ItemStack current = craftSlots.getItem(i);
            if (!current.isEmpty()) {
                continue;
            }

            // Takes the first match in source order, so in a mode that includes the inventory,
            // inventory items are used before any nearby container's items.
            ItemStack found = extractMatchingItem(sources, needed);
            if (!found.isEmpty()) {
                craftSlots.setItem(i, found);
            }
        }
    }

    /**
     * Each slot is grown one item at a time toward the recipe stack's count. The returned array
     * has one entry per grid slot and stays null wherever nothing was extracted, including every
     * slot when there are no sources.
     */
    public static GridItemOrigin[] fillGridForRecipe(ServerPlayer player, CraftingContainer craftSlots, ItemStack[] recipe) {
        List<Container> sources = qc$getSourceContainers(player);
        GridItemOrigin[] origins = new GridItemOrigin[craftSlots.getContainerSize()];
        if (sources.isEmpty()) {
            return origins;
        }

        for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
            ItemStack needed = recipe[slot];
            if (needed == null || needed.isEmpty()) {
                continue;
            }
            // A recipe stack with a count of zero or less still asks for one item.
            int targetCount = Math.max(1, needed.getCount());
            while (true) {
                ItemStack currentInSlot = craftSlots.getItem(slot);
                // Stops when the slot holds something that does not match or already has enough.
                // For example, with a target of 3 and 2 matching items in the slot, one more is
                // pulled and the next check breaks.
                if (!currentInSlot.isEmpty() && (!matchesNeeded(currentInSlot, needed) || currentInSlot.getCount() >= targetCount)) {
                    break;
                }

                // Copies the loop variable because the lambda needs an effectively final value.
                int slotIdx = slot;
                ItemStack found = extractMatchingItemWithOrigin(sources, needed, currentInSlot, (container, slotNum, extracted) -> {
                    qc$recordOrigin(origins, slotIdx, container, slotNum, extracted);
                });
                if (found.isEmpty()) {
                    break;
                }

                // The first item goes in as a copy; later items grow the stack already in the
                // slot, and `setItem` is called again so the grid sees the change.
                if (currentInSlot.isEmpty()) {
                    craftSlots.setItem(slot, found.copy());
                } else {
                    currentInSlot.grow(found.getCount());
                    craftSlots.setItem(slot, currentInSlot);
                }
            }
        }

        return origins;
    }

    public static GridItemOrigin[] fillGridForRecipe(ServerPlayer player, CraftingContainer craftSlots, Ingredient[] recipe) {
        return fillGridForRecipe(player, craftSlots, recipe, false);
    }

    public static GridItemOrigin[] fillGridForRecipe(ServerPlayer player, CraftingContainer craftSlots, Ingredient[] recipe, boolean fillAll) {
        // Maps the flag onto a per-slot count: 10 when filling all, else 1.
        return fillGridForRecipe(player, craftSlots, recipe, fillAll ? MAX_BULK_SLOT_FILL : 1);
    }

    public static GridItemOrigin[] fillGridForRecipe(ServerPlayer player, CraftingContainer craftSlots, Ingredient[] recipe, int craftCount) {
        List<Container> sources = qc$getSourceContainers(player);
        GridItemOrigin[] origins = new GridItemOrigin[craftSlots.getContainerSize()];
        if (sources.isEmpty()) {
            return origins;
        }

        // Clamps the requested count to the range from one to the grid's max stack size, so a
        // count of 0 becomes 1 and a count of 10 stays 10 on a 64-stack grid.
        int target = Math.max(1, Math.min(craftCount, craftSlots.getMaxStackSize()));

        // Any target above one takes the round-robin fill; a target of one uses the single pass
        // below.
        if (target > 1) {
            qc$fillIngredientsToTarget(craftSlots, recipe, sources, origins, target);
            return origins;
        }

        for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
            Ingredient needed = recipe[slot];
            if (needed == null || needed.isEmpty()) {
                continue;
            }

            // An occupied slot whose item fails the ingredient test is left alone rather than
            // replaced.
            ItemStack currentInSlot = craftSlots.getItem(slot);
            if (!currentInSlot.isEmpty() && !needed.test(currentInSlot)) {
                continue;
            }
            // In this one-per-slot pass, any matching slot that already holds an item is skipped,
            // so each slot gains at most one item.
            if (!currentInSlot.isEmpty() && currentInSlot.getCount() >= 1) {
                continue;
            }

            int slotIdx = slot;
            ItemStack found = extractMatchingIngredientWithOrigin(sources, needed, currentInSlot, (container, slotNum, extracted) -> {
                qc$recordOrigin(origins, slotIdx, container, slotNum, extracted);
            });
            if (!found.isEmpty()) {
                if (currentInSlot.isEmpty()) {
                    craftSlots.setItem(slot, found.copy());
                } else {
                    currentInSlot.grow(found.getCount());
                    craftSlots.setItem(slot, currentInSlot);
                }
            }
        }

        return origins;
    }

    /**
     * A fresh list is built on every call. The search center may be null, and the finder then
     * centers on the player's position.
     */
    private static List<Container> qc$getSourceContainers(ServerPlayer player) {
        SourceMode mode = QuickCraftState.getSourceMode(player.getUUID());
        List<Container> sources = new ArrayList<>();
        if (mode.includesInventory()) {
            sources.add(player.getInventory());
        }
        if (mode.includesNearby()) {
            BlockPos center = QuickCraftState.getSearchCenter(player.getUUID());
            sources.addAll(NearbyContainerFinder.findNearby(player, center));
        }
        return sources;
    }

    /**
     * Works in passes that add at most one item to each slot, repeating until a whole pass adds
     * nothing. This spreads scarce items evenly: with two slots needing the same ingredient, a
     * target of 10 and only 5 items available, passes give 1+1, 2+2, then 3 to the first slot,
     * ending at 3 and 2. Each productive pass takes one item out of the sources and slots are
     * capped, so the loop ends.
     */
    private static void qc$fillIngredientsToTarget(CraftingContainer craftSlots, Ingredient[] recipe, List<Container> sources, GridItemOrigin[] origins, int target) {
        int size = craftSlots.getContainerSize();
        boolean progressedInPass;
        do {
            progressedInPass = false;
            for (int slot = 0; slot < size; slot++) {
                Ingredient needed = recipe[slot];
                if (needed == null || needed.isEmpty()) {
                    continue;
                }

                ItemStack currentInSlot = craftSlots.getItem(slot);
                if (!currentInSlot.isEmpty() && !needed.test(currentInSlot)) {
                    continue;
                }
                // An empty slot is capped by the target alone. Once it holds an item, that item's
                // own max stack size also applies, so a 16-stack item stops at 16 even when the
                // target is 64.
                int slotCap = target;
                if (!currentInSlot.isEmpty()) {
                    slotCap = Math.min(slotCap, currentInSlot.getMaxStackSize());
                }
                if (!currentInSlot.isEmpty() && currentInSlot.getCount() >= slotCap) {
                    continue;
                }

                int slotIdx = slot;
                ItemStack found = extractMatchingIngredientWithOrigin(sources, needed, currentInSlot, (container, slotNum, extracted) -> {
                    qc$recordOrigin(origins, slotIdx, container, slotNum, extracted);
                });
                // A slot with nothing to draw from is skipped, not ended, so later slots in the
                // same pass can still progress.
                if (found.isEmpty()) {
                    continue;
                }

                if (currentInSlot.isEmpty()) {
                    craftSlots.setItem(slot, found.copy());
                } else {
                    currentInSlot.grow(found.getCount());
                    craftSlots.setItem(slot, currentInSlot);
                }
                progressedInPass = true;
            }
        } while (progressedInPass);
    }

    /**
     * Only slots with a recorded origin give items back, and only the ones the origin recorded;
     * what else the slot holds stays. Other slots keep their contents, and the loop covers
     * whichever of the array or the grid is shorter.
     */
    public static void returnGridItems(CraftingContainer craftSlots, GridItemOrigin[] origins) {
        if (origins == null) {
            return;
        }
        for (int i = 0; i < Math.min(origins.length, craftSlots.getContainerSize()); i++) {
            if (origins[i] == null) {
                continue;
            }
            ItemStack inSlot = craftSlots.getItem(i);
            // Shrinks the slot by the count `returnItem` reports, and resets it to `EMPTY` when
            // nothing is left.
            inSlot.shrink(origins[i].returnItem(inSlot));
            craftSlots.setItem(i, inSlot.isEmpty() ? ItemStack.EMPTY : inSlot);
        }
    }

    /**
     * Takes exactly one item from the first matching source slot, scanning containers in list
     * order and slots in index order. Returns `EMPTY` when nothing matches.
     */
    private static ItemStack extractMatchingItem(List<Container> containers, ItemStack needed) {
        for (Container container : containers) {
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                ItemStack stack = container.getItem(slot);
                if (stack.isEmpty() || !matchesNeeded(stack, needed)) {
                    continue;
                }

                ItemStack extracted = stack.copyWithCount(1);
                // The source stack is shrunk in place, then written back with `setItem` and
                // flagged with `setChanged` so the container registers the removal. A stack
                // emptied this way is replaced by `EMPTY`.
                stack.shrink(1);
                if (stack.isEmpty()) {
                    container.setItem(slot, ItemStack.EMPTY);
                } else {
                    container.setItem(slot, stack);
                }
                container.setChanged();
                return extracted;
            }
        }

        return ItemStack.EMPTY;
    }

    /**
     * An occupied grid slot only takes more of its own item, so a fungible match never changes
     * the item in it.
     */
    private static ItemStack extractMatchingItemWithOrigin(List<Container> containers, ItemStack needed, ItemStack current, OriginCallback callback) {
        for (Container container : containers) {
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                ItemStack stack = container.getItem(slot);
                if (stack.isEmpty() || !matchesNeeded(stack, needed) || !current.isEmpty() && !ItemStack.isSameItemSameComponents(stack, current)) {
                    continue;
                }

                ItemStack extracted = stack.copyWithCount(1);
                stack.shrink(1);
                if (stack.isEmpty()) {
                    container.setItem(slot, ItemStack.EMPTY);
                } else {
                    container.setItem(slot, stack);
                }
                container.setChanged();
                // The origin is reported only after the source container has been updated, with
                // the source slot index the item came from.
                callback.onExtract(container, slot, extracted);
                return extracted;
            }
        }

        return ItemStack.EMPTY;
    }

    /**
     * Same single-item extraction as the `ItemStack` variant, but matching uses the ingredient
     * test instead of fungible tags. An occupied grid slot still only accepts items with the same
     * item and components as its current stack.
     */
    private static ItemStack extractMatchingIngredientWithOrigin(List<Container> containers, Ingredient needed, ItemStack current, OriginCallback callback) {
        for (Container container : containers) {
            for (int slot = 0; slot < container.getContainerSize(); slot++) {
                ItemStack stack = container.getItem(slot);
                if (stack.isEmpty() || !needed.test(stack) || !current.isEmpty() && !ItemStack.isSameItemSameComponents(stack, current)) {
                    continue;
                }

                ItemStack extracted = stack.copyWithCount(1);
                stack.shrink(1);
                if (stack.isEmpty()) {
                    container.setItem(slot, ItemStack.EMPTY);
                } else {
                    container.setItem(slot, stack);
                }
                container.setChanged();
                callback.onExtract(container, slot, extracted);
                return extracted;
            }
        }

        return ItemStack.EMPTY;
    }

    /**
     * The first extraction for a grid slot creates its origin; later ones are added to the same
     * origin, so one slot can hold items from several containers.
     */
    private static void qc$recordOrigin(GridItemOrigin[] origins, int slotIdx, Container container, int slotNum, ItemStack extracted) {
        GridItemOrigin origin = origins[slotIdx];
        if (origin == null) {
            origins[slotIdx] = new GridItemOrigin(container, slotNum, extracted);
        } else {
            origin.add(container, slotNum, extracted);
        }
    }

    /**
     * A match is either the exact item with the same components, or any pair of items that both
     * carry one of the configured fungible tags.
     */
    private static boolean matchesNeeded(ItemStack available, ItemStack needed) {
        if (ItemStack.isSameItemSameComponents(available, needed)) {
            return true;
        }

        for (TagKey<Item> tag : QuickCraftConfig.getInstance().getParsedFungibleTags()) {
            if (needed.is(tag) && available.is(tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lets the extract helpers report each removed item's container and slot without knowing how
     * origins are stored.
     */
    @FunctionalInterface
    interface OriginCallback {
        void onExtract(Container container, int slot, ItemStack extracted);
    }
}
