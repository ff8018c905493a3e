// Stand-in for Fabric API's ClientCommandManager: builds client command literals and keeps the
// dispatcher that the chat's commands run through.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.client.Minecraft;

public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> activeDispatcher;

    private ClientCommandManager() {
    }

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** Joining a world builds a new dispatcher and lets every registered callback fill it. */
    public static void onJoin() {
        activeDispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(activeDispatcher, null);
    }

    /** A command typed in the chat, without its slash. */
    public static void execute(String command) {
        activeDispatcher.execute(command, Minecraft::getInstance);
    }
}
