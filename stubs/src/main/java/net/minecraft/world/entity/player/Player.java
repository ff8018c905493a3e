// Stand-in for Minecraft's Player: a UUID, a position, an inventory, an ender chest and the open menu.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final Level level;
    private final UUID uuid;
    /**
     * Fixed at construction, so this player never moves, unlike Minecraft's.
     */
    private final BlockPos position;
    protected Inventory inventory;
    protected PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    public InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, UUID uuid, BlockPos position) {
        this.level = level;
        this.uuid = uuid;
        this.position = position;
        this.inventory = new Inventory(this);
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public BlockPos blockPosition() {
        return position;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PlayerEnderChestContainer getEnderChestInventory() {
        return enderChestInventory;
    }

    /** The first hotbar slot stands for the main hand. */
    public ItemStack getMainHandItem() {
        // Always slot 0, whereas Minecraft reads the selected hotbar slot.
        return inventory.getItem(0);
    }
}
