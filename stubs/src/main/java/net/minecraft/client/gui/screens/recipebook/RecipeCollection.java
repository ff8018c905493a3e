// Stand-in for Minecraft's RecipeCollection: the recipe book's entries for one result, which of
// them are selected (shown) and which the stacked contents can craft.
package net.minecraft.client.gui.screens.recipebook;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

public class RecipeCollection {
    public enum CraftableStatus {
        ANY, CRAFTABLE, NOT_CRAFTABLE
    }

    private final List<RecipeDisplayEntry> entries;
    private final Set<RecipeDisplayId> craftable = new HashSet<>();
    private final Set<RecipeDisplayId> selected = new HashSet<>();

    public RecipeCollection(List<RecipeDisplayEntry> entries) {
        this.entries = entries;
    }

    public void selectRecipes(StackedItemContents stacked, Predicate<RecipeDisplay> selector) {
        craftable.clear();
        selected.clear();
        for (RecipeDisplayEntry entry : entries) {
            if (selector.test(entry.display())) {
                selected.add(entry.id());
                if (entry.craftingRequirements().map(stacked::canCraft).orElse(false)) {
                    craftable.add(entry.id());
                }
            }
        }
    }

    public boolean isCraftable(RecipeDisplayId id) {
        return craftable.contains(id);
    }

    public boolean hasCraftable() {
        return !craftable.isEmpty();
    }

    public List<RecipeDisplayEntry> getSelectedRecipes(CraftableStatus status) {
        return entries.stream()
                .filter(entry -> selected.contains(entry.id()))
                .filter(entry -> status == CraftableStatus.ANY || craftable.contains(entry.id()) == (status == CraftableStatus.CRAFTABLE))
                .toList();
    }
}
