/*
 * Drives the settings screen opened by the quickcraft command with simulated clicks and reads the
 * saved JSON back. It also checks how load fills keys missing from the file and how it treats a
 * source mode it does not recognise. After Done, the screen that was open before should be back,
 * and the saved source mode should be the client's current mode.
 */
package codx.qc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.qc.client.ClientSourceMode;
import codx.qc.client.screen.QuickCraftSettingsScreen;
import codx.qc.crafting.SourceMode;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

import org.junit.jupiter.api.Test;

/** Jobs 9 and 10: the /quickcraft settings screen and the config file. */
class SettingsTest {
    private final TestWorld world = new TestWorld();

    /**
     * Sends a left click (button 0) at GUI-scaled coordinates to whichever screen is open.
     */
    private void click(double x, double y) {
        world.game.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    @Test
    void quickcraftCommandOpensTheScreenAndDoneSavesTheSettings() throws Exception {
        world.openTable();
        Screen previous = world.game.screen;
        ClientSourceMode.cycle();
        ClientSourceMode.cycle();

        world.game.getConnection().sendCommand("quickcraft");
        assertInstanceOf(QuickCraftSettingsScreen.class, world.game.screen);
        // The window is 427 x 240: widgets start at x 93 and y 80, 24 apart; the slider's track is 232 wide.
        click(97 + 232 * 19 / 63.0, 90);
        // x 213 is about half of 427, the window's middle. With rows 24 apart from y 80, y 110,
        // 160 and 190 fall in the rows that start at 104, 152 and 176.
        click(213, 110);
        click(213, 160);
        click(213, 190);

        assertSame(previous, world.game.screen);
        JsonObject saved = JsonParser.parseString(Files.readString(TestWorld.configFile())).getAsJsonObject();
        assertEquals(20, saved.get("chestSearchDistance").getAsInt());
        assertEquals(false, saved.get("chestChainMode").getAsBoolean());
        assertEquals(true, saved.get("inventoryCraftingEnabled").getAsBoolean());
        assertEquals("backpack", saved.get("sourceMode").getAsString());
        assertEquals(SourceMode.BACKPACK, ClientSourceMode.current());
    }

    @Test
    void missingKeysTakeTheirDefaultsAndAnUnknownSourceModeFallsBackToAll() throws Exception {
        // These two settings are moved away from their defaults before loading, so the values read
        // back show that load resets keys missing from the file instead of keeping the values in
        // memory.
        world.config.setSourceMode(SourceMode.CHESTS);
        world.config.setIncludeEnderChest(true);
        Files.writeString(TestWorld.configFile(), "{\"chestSearchDistance\": 12, \"sourceMode\": \"everywhere\"}");
        world.config.load();
        assertEquals(12, world.config.getChestSearchDistance());
        assertEquals(SourceMode.ALL, world.config.getSourceMode());
        assertTrue(world.config.isChestChainModeEnabled());
        assertEquals(false, world.config.isIncludeEnderChest());
        assertEquals("[ignore]", world.config.getIgnoreNameMarker());

        world.config.save();
        JsonObject saved = JsonParser.parseString(Files.readString(TestWorld.configFile())).getAsJsonObject();
        // Save writes all 13 settings, even though the file it loaded held only two keys.
        assertEquals(13, saved.size());
        assertEquals("minecraft:planks", saved.getAsJsonArray("fungibleTags").get(0).getAsString());
    }
}
