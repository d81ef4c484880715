package com.zalrora.tagcloud;

/**
 * A mutable point, filled in place by the spirals.
 */
public class Point2d {
    public double x;
    public double y;

    public Point2d() {
    }

    public Point2d(double x, double y) {
        set(x, y);
    }

    public void set(double x, double y) {
        // Overwritten in place. The layout reuses one point for every move, so a holder must copy
        // x and y rather than keep the point.
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
