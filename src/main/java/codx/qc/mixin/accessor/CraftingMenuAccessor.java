package codx.qc.mixin.accessor;

import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the crafting table's level access, which tells where the table stands.
 */
@Mixin(CraftingMenu.class)
public interface CraftingMenuAccessor {

    @Accessor("access")
    ContainerLevelAccess qc$getAccess();
}
