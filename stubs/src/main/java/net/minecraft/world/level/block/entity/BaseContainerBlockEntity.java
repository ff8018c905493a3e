// Stand-in for Minecraft's BaseContainerBlockEntity: a container block with a custom name and a lock.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.LockCode;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items;
    private Component customName;
    private LockCode lockKey = LockCode.NO_LOCK;

    protected BaseContainerBlockEntity(BlockPos pos, int size) {
        super(pos);
        items = new SimpleContainer(size);
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public void setLock(LockCode lock) {
        lockKey = lock;
    }

    public boolean canOpen(Player player) {
        return lockKey.unlocksWith(player.getMainHandItem());
    }

    @Override
    public int getContainerSize() {
        return items.getContainerSize();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.getItem(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.setItem(slot, stack);
    }

    /**
     * Does nothing in this stub, while Minecraft's version flags the chunk for saving and updates
     * comparators.
     */
    @Override
    public void setChanged() {
    }
}
