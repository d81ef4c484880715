package com.zalrora.swing.voronoi;

/**
 * A mutable pair of double coordinates with in-place arithmetic; equal when both coordinates are.
 */
public class Tuple2d {
    /**
     * The fields are public and the arithmetic methods change them in place, so a tuple shared
     * between owners changes for all of them.
     */
    public double x;
    public double y;

    public Tuple2d() {
    }

    /**
     * Copies the two values. Later changes to t do not reach this tuple.
     */
    public Tuple2d(Tuple2d t) {
        this.x = t.x;
        this.y = t.y;
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void set(Tuple2d t) {
        set(t.x, t.y);
    }

    public void scale(double s) {
        x *= s;
        y *= s;
    }

    /**
     * Subtracts t from this tuple.
     */
    public void sub(Tuple2d t) {
        x -= t.x;
        y -= t.y;
    }

    /**
     * Adds t to this tuple.
     */
    public void add(Tuple2d t) {
        x += t.x;
        y += t.y;
    }

    @Override
    public boolean equals(Object o) {
        // Uses == on doubles, so a tuple with a NaN coordinate is never equal to itself.
        return o instanceof Tuple2d && ((Tuple2d) o).x == x && ((Tuple2d) o).y == y;
    }

    @Override
    public int hashCode() {
        // Mixes the two coordinate hashes so that swapped coordinates usually hash differently.
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
