/*
 * Fabric's common entry point hands mod setup to QuickCraftMod.commonInit.
 */
package codx.qc.fabric;

import codx.qc.QuickCraftMod;

import net.fabricmc.api.ModInitializer;

public class QuickCraftFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        QuickCraftMod.commonInit();
    }
}
