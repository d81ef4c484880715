package com.zalrora.swing.fastvoronoi.polygon;

/**
 * A point of a polygon, such as its centroid.
 */
public class Point2D {
    /**
     * Both coordinates are final, so a point never changes once made.
     */
    private final double x;
    private final double y;

    public Point2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
