// Stand-in for Minecraft's client: one JVM playing singleplayer. start() calls the mod's
// entrypoints once and joins a new integrated world with a player at 0,64,0.
package net.minecraft.client;

import java.util.UUID;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.loader.impl.launch.MixinAgent;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final ClientPacketListener connection = new ClientPacketListener();
    private MinecraftServer server;

    public static Minecraft getInstance() {
        return instance;
    }

    public static synchronized Minecraft start() {
        if (instance == null) {
            instance = new Minecraft();
            MixinAgent.callEntrypoints();
        }
        instance.server = new MinecraftServer();
        instance.player = new LocalPlayer(instance.server.addPlayer(UUID.randomUUID(), new BlockPos(0, 64, 0)));
        instance.screen = null;
        ClientCommandManager.onJoin();
        return instance;
    }

    /** Runs the task now: the stand-in has a single thread. */
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** One game tick: the server's and then the open screen's. */
    public void tick() {
        server.tickServer();
        if (screen != null) {
            screen.tick();
        }
    }

    /** Draws the open screen onto a new frame, as the game renderer would. */
    public GuiGraphicsExtractor renderFrame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (screen != null) {
            screen.extractRenderState(graphics, mouseX, mouseY, 0);
        }
        return graphics;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }
}
