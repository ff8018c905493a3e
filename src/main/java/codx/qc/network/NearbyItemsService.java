/*
 * Builds the snapshot of items found in containers near the player's crafting menu and returns it
 * as a payload. It returns an empty payload when quick crafting is off for the open menu or the
 * player's source mode excludes nearby items. Otherwise it finds containers around a search center
 * and unlocks recipes for them. It then merges identical stacks into copies, capping both the
 * number of containers and the number of distinct stacks.
 */
package codx.qc.network;

import codx.qc.crafting.NearbyContainerFinder;
import codx.qc.crafting.QuickCraftScope;
import codx.qc.crafting.QuickCraftState;
import codx.qc.crafting.RecipeUnlocker;
import codx.qc.crafting.SourceMode;
import codx.qc.mixin.accessor.CraftingMenuAccessor;
import codx.qc.util.QuickCraftLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side assembly of the nearby-item snapshot. Delegates container
 * discovery to {@link NearbyContainerFinder} and recipe unlocking to
 * {@link RecipeUnlocker}.
 */
public final class NearbyItemsService {

    /**
     * Limits the number of distinct merged stacks, not the total item count. Matching stacks keep
     * adding to existing entries after this limit is reached.
     */
    private static final int MAX_STACKS = 512;

    /** Cap on containers folded into one snapshot. */
    private static final int MAX_SOURCE_CONTAINERS = 512;

    private NearbyItemsService() {}

    public static NearbyItemsPayload gather(ServerPlayer player) {
        try {
            return gatherInternal(player);
        } catch (Exception e) {
            QuickCraftLog.warn("Failed to gather nearby items: {}", e.toString());
            return new NearbyItemsPayload(List.of());
        }
    }

    private static NearbyItemsPayload gatherInternal(ServerPlayer player) {
        if (!QuickCraftScope.isEnabledForOpenMenu(player)) {
            return new NearbyItemsPayload(List.of());
        }
        SourceMode mode = QuickCraftState.getSourceMode(player.getUUID());
        if (!mode.includesNearby()) {
            return new NearbyItemsPayload(List.of());
        }

        BlockPos center = resolveSearchCenter(player);
        List<Container> containers = NearbyContainerFinder.findNearby(player, center);
        RecipeUnlocker.unlockCraftable(player, containers);

        Map<Item, List<ItemStack>> seedByItem = new HashMap<>();
        List<ItemStack> aggregated = new ArrayList<>();

        int scannedContainers = 0;
        for (Container container : containers) {
            // The counter is incremented before the check, so exactly the first 512 containers are
            // read. The 513th raises the counter to 513 and stops the loop.
            if (++scannedContainers > MAX_SOURCE_CONTAINERS) break;
            int slots = container.getContainerSize();
            for (int i = 0; i < slots; i++) {
                ItemStack stack = container.getItem(i);
                if (stack.isEmpty()) continue;

                // Stacks are bucketed by Item first. Each bucket holds one merged seed per
                // distinct set of components, so only same-item seeds are compared.
                List<ItemStack> seeds = seedByItem.computeIfAbsent(stack.getItem(), k -> new ArrayList<>(1));
                ItemStack matchingSeed = null;
                for (ItemStack seed : seeds) {
                    if (ItemStack.isSameItemSameComponents(seed, stack)) {
                        matchingSeed = seed;
                        break;
                    }
                }
                if (matchingSeed != null) {
                    // Example: 10 oak logs in one chest and 5 in another, with equal components,
                    // produce a single seed of count 15.
                    matchingSeed.grow(stack.getCount());
                } else if (aggregated.size() < MAX_STACKS) {
                    // The stack is copied because growing it must not change the count held in the
                    // container.
                    ItemStack seed = stack.copy();
                    seeds.add(seed);
                    aggregated.add(seed);
                }
            }
        }

        return new NearbyItemsPayload(aggregated);
    }

    private static BlockPos resolveSearchCenter(ServerPlayer player) {
        if (player.containerMenu instanceof CraftingMenu cm) {
            // Centers the search on the crafting block's position when the menu has one. The
            // position is made immutable so it is not a shared mutable position. Otherwise the
            // search falls back to the player's own position.
            return ((CraftingMenuAccessor) cm).qc$getAccess()
                    .evaluate((level, pos) -> pos.immutable())
                    .orElse(player.blockPosition());
        }
        return player.blockPosition();
    }
}
