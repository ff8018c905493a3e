// Stand-in for Minecraft's CommandBuildContext; commands here need nothing from it.
package net.minecraft.commands;

public interface CommandBuildContext {
}
