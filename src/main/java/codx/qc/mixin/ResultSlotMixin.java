/*
 * Result-slot takes are wrapped in a HEAD and TAIL pair. HEAD copies every grid stack into a
 * per-slot snapshot. TAIL uses that snapshot to charge one item to each origin whose slot held
 * something before vanilla consumed the ingredients. If a craft budget is set or a bulk craft is
 * running, TAIL only decrements the budget and prunes spent origins. Otherwise it refills the grid
 * through QuickCraftHandler.fillGridForRecipe, passing the snapshot, and merges the new origins
 * into the old ones. In both cases the chest-slot markers are rebuilt from the origins that
 * survive.
 */
package codx.qc.mixin;

import codx.qc.crafting.GridItemOrigin;
import codx.qc.crafting.QuickCraftHandler;
import codx.qc.crafting.QuickCraftScope;
import codx.qc.crafting.QuickCraftState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tracks takes from the crafting result slot, updates origin tracking and
 * refills the grid via {@link QuickCraftHandler} when no staged or bulk
 * craft is active.
 */
@Mixin(ResultSlot.class)
public class ResultSlotMixin {

    @Shadow
    private CraftingContainer craftSlots;

    /**
     * This is a field because the HEAD and TAIL injections cannot share locals; it lives only
     * across a single onTake call.
     */
    private ItemStack[] qc$snapshot;

    /**
     * After the take, consume one origin per previously filled slot and
     * refill the grid if needed.
     */
    @Inject(method = "onTake", at = @At("TAIL"))
    private void qc$refillAfter(Player takingPlayer, ItemStack taken, CallbackInfo ci) {
        if (!(takingPlayer instanceof ServerPlayer serverPlayer))
            return;
        if (!QuickCraftScope.isEnabledForOpenMenu(serverPlayer))
            return;

        ItemStack[] snapshot = qc$snapshot;
        // It is nulled before use so a later TAIL without a fresh HEAD snapshot returns early
        // instead of reusing stale contents.
        qc$snapshot = null;
        if (snapshot == null)
            return;

        // Consume one from origin tracking for every slot that was
        // non-empty before vanilla consumed ingredients.
        GridItemOrigin[] existingOrigins = QuickCraftState.getOrigins(serverPlayer);
        if (existingOrigins != null) {
            // The loop is bounded by both lengths because the stored origins array and the
            // snapshot may differ in size.
            int max = Math.min(existingOrigins.length, snapshot.length);
            for (int i = 0; i < max; i++) {
                // Only slots that held items before the take were consumed by this craft; an
                // origin that runs out is nulled so its slot no longer counts as filled from
                // storage.
                if (snapshot[i] != null && !snapshot[i].isEmpty()) {
                    GridItemOrigin existing = existingOrigins[i];
                    if (existing != null) {
                        existing.consumeOne();
                        if (existing.isEmpty())
                            existingOrigins[i] = null;
                    }
                }
            }
        }

        // A non-null budget means the placement hook filled the grid for a fixed number of crafts,
        // so refilling here would go past that number.
        boolean staged = QuickCraftState.getCraftBudget(serverPlayer.getUUID()) != null;
        boolean bulk = QuickCraftState.isBulkCrafting(serverPlayer.getUUID());

        if (staged || bulk) {
            // Staged or bulk: no refill; decrement the budget when staged.
            if (staged)
                QuickCraftState.decrementCraftBudget(serverPlayer.getUUID());

            // Drop origins that have been used up.
            GridItemOrigin[] remaining = qc$mergeOrigins(
                    existingOrigins, null, craftSlots.getContainerSize());
            // Merging with null drops emptied entries and resizes the array to the grid.
            QuickCraftState.setOrigins(serverPlayer, remaining);
            qc$updateMarkers(serverPlayer, remaining);
            return;
        }

        // Non-staged, non-bulk: refill immediately.
        GridItemOrigin[] addedOrigins = QuickCraftHandler.fillGridForRecipe(
                serverPlayer, craftSlots, snapshot);

        // In each slot an existing origin absorbs the newly added one, and an empty slot takes the
        // new one as is.
        GridItemOrigin[] mergedOrigins = qc$mergeOrigins(
                existingOrigins, addedOrigins, craftSlots.getContainerSize());
        QuickCraftState.setOrigins(serverPlayer, mergedOrigins);

        qc$updateMarkers(serverPlayer, mergedOrigins);
    }

    /**
     * A slot is marked only if it has an origin and still holds items, so a slot emptied by the
     * craft loses its marker even when an origin lingers.
     */
    private void qc$updateMarkers(Player player, GridItemOrigin[] origins) {
        boolean[] markers = new boolean[craftSlots.getContainerSize()];
        for (int i = 0; i < markers.length; i++) {
            markers[i] = origins != null
                    && i < origins.length
                    && origins[i] != null
                    && !craftSlots.getItem(i).isEmpty();
        }
        QuickCraftState.setChestSlotMarkers(player.getUUID(), markers);
    }

    private static GridItemOrigin[] qc$mergeOrigins(
            GridItemOrigin[] existing,
            GridItemOrigin[] added,
            int size) {
        // The fresh array is sized to the grid, so entries past size are dropped and missing ones
        // stay null.
        GridItemOrigin[] merged = new GridItemOrigin[size];
        for (int i = 0; i < size; i++) {
            GridItemOrigin base = (existing != null && i < existing.length)
                    ? existing[i] : null;
            GridItemOrigin extra = (added != null && i < added.length)
                    ? added[i] : null;

            if (base == null) {
                merged[i] = extra;
            } else {
                if (extra != null)
                    base.mergeFrom(extra);
                // The base origin is merged in place and kept, so the same object stays in state.
                // Example: existing [A, null] and added [B, C] give [A with B merged in, C],
                // unless A ends up empty, in which case slot 0 becomes null.
                merged[i] = base.isEmpty() ? null : base;
            }
        }
        return merged;
    }

    /** Snaps grid contents before vanilla consumes ingredients. */
    @Inject(method = "onTake", at = @At("HEAD"))
    private void qc$snapshotBefore(Player takingPlayer, ItemStack taken, CallbackInfo ci) {
        int size = craftSlots.getContainerSize();
        // copy() is needed because vanilla can shrink the live stacks during onTake, and plain
        // references would then show the counts after the craft.
        qc$snapshot = new ItemStack[size];
        for (int i = 0; i < size; i++)
            qc$snapshot[i] = craftSlots.getItem(i).copy();
    }
}
