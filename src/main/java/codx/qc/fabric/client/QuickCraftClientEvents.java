package codx.qc.fabric.client;

import codx.qc.client.screen.QuickCraftSettingsScreen;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.client.Minecraft;

/**
 * Fabric-specific client event handlers.
 */
public final class QuickCraftClientEvents {

    private QuickCraftClientEvents() {
    }

    /**
     * Registers /quickcraft, which opens the settings screen over the current screen.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommandManager.literal("quickcraft").executes(context -> {
                    Minecraft client = context.getSource().getClient();
                    // Screens change on the client thread.
                    client.execute(() -> client.setScreen(new QuickCraftSettingsScreen(client.screen)));
                    return 1;
                })));
    }
}
