// Stand-in for Minecraft's AbstractCraftingMenu: a result slot and a width x height grid.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;

public abstract class AbstractCraftingMenu extends RecipeBookMenu {
    private final int width;
    private final int height;
    private final Player owner;
    protected CraftingContainer craftSlots;

    protected AbstractCraftingMenu(Player owner, int width, int height, int resultX, int resultY, int gridX, int gridY) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.craftSlots = new TransientCraftingContainer(width, height);
        addSlot(new ResultSlot(craftSlots, new SimpleContainer(1), resultX, resultY));
        for (int i = 0; i < width * height; i++) {
            addSlot(new Slot(craftSlots, i, gridX + i % width * 18, gridY + i / width * 18));
        }
    }

    public ResultSlot getResultSlot() {
        return (ResultSlot) slots.get(0);
    }

    public List<Slot> getInputGridSlots() {
        return slots.subList(1, 1 + width * height);
    }

    public int getGridWidth() {
        return width;
    }

    public int getGridHeight() {
        return height;
    }

    protected Player owner() {
        return owner;
    }

    /** Plain placement: the grid goes back into the inventory and nothing is placed. */
    @Override
    public PostPlaceAction handlePlacement(boolean craftAll, boolean placeAll, RecipeHolder<?> recipe,
                                           ServerLevel level, Inventory inventory) {
        // Unlike Minecraft, which moves the recipe's ingredients from the inventory into the grid,
        // this only empties the grid.
        clearContainer(owner, craftSlots);
        return PostPlaceAction.NOTHING;
    }
}
