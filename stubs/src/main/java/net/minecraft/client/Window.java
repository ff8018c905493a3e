// Stand-in for Minecraft's window: its size in GUI pixels.
package net.minecraft.client;

public class Window {
    private int width = 427;
    private int height = 240;

    public int getGuiScaledWidth() {
        return width;
    }

    public int getGuiScaledHeight() {
        return height;
    }

    /** Resizing re-inits the open screen, as the game does. */
    public void setGuiScaledSize(int width, int height) {
        this.width = width;
        this.height = height;
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(minecraft.screen);
    }
}
