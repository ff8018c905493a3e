// Stand-in for Minecraft's Ingredient: accepts listed items, or the items of a tag.
package net.minecraft.world.item.crafting;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient {
    private final Set<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(Set<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(Item... items) {
        return new Ingredient(Set.of(items), null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(Set.of(), tag);
    }

    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && (items.contains(stack.getItem()) || tag != null && stack.is(tag));
    }

    public boolean isEmpty() {
        return items.isEmpty() && tag == null;
    }
}
