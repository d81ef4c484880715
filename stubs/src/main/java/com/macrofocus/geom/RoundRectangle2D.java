// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * A rectangle with rounded corners.
 */
public abstract class RoundRectangle2D extends AwtShape {
    public static class Double extends RoundRectangle2D {
        private final java.awt.geom.RoundRectangle2D.Double shape;

        public Double(double x, double y, double width, double height, double arcWidth, double arcHeight) {
            shape = new java.awt.geom.RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight);
        }

        @Override
        java.awt.Shape toAwt() {
            return shape;
        }
    }
}
