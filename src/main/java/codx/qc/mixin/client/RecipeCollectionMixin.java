/*
 * Makes the recipe book judge craftability by the client's current source mode rather than by what
 * vanilla computed. After vanilla's selectRecipes rebuilds the craftable set, the first hook
 * rewrites it for selected recipes. The isCraftable, hasCraftable and CRAFTABLE getSelectedRecipes
 * hooks then replace their vanilla results using the same test. That test accepts a recipe already
 * in the craftable set when the mode includes the inventory. Otherwise it matches the recipe's
 * ingredients against a pool built from the inventory, the nearby-item snapshot and the crafting
 * grid, as the mode allows.
 */
package codx.qc.mixin.client;

import codx.qc.client.ClientNearbyItems;
import codx.qc.client.ClientSourceMode;
import codx.qc.crafting.SourceMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RecipeCollection.class)
public abstract class RecipeCollectionMixin {

    @Shadow @Final private List<RecipeDisplayEntry> entries;
    @Shadow @Final private Set<RecipeDisplayId> craftable;
    @Shadow @Final private Set<RecipeDisplayId> selected;

    // After vanilla rebuilds the craftable set, re-mark each selected recipe
    // according to what the current source mode can supply.
    @Inject(method = "selectRecipes", at = @At("RETURN"))
    private void qc$promoteNearbyCraftables(StackedItemContents stacked, Predicate<RecipeDisplay> predicate, CallbackInfo ci) {
        // Any exception ends the re-marking and is swallowed; entries processed so far stay
        // updated, and vanilla's return is otherwise unchanged.
        try {
            SourceMode mode = qc$effectiveMode();
            // The pool is collected once per call and shared across all entries.
            List<ItemStack> pool = qc$collectAvailableItems();
            for (RecipeDisplayEntry entry : entries) {
                RecipeDisplayId id = entry.id();
                // Unselected recipes keep whatever craftable state vanilla gave them.
                if (!selected.contains(id)) {
                    continue;
                }
                if (qc$modeCraftable(id, entry, pool, mode)) {
                    craftable.add(id);
                } else {
                    craftable.remove(id);
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Craftable when the allowed sources can fill the recipe.
    @Inject(method = "isCraftable", at = @At("RETURN"), cancellable = true)
    private void qc$isCraftableFromNearby(RecipeDisplayId recipeId, CallbackInfoReturnable<Boolean> cir) {
        SourceMode mode = qc$effectiveMode();
        // The method trusts the craftable set only when the mode includes the inventory. Otherwise
        // vanilla's answer is discarded, because that set may reflect inventory items the mode
        // excludes.
        if (mode.includesInventory() && this.craftable.contains(recipeId)) {
            cir.setReturnValue(true);
            return;
        }
        RecipeDisplayEntry entry = this.qc$getEntry(recipeId);
        // An id with no matching entry in this collection yields false.
        cir.setReturnValue(entry != null && this.qc$canCraftFromNearby(entry, this.qc$collectAvailableItems()));
    }

    // True if any selected recipe is craftable from the allowed sources.
    @Inject(method = "hasCraftable", at = @At("RETURN"), cancellable = true)
    private void qc$hasCraftableFromNearby(CallbackInfoReturnable<Boolean> cir) {
        SourceMode mode = qc$effectiveMode();
        // The first pass checks only the existing craftable set, which avoids building the pool
        // when a match is already known.
        if (mode.includesInventory()) {
            for (RecipeDisplayEntry entry : entries) {
                RecipeDisplayId id = entry.id();
                if (selected.contains(id) && this.craftable.contains(id)) {
                    cir.setReturnValue(true);
                    return;
                }
            }
        }
        // Fallback — scan the available item pool.
        List<ItemStack> pool = this.qc$collectAvailableItems();
        for (RecipeDisplayEntry entry : entries) {
            RecipeDisplayId id = entry.id();
            if (selected.contains(id) && this.qc$canCraftFromNearby(entry, pool)) {
                cir.setReturnValue(true);
                return;
            }
        }
        // Vanilla's result is replaced even when it is false, so a collection reports nothing
        // craftable unless one of the two passes finds a match.
        cir.setReturnValue(false);
    }

    // CRAFTABLE view: rebuild the list using the source-mode craftability check.
    @Inject(method = "getSelectedRecipes", at = @At("RETURN"), cancellable = true)
    private void qc$adjustSelectedRecipes(RecipeCollection.CraftableStatus status, CallbackInfoReturnable<List<RecipeDisplayEntry>> cir) {
        // Other statuses keep vanilla's list; only the CRAFTABLE view is rebuilt, in the
        // collection's entry order.
        if (status != RecipeCollection.CraftableStatus.CRAFTABLE) return;

        SourceMode mode = qc$effectiveMode();
        List<ItemStack> pool = qc$collectAvailableItems();
        List<RecipeDisplayEntry> result = new ArrayList<>();
        for (RecipeDisplayEntry entry : entries) {
            RecipeDisplayId id = entry.id();
            if (selected.contains(id) && qc$modeCraftable(id, entry, pool, mode)) {
                result.add(entry);
            }
        }
        cir.setReturnValue(result);
    }

    @Unique
    private boolean qc$modeCraftable(RecipeDisplayId id, RecipeDisplayEntry entry, List<ItemStack> pool, SourceMode mode) {
        // Shared test: modes that include the inventory check the craftable set first, then every
        // mode falls back to matching against the pool. A null id skips the set lookup.
        if (mode.includesInventory() && id != null && this.craftable.contains(id)) {
            return true;
        }
        return entry != null && this.qc$canCraftFromNearby(entry, pool);
    }

    // Resolve the mode for filtering; outside crafting menus it falls back to ALL.
    @Unique
    private static SourceMode qc$effectiveMode() {
        Minecraft mc = Minecraft.getInstance();
        return (mc.player != null && mc.player.containerMenu instanceof AbstractCraftingMenu)
                ? ClientSourceMode.current() : SourceMode.ALL;
    }

    @Unique
    private RecipeDisplayEntry qc$getEntry(RecipeDisplayId recipeId) {
        // Linear search by id; returns null when the collection has no such entry.
        for (RecipeDisplayEntry candidate : this.entries) {
            if (candidate.id().equals(recipeId)) {
                return candidate;
            }
        }
        return null;
    }

    @Unique
    private boolean qc$canCraftFromNearby(RecipeDisplayEntry entry, List<ItemStack> pool) {
        // An empty pool can never satisfy a recipe, so the method returns early.
        if (entry == null || pool.isEmpty()) {
            return false;
        }

        // Only entries that carry crafting requirements are checked; an entry without them, or
        // with an empty list, is never craftable from the pool.
        if (!entry.craftingRequirements().isEmpty()) {
            List<Ingredient> requirements = entry.craftingRequirements().get();
            if (requirements.isEmpty()) {
                return false;
            }
            // Counts are copied into remaining so matching can consume units without changing the
            // pooled stacks.
            int[] remaining = new int[pool.size()];
            for (int i = 0; i < pool.size(); i++) {
                remaining[i] = pool.get(i).getCount();
            }
            // Each non-empty ingredient takes one unit from the first pool stack it accepts that
            // still has units left, without trying other assignments. Example: requirements plank,
            // plank, stick against a pool of one plank and three sticks drop the plank count to 0,
            // then the second plank finds nothing and the result is false.
            for (Ingredient ingredient : requirements) {
                // Null or empty ingredients need no item and are skipped.
                if (ingredient == null || ingredient.isEmpty()) {
                    continue;
                }
                boolean matched = false;
                for (int i = 0; i < pool.size(); i++) {
                    if (remaining[i] > 0 && ingredient.test(pool.get(i))) {
                        remaining[i]--;
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    @Unique
    private static List<ItemStack> qc$collectAvailableItems() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            // Without a player there is nothing to collect, so the pool is empty and every pool
            // check fails.
            return List.of();
        }

        SourceMode mode = qc$effectiveMode();
        List<ItemStack> pool = new ArrayList<>();
        // Inventory stacks are added as they are for modes that include the inventory; empty slots
        // are skipped.
        if (mode.includesInventory()) {
            Inventory inventory = minecraft.player.getInventory();
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                ItemStack stack = inventory.getItem(i);
                if (!stack.isEmpty()) {
                    pool.add(stack);
                }
            }
        }
        if (mode.includesNearby()) {
            // Nearby items are taken from ClientNearbyItems' snapshot at the time of the call.
            pool.addAll(ClientNearbyItems.snapshot());
        }
        // Non-empty crafting-grid inputs are added whatever the mode, so items already placed in
        // the grid always count toward a recipe.
        if (minecraft.player.containerMenu instanceof AbstractCraftingMenu craftingMenu) {
            for (Slot slot : craftingMenu.getInputGridSlots()) {
                ItemStack stack = slot.getItem();
                if (!stack.isEmpty()) {
                    pool.add(stack);
                }
            }
        }
        return pool;
    }
}
