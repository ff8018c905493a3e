// Stand-in for Minecraft's ResourceKey: names a registry.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
