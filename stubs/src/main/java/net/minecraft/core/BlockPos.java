// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft.core;

/**
 * A record, so unlike Minecraft's BlockPos it cannot have a mutable subclass.
 */
public record BlockPos(int x, int y, int z) {

    public BlockPos immutable() {
        return this;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos relative(Direction direction) {
        return offset(direction.x, direction.y, direction.z);
    }

    public double distSqr(BlockPos other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
