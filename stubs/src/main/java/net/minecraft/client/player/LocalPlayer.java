// Stand-in for Minecraft's LocalPlayer: the client side of the singleplayer player. It shares the
// server player's UUID, inventory and open menu, as one JVM holds both.
package net.minecraft.client.player;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer twin;
    private final ClientRecipeBook recipeBook = new ClientRecipeBook();

    public LocalPlayer(ServerPlayer twin) {
        super(twin.level(), twin.getUUID(), twin.blockPosition());
        this.twin = twin;
        this.inventory = twin.getInventory();
        this.enderChestInventory = twin.getEnderChestInventory();
        this.inventoryMenu = twin.inventoryMenu;
        this.containerMenu = twin.containerMenu;
    }

    public ClientRecipeBook getRecipeBook() {
        return recipeBook;
    }

    /** Closing tells the server, which runs the menu's removal. */
    public void closeContainer() {
        twin.closeContainer();
    }
}
