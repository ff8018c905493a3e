package codx.qc;

import codx.qc.config.QuickCraftConfig;
import codx.qc.network.QuickCraftNetwork;

/**
 * Setup shared by every loader's entry point.
 */
public final class QuickCraftMod {

	private QuickCraftMod() {
	}

	/**
	 * Loads the config before anything reads it, then registers the payloads.
	 */
	public static void commonInit() {
		QuickCraftConfig.getInstance();
		QuickCraftNetwork.register();
	}
}
