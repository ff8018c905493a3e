package codx.qc.crafting;

import codx.qc.crafting.source.StorageProviders;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;

/**
 * Finds the containers around a search center for a player.
 *
 * <p>The actual work happens in {@link StorageProviders#collect}; this
 * class only caches the result per player. A cached scan is reused while
 * the center is unchanged and it is at most {@code CACHE_TTL_TICKS} old.
 * Without an {@code explicitCenter} the player position is used.
 */
public final class NearbyContainerFinder {

    /**
     * A scan is reused for up to 30 ticks after it was taken. For example, a scan taken at tick
     * 100 is served through tick 130, and tick 131 rescans.
     */
    private static final int CACHE_TTL_TICKS = 30;

    private static final Map<UUID, CachedScan> CACHE = new ConcurrentHashMap<>();

    private NearbyContainerFinder() {
    }

    public static List<Container> findNearby(ServerPlayer player) {
        return findNearby(player, null);
    }

    public static List<Container> findNearby(ServerPlayer player, BlockPos explicitCenter) {
        BlockPos center = explicitCenter != null ? explicitCenter : player.blockPosition();
        long now = player.level().getGameTime();
        CachedScan cached = CACHE.get(player.getUUID());
        // The now >= tick check stops reuse if the game time is earlier than the scan tick.
        // Changing the center always forces a new scan.
        if (cached != null
            && cached.center.equals(center)
            && now >= cached.tick
            && now - cached.tick <= CACHE_TTL_TICKS) {
            return cached.containers;
        }
        List<Container> containers = StorageProviders.collect(player, center);
        // The center is stored as an immutable copy, so a mutable position passed in cannot alter
        // the cached key afterwards.
        CACHE.put(player.getUUID(), new CachedScan(center.immutable(), now, containers));
        return containers;
    }

    /**
     * Drops the player's cached scan, so the next lookup rescans even within the TTL.
     */
    public static void invalidate(UUID playerId) {
        CACHE.remove(playerId);
    }

    private record CachedScan(BlockPos center, long tick, List<Container> containers) {
    }
}
