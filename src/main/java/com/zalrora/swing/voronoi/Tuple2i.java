/*
 * Holds a mutable pair of int coordinates whose equality and hash depend on both values.
 */
package com.zalrora.swing.voronoi;

/**
 * A mutable pair of int coordinates; equal when both coordinates are.
 */
public class Tuple2i {
    public int x;
    public int y;

    public Tuple2i() {
    }

    public Tuple2i(Tuple2i t) {
        this.x = t.x;
        this.y = t.y;
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void set(Tuple2i t) {
        set(t.x, t.y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tuple2i && ((Tuple2i) o).x == x && ((Tuple2i) o).y == y;
    }

    @Override
    public int hashCode() {
        // This hash can collide: (0, 31) and (1, 0) both hash to 31.
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
