package com.zalrora.swing.voronoi;

/**
 * A two-dimensional vector.
 */
public class Vector2d extends Tuple2d {
    /**
     * Sets this vector to a - b.
     */
    public void sub(Tuple2d a, Tuple2d b) {
        set(a.x - b.x, a.y - b.y);
    }

    /**
     * Positive when the angle is under 90 degrees, and zero when the vectors are perpendicular.
     */
    public double dot(Vector2d v) {
        return x * v.x + y * v.y;
    }
}
