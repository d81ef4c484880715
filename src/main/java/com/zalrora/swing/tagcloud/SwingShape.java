/*
 * Adapts a java.awt.Shape to the cross-platform Shape interface by forwarding every query to the
 * wrapped shape. Results are copied into cross-platform types, and cross-platform transforms are
 * converted through AffineTransformHelper.from. A transformed shape is a new wrapper around the
 * AWT result, so the original is left as it was.
 */
package com.zalrora.swing.tagcloud;

import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.PathIterator;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.zalrora.swing.crossplatform.AffineTransformHelper;

/**
 * Presents a java.awt.Shape as a cross-platform shape; the opposite of ShapeShape.
 */
public class SwingShape implements Shape {
    private final java.awt.Shape shape;

    public SwingShape(java.awt.Shape shape) {
        this.shape = shape;
    }

    @Override
    public Rectangle2D getBounds2D() {
        final java.awt.geom.Rectangle2D r = shape.getBounds2D();
        // The AWT rectangle is copied field by field into the cross-platform type.
        return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(Point2D p) {
        return shape.contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return shape.intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        // The segment codes and coordinate layout pass through unchanged from the AWT iterator, so
        // callers see AWT's segment codes.
        final java.awt.geom.PathIterator it = shape.getPathIterator(AffineTransformHelper.from(at));
        return new PathIterator() {
            @Override
            public boolean isDone() {
                return it.isDone();
            }

            @Override
            public int currentSegment(double[] coords) {
                return it.currentSegment(coords);
            }

            @Override
            public void next() {
                it.next();
            }
        };
    }

    @Override
    public Shape createTransformedShape(AffineTransform at) {
        return new SwingShape(AffineTransformHelper.from(at).createTransformedShape(shape));
    }
}
