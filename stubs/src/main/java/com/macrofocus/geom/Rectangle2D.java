// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * A rectangle with double coordinates.
 */
public abstract class Rectangle2D extends AwtShape {
    public abstract double getX();

    public abstract double getY();

    public abstract double getWidth();

    public abstract double getHeight();

    public double getCenterX() {
        return getX() + getWidth() / 2;
    }

    public double getCenterY() {
        return getY() + getHeight() / 2;
    }

    public boolean contains(double x, double y) {
        return x >= getX() && y >= getY() && x < getX() + getWidth() && y < getY() + getHeight();
    }

    public double getMinX() {
        return getX();
    }

    public double getMaxX() {
        return getX() + getWidth();
    }

    public double getMinY() {
        return getY();
    }

    public double getMaxY() {
        return getY() + getHeight();
    }

    @Override
    java.awt.Shape toAwt() {
        return new java.awt.geom.Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    public static class Double extends Rectangle2D {
        public double x;
        public double y;
        public double width;
        public double height;

        public Double(double x, double y, double width, double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public double getWidth() {
            return width;
        }

        @Override
        public double getHeight() {
            return height;
        }
    }
}
