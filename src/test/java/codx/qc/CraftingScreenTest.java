/*
 * Renders the crafting table screen to an image and checks three things: the source switch beside
 * the panel, the dark tile on grid slots filled from chests, and which recipe-book entries count
 * as craftable for the selected source. pixel reads colours at GUI coordinates, and click sends a
 * mouse press straight to the current screen.
 */
package codx.qc;

import static codx.qc.TestWorld.TABLE;
import static codx.qc.TestWorld.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.qc.client.ClientSourceMode;
import codx.qc.client.screen.QuickCraftSettingsScreen;
import codx.qc.crafting.QuickCraftState;
import codx.qc.crafting.SourceMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection.CraftableStatus;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

/** Jobs 6, 7 and 8: the crafting screen's switch, chest markers and recipe-book marking. */
class CraftingScreenTest {
    /** On the 427 x 240 window the table panel spans x 125..301 and y 37..203. */
    private static final int SWITCH_X = 305;
    private static final int SWITCH_Y = 37;

    private final TestWorld world = new TestWorld();

    /**
     * Builds a recipe-book entry with an empty result, whose requirements are the given
     * ingredients; id is the display id later looked up in the collection.
     */
    private static RecipeDisplayEntry entry(int id, Ingredient... requirements) {
        return new RecipeDisplayEntry(new RecipeDisplayId(id), new RecipeDisplay(ItemStack.EMPTY), Optional.of(List.of(requirements)));
    }

    /** The colour drawn at a GUI position. */
    private int pixel(double x, double y) {
        GuiGraphicsExtractor frame = world.game.renderFrame(0, 0);
        // The GUI position is scaled by SCALE to image pixels, and the mask drops the alpha byte,
        // so comparisons use RGB only.
        return frame.image().getRGB((int) (x * GuiGraphicsExtractor.SCALE), (int) (y * GuiGraphicsExtractor.SCALE)) & 0xFFFFFF;
    }

    /** The tile's near-black brown, as against the bright item colours. */
    private static boolean dark(int rgb) {
        // Each channel must be below 0x40; 0x303030, for example, passes.
        return (rgb >> 16 & 0xFF) < 0x40 && (rgb >> 8 & 0xFF) < 0x40 && (rgb & 0xFF) < 0x40;
    }

