// Stand-in for Minecraft's RecipeDisplay: what the recipe book shows for a recipe.
package net.minecraft.world.item.crafting.display;

import net.minecraft.world.item.ItemStack;

public record RecipeDisplay(ItemStack result) {
}
