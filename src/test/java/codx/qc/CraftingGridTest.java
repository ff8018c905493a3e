/*
 * Drives the woven crafting and inventory menus on the server and checks where planks end up: in
 * the grid, the chest east of the table or the player's inventory. The tests cover one craft's
 * worth per recipe click and shift-click fills to the stack limit, source mode choosing chests or
 * backpack, result taking that uses up a staged fill or refills a hand-laid grid, the return of
 * items to their chest slots on close, and the inventory grid's config switch.
 */
package codx.qc;

import static codx.qc.TestWorld.TABLE;
import static codx.qc.TestWorld.count;
import static codx.qc.TestWorld.grid;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.qc.crafting.QuickCraftState;
import codx.qc.crafting.SourceMode;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

/** Jobs 2, 3, 4, 12 and 13: the server-side crafting grid, through the woven menus. */
class CraftingGridTest {
    private final TestWorld world = new TestWorld();
    private final UUID id = world.player.getUUID();
    private final Inventory inventory = world.player.getInventory();

    /**
     * Gives one chest slot per count, with 0 leaving that slot empty.
     */
    private ChestBlockEntity chestOfPlanks(int... counts) {
        ItemStack[] stacks = new ItemStack[counts.length];
        for (int i = 0; i < counts.length; i++) {
            stacks[i] = counts[i] == 0 ? ItemStack.EMPTY : new ItemStack(Items.OAK_PLANKS, counts[i]);
        }
        return world.chest(TABLE.offset(1, 0, 0), stacks);
    }

    @Test
    void recipeClicksFillTheGridFromTheChestStepByStepAndShiftClickToTheStackLimit() {
        ChestBlockEntity chest = chestOfPlanks(16, 64, 64);
        CraftingMenu menu = world.openTable();
        Container grid = grid(menu);

        // The crafting_table recipe takes 4 planks into slots 0, 1, 3 and 4, so the chest goes
        // from 16 + 64 + 64 = 144 to 140. The markers flag exactly those chest-filled slots, and
        // the budget counts 1 staged craft.
        world.click(menu, "crafting_table", false);
        assertEquals(4, count(grid, Items.OAK_PLANKS));
        assertEquals(140, count(chest, Items.OAK_PLANKS));
        assertArrayEquals(new boolean[] {true, true, false, true, true, false, false, false, false},
                QuickCraftState.getChestSlotMarkers(id));
        assertEquals(1, QuickCraftState.getCraftBudget(id));

        // Each click adds one more plank per slot: 2 each, the chest at 136, the budget at 2.
        world.click(menu, "crafting_table", false);
        for (int slot : new int[] {0, 1, 3, 4}) {
            assertEquals(2, grid.getItem(slot).getCount());
        }
        assertEquals(136, count(chest, Items.OAK_PLANKS));
        assertEquals(2, QuickCraftState.getCraftBudget(id));

        // The stick recipe fills slots 1 and 4 to 64. The 4 planks left in slots 0 and 3 go back
        // to the chest, so 144 - 128 = 16 remain there and none reach the inventory.
        world.click(menu, "stick", true);
        assertEquals(64, grid.getItem(1).getCount());
        assertEquals(64, grid.getItem(4).getCount());
        assertEquals(128, count(grid, Items.OAK_PLANKS));
        assertEquals(16, count(chest, Items.OAK_PLANKS));
        assertEquals(0, count(inventory, Items.OAK_PLANKS));
    }

    @Test
    void shiftClickSharesScarceItemsAcrossSlotsAndNeverMixesItemsInASlot() {
        // Only 5 oak planks can be split, 3 and 2, and the 10 birch planks are never added to a
        // slot already holding oak.
        ChestBlockEntity chest = chestOfPlanks(5);
        chest.setItem(1, new ItemStack(Items.BIRCH_PLANKS, 10));
        CraftingMenu menu = world.openTable();
        world.click(menu, "stick", true);
        assertEquals(3, grid(menu).getItem(1).getCount());
        assertEquals(2, grid(menu).getItem(4).getCount());
        assertEquals(5, count(grid(menu), Items.OAK_PLANKS));
        assertEquals(10, count(chest, Items.BIRCH_PLANKS));
    }

