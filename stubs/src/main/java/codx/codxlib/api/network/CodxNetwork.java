// Stand-in for the maker's CodxNetwork: an in-process loopback. Each payload is encoded with its
// codec and decoded again before its handler runs; a serverbound handler gets the ServerPlayer
// with the sending client player's UUID.
package codx.codxlib.api.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class CodxNetwork {
    private record Channel(StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec, Object handler) {
    }

    private static final Map<CustomPacketPayload.Type<?>, Channel> SERVERBOUND = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Channel> CLIENTBOUND = new HashMap<>();

    private CodxNetwork() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerServerbound(
            CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec,
            BiConsumer<T, ServerPlayer> handler) {
        SERVERBOUND.put(type, new Channel((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codec, handler));
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerClientbound(
            CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec, Consumer<T> handler) {
        CLIENTBOUND.put(type, new Channel((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codec, handler));
    }

    @SuppressWarnings("unchecked")
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        ServerPlayer sender = client.getSingleplayerServer().getPlayer(client.player.getUUID());
        Channel channel = channel(SERVERBOUND, payload);
        ((BiConsumer<CustomPacketPayload, ServerPlayer>) channel.handler()).accept(transmit(channel, payload), sender);
    }

    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Channel channel = channel(CLIENTBOUND, payload);
        ((Consumer<CustomPacketPayload>) channel.handler()).accept(transmit(channel, payload));
    }

    private static Channel channel(Map<CustomPacketPayload.Type<?>, Channel> channels, CustomPacketPayload payload) {
        Channel channel = channels.get(payload.type());
        if (channel == null) {
            throw new IllegalStateException("No channel registered for " + payload.type().id());
        }
        return channel;
    }

    private static CustomPacketPayload transmit(Channel channel, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        channel.codec().encode(buf, payload);
        return channel.codec().decode(buf);
    }
}
