package codx.qc.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Server's nearby-items snapshot. The stacks are sums across containers, so the codec keeps each
 * whole count even past the stack limit.
 */
public record NearbyItemsPayload(List<ItemStack> items) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<NearbyItemsPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("qc", "nearby_items"));

    public static final StreamCodec<RegistryFriendlyByteBuf, NearbyItemsPayload> STREAM_CODEC =
            ItemStack.LIST_STREAM_CODEC.map(NearbyItemsPayload::new, NearbyItemsPayload::items);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