    @Test
    void sourceModeDecidesWhereTheFillDrawsFromAndLeftoversGoBackFirst() {
        // In CHESTS mode, two clicks take 8 planks from the chest and leave the inventory's 16. In
        // BACKPACK mode, the grid's 8 go back to the chest (16 again) before 2 are taken from the
        // inventory (14).
        ChestBlockEntity chest = chestOfPlanks(16);
        inventory.setItem(5, new ItemStack(Items.OAK_PLANKS, 16));
        CraftingMenu menu = world.openTable();

        QuickCraftState.setSourceMode(id, SourceMode.CHESTS);
        world.click(menu, "crafting_table", false);
        world.click(menu, "crafting_table", false);
        assertEquals(8, count(chest, Items.OAK_PLANKS));
        assertEquals(16, count(inventory, Items.OAK_PLANKS));

        QuickCraftState.setSourceMode(id, SourceMode.BACKPACK);
        world.click(menu, "stick", false);
        assertEquals(16, count(chest, Items.OAK_PLANKS));
        assertEquals(14, count(inventory, Items.OAK_PLANKS));
    }

    @Test
    void takingTheResultUsesUpAStagedFillAndRefillsAHandLaidGrid() {
        ChestBlockEntity chest = chestOfPlanks(16);
        CraftingMenu menu = world.openTable();
        // Two clicks stage 2 planks in slots 1 and 4, and each take uses one: 1 left with a budget
        // of 1, then empty with no budget. Closing returns nothing, so the chest keeps 16 - 4 =
        // 12.
        world.click(menu, "stick", false);
        world.click(menu, "stick", false);
        menu.getResultSlot().onTake(world.player, new ItemStack(Items.STICK, 4));
        assertEquals(1, grid(menu).getItem(1).getCount());
        assertEquals(1, QuickCraftState.getCraftBudget(id));
        menu.getResultSlot().onTake(world.player, new ItemStack(Items.STICK, 4));
        assertTrue(grid(menu).getItem(1).isEmpty());
        assertNull(QuickCraftState.getCraftBudget(id));
        world.player.closeContainer();
        assertEquals(12, count(chest, Items.OAK_PLANKS));

        // A grid laid by hand is refilled to what it held; birch planks stand in for oak.
        chest.setItem(0, new ItemStack(Items.BIRCH_PLANKS, 10));
        // Chest slot 0 now holds 10 birch in place of the 12 oak. After the craft, both hand-laid
        // slots are refilled with one birch each through the fungible tag, leaving 8 in the chest.
        menu = world.openTable();
        grid(menu).setItem(1, new ItemStack(Items.OAK_PLANKS, 1));
        grid(menu).setItem(4, new ItemStack(Items.OAK_PLANKS, 1));
        menu.getResultSlot().onTake(world.player, new ItemStack(Items.STICK, 4));
        assertEquals(2, count(grid(menu), Items.BIRCH_PLANKS));
        assertEquals(Items.BIRCH_PLANKS, grid(menu).getItem(4).getItem());
        assertEquals(8, count(chest, Items.BIRCH_PLANKS));
    }

