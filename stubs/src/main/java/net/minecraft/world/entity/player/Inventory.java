// Stand-in for Minecraft's player Inventory: 36 slots owned by a player.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public boolean add(ItemStack stack) {
        return addItem(stack).isEmpty();
    }
}
