// Stand-in for Minecraft's RecipeBookMenu: a menu the recipe book can place recipes into.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeHolder;

public abstract class RecipeBookMenu extends AbstractContainerMenu {
    public enum PostPlaceAction {
        NOTHING
    }

    public abstract PostPlaceAction handlePlacement(boolean craftAll, boolean placeAll, RecipeHolder<?> recipe,
                                                    ServerLevel level, Inventory inventory);
}
