/*
 * Copies a cross-platform shape into a java.awt Path2D once, in the constructor, so later changes
 * to the source are not seen.
 */
package com.zalrora.swing.crossplatform;

import com.macrofocus.geom.PathIterator;
import com.macrofocus.geom.Shape;

import java.awt.geom.Path2D;

/**
 * Presents a cross-platform shape as a java.awt.Shape by copying its outline into a Path2D.
 */
public class ShapeShape extends Path2D.Double {
    public ShapeShape(Shape s) {
        // Six slots fit a cubic segment's three coordinate pairs.
        final double[] c = new double[6];
        for (PathIterator it = s.getPathIterator(null); !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
                case java.awt.geom.PathIterator.SEG_MOVETO -> moveTo(c[0], c[1]);
                case java.awt.geom.PathIterator.SEG_LINETO -> lineTo(c[0], c[1]);
                case java.awt.geom.PathIterator.SEG_QUADTO -> quadTo(c[0], c[1], c[2], c[3]);
                case java.awt.geom.PathIterator.SEG_CUBICTO -> curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                // Any other segment type closes the subpath.
                default -> closePath();
            }
        }
    }
}
