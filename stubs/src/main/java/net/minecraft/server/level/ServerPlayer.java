// Stand-in for Minecraft's ServerPlayer: the server side of the singleplayer player.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.stats.ServerRecipeBook;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ServerPlayer extends Player {
    private final ServerRecipeBook recipeBook = new ServerRecipeBook();

    public ServerPlayer(ServerLevel level, UUID uuid, BlockPos pos) {
        super(level, uuid, pos);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public ServerRecipeBook getRecipeBook() {
        return recipeBook;
    }

    public int awardRecipes(Collection<RecipeHolder<?>> recipes) {
        return recipeBook.addRecipes(recipes);
    }

    /** Opens the menu on both sides: in singleplayer the client reads this same menu object. */
    public void openMenu(AbstractContainerMenu menu) {
        containerMenu = menu;
        Minecraft.getInstance().player.containerMenu = menu;
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
        Minecraft.getInstance().player.containerMenu = inventoryMenu;
    }
}