    @Test
    void aRefillTopsUpASlotWithItsOwnItemAndClosingKeepsTheHandLaidItems() {
        // Birch comes first in the chest, yet the refill tops up each oak slot with oak: 2 + 2 - 2
        // + 2 = 4 in the grid, 8 oak in the chest, and birch untouched.
        ChestBlockEntity chest = world.chest(TABLE.offset(1, 0, 0), new ItemStack(Items.BIRCH_PLANKS, 10),
                new ItemStack(Items.OAK_PLANKS, 10));
        CraftingMenu menu = world.openTable();
        grid(menu).setItem(1, new ItemStack(Items.OAK_PLANKS, 2));
        grid(menu).setItem(4, new ItemStack(Items.OAK_PLANKS, 2));
        menu.getResultSlot().onTake(world.player, new ItemStack(Items.STICK, 4));
        assertEquals(4, count(grid(menu), Items.OAK_PLANKS));
        assertEquals(10, count(chest, Items.BIRCH_PLANKS));
        assertEquals(8, count(chest, Items.OAK_PLANKS));

        // Only the 2 refilled planks are tracked, so they go back to the chest (10), while the 2
        // hand-laid ones end up in the inventory.
        world.player.closeContainer();
        assertEquals(10, count(chest, Items.OAK_PLANKS));
        assertEquals(2, count(inventory, Items.OAK_PLANKS));
    }

    @Test
    void withoutTheFungibleTagOtherPlanksDoNotStandIn() {
        // With no fungible tags, the chest's birch cannot refill oak slots, so slot 1 stays empty
        // after the craft.
        world.config.setFungibleTags(List.of());
        world.chest(TABLE.offset(1, 0, 0), new ItemStack(Items.BIRCH_PLANKS, 10));
        CraftingMenu menu = world.openTable();
        grid(menu).setItem(1, new ItemStack(Items.OAK_PLANKS, 1));
        grid(menu).setItem(4, new ItemStack(Items.OAK_PLANKS, 1));
        menu.getResultSlot().onTake(world.player, new ItemStack(Items.STICK, 4));
        assertTrue(grid(menu).getItem(1).isEmpty());
    }

    @Test
    void closingTheTablePutsChestItemsBackIntoTheSlotsTheyCameFrom() {
        // Chest slots 3 and 5 hold 2 and 3. The 4 planks are taken as all of slot 3 and 2 from
        // slot 5, leaving 1. Closing puts each back in its own slot and clears the player's
        // origins.
        ChestBlockEntity chest = chestOfPlanks(0, 0, 0, 2, 0, 3);
        CraftingMenu menu = world.openTable();
        world.click(menu, "crafting_table", false);
        assertEquals(1, chest.getItem(5).getCount());
        world.player.closeContainer();
        assertEquals(2, chest.getItem(3).getCount());
        assertEquals(3, chest.getItem(5).getCount());
        assertEquals(0, count(grid(menu), Items.OAK_PLANKS));
        assertEquals(0, count(inventory, Items.OAK_PLANKS));
        assertNull(QuickCraftState.getOrigins(id));
    }

    @Test
    void anItemWhoseSlotWasTakenGoesBackIntoAnotherSlotOfItsContainer() {
        // After all 4 planks leave slot 0, coal fills it, so on close they cannot go there and
        // land in slot 1, the first slot that takes them.
        ChestBlockEntity chest = chestOfPlanks(4);
        CraftingMenu menu = world.openTable();
        world.click(menu, "crafting_table", false);
        chest.setItem(0, new ItemStack(Items.COAL, 1));
        world.player.closeContainer();
        assertEquals(Items.COAL, chest.getItem(0).getItem());
        assertEquals(4, chest.getItem(1).getCount());
    }

    @Test
    void theInventoryGridStaysVanillaWhileInventoryCraftingIsOff() {
        // While disabled, the click takes nothing from the chest, and the empty inventory supplies
        // nothing either. Once enabled, the 2 x 2 grid draws 4 planks from the chest.
        ChestBlockEntity chest = chestOfPlanks(16);
        InventoryMenu menu = world.player.inventoryMenu;
        world.config.setInventoryCraftingEnabled(false);
        world.click(menu, "crafting_table", false);
        assertEquals(16, count(chest, Items.OAK_PLANKS));
        assertEquals(0, count(grid(menu), Items.OAK_PLANKS));

        world.config.setInventoryCraftingEnabled(true);
        world.click(menu, "crafting_table", false);
        assertEquals(4, count(grid(menu), Items.OAK_PLANKS));
        assertEquals(12, count(chest, Items.OAK_PLANKS));
    }
}
