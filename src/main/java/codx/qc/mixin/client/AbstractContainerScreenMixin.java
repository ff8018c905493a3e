/*
 * Adds three client-side features to container screens: an item-source switch, periodic
 * nearby-item requests and chest markers on crafting grid slots. The tick hook syncs the source
 * mode once per screen instance. While recipe-book preview and a nearby-inclusive mode are both
 * active, it also requests nearby items on a countdown. The rendering hooks draw the markers per
 * grid slot and the switch after the screen contents, and the click hook cycles the mode when the
 * switch is hit. Drawing and hit testing both use the position qc$switchPos computes from the
 * current window size, so they agree even after a resize.
 */
package codx.qc.mixin.client;

import codx.qc.client.ClientSourceMode;
import codx.qc.config.QuickCraftConfig;
import codx.qc.crafting.QuickCraftScope;
import codx.qc.crafting.QuickCraftState;
import codx.qc.crafting.SourceMode;
import codx.qc.network.ClientNetworkHooks;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeUpdateListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin<T extends AbstractContainerMenu> {

    @Shadow protected T menu;
    @Shadow protected int leftPos;
    @Shadow protected int topPos;
    @Shadow protected int imageWidth;
    @Shadow protected int imageHeight;

    /**
     * Reload value for the countdown. A request tick sets the counter to 20 and the next 20 ticks
     * only decrement it, so requests go out every 21 ticks.
     */
    @Unique private static final int QC_REQUEST_INTERVAL_TICKS = 20;
    /**
     * Starts at 0 so the first eligible tick sends a request immediately.
     */
    @Unique private int qc$ticksUntilRequest = 0;

    /**
     * Switch box size and its distance from the panel, in GUI-scaled pixels; placement, drawing
     * and hit testing all share these values.
     */
    @Unique private static final int QC_SWITCH_W = 58;
    @Unique private static final int QC_SWITCH_H = 20;
    @Unique private static final int QC_SWITCH_GAP = 4;

    // Whether the source mode has already been synced for this screen instance.
    @Unique private boolean qc$syncedMode = false;

    @Inject(method = "containerTick", at = @At("HEAD"))
    private void qc$requestNearbyItems(CallbackInfo ci) {
        // Only recipe-book menus get the mode sync and nearby requests; every other container
        // skips the whole tick hook.
        if (!(this.menu instanceof RecipeBookMenu)) return;

        // The sync runs once per screen instance and only where the switch is shown. A click on
        // the switch also sets the flag, so a manually cycled mode is not followed by a second
        // sync.
        if (!this.qc$syncedMode && qc$switchApplies()) {
            ClientSourceMode.syncCurrent();
            this.qc$syncedMode = true;
        }

        QuickCraftConfig config = QuickCraftConfig.getInstance();
        // While preview is off or the mode excludes nearby items, the counter is left untouched,
        // so the countdown resumes where it stopped once both conditions hold again.
        if (!config.isRecipeBookPreview()) return;
        if (!ClientSourceMode.current().includesNearby()) return;

        if (this.qc$ticksUntilRequest > 0) {
            this.qc$ticksUntilRequest--;
            return;
        }
        this.qc$ticksUntilRequest = QC_REQUEST_INTERVAL_TICKS;

        ClientNetworkHooks.requestNearbyItems();
    }

    /**
     * Hooked on either slot-drawing method name; require = 0 lets the mixin apply even where one
     * of the targets is absent.
     */
    @Inject(method = {"extractSlot", "renderSlot"}, at = @At("TAIL"), require = 0)
    private void qc$drawChestSourceIcons(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY, CallbackInfo ci) {
        if (!(this.menu instanceof CraftingMenu craftingMenu)) return;

        LocalPlayer player = net.minecraft.client.Minecraft.getInstance().player;
        if (player == null) return;

        // A null array means there are no markers for this player, so nothing is drawn.
        boolean[] markers = QuickCraftState.getChestSlotMarkers(player.getUUID());
        if (markers == null) return;

        // Only crafting-grid input slots have an index here. The index selects the marker, and
        // indices outside the array are ignored rather than read.
        int gridIndex = craftingMenu.getInputGridSlots().indexOf(slot);
        if (gridIndex < 0 || gridIndex >= markers.length || !markers[gridIndex]) return;
        if (!slot.hasItem()) return;

        int x = this.leftPos + slot.x;
        int y = this.topPos + slot.y;
        // Draws a small 8x6 dark tile in the slot's top-left corner with a "C" over it, converted
        // to screen space by adding the panel origin.
        graphics.fill(x + 1, y, x + 9, y + 6, 0xEE1F1205);
        graphics.text(net.minecraft.client.Minecraft.getInstance().font, "C", x + 3, y, 0xFFFFD978, false);
    }

    @Inject(method = "extractContents", at = @At("TAIL"))
    private void qc$drawSourceSwitch(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // The switch is hidden unless the menu is a crafting menu that QuickCraftScope enables.
        if (!qc$switchApplies()) return;

        SourceMode mode = ClientSourceMode.current();
        Font font = net.minecraft.client.Minecraft.getInstance().font;

        int[] pos = qc$switchPos();
        int x = pos[0];
        int y = pos[1];
        boolean hovered = qc$switchHovered(mouseX, mouseY);

        int border = hovered ? 0xFFFFE39A : 0xFF000000;
        int fill = hovered ? 0xEE2A2113 : 0xDD1B1B1B;
        // The border is a 1-pixel ring, made by filling a box one pixel larger on every side
        // before filling the inner area over it.
        graphics.fill(x - 1, y - 1, x + QC_SWITCH_W + 1, y + QC_SWITCH_H + 1, border);
        graphics.fill(x, y, x + QC_SWITCH_W, y + QC_SWITCH_H, fill);

        // Badge tile with the mode's letter, then the "Source" label and mode name.
        graphics.fill(x + 2, y + 2, x + 16, y + QC_SWITCH_H - 2, 0xEE1F1205);
        graphics.centeredText(font, mode.badge(), x + 9, y + 6, 0xFFFFD978);
        graphics.text(font, "Source", x + 19, y + 3, 0xFF9A9A9A, false);
        // Picks the label from the badge letter: "A" shows All, "B" shows Bag, and any other badge
        // shows Chest.
        graphics.text(font, mode.badge().equals("A")
                        ? "All" : mode.badge().equals("B")
                        ? "Bag" : "Chest", x + 19, y + 12, 0xFFFFFFFF, false);
        if (hovered) {
            // On hover, the full mode name appears 11 pixels above the switch.
            graphics.text(font, mode.displayName(), x, y - 11, 0xFFFFE39A, true);
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void qc$onMouseClicked(net.minecraft.client.input.MouseButtonEvent event, boolean doubleClick,
                                   CallbackInfoReturnable<Boolean> cir) {
        // Only the left button (0) on a screen where the switch applies is handled; all other
        // clicks pass through to vanilla.
        if (event.button() != 0 || !qc$switchApplies()) return;
        if (qc$switchHovered(event.x(), event.y())) {
            SourceMode next = ClientSourceMode.cycle();
            this.qc$syncedMode = true;
            net.minecraft.client.Minecraft.getInstance().getSoundManager()
                    .play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(
                            net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK.value(), 1.0f));

            // Refresh nearby items and rebuild the recipe book for the new source.
            if (next.includesNearby() && QuickCraftConfig.getInstance().isRecipeBookPreview()) {
                ClientNetworkHooks.requestNearbyItems();
            }
            if (this instanceof RecipeUpdateListener rul) {
                rul.recipesUpdated();
            }
            // Returning true cancels vanilla's click handling, so a click on the switch does not
            // also reach slots or widgets beneath it.
            cir.setReturnValue(true);
        }
    }

    @Unique
    private boolean qc$switchApplies() {
        return this.menu instanceof AbstractCraftingMenu && QuickCraftScope.isEnabledFor(this.menu);
    }

    @Unique
    private int[] qc$switchPos() {
        var window = net.minecraft.client.Minecraft.getInstance().getWindow();
        int screenW = window.getGuiScaledWidth();
        int screenH = window.getGuiScaledHeight();

        // Prefers the right side of the panel. Example: leftPos 62 and imageWidth 176 give rightX
        // 242; on a 300-wide screen, 242+58+2=302 exceeds 300, so the switch moves below the
        // panel, right-aligned at x=180 with y=topPos+imageHeight+4.
        int rightX = this.leftPos + this.imageWidth + QC_SWITCH_GAP;
        int x;
        int y;
        if (rightX + QC_SWITCH_W + 2 <= screenW) {
            x = rightX;
            y = this.topPos;
        } else {
            x = this.leftPos + this.imageWidth - QC_SWITCH_W;
            y = this.topPos + this.imageHeight + QC_SWITCH_GAP;
        }
        // Clamping keeps at least a 2-pixel margin from every screen edge in either placement.
        x = Math.max(2, Math.min(x, screenW - QC_SWITCH_W - 2));
        y = Math.max(2, Math.min(y, screenH - QC_SWITCH_H - 2));
        return new int[]{x, y};
    }

    @Unique
    private boolean qc$switchHovered(double mouseX, double mouseY) {
        int[] pos = qc$switchPos();
        // The half-open bounds match the inner fill exactly, so the 1-pixel border does not count
        // as a hit.
        return mouseX >= pos[0] && mouseX < pos[0] + QC_SWITCH_W
                && mouseY >= pos[1] && mouseY < pos[1] + QC_SWITCH_H;
    }
}
