/*
 * When a crafting-table menu closes on the server, this hook drops the player's cached container
 * search and every piece of per-player QuickCraft state. It then puts any grid items pulled from
 * nearby storage back where they came from. It undoes what the placement hooks in
 * AbstractCraftingMenuMixin set up; without it, origins, budgets or markers keyed by the player's
 * UUID would carry over into the next menu.
 */
package codx.qc.mixin;

import codx.qc.crafting.GridItemOrigin;
import codx.qc.crafting.NearbyContainerFinder;
import codx.qc.crafting.QuickCraftHandler;
import codx.qc.crafting.QuickCraftState;
import codx.qc.mixin.accessor.AbstractCraftingMenuAccessor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Handles cleanup when the crafting table menu is closed.
 *
 * <p>Clears the per-player search, marker, count and budget state, and returns
 * any leftover grid items to their origins via
 * {@link QuickCraftHandler#returnGridItems}.</p>
 */
@Mixin(CraftingMenu.class)
public abstract class CraftingMenuMixin {

    @Inject(method = "removed", at = @At("HEAD"))
    private void qc$onRemoved(Player player, CallbackInfo ci) {
        // Origins are looked up by ServerPlayer, so a client-side removal is skipped.
        if (!(player instanceof ServerPlayer sp))
            return;

        // The clears run before the origin check, so they happen even when nothing was taken from
        // storage.
        NearbyContainerFinder.invalidate(player.getUUID());
        QuickCraftState.clearSearchCenter(player.getUUID());
        QuickCraftState.clearChestSlotMarkers(player.getUUID());
        QuickCraftState.clearCraftCount(player.getUUID());
        QuickCraftState.clearCraftBudget(player.getUUID());

        GridItemOrigin[] origins = QuickCraftState.getOrigins(sp);
        if (origins == null)
            return;

        // The grid is reached through the accessor because craftSlots is declared on
        // AbstractCraftingMenu.
        CraftingContainer craftSlots = ((AbstractCraftingMenuAccessor) (Object) this).qc$getCraftSlots();
        QuickCraftHandler.returnGridItems(craftSlots, origins);
        // Origins are cleared only after the return, so a later placement or close cannot return
        // the same items again.
        QuickCraftState.clearOrigins(sp);
    }
}
