// Stand-in for Minecraft's AbstractSliderButton: a click sets the value from where it landed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /**
     * Only a click moves the value here; the game's slider also follows drags and arrow keys.
     */
    @Override
    protected void onClick(MouseButtonEvent event) {
        double next = Math.max(0, Math.min(1, (event.x() - (x + 4)) / (width - 8)));
        if (next != value) {
            value = next;
            applyValue();
        }
        updateMessage();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        super.extractRenderState(graphics, mouseX, mouseY);
        int handle = x + (int) (value * (width - 8));
        graphics.fill(handle, y, handle + 8, y + height, 0xFFC6C6C6);
    }
}
