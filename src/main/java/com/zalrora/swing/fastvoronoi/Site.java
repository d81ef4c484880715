package com.zalrora.swing.fastvoronoi;

import com.macrofocus.geom.Point2D;

/**
 * A site of the power diagram: a position that each round moves to its cell's centroid. The
 * weights are kept apart, in an array of the same order.
 */
public class Site {
    private Point2D position;

    public Site(Point2D position) {
        this.position = position;
    }

    public Point2D getPosition() {
        return position;
    }

    /**
     * Stores the given point itself, not a copy.
     */
    public void setPosition(Point2D position) {
        this.position = position;
    }
}
