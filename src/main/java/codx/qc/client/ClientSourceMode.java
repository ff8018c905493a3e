package codx.qc.client;

import codx.qc.config.QuickCraftConfig;
import codx.qc.crafting.SourceMode;
import codx.qc.network.ClientNetworkHooks;

/**
 * Client-side tracker for the material-source override. The override is
 * sent to the server whenever it is cycled and falls back to the config
 * default until first set.
 */
public final class ClientSourceMode {
	/**
	 * Null means no override, so current() uses the config default.
	 */
	private static SourceMode override;

	private ClientSourceMode() {
	}

	/** The effective source mode: the live override, else the config default. */
	public static SourceMode current() {
		return override != null ? override : QuickCraftConfig.getInstance().getSourceMode();
	}

	/** Advances to the next mode, sends it to the server, and returns it. */
	public static SourceMode cycle() {
		// Advances from the effective mode, so the first cycle starts from the config default.
		SourceMode next = current().next();
		override = next;
		ClientNetworkHooks.sendSourceMode(next);
		return next;
	}

	/** Sends the current effective mode to the server. */
	public static void syncCurrent() {
		ClientNetworkHooks.sendSourceMode(current());
	}

	/** Drops the override so the config default is used again. */
	public static void clearOverride() {
		// Does not notify the server; call syncCurrent() to send the resulting mode.
		override = null;
	}
}
