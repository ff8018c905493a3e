// Stand-in for Minecraft's RecipeDisplayId.
package net.minecraft.world.item.crafting.display;

public record RecipeDisplayId(int index) {
}
