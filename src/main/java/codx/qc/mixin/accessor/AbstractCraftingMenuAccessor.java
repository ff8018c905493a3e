package codx.qc.mixin.accessor;

import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.CraftingContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads a crafting menu's grid from code outside its mixin.
 */
@Mixin(AbstractCraftingMenu.class)
public interface AbstractCraftingMenuAccessor {

    @Accessor("craftSlots")
    CraftingContainer qc$getCraftSlots();
}
