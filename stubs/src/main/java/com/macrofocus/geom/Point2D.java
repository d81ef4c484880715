// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * A point with double coordinates.
 */
public abstract class Point2D {
    public abstract double getX();

    public abstract double getY();

    public double distance(Point2D p) {
        return Math.sqrt(distanceSq(p));
    }

    public double distanceSq(Point2D p) {
        final double dx = getX() - p.getX();
        final double dy = getY() - p.getY();
        return dx * dx + dy * dy;
    }

    public static class Double extends Point2D {
        public double x;
        public double y;

        public Double(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }
    }
}
