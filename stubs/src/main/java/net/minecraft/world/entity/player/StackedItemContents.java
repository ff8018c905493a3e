// Stand-in for Minecraft's StackedItemContents: the items a recipe check may use.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class StackedItemContents {
    private final List<ItemStack> stacks = new ArrayList<>();

    public void accountStack(ItemStack stack) {
        if (!stack.isEmpty()) {
            stacks.add(stack.copy());
        }
    }

    /** Each ingredient takes one item of the first stack it accepts that has any left. */
    public boolean canCraft(List<Ingredient> ingredients) {
        int[] left = stacks.stream().mapToInt(ItemStack::getCount).toArray();
        for (Ingredient ingredient : ingredients) {
            int i = 0;
            while (i < left.length && (left[i] == 0 || !ingredient.test(stacks.get(i)))) {
                i++;
            }
            if (i == left.length) {
                return false;
            }
            left[i]--;
        }
        return true;
    }
}
