package codx.qc.mixin;

import codx.qc.crafting.GridItemOrigin;
import codx.qc.crafting.QuickCraftHandler;
import codx.qc.crafting.QuickCraftScope;
import codx.qc.crafting.QuickCraftState;
import codx.qc.mixin.accessor.CraftingMenuAccessor;
import codx.qc.util.QuickCraftLog;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects into {@link AbstractCraftingMenu#handlePlacement} to fill the crafting grid
 * from nearby storage after vanilla recipe placement.
 *
 * <p>Targets the abstract base class, so it applies to every crafting menu.
 * Uses {@code @At("TAIL")} so vanilla places items from the player inventory
 * first. Also returns any leftover items to their origins at HEAD.</p>
 */
@Mixin(AbstractCraftingMenu.class)
public abstract class AbstractCraftingMenuMixin {

    @Shadow
    protected CraftingContainer craftSlots;

    @Shadow
    protected abstract Player owner();

    @Shadow
    public abstract int getGridWidth();

    @Shadow
    public abstract int getGridHeight();

    /**
     * Before vanilla places the recipe, return any leftover items from a previous
     * fill back to where they came from.
     */
    @Inject(method = "handlePlacement", at = @At("HEAD"))
    private void qc$onHandlePlacementHead(boolean craftAll, boolean placeAll,
                                          RecipeHolder<?> recipe, ServerLevel level,
                                          Inventory inventory,
                                          CallbackInfoReturnable<RecipeBookMenu.PostPlaceAction> cir) {
        // Menus outside the mod's scope get plain vanilla placement with no return of leftovers.
        if (!QuickCraftScope.isEnabledFor((AbstractContainerMenu)(Object)this))
            return;
        Player owner = owner();
        if (owner == null)
            return;
        // Origins and markers are only tracked server-side, so a non-server owner changes nothing
        // here.
        if (owner instanceof ServerPlayer sp) {
            // The search center is refreshed on every placement, so it follows the crafting block
            // or the player.
            QuickCraftState.setSearchCenter(
                    sp.getUUID(), qc$resolveSearchCenter(sp));
            GridItemOrigin[] origins = QuickCraftState.getOrigins(sp);
            // Leftovers go back before vanilla places the recipe, so vanilla sees a grid without
            // chest items. Origins are cleared afterwards so the same items are never returned
            // twice.
            if (origins != null) {
                QuickCraftHandler.returnGridItems(craftSlots, origins);
                QuickCraftState.clearOrigins(sp);
            }
            QuickCraftState.clearChestSlotMarkers(owner.getUUID());
        }
    }

    /**
     * After vanilla fills the grid from player inventory, supplement with items
     * from nearby storage.
     *
     * <p>For a {@link ServerPlayer}: fills the grid for crafting recipes, records
     * item origins, the craft budget and slot markers, and syncs the menu.</p>
     *
     * <p>Otherwise: marks every non-empty grid slot in {@link QuickCraftState}.</p>
     */
    @Inject(method = "handlePlacement", at = @At("TAIL"))
    private void qc$onHandlePlacementTail(boolean craftAll, boolean placeAll,
                                          RecipeHolder<?> recipe, ServerLevel level,
                                          Inventory inventory,
                                          CallbackInfoReturnable<RecipeBookMenu.PostPlaceAction> cir) {
        // Same scope gate as at HEAD, so the HEAD and TAIL hooks act on the same menus.
        if (!QuickCraftScope.isEnabledFor((AbstractContainerMenu)(Object)this))
            return;
        Player owner = owner();
        QuickCraftLog.debug("handlePlacement TAIL fired, owner={}, ownerType={}", owner,
                owner == null ? "null" : owner.getClass().getSimpleName());
        if (owner == null)
            return;

        // Server-side: fill grid from nearby storage and track origins
        if (owner instanceof ServerPlayer sp) {
            QuickCraftState.setSearchCenter(
                    sp.getUUID(), qc$resolveSearchCenter(sp));
            // Non-crafting recipes get no fill. The origins and markers cleared at HEAD stay
            // cleared.
            if (!(recipe.value() instanceof CraftingRecipe craftingRecipe))
                return;

            Ingredient[] template = qc$buildTemplate(craftingRecipe);
            int craftCount;
            if (craftAll) {
                // Craft-all: fill up to the stack limit and drop any
                // pending count state.
                craftCount = craftSlots.getMaxStackSize();

                QuickCraftState.clearCraftCount(sp.getUUID());
            } else {
                // The per-player count is keyed by recipe id, so repeated clicks on one recipe
                // step it while another recipe starts fresh.
                craftCount = QuickCraftState.nextCraftCount(sp.getUUID(), recipe.id());
            }

            GridItemOrigin[] origins = QuickCraftHandler.fillGridForRecipe(
                    sp, craftSlots, template, craftCount);
            QuickCraftState.setOrigins(sp, origins);

            // Set the craft budget so the refill after a take
            // stops once this many crafts are consumed.
            QuickCraftState.setCraftBudget(sp.getUUID(),
                    qc$countCompleteCrafts(template));

            // Mark the grid slots that were filled from nearby storage.
            boolean[] markers = new boolean[origins.length];
            for (int i = 0; i < origins.length; i++)
                markers[i] = origins[i] != null;
            QuickCraftState.setChestSlotMarkers(owner.getUUID(), markers);

            // Force a full sync so the filled slots and data values reach the client.
            AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
            // Order matters here. slotsChanged recomputes the result from the updated grid, then
            // the full state and data values are pushed, so the client never sees a stale result.
            craftSlots.setChanged();
            menu.slotsChanged(craftSlots);
            menu.broadcastFullState();
            menu.sendAllDataToRemote();
            return;
        }

        // Not a server player: mark every non-empty grid slot
        boolean[] markers = new boolean[craftSlots.getContainerSize()];
        for (int i = 0; i < markers.length; i++)
            markers[i] = !craftSlots.getItem(i).isEmpty();
        QuickCraftState.setChestSlotMarkers(owner.getUUID(), markers);
    }

    /**
     * Counts how many complete crafts can be done with the current grid
     * contents, using the given recipe template. Returns the minimum
     * stack count across all non-empty template cells.
     */
    private int qc$countCompleteCrafts(Ingredient[] template) {
        // MAX_VALUE is the "no ingredient cell seen" sentinel, and it becomes 0. Example: cells
        // holding 3, 5 and 4 items give 3 crafts. A required cell that is empty gives 0.
        int crafts = Integer.MAX_VALUE;
        // Bounded by both lengths, so a template and grid of different sizes cannot overrun either
        // one.
        for (int slot = 0; slot < template.length && slot < craftSlots.getContainerSize(); slot++) {
            Ingredient needed = template[slot];
            if (needed == null || needed.isEmpty())
                continue;
            int count = craftSlots.getItem(slot).getCount();
            crafts = Math.min(crafts, count);
        }
        return crafts == Integer.MAX_VALUE ? 0 : crafts;
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    /**
     * Converts a {@link CraftingRecipe} into a positional {@code Ingredient[]}
     * aligned to the grid width. {@link ShapedRecipe}s are centered in the grid;
     * other recipe types fill the slots in order.
     * @param recipe the crafting recipe to build the ingredient array for
     * @return an ingredient array indexed by grid slot position
     */
    private Ingredient[] qc$buildTemplate(CraftingRecipe recipe) {
        int gridWidth  = this.getGridWidth();
        int gridHeight = this.getGridHeight();
        int templateSize = craftSlots.getContainerSize();
        Ingredient[] template = new Ingredient[templateSize];

        if (recipe instanceof ShapedRecipe shaped) {
            int recipeWidth  = Math.min(shaped.getWidth(),  gridWidth);
            int recipeHeight = Math.min(shaped.getHeight(), gridHeight);
            // A recipe is centered with integer division, so any extra space goes right or down.
            // Example: a 1x2 recipe in a 3x3 grid gives offsetX 1 and offsetY 0, which fills slots
            // 1 and 4.
            int offsetX = Math.max(0, (gridWidth - recipeWidth) / 2);
            int offsetY = Math.max(0, (gridHeight - recipeHeight) / 2);

            List<Optional<Ingredient>> ingredients = shaped.getIngredients();
            for (int y = 0; y < recipeHeight; y++) {
                for (int x = 0; x < recipeWidth; x++) {
                    // Indexing uses the recipe's full width, not the clipped width. Columns beyond
                    // the grid are skipped, and later rows still line up.
                    int recipeIndex = y * shaped.getWidth() + x;
                    if (recipeIndex < 0 || recipeIndex >= ingredients.size())
                        continue;
                    Optional<Ingredient> maybeIngredient = ingredients.get(recipeIndex);
                    // An empty Optional is a blank cell in the shape, so that grid slot stays
                    // null.
                    if (maybeIngredient.isEmpty())
                        continue;

                    int gridIndex = (offsetY + y) * gridWidth + (offsetX + x);
                    if (gridIndex >= 0 && gridIndex < template.length)
                        template[gridIndex] = maybeIngredient.get();
                }
            }
            return template;
        }

        // Unshaped recipes fill from slot 0 in placement order. Ingredients beyond the grid size
        // are dropped.
        List<Ingredient> ingredients = recipe.placementInfo().ingredients();
        int max = Math.min(templateSize, ingredients.size());
        for (int i = 0; i < max; i++) {
            Ingredient ingredient = ingredients.get(i);
            if (ingredient == null || ingredient.isEmpty())
                continue;
            template[i] = ingredient;
        }
        return template;
    }

    /**
     * Uses the crafting block position when available, otherwise the player position.
     */
    private BlockPos qc$resolveSearchCenter(ServerPlayer player) {
        // Only the crafting table menu has a level access. Other crafting menus search around the
        // player.
        if ((Object) this instanceof CraftingMenu menu) {
            ContainerLevelAccess access = ((CraftingMenuAccessor) menu).qc$getAccess();
            // The access is empty when the menu has no block, so the player's position is used
            // then. immutable() keeps the stored center from changing with a reused mutable
            // position.
            return access.evaluate((level, pos) -> pos.immutable())
                    .orElse(player.blockPosition());
        }

        return player.blockPosition();
    }
}
