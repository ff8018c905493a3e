/*
 * Carries the player's chosen source mode from client to server under the id qc:set_source_mode.
 * The codec sends only the enum's position, not its name.
 */
package codx.qc.network;

import codx.qc.crafting.SourceMode;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SetSourceModePayload(SourceMode mode) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SetSourceModePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("qc", "set_source_mode"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SetSourceModePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> buf.writeVarInt(payload.mode().ordinal()),
                    buf -> new SetSourceModePayload(SourceMode.byOrdinal(buf.readVarInt())));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE, which the network layer uses to match this payload to its
        // registered codec and handler.
        return TYPE;
    }
}
