/*
 * Builds a new game with a singleplayer server for each test and resets the mod's shared client
 * state. The config file is overwritten with an empty JSON object and reloaded, and the client's
 * source-mode override and nearby snapshot are cleared. Helpers place filled chests, open a
 * crafting table on the server player and the client together, click a recipe in the recipe book
 * on the server side, and count items in a container or crafting grid.
 */
package codx.qc;

import codx.codxlib.api.CodxLib;
import codx.qc.client.ClientNearbyItems;
import codx.qc.client.ClientSourceMode;
import codx.qc.config.QuickCraftConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * A new singleplayer world on the stand-in game, with the mod's settings back at their defaults.
 */
public final class TestWorld {
    public static final BlockPos TABLE = new BlockPos(0, 64, 0);

    public final Minecraft game = Minecraft.start();
    public final ServerLevel level = game.getSingleplayerServer().overworld();
    /**
     * This is the server-side copy of the client player, found by its UUID. Menus and recipe
     * clicks act on this player.
     */
    public final ServerPlayer player = game.getSingleplayerServer().getPlayer(game.player.getUUID());
    public final QuickCraftConfig config = QuickCraftConfig.getInstance();

    public TestWorld() {
        try {
            Files.writeString(configFile(), "{}");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Loading the empty object makes every setting take its default. The fungible tags are
        // then narrowed to minecraft:planks alone.
        config.load();
        // SettingsTest works out its click coordinates against this 427 x 240 GUI size.
        game.getWindow().setGuiScaledSize(427, 240);
        config.setFungibleTags(List.of("minecraft:planks"));
        ClientSourceMode.clearOverride();
        ClientNearbyItems.clear();
    }

    /**
     * Creates the quickcraft folder when it is absent, so the first write into it cannot fail for
     * a missing directory.
     */
    public static Path configFile() throws IOException {
        Path dir = CodxLib.configDir().resolve("quickcraft");
        Files.createDirectories(dir);
        return dir.resolve("quickcraft.json");
    }

    public ChestBlockEntity chest(BlockPos pos, ItemStack... stacks) {
        ChestBlockEntity chest = new ChestBlockEntity(pos);
        for (int i = 0; i < stacks.length; i++) {
            // Stacks go into slots 0, 1, 2 and so on, in the order given.
            chest.setItem(i, stacks[i]);
        }
        level.setBlockEntity(chest);
        return chest;
    }

    /** Opens a crafting table at TABLE on both sides, with its screen. */
    public CraftingMenu openTable() {
        // The same CraftingMenu object backs both the server player's open menu and the client
        // screen, so both sides see the same slots.
        CraftingMenu menu = new CraftingMenu(player.getInventory(), ContainerLevelAccess.create(level, TABLE));
        player.openMenu(menu);
        game.setScreen(new CraftingScreen(menu));
        return menu;
    }

    /** A recipe-book click on the server's recipe of that name. */
    public void click(AbstractCraftingMenu menu, String recipe, boolean craftAll) {
        // orElseThrow throws NoSuchElementException when the server has no recipe with that id.
        menu.handlePlacement(craftAll, false, level.recipeAccess().byKey(Identifier.parse(recipe)).orElseThrow(),
                level, player.getInventory());
    }

    public static int count(Container container, Item item) {
        int total = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            // Empty slots and other items add 0, so an empty container gives 0.
            total += container.getItem(i).is(item) ? container.getItem(i).getCount() : 0;
        }
        return total;
    }

    public static Container grid(AbstractCraftingMenu menu) {
        return menu.getInputGridSlots().get(0).container;
    }
}