    private boolean click(double x, double y, int button) {
        // Returns whether the screen handled the press; button 0 is the left button.
        return world.game.screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    @Test
    void theSwitchCyclesTheSourceTellsTheServerAndRefreshesTheBook() {
        ChestBlockEntity chest = world.chest(TABLE.offset(1, 0, 0), new ItemStack(Items.OAK_PLANKS, 8));
        world.player.getInventory().setItem(3, new ItemStack(Items.OAK_PLANKS, 8));
        RecipeCollection book = new RecipeCollection(List.of(entry(0, Ingredient.of(Items.OAK_PLANKS))));
        world.game.player.getRecipeBook().getCollections().add(book);
        CraftingMenu menu = world.openTable();
        // Expects black at x 304, where the inventory test finds the background colour 0x303030
        // instead.
        assertEquals(0x000000, pixel(SWITCH_X - 1, SWITCH_Y + 5));

        // A click far from the switch and a right click on it are not handled; only the left click
        // is.
        assertFalse(click(20, 20, 0));
        assertFalse(click(SWITCH_X + 5, SWITCH_Y + 5, 1));
        assertTrue(click(SWITCH_X + 5, SWITCH_Y + 5, 0));
        // One click turns ALL into BACKPACK on both the client and the server; the next two clicks
        // go on to CHESTS and back to ALL.
        assertEquals(SourceMode.BACKPACK, ClientSourceMode.current());
        assertEquals(SourceMode.BACKPACK, QuickCraftState.getSourceMode(world.player.getUUID()));
        assertEquals(1, book.getSelectedRecipes(CraftableStatus.ANY).size());
        // In BACKPACK mode the sticks take the inventory's planks, so the chest keeps its 8.
        world.click(menu, "stick", false);
        assertEquals(8, count(chest, Items.OAK_PLANKS));

        click(SWITCH_X + 5, SWITCH_Y + 5, 0);
        assertEquals(SourceMode.CHESTS, ClientSourceMode.current());
        click(SWITCH_X + 5, SWITCH_Y + 5, 0);
        assertEquals(SourceMode.ALL, ClientSourceMode.current());
        // Three clicks play three sounds, and the first is the UI button click.
        assertEquals(3, world.game.getSoundManager().played().size());
        assertEquals(SoundEvents.UI_BUTTON_CLICK.value(), world.game.getSoundManager().played().get(0).sound());

        // A narrow window puts the switch below the panel, right-aligned.
        world.game.getWindow().setGuiScaledSize(300, 260);
        // At 300 x 260 the switch sits below the panel, and the click lands 6 to the right of the
        // black pixel, as it does in the wide layout.
        assertEquals(0x000000, pixel(179, 225));
        assertTrue(click(185, 225, 0));
    }

    @Test
    void noSwitchOnTheInventoryScreenWhileInventoryCraftingIsOff() {
        // With inventory crafting off, the switch spot shows only the background, the click is not
        // taken, and the mode stays ALL.
        world.config.setInventoryCraftingEnabled(false);
        world.game.setScreen(new InventoryScreen(world.player.inventoryMenu));
        assertEquals(0x303030, pixel(SWITCH_X - 1, SWITCH_Y + 5));
        assertFalse(click(SWITCH_X + 5, SWITCH_Y + 5, 0));
        assertEquals(SourceMode.ALL, ClientSourceMode.current());
    }

    @Test
    void gridSlotsFilledFromAChestCarryTheChestTile() throws Exception {
        world.chest(TABLE.offset(1, 0, 0), new ItemStack(Items.OAK_PLANKS, 8));
        CraftingMenu menu = world.openTable();
        // The recipe fills slots 0, 1, 3 and 4 from the chest, while slot 2 is laid by hand. Slot
        // 0 (155, 54) and slot 4 (173, 72) carry the dark tile; slot 2 (191, 54) does not.
        world.click(menu, "crafting_table", false);
        TestWorld.grid(menu).setItem(2, new ItemStack(Items.OAK_PLANKS, 1));
        // Grid slot i sits at x 155 + 18 * (i % 3), y 54 + 18 * (i / 3); the tile covers its top-left corner.
        assertTrue(dark(pixel(156.5, 54.5)));
        assertTrue(dark(pixel(156.5 + 18, 54.5 + 18)));
        assertFalse(dark(pixel(156.5 + 36, 54.5)));

        // Writes both frames under target/screens; only the settings image's size is checked.
        Path screens = Files.createDirectories(Path.of("target", "screens"));
        ImageIO.write(world.game.renderFrame(SWITCH_X + 5, SWITCH_Y + 5).image(), "png", screens.resolve("crafting-table.png").toFile());
        world.game.setScreen(new QuickCraftSettingsScreen(world.game.screen));
        ImageIO.write(world.game.renderFrame(0, 0).image(), "png", screens.resolve("settings.png").toFile());
        assertTrue(Files.size(screens.resolve("settings.png")) > 1000);
    }

    @Test
    void theRecipeBookMarksWhatTheAllowedSourcesCanCraft() {
        // The 2 chest planks fill the sticks entry (two planks); the torch entry needs coal and a
        // stick. The tick lets the book's craftable marks update.
        world.chest(TABLE.offset(1, 0, 0), new ItemStack(Items.OAK_PLANKS, 2));
        RecipeDisplayId sticks = new RecipeDisplayId(0);
        RecipeDisplayId torch = new RecipeDisplayId(1);
        RecipeCollection book = new RecipeCollection(List.of(entry(0, Ingredient.of(Items.OAK_PLANKS), Ingredient.of(Items.OAK_PLANKS)),
                entry(1, Ingredient.of(Items.COAL), Ingredient.of(Items.STICK))));
        world.game.player.getRecipeBook().getCollections().add(book);
        world.openTable();
        world.game.tick();

        assertTrue(book.isCraftable(sticks));
        assertTrue(book.hasCraftable());
        assertEquals(List.of(sticks), book.getSelectedRecipes(CraftableStatus.CRAFTABLE).stream().map(RecipeDisplayEntry::id).toList());

        // BACKPACK with an empty inventory leaves nothing craftable.
        click(SWITCH_X + 5, SWITCH_Y + 5, 0);
        assertFalse(book.isCraftable(sticks));
        assertFalse(book.hasCraftable());
        assertTrue(book.getSelectedRecipes(CraftableStatus.CRAFTABLE).isEmpty());

        world.player.getInventory().setItem(0, new ItemStack(Items.COAL, 1));
        world.player.getInventory().setItem(1, new ItemStack(Items.STICK, 1));
        // The next click gives CHESTS: sticks are craftable from the chest again, but the torch is
        // not, because its coal and stick are in the inventory, which CHESTS leaves out.
        click(SWITCH_X + 5, SWITCH_Y + 5, 0);
        assertTrue(book.isCraftable(sticks));
        assertFalse(book.isCraftable(torch));
    }
}
