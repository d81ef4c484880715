package com.zalrora.swing.voronoi.smoothing;

/**
 * A unit step along pixel corners, in screen coordinates (y grows downward).
 */
public enum Direction {
    N(0, -1), E(1, 0), S(0, 1), W(-1, 0);

    /**
     * Each constant has exactly one nonzero offset, and it is -1 or 1.
     */
    public final int screenX;
    public final int screenY;

    Direction(int screenX, int screenY) {
        this.screenX = screenX;
        this.screenY = screenY;
    }
}
