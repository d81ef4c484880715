// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

import java.awt.geom.Path2D;

/**
 * A path of lines and curves, copied from another shape's outline.
 */
public class GeneralPath extends AwtShape {
    private final Path2D.Double path = new Path2D.Double();

    public GeneralPath(Shape s) {
        this(s.getPathIterator(null));
    }

    GeneralPath(PathIterator it) {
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

    @Override
    java.awt.Shape toAwt() {
        return path;
    }
}
