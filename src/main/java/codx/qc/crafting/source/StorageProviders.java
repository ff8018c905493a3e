package codx.qc.crafting.source;

import codx.qc.config.QuickCraftConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Finds the containers a player may draw crafting materials from, by the config's search rules.
 */
public final class StorageProviders {

    private StorageProviders() {
    }

    /**
     * Every allowed container within chestSearchDistance of the center on each axis, nearest
     * first, each once. Chain mode adds containers that share a face with an included one, and
     * so on from them, even past the distance. The player's ender chest comes last when enabled.
     */
    public static List<Container> collect(ServerPlayer player, BlockPos center) {
        QuickCraftConfig config = QuickCraftConfig.getInstance();
        Level level = player.level();
        int distance = config.getChestSearchDistance();
        Map<BlockPos, Container> found = new LinkedHashMap<>();
        Deque<BlockPos> chain = new ArrayDeque<>();
        for (int dx = -distance; dx <= distance; dx++) {
            for (int dy = -distance; dy <= distance; dy++) {
                for (int dz = -distance; dz <= distance; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    Container container = qc$allowedContainer(level.getBlockEntity(pos), player, config);
                    if (container != null) {
                        found.put(pos, container);
                        chain.add(pos);
                    }
                }
            }
        }
        if (config.isChestChainModeEnabled()) {
            while (!chain.isEmpty()) {
                BlockPos from = chain.poll();
                for (Direction direction : Direction.values()) {
                    BlockPos pos = from.relative(direction);
                    if (found.containsKey(pos)) {
                        continue;
                    }
                    Container container = qc$allowedContainer(level.getBlockEntity(pos), player, config);
                    if (container != null) {
                        found.put(pos, container);
                        chain.add(pos);
                    }
                }
            }
        }
        List<BlockPos> order = new ArrayList<>(found.keySet());
        order.sort(Comparator.comparingDouble(pos -> pos.distSqr(center)));
        List<Container> containers = new ArrayList<>();
        for (BlockPos pos : order) {
            containers.add(found.get(pos));
        }
        if (config.isIncludeEnderChest()) {
            containers.add(player.getEnderChestInventory());
        }
        return containers;
    }

    /**
     * Null unless the block entity is a container that neither carries the ignore marker in its
     * custom name nor, when locks are respected, is locked against the player.
     */
    private static Container qc$allowedContainer(BlockEntity blockEntity, ServerPlayer player, QuickCraftConfig config) {
        if (!(blockEntity instanceof Container container)) {
            return null;
        }
        if (blockEntity instanceof BaseContainerBlockEntity named) {
            String marker = config.getIgnoreNameMarker();
            if (!marker.isEmpty() && named.getCustomName() != null && named.getCustomName().getString().contains(marker)) {
                return null;
            }
            if (config.isRespectContainerLocks() && !named.canOpen(player)) {
                return null;
            }
        }
        return container;
    }
}
