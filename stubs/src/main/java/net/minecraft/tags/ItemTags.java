// Stand-in for Minecraft's item tags: only planks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> PLANKS = TagKey.create(Registries.ITEM, Identifier.parse("minecraft:planks"));

    private ItemTags() {
    }
}
