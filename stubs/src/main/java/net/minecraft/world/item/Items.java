// Stand-in for Minecraft's item list: the few items the stand-in recipes use.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item OAK_PLANKS = new Item(Identifier.parse("oak_planks"), 64, ItemTags.PLANKS);
    public static final Item BIRCH_PLANKS = new Item(Identifier.parse("birch_planks"), 64, ItemTags.PLANKS);
    public static final Item STICK = new Item(Identifier.parse("stick"), 64);
    public static final Item COAL = new Item(Identifier.parse("coal"), 64);

    private Items() {
    }
}
