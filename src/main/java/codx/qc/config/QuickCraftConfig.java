/*
 * Holds QuickCraft's settings as a lazily created single instance, read from and written to
 * quickcraft.json in a quickcraft folder under the library's config directory. load reads each key
 * with its own default, and an exception partway through leaves earlier keys applied and later
 * ones unchanged; the error is only printed. save writes every field back as pretty-printed JSON.
 * Setters clamp or replace bad input, and the fungible tag strings are kept alongside a parsed
 * list of tag keys that setFungibleTags rebuilds together.
 */
package codx.qc.config;

import codx.codxlib.api.CodxLib;
import codx.qc.crafting.SourceMode;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class QuickCraftConfig {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static QuickCraftConfig INSTANCE;

	// ── Chest search ─────────────────────────────────────────────────────────
	/** Search radius around the crafting GUI. Default: 8 blocks. */
	private int chestSearchDistance = 8;
	/** When true, the search follows touching chests. Default: true. */
	private boolean chestChainMode = true;
	/** Enables debug logging. Default: false. */
	private boolean debugLogging = false;

	// ── Container rules ──────────────────────────────────────────────────────
	/**
	 * Custom-name keyword that opts a container out of auto-crafting.
	 * Default: {@code "[ignore]"}.
	 */
	private String ignoreNameMarker = "[ignore]";
	/** Skip locked containers. Default: true. */
	private boolean respectContainerLocks = true;
	/**
	 * When true, also draw materials from the player's ender chest.
	 * Default: false.
	 */
	private boolean includeEnderChest = false;

	// ── Recipe book ──────────────────────────────────────────────────────────
	/** Recipe-book preview toggle. Default: true. */
	private boolean recipeBookPreview = true;
	/** Nearby-materials recipe toggle. Default: true. */
	private boolean unlockNearbyRecipes = true;

	/**
	 * Default: true; toggled from the settings screen.
	 */
	private boolean inventoryCraftingEnabled = true;
	/**
	 * Where the crafting table draws materials from. Defaults to
	 * {@link SourceMode#ALL}; the in-table switch can override it.
	 */
	private SourceMode sourceMode = SourceMode.ALL;
	/** Enable the smelting-side auto-feed pass. Default: true. */
	private boolean furnaceEnabled = true;
	/** Furnaces also pull fuel. Default: true. */
	private boolean furnacePullFuel = true;

	/**
	 * Item tag identifiers (namespace:path) that represent fungible
	 * materials. Defaults seed with planks.
	 */
	private static final List<String> DEFAULT_FUNGIBLE_TAGS = List.of(
		"minecraft:planks"
	);
	/**
	 * Raw tag strings; after construction they are replaced only through setFungibleTags, which
	 * keeps parsedFungibleTags in step.
	 */
	private List<String> fungibleTags = new ArrayList<>(DEFAULT_FUNGIBLE_TAGS);
	/** Cached parsed tags; refreshed when {@link #fungibleTags} changes. */
	private List<TagKey<Item>> parsedFungibleTags = parseTags(DEFAULT_FUNGIBLE_TAGS);

	private QuickCraftConfig() {}

	/**
	 * Creates the instance and loads the file before the first return, so the first caller already
	 * sees the persisted values; the method has no locking.
	 */
	public static QuickCraftConfig getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new QuickCraftConfig();
			INSTANCE.load();
		}
		return INSTANCE;
	}

	public void load() {
		try {
			Path configDir = getConfigDirectory();
			Files.createDirectories(configDir);
			File configFile = configDir.resolve("quickcraft.json").toFile();

			// A missing file leaves every field at its initializer default; nothing is written
			// until save is called.
			if (configFile.exists()) {
				try (FileReader reader = new FileReader(configFile)) {
					JsonObject obj = GSON.fromJson(reader, JsonObject.class);
					// Gson returns null for an empty file, in which case the defaults stay.
					if (obj != null) {
						// Each absent key falls back to the same default as its field initializer:
						// the !has || get form gives true, and has && get gives false.
						chestSearchDistance = obj.has("chestSearchDistance") ? obj.get("chestSearchDistance").getAsInt() : 8;
						chestChainMode = obj.has("chestChainMode") ? obj.get("chestChainMode").getAsBoolean() : true;
						debugLogging = obj.has("debugLogging") && obj.get("debugLogging").getAsBoolean();
						ignoreNameMarker = obj.has("ignoreNameMarker") ? obj.get("ignoreNameMarker").getAsString() : "[ignore]";
						respectContainerLocks = !obj.has("respectContainerLocks") || obj.get("respectContainerLocks").getAsBoolean();
						includeEnderChest = obj.has("includeEnderChest") && obj.get("includeEnderChest").getAsBoolean();
						recipeBookPreview = !obj.has("recipeBookPreview") || obj.get("recipeBookPreview").getAsBoolean();
						unlockNearbyRecipes = !obj.has("unlockNearbyRecipes") || obj.get("unlockNearbyRecipes").getAsBoolean();
						inventoryCraftingEnabled = !obj.has("inventoryCraftingEnabled") || obj.get("inventoryCraftingEnabled").getAsBoolean();
						// sourceMode persists as its id, with ALL as the fallback.
						sourceMode = obj.has("sourceMode")
							? SourceMode.byId(obj.get("sourceMode").getAsString(), SourceMode.ALL)
							: SourceMode.ALL;
						furnaceEnabled = !obj.has("furnaceEnabled") || obj.get("furnaceEnabled").getAsBoolean();
						furnacePullFuel = !obj.has("furnacePullFuel") || obj.get("furnacePullFuel").getAsBoolean();
						// The tag list is replaced only when the key holds an array; otherwise the
						// current list is kept. An element that is not a JSON primitive throws,
						// which ends the load at this step.
						if (obj.has("fungibleTags") && obj.get("fungibleTags").isJsonArray()) {
							List<String> tags = new ArrayList<>();
							for (JsonElement el : obj.getAsJsonArray("fungibleTags")) {
								tags.add(el.getAsString());
							}
							// Goes through the setter so that parsedFungibleTags is rebuilt to
							// match.
							setFungibleTags(tags);
						}
					}
				}
			}
		} catch (Exception e) {
			// Failed to load config, using defaults
			System.err.println("[QuickCraft] Failed to load config: " + e.getMessage());
		}
	}

	/**
	 * Builds a fresh JSON object holding every field, including ones the settings screen never
	 * edits, so saving keeps the values load read. Failures are printed to stderr and do not
	 * throw.
	 */
	public void save() {
		try {
			Path configDir = getConfigDirectory();
			Files.createDirectories(configDir);

			JsonObject obj = new JsonObject();
			obj.addProperty("chestSearchDistance", chestSearchDistance);
			obj.addProperty("chestChainMode", chestChainMode);
			obj.addProperty("debugLogging", debugLogging);
			obj.addProperty("ignoreNameMarker", ignoreNameMarker);
			obj.addProperty("respectContainerLocks", respectContainerLocks);
			obj.addProperty("includeEnderChest", includeEnderChest);
			obj.addProperty("recipeBookPreview", recipeBookPreview);
			obj.addProperty("unlockNearbyRecipes", unlockNearbyRecipes);
			obj.addProperty("inventoryCraftingEnabled", inventoryCraftingEnabled);
			// Stored as the mode's id string, which load turns back into a mode with
			// SourceMode.byId.
			obj.addProperty("sourceMode", sourceMode.id());
			obj.addProperty("furnaceEnabled", furnaceEnabled);
			obj.addProperty("furnacePullFuel", furnacePullFuel);
			JsonArray tagsArr = new JsonArray();
			for (String t : fungibleTags) tagsArr.add(t);
			obj.add("fungibleTags", tagsArr);

			File configFile = configDir.resolve("quickcraft.json").toFile();
			// FileWriter truncates the existing file before writing.
			try (FileWriter writer = new FileWriter(configFile)) {
				GSON.toJson(obj, writer);
			}
		} catch (Exception e) {
			System.err.println("[QuickCraft] Failed to save config: " + e.getMessage());
		}
	}

	/**
	 * Each string is trimmed and parsed as a namespace:path id. Ids that throw are dropped, so the
	 * parsed list can be shorter than the raw one; for example, ["minecraft:planks", "Bad Tag"]
	 * yields one key.
	 */
	private static List<TagKey<Item>> parseTags(List<String> raw) {
		List<TagKey<Item>> out = new ArrayList<>();
		for (String s : raw) {
			try {
				out.add(TagKey.create(
					Registries.ITEM,
					Identifier.parse(s.trim())
				));
			} catch (Exception ignored) {
				// Bad tag id — skip it.
			}
		}
		return out;
	}

	private static Path getConfigDirectory() {
		return CodxLib.configDir().resolve("quickcraft");
	}

	public int getChestSearchDistance() { return chestSearchDistance; }
	public void setChestSearchDistance(int distance) {
		// Clamps to 1..64, the same range the settings slider produces; for example, 0 becomes 1
		// and 100 becomes 64.
		this.chestSearchDistance = Math.max(1, Math.min(64, distance));
	}
	public boolean isChestChainModeEnabled() { return chestChainMode; }
	public void setChestChainMode(boolean enabled) { this.chestChainMode = enabled; }
	public boolean isDebugLogging() { return debugLogging; }
	public void setDebugLogging(boolean enabled) { this.debugLogging = enabled; }
	public String getIgnoreNameMarker() { return ignoreNameMarker; }
	public void setIgnoreNameMarker(String marker) {
		// Null is stored as an empty string, so the getter never returns null.
		this.ignoreNameMarker = marker == null ? "" : marker;
	}
	public boolean isRespectContainerLocks() { return respectContainerLocks; }
	public void setRespectContainerLocks(boolean enabled) { this.respectContainerLocks = enabled; }
	public boolean isIncludeEnderChest() { return includeEnderChest; }
	public void setIncludeEnderChest(boolean enabled) { this.includeEnderChest = enabled; }
	public boolean isRecipeBookPreview() { return recipeBookPreview; }
	public void setRecipeBookPreview(boolean enabled) { this.recipeBookPreview = enabled; }
	public boolean isUnlockNearbyRecipes() { return unlockNearbyRecipes; }
	public void setUnlockNearbyRecipes(boolean enabled) { this.unlockNearbyRecipes = enabled; }
	public boolean isInventoryCraftingEnabled() { return inventoryCraftingEnabled; }
	public void setInventoryCraftingEnabled(boolean enabled) { this.inventoryCraftingEnabled = enabled; }
	public SourceMode getSourceMode() { return sourceMode; }
	/**
	 * Null falls back to ALL, matching the load default.
	 */
	public void setSourceMode(SourceMode mode) { this.sourceMode = mode == null ? SourceMode.ALL : mode; }
	public boolean isFurnaceEnabled() { return furnaceEnabled; }
	public void setFurnaceEnabled(boolean enabled) { this.furnaceEnabled = enabled; }
	public boolean isFurnacePullFuel() { return furnacePullFuel; }
	public void setFurnacePullFuel(boolean enabled) { this.furnacePullFuel = enabled; }
	/**
	 * Returns the live list; changing it directly does not update parsedFungibleTags.
	 */
	public List<String> getFungibleTags() { return fungibleTags; }
	public void setFungibleTags(List<String> tags) {
		// Copies the input so later changes to the caller's list cannot put the raw and parsed
		// lists out of step.
		this.fungibleTags = new ArrayList<>(tags);
		this.parsedFungibleTags = parseTags(this.fungibleTags);
	}
	public List<TagKey<Item>> getParsedFungibleTags() {
		return parsedFungibleTags;
	}
}
