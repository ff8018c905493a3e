// Stand-in for Minecraft's registry keys: only the item registry.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class Registries {
    public static final ResourceKey<Item> ITEM = new ResourceKey<>(Identifier.parse("item"));

    private Registries() {
    }
}
