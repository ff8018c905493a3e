/*
 * Lets the player edit four config values (chest search distance, chain mode, inventory crafting
 * and the default material source) on local copies, and writes them back only when the screen
 * closes. The constructor copies values from the shared config, and the widgets built in init
 * change only those fields. onClose pushes them through the config setters, saves to disk, drops
 * the client's source override so the new default takes effect, and returns to the parent screen.
 * Rendering draws a framed panel with help text behind the widgets.
 */
package codx.qc.client.screen;

import codx.qc.client.ClientSourceMode;
import codx.qc.config.QuickCraftConfig;
import codx.qc.crafting.SourceMode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * In-game settings screen for QuickCraft.
 */
public class QuickCraftSettingsScreen extends Screen {

	private final Screen parent;
	private final QuickCraftConfig config;

	private int distance;
	private boolean chainMode;
	private boolean inventoryCrafting;
	private SourceMode sourceMode;

	public QuickCraftSettingsScreen(Screen parent) {
		super(Component.literal("QuickCraft Settings"));
		this.parent = parent;
		this.config = QuickCraftConfig.getInstance();
		this.distance = config.getChestSearchDistance();
		this.chainMode = config.isChestChainModeEnabled();
		this.inventoryCrafting = config.isInventoryCraftingEnabled();
		this.sourceMode = config.getSourceMode();
	}

	@Override
	protected void init() {
		int cx = this.width / 2;
		int y = this.height / 2 - 40;

		// The slider maps 0..1 onto distances 1..64, so its start position is (distance - 1) / 63;
		// for example, 8 blocks starts at 7/63 ≈ 0.111.
		this.addRenderableWidget(new AbstractSliderButton(cx - 120, y, 240, 20, sliderLabel(), (distance - 1) / 63.0) {
			@Override
			protected void updateMessage() {
				// Converts again on every move so the label shows the distance that will be saved.
				distance = sliderToDistance(this.value);
				this.setMessage(sliderLabel());
			}

			@Override
			protected void applyValue() {
				distance = sliderToDistance(this.value);
			}
		});

		this.addRenderableWidget(Button.builder(chainLabel(), btn -> {
			chainMode = !chainMode;
			btn.setMessage(chainLabel());
		}).bounds(cx - 120, y + 24, 240, 20).build());

		this.addRenderableWidget(Button.builder(inventoryLabel(), btn -> {
			inventoryCrafting = !inventoryCrafting;
			btn.setMessage(inventoryLabel());
		}).bounds(cx - 120, y + 48, 240, 20).build());

		this.addRenderableWidget(Button.builder(sourceLabel(), btn -> {
			sourceMode = sourceMode.next();
			btn.setMessage(sourceLabel());
		}).bounds(cx - 120, y + 72, 240, 20).build());

		this.addRenderableWidget(Button.builder(Component.literal("Done"), btn -> this.onClose())
			.bounds(cx - 55, y + 104, 110, 20).build());
	}

	/**
	 * Inverse of the slider's start position: it rounds value*63 and adds one, so 0 gives 1, 1
	 * gives 64, and 0.111 gives round(7.0)+1 = 8.
	 */
	private int sliderToDistance(double value) {
		return (int) Math.round(value * 63) + 1;
	}

	private Component sliderLabel() {
		return Component.literal("Search Distance: " + distance + " blocks");
	}

	private Component chainLabel() {
		return Component.literal("Chain Mode: " + (chainMode ? "ON" : "OFF"));
	}

	private Component inventoryLabel() {
		return Component.literal("Inventory Crafting: " + (inventoryCrafting ? "ON" : "OFF"));
	}

	private Component sourceLabel() {
		return Component.literal("Pull From: " + sourceMode.displayName());
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		// The panel is 352 pixels wide and runs from 122 above to 150 below the centre; the first
		// fill is one pixel larger on each side to form a border, and super runs last so the
		// widgets draw over the panel and text.
		this.extractMenuBackground(graphics);
		int cx = this.width / 2;
		int top = this.height / 2 - 122;
		int left = cx - 176;
		int right = cx + 176;
		int bottom = this.height / 2 + 150;

		graphics.fill(left - 1, top - 1, right + 1, bottom + 1, 0xAA000000);
		graphics.fill(left, top, right, bottom, 0x88000000);
		graphics.fill(left, top, right, top + 1, 0x66FFFFFF);
		graphics.fill(left, bottom - 1, right, bottom, 0x66000000);

		graphics.centeredText(this.font, this.title, cx, top + 12, 0xFFFFFFFF);
		graphics.centeredText(this.font, Component.literal("Configure QuickCraft material search for recipe auto-fill."), cx, top + 28, 0xFFAAAAAA);
		graphics.centeredText(this.font, Component.literal("Distance sets the chest range; Chain Mode follows touching chests."), cx, top + 44, 0xFFAAAAAA);
		graphics.centeredText(this.font, Component.literal("Inventory Crafting OFF leaves your 2x2 grid fully vanilla."), cx, top + 56, 0xFFAAAAAA);
		graphics.centeredText(this.font, Component.literal("Pull From sets the default source; the in-table switch overrides it."), cx, top + 68, 0xFFAAAAAA);
		// Describes whichever mode is currently selected, so it changes as the Pull From button
		// cycles.
		graphics.centeredText(this.font, Component.literal(sourceMode.description()), cx, bottom - 42, 0xFFFFE39A);
		graphics.centeredText(this.font, Component.literal("Settings save when you press Done or close this menu."), cx, bottom - 30, 0xFF909090);
		graphics.centeredText(this.font, Component.literal("Open this menu anytime with /quickcraft."), cx, bottom - 18, 0xFF909090);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}

	@Override
	public void onClose() {
		// Edits are applied only here, and Escape also closes through onClose because
		// shouldCloseOnEsc returns true, so it saves too; setChestSearchDistance additionally
		// clamps to 1..64.
		config.setChestSearchDistance(distance);
		config.setChestChainMode(chainMode);
		config.setInventoryCraftingEnabled(inventoryCrafting);
		config.setSourceMode(sourceMode);
		config.save();
		ClientSourceMode.clearOverride();
		Minecraft.getInstance().setScreen(parent);
	}

	@Override
	public boolean shouldCloseOnEsc() {
		return true;
	}
}
