/*
 * Starts a single-player game, puts a chest of 16 oak planks one block east of a crafting table
 * position, opens a crafting menu and screen for that table, places the crafting_table recipe
 * through handlePlacement, then closes the screen. After each step, print lists the chest's
 * non-empty slots, and once the grid's, so the console shows planks moving from the chest into the
 * grid and what the chest holds once the table is closed.
 */
package codx.qc.example;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * Does the host's part and no more: starts the stand-in game with the mod woven in, puts a crafting
 * table beside a chest of planks, opens the table, clicks the crafting table recipe as the recipe
 * book would, and closes the table again.
 */
public final class QuickCraftExample {

    public static void main(String[] args) {
        Minecraft game = Minecraft.start();
        ServerLevel level = game.getSingleplayerServer().overworld();
        // The menu and the placement work on the server-side player, which is looked up by the
        // client player's UUID.
        ServerPlayer player = game.getSingleplayerServer().getPlayer(game.player.getUUID());

        BlockPos table = new BlockPos(2, 64, 0);
        // The chest goes at x 3, right beside the table, so it is the nearest container to it.
        ChestBlockEntity chest = new ChestBlockEntity(table.offset(1, 0, 0));
        chest.setItem(0, new ItemStack(Items.OAK_PLANKS, 16));
        level.setBlockEntity(chest);
        print("Chest before", chest);

        // The level access carries the table position, which is what CraftingMenuAccessor reads to
        // know where the table stands.
        CraftingMenu menu = new CraftingMenu(player.getInventory(), ContainerLevelAccess.create(level, table));
        player.openMenu(menu);
        game.setScreen(new CraftingScreen(menu));

        // orElseThrow fails with NoSuchElementException when no recipe has that key.
        RecipeHolder<?> recipe = level.recipeAccess().byKey(Identifier.parse("crafting_table")).orElseThrow();
        // Both flags are false: not a fill to the stack limit and not creative placement.
        menu.handlePlacement(false, false, recipe, level, player.getInventory());
        // All grid slots share one container, so slot 0's container prints the whole 3 x 3 grid.
        print("Grid after the recipe click", menu.getInputGridSlots().get(0).container);
        print("Chest after the recipe click", chest);

        game.screen.onClose();
        print("Chest after closing the table", chest);
    }

    /**
     * Builds one line from the title, then appends " [index] " and the stack's toString for each
     * non-empty slot; an empty container prints only the title and colon.
     */
    private static void print(String title, Container container) {
        StringBuilder line = new StringBuilder(title).append(':');
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (!container.getItem(i).isEmpty()) {
                line.append(" [").append(i).append("] ").append(container.getItem(i));
            }
        }
        System.out.println(line);
    }
}
