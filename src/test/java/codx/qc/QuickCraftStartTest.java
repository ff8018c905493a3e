/*
 * Checks the wiring done when the game starts: the config file is read at that point, and the
 * player's inventory menu carries the crafting accessor mixin. It also checks that a nearby-items
 * request comes back as a client snapshot, a source-mode payload reaches the server-side state for
 * that player's UUID, and the quickcraft chat command opens the settings screen.
 */
package codx.qc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import codx.qc.client.ClientNearbyItems;
import codx.qc.client.screen.QuickCraftSettingsScreen;
import codx.qc.config.QuickCraftConfig;
import codx.qc.crafting.QuickCraftState;
import codx.qc.crafting.SourceMode;
import codx.qc.mixin.accessor.AbstractCraftingMenuAccessor;
import codx.qc.network.ClientNetworkHooks;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class QuickCraftStartTest {

    @Test
    void startLoadsTheConfigAndRegistersPayloadsCommandAndSnapshotConsumer() throws Exception {
        // The file is written before start, so the distance of 5 read below can only have come
        // from loading this file at start.
        Files.writeString(TestWorld.configFile(), "{\"chestSearchDistance\": 5}");
        Minecraft game = Minecraft.start();
        // Loaded during start: a later change to the file is not seen by the running instance.
        Files.writeString(TestWorld.configFile(), "{\"chestSearchDistance\": 7}");
        assertEquals(5, QuickCraftConfig.getInstance().getChestSearchDistance());
        assertInstanceOf(AbstractCraftingMenuAccessor.class, game.player.inventoryMenu);

        game.getSingleplayerServer().overworld().setBlockEntity(chestWithPlanks());
        ClientNetworkHooks.requestNearbyItems();
        assertEquals(Items.OAK_PLANKS, ClientNearbyItems.snapshot().get(0).getItem());

        ClientNetworkHooks.sendSourceMode(SourceMode.CHESTS);
        assertEquals(SourceMode.CHESTS, QuickCraftState.getSourceMode(game.player.getUUID()));

        game.getConnection().sendCommand("quickcraft");
        assertInstanceOf(QuickCraftSettingsScreen.class, game.screen);
    }

    private static ChestBlockEntity chestWithPlanks() {
        // Three planks one block east of the table, well inside the search distance of 5 written
        // above.
        ChestBlockEntity chest = new ChestBlockEntity(TestWorld.TABLE.offset(1, 0, 0));
        chest.setItem(0, new ItemStack(Items.OAK_PLANKS, 3));
        return chest;
    }
}
