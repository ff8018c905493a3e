/*
 * Holds the client-side receiver for nearby-item snapshots and sends the two client requests to
 * the server. The server answers a nearby-items request with a snapshot, and that snapshot reaches
 * whatever consumer was installed here.
 */
package codx.qc.network;

import codx.codxlib.api.network.CodxNetwork;
import codx.qc.crafting.SourceMode;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

/**
 * Bridges network handlers to client UI code.
 */
public final class ClientNetworkHooks {

    /**
     * Volatile so that a consumer installed on one thread is seen by the network thread that calls
     * onSnapshot.
     */
    private static volatile Consumer<List<ItemStack>> snapshotConsumer = s -> {};

    private ClientNetworkHooks() {}

    public static void setSnapshotConsumer(Consumer<List<ItemStack>> consumer) {
        // A null argument resets the consumer to a no-op, so onSnapshot never dereferences null.
        snapshotConsumer = consumer != null ? consumer : s -> {};
    }

    public static void onSnapshot(List<ItemStack> items) {
        snapshotConsumer.accept(items);
    }

    public static void requestNearbyItems() {
        CodxNetwork.sendToServer(RequestNearbyItemsPayload.INSTANCE);
    }

    public static void sendSourceMode(SourceMode mode) {
        CodxNetwork.sendToServer(new SetSourceModePayload(mode));
    }
}
