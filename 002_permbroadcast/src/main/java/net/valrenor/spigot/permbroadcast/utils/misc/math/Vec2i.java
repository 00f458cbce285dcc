package net.valrenor.spigot.permbroadcast.utils.misc.math;

/**
 * A position or a size on a grid.
 */
public class Vec2i {
    public final int x;
    public final int y;

    public Vec2i(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
