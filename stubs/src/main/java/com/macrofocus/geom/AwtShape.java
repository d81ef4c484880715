// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * Base of the shapes that hand their geometry on to an equivalent java.awt.geom shape.
 */
abstract class AwtShape implements Shape {
    abstract java.awt.Shape toAwt();

    @Override
    public Rectangle2D getBounds2D() {
        final java.awt.geom.Rectangle2D r = toAwt().getBounds2D();
        return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(Point2D p) {
        return toAwt().contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return toAwt().intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public Shape createTransformedShape(AffineTransform at) {
        return at.createTransformedShape(this);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        final java.awt.geom.PathIterator it = toAwt().getPathIterator(at != null ? at.transform : null);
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
}
