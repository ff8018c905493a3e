// Stand-in for Minecraft's Item: an id, a max stack size and the item tags it is in.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public class Item {
    private static final Map<Identifier, Item> BY_ID = new HashMap<>();

    private final Identifier id;
    private final int maxStackSize;
    private final List<TagKey<Item>> tags;

    @SafeVarargs
    public Item(Identifier id, int maxStackSize, TagKey<Item>... tags) {
        this.id = id;
        this.maxStackSize = maxStackSize;
        this.tags = List.of(tags);
        BY_ID.put(id, this);
    }

    /** The registry lookup that decoding a stack needs. */
    public static Item byId(Identifier id) {
        Item item = BY_ID.get(id);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }

    public Identifier id() {
        return id;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public boolean is(TagKey<Item> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
