package com.zalrora.swing.voronoi;

public class Point2i extends Tuple2i {
    public Point2i(){
    }

    /**
     * Constructor initializing the coordinates.
     * @param x
     * @param y
     */
    public Point2i(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copy constructor.
     * @param location
     */
    public Point2i(Point2i location) {
        super(location);
    }

    /**
     * Calculates the squared distance of the point to the given point.
     *
     * @param p
     * @return
     */
    public double distanceSquared(Point2i p) {
        // Subtraction is in int and may overflow for far-apart points before the result is widened
        // to double.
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
    public double distance(Point2i p) {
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
        // Subtraction is in int before widening, the same as distanceSquared.
        double dX = this.x - x;
        double dY = this.y - y;
        return dX * dX + dY * dY;
    }

}
