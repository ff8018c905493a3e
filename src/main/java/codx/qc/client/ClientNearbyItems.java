/*
 * Holds the latest item-stack list sent by the server, stamped with its arrival time, and hands it
 * out only while it is at most two seconds old. When an update's content signature differs from
 * the previous one, the open screen, if it listens for recipe updates, is told to refresh on the
 * client thread.
 */
package codx.qc.client;

import codx.qc.util.QuickCraftLog;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side storage for the nearby-chest item snapshot sent by the server.
 */
public final class ClientNearbyItems {
	private static final long VALID_FOR_MS = 2_000L;
	private static volatile List<ItemStack> items = List.of();
	private static volatile long lastUpdateMs = 0;
	private static volatile long lastSignature = 0;

	private ClientNearbyItems() {
	}

	public static void update(List<ItemStack> snapshot) {
		items = snapshot != null ? List.copyOf(snapshot) : List.of();
		lastUpdateMs = System.currentTimeMillis();
		QuickCraftLog.debug("Client received nearby snapshot: {} stacks", items.size());

		long signature = qc$signature(items);
		if (signature != lastSignature) {
			lastSignature = signature;
			qc$refreshRecipeBook();
		}
	}

	/**
	 * Seeded with the list size, then adds item hash times 31 plus count for each stack; the sum
	 * ignores order, so a reordered list gives the same value.
	 */
	private static long qc$signature(List<ItemStack> stacks) {
		long sig = stacks.size();
		for (ItemStack stack : stacks) {
			sig += stack.getItem().hashCode() * 31L + stack.getCount();
		}
		return sig;
	}

	private static void qc$refreshRecipeBook() {
		Minecraft mc = Minecraft.getInstance();
		mc.execute(() -> {
			if (mc.screen instanceof RecipeUpdateListener listener) {
				listener.recipesUpdated();
			}
		});
	}

	public static List<ItemStack> snapshot() {
		if (System.currentTimeMillis() - lastUpdateMs > VALID_FOR_MS) {
			return List.of();
		}
		return items;
	}

	public static void clear() {
		items = List.of();
		lastUpdateMs = 0L;
		lastSignature = 0L;
	}
}
