package com.zalrora.swing.voronoi;

/**
 * A point definition.
 */
public class Point2d extends Tuple2d {
    public Point2d(){
    }

    /**
     * Constructor initializing the coordinates.
     * @param x
     * @param y
     */
    public Point2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copy constructor.
     * @param location
     */
    public Point2d(Point2d location) {
        super(location);
    }

    /**
     * Calculates the squared distance of the point to the given point.
     *
     * @param p
     * @return
     */
    public double distanceSquared(Point2d p) {
        // The squared form skips the square root, so it is cheaper when only comparing distances.
        double dX = x - p.x;
        double dY = y - p.y;
        return dX * dX + dY * dY;
    }

    /**
     * Calculates the distance of the point to the given point.
     *
     * @param p
     * @return
     */
    public double distance(Point2d p) {
        // Square root of distanceSquared, so both always agree.
        return Math.sqrt(distanceSquared(p));
    }

    /**
     * Returns the distance squared to the indicated x/y location.
     *
     * @param x
     * @param y
     * @return
     */
    public double getDistanceSquared(int x, int y) {
        // The int arguments are widened to double before the subtraction.
        double dX = this.x - x;
        double dY = this.y - y;
        return dX * dX + dY * dY;
    }

}
