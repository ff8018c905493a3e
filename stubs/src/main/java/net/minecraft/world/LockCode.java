// Stand-in for Minecraft's LockCode: opened by holding the key item; NO_LOCK opens for anyone.
package net.minecraft.world;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record LockCode(Item key) {
    public static final LockCode NO_LOCK = new LockCode(null);

    public boolean unlocksWith(ItemStack held) {
        return key == null || held.is(key);
    }
}
