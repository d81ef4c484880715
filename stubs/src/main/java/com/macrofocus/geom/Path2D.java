// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * A path of lines and curves.
 */
public abstract class Path2D extends AwtShape {
    public static class Double extends Path2D implements Cloneable {
        java.awt.geom.Path2D.Double path = new java.awt.geom.Path2D.Double();

        /**
         * Copies the segments of a path.
         */
        public Double(PathIterator it) {
            final double[] c = new double[6];
            for (; !it.isDone(); it.next()) {
                switch (it.currentSegment(c)) {
                    case java.awt.geom.PathIterator.SEG_MOVETO -> path.moveTo(c[0], c[1]);
                    case java.awt.geom.PathIterator.SEG_LINETO -> path.lineTo(c[0], c[1]);
                    case java.awt.geom.PathIterator.SEG_QUADTO -> path.quadTo(c[0], c[1], c[2], c[3]);
                    case java.awt.geom.PathIterator.SEG_CUBICTO -> path.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    default -> path.closePath();
                }
            }
        }

        /**
         * Transforms the path in place.
         */
        public void transform(AffineTransform at) {
            path.transform(at.transform);
        }

        @Override
        public Object clone() {
            try {
                final Double copy = (Double) super.clone();
                copy.path = (java.awt.geom.Path2D.Double) path.clone();
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new InternalError(e);
            }
        }

        @Override
        java.awt.Shape toAwt() {
            return path;
        }
    }
}
