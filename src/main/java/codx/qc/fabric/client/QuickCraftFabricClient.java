/*
 * Fabric client entry point that registers the client event handlers and then routes snapshots
 * received by ClientNetworkHooks into ClientNearbyItems.update, logging before and after.
 */
package codx.qc.fabric.client;

import codx.qc.client.ClientNearbyItems;
import codx.qc.network.ClientNetworkHooks;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickCraftFabricClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("QuickCraft");

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing QuickCraft client module");

        // Register Fabric-specific client event handlers
        QuickCraftClientEvents.register();

        // The consumer is installed during client startup, so snapshots that arrive later are
        // forwarded to ClientNearbyItems.
        ClientNetworkHooks.setSnapshotConsumer(ClientNearbyItems::update);

        LOGGER.info("QuickCraft client module initialized successfully");
    }
}
