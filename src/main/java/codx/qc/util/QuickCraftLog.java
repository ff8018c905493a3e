package codx.qc.util;

import codx.qc.config.QuickCraftConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's log. Debug lines are written at info level, so the game's log shows them, but only
 * while the config's debugLogging is on.
 */
public final class QuickCraftLog {

	private static final Logger LOGGER = LoggerFactory.getLogger("QuickCraft");

	private QuickCraftLog() {
	}

	public static void debug(String message, Object... args) {
		if (QuickCraftConfig.getInstance().isDebugLogging()) {
			LOGGER.info("[debug] " + message, args);
		}
	}

	public static void warn(String message, Object... args) {
		LOGGER.warn(message, args);
	}
}
