/*
 * Lists the three ingredient-source choices with their id, label, badge and description, and maps
 * each to whether the player inventory and nearby containers are searched.
 */
package codx.qc.crafting;

/**
 * Where Quick Craft is allowed to pull ingredients from.
 */
public enum SourceMode {
    ALL("all", "All Items", "A", "Pull from your inventory and nearby chests."),
    BACKPACK("backpack", "Only Backpack", "B", "Pull from your inventory only; ignore nearby chests."),
    CHESTS("chests", "Only Chests", "C", "Pull from nearby chests only; leave your inventory alone.");

    private final String id;
    private final String displayName;
    private final String badge;
    private final String description;

    SourceMode(String id, String displayName, String badge, String description) {
        this.id = id;
        this.displayName = displayName;
        this.badge = badge;
        this.description = description;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public String badge() {
        return badge;
    }

    public String description() {
        return description;
    }

    /**
     * Only `CHESTS` leaves out the inventory, and only `BACKPACK` leaves out nearby containers;
     * `ALL` includes both.
     */
    public boolean includesInventory() {
        return this != CHESTS;
    }

    public boolean includesNearby() {
        return this != BACKPACK;
    }

    /**
     * Cycles in declaration order and wraps around: `ALL`, `BACKPACK`, `CHESTS`, then `ALL` again.
     */
    public SourceMode next() {
        SourceMode[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    /**
     * Matches ids case-insensitively after trimming, so " Chests " gives `CHESTS`. Null or unknown
     * ids return the fallback.
     */
    public static SourceMode byId(String id, SourceMode fallback) {
        if (id != null) {
            for (SourceMode mode : values()) {
                if (mode.id.equalsIgnoreCase(id.trim())) {
                    return mode;
                }
            }
        }
        return fallback;
    }

    public static SourceMode byOrdinal(int ordinal) {
        SourceMode[] values = values();
        // Any index outside the declared range falls back to `ALL`.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : ALL;
    }
}
