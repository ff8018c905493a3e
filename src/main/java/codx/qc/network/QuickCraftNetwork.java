/*
 * Wires the three quick-craft payloads to their handlers. A nearby-items request from the client
 * triggers a server-side gather, and the result is sent back to that player. The client passes the
 * received snapshot to ClientNetworkHooks. A source-mode message stores the mode per player UUID,
 * which later gathers read.
 */
package codx.qc.network;

import codx.codxlib.api.network.CodxNetwork;
import codx.qc.crafting.QuickCraftState;

public final class QuickCraftNetwork {

    private QuickCraftNetwork() {}

    public static void register() {
        CodxNetwork.registerServerbound(
                RequestNearbyItemsPayload.TYPE,
                RequestNearbyItemsPayload.STREAM_CODEC,
                (payload, player) -> CodxNetwork.sendToPlayer(player, NearbyItemsService.gather(player)));

        CodxNetwork.registerClientbound(
                NearbyItemsPayload.TYPE,
                NearbyItemsPayload.STREAM_CODEC,
                payload -> ClientNetworkHooks.onSnapshot(payload.items()));

        // The stored mode decides whether a later gather includes nearby containers at all.
        CodxNetwork.registerServerbound(
                SetSourceModePayload.TYPE,
                SetSourceModePayload.STREAM_CODEC,
                (payload, player) -> QuickCraftState.setSourceMode(player.getUUID(), payload.mode()));
    }
}
