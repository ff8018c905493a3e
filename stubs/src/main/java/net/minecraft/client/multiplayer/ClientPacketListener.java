// Stand-in for Minecraft's ClientPacketListener: what the chat calls to send a command.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;

public class ClientPacketListener {
    /** In singleplayer with only client commands registered, every command is a client one. */
    public void sendCommand(String command) {
        ClientCommandManager.execute(command);
    }
}
