package codx.qc.crafting;

import codx.qc.config.QuickCraftConfig;
import codx.qc.util.QuickCraftLog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Teaches the player the crafting recipes that nearby containers can fill, so the recipe book
 * shows them before the player has ever held the items.
 */
public final class RecipeUnlocker {

    private RecipeUnlocker() {
    }

    /**
     * Awards every crafting recipe the containers' items can fill, one item to an ingredient,
     * that the player does not know yet. Does nothing while unlockNearbyRecipes is off.
     */
    public static void unlockCraftable(ServerPlayer player, List<Container> containers) {
        if (!QuickCraftConfig.getInstance().isUnlockNearbyRecipes()) {
            return;
        }
        StackedItemContents stacked = new StackedItemContents();
        for (Container container : containers) {
            for (int i = 0; i < container.getContainerSize(); i++) {
                stacked.accountStack(container.getItem(i));
            }
        }
        List<RecipeHolder<?>> unlocked = new ArrayList<>();
        for (RecipeHolder<?> holder : player.level().recipeAccess().getRecipes()) {
            if (holder.value() instanceof CraftingRecipe recipe
                    && !player.getRecipeBook().contains(holder.id())
                    && stacked.canCraft(recipe.placementInfo().ingredients())) {
                unlocked.add(holder);
            }
        }
        if (!unlocked.isEmpty()) {
            player.awardRecipes(unlocked);
            QuickCraftLog.debug("Unlocked {} recipes from nearby containers", unlocked.size());
        }
    }
}
