/*
 * Marks a client's request for the server's nearby-items snapshot. The record has no fields, so
 * its codec writes no bytes and every decode yields the shared INSTANCE.
 */
package codx.qc.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client asks the server for a nearby-items snapshot. It carries nothing, so one instance serves.
 */
public record RequestNearbyItemsPayload() implements CustomPacketPayload {

    public static final RequestNearbyItemsPayload INSTANCE = new RequestNearbyItemsPayload();

    /**
     * The id qc:request_nearby_items must be the same on client and server for the payload to be
     * routed.
     */
    public static final CustomPacketPayload.Type<RequestNearbyItemsPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("qc", "request_nearby_items"));

    /**
     * A unit codec writes nothing and decodes to INSTANCE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestNearbyItemsPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
