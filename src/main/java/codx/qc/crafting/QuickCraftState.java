/*
 * Per-player state for Quick Craft, held in static concurrent maps keyed by player UUID, so it
 * lasts until it is cleared. Origins, chest-slot markers and search centers are plain
 * set/get/clear slots, and passing null to a setter removes the entry. The craft counter rises
 * while the same recipe id repeats and resets otherwise. The budget counts down and is removed
 * instead of reaching zero. The source mode falls back to the config default when none is set.
 */
package codx.qc.crafting;

import codx.qc.config.QuickCraftConfig;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player scratch state for the Quick Craft pipeline: where each grid
 * item came from, which chest slots were pre-marked, the active search
 * center, repeat-craft counters, and bulk budgets. Also holds the
 * per-player source-mode preference.
 */
public final class QuickCraftState {

    /**
     * Upper bound for `nextCraftCount`.
     */
    private static final int MAX_CRAFT_COUNT = 64;
    /**
     * Stores the caller's array by reference, so later changes to that array show up in what
     * `getOrigins` returns.
     */
    private static final Map<UUID, GridItemOrigin[]> ORIGINS = new ConcurrentHashMap<>();
    private static final Map<UUID, boolean[]> CHEST_SLOT_MARKERS = new ConcurrentHashMap<>();
    private static final Map<UUID, BlockPos> SEARCH_CENTERS = new ConcurrentHashMap<>();
    private static final Map<UUID, Object> LAST_RECIPE = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> CRAFT_COUNT = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> CRAFT_BUDGET = new ConcurrentHashMap<>();
    private static final Set<UUID> BULK_CRAFTING = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, SourceMode> SOURCE_MODES = new ConcurrentHashMap<>();

    private QuickCraftState() {
    }

    public static void setOrigins(ServerPlayer player, GridItemOrigin[] origins) {
        if (origins == null) {
            ORIGINS.remove(player.getUUID());
        } else {
            ORIGINS.put(player.getUUID(), origins);
        }
    }

    public static GridItemOrigin[] getOrigins(ServerPlayer player) {
        return ORIGINS.get(player.getUUID());
    }

    public static GridItemOrigin[] getOrigins(UUID playerId) {
        return ORIGINS.get(playerId);
    }

    public static void clearOrigins(ServerPlayer player) {
        ORIGINS.remove(player.getUUID());
    }

    public static void setChestSlotMarkers(UUID playerId, boolean[] markers) {
        if (markers == null) {
            CHEST_SLOT_MARKERS.remove(playerId);
        } else {
            CHEST_SLOT_MARKERS.put(playerId, markers);
        }
    }

    public static boolean[] getChestSlotMarkers(UUID playerId) {
        return CHEST_SLOT_MARKERS.get(playerId);
    }

    public static void clearChestSlotMarkers(UUID playerId) {
        CHEST_SLOT_MARKERS.remove(playerId);
    }

    public static void setSearchCenter(UUID playerId, BlockPos center) {
        if (center == null) {
            SEARCH_CENTERS.remove(playerId);
        } else {
            // Stores an immutable copy so a mutable position passed in cannot shift the stored
            // center afterwards.
            SEARCH_CENTERS.put(playerId, center.immutable());
        }
    }

    public static BlockPos getSearchCenter(UUID playerId) {
        return SEARCH_CENTERS.get(playerId);
    }

    public static void clearSearchCenter(UUID playerId) {
        SEARCH_CENTERS.remove(playerId);
    }

    /**
     * Returns 1 when the recipe differs from the last one seen, and last + 1 otherwise, capped at
     * 64. For example, the same recipe three times gives 1, 2, 3; switching recipe gives 1 again.
     * The new id and count are stored for the next call.
     */
    public static int nextCraftCount(UUID playerId, Object recipeId) {
        Object last = LAST_RECIPE.get(playerId);
        int next;
        if (recipeId == null || !recipeId.equals(last)) {
            next = 1;
        } else {
            next = Math.min(MAX_CRAFT_COUNT, CRAFT_COUNT.getOrDefault(playerId, 0) + 1);
        }
        LAST_RECIPE.put(playerId, recipeId);
        CRAFT_COUNT.put(playerId, next);
        return next;
    }

    public static void clearCraftCount(UUID playerId) {
        LAST_RECIPE.remove(playerId);
        CRAFT_COUNT.remove(playerId);
    }

    /**
     * A zero or negative budget removes the entry rather than storing it.
     */
    public static void setCraftBudget(UUID playerId, int budget) {
        if (budget > 0) {
            CRAFT_BUDGET.put(playerId, budget);
        } else {
            CRAFT_BUDGET.remove(playerId);
        }
    }

    public static Integer getCraftBudget(UUID playerId) {
        return CRAFT_BUDGET.get(playerId);
    }

    /**
     * Does nothing without a budget. A budget of 1 is removed instead of dropping to 0, so
     * `getCraftBudget` then returns null.
     */
    public static void decrementCraftBudget(UUID playerId) {
        Integer budget = CRAFT_BUDGET.get(playerId);
        if (budget == null) {
            return;
        }
        if (budget <= 1) {
            CRAFT_BUDGET.remove(playerId);
        } else {
            CRAFT_BUDGET.put(playerId, budget - 1);
        }
    }

    public static void clearCraftBudget(UUID playerId) {
        CRAFT_BUDGET.remove(playerId);
    }

    public static void setBulkCrafting(UUID playerId, boolean active) {
        if (active) {
            BULK_CRAFTING.add(playerId);
        } else {
            BULK_CRAFTING.remove(playerId);
        }
    }

    public static boolean isBulkCrafting(UUID playerId) {
        return BULK_CRAFTING.contains(playerId);
    }

    public static void setSourceMode(UUID playerId, SourceMode mode) {
        if (mode == null) {
            SOURCE_MODES.remove(playerId);
        } else {
            SOURCE_MODES.put(playerId, mode);
        }
    }

    /**
     * Returns the player's search-source mode, or the config default
     * if none is set for them.
     */
    public static SourceMode getSourceMode(UUID playerId) {
        SourceMode mode = SOURCE_MODES.get(playerId);
        return mode != null ? mode : QuickCraftConfig.getInstance().getSourceMode();
    }

    public static void clearSourceMode(UUID playerId) {
        SOURCE_MODES.remove(playerId);
    }
}
