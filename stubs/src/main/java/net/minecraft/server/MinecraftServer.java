// Stand-in for Minecraft's integrated server: one level, its players and its recipes.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerLevel overworld = new ServerLevel(this);
    private final Map<UUID, ServerPlayer> players = new HashMap<>();

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerPlayer addPlayer(UUID id, BlockPos pos) {
        ServerPlayer player = new ServerPlayer(overworld, id, pos);
        players.put(id, player);
        return player;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.get(id);
    }

    /**
     * Only the overworld's tickTime runs here, while Minecraft's tick also runs entities, blocks
     * and every level.
     */
    public void tickServer() {
        overworld.tickTime();
    }
}
