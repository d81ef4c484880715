// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * A geometric shape that does not depend on AWT.
 */
public interface Shape {
    Rectangle2D getBounds2D();

    boolean contains(Point2D p);

    boolean intersects(Rectangle2D r);

    PathIterator getPathIterator(AffineTransform at);

    Shape createTransformedShape(AffineTransform at);

    /**
     * The smallest integer rectangle around the shape.
     */
    default Rectangle getBounds() {
        final Rectangle2D r = getBounds2D();
        final int x = (int) Math.floor(r.getX());
        final int y = (int) Math.floor(r.getY());
        return new Rectangle(x, y, (int) Math.ceil(r.getX() + r.getWidth()) - x, (int) Math.ceil(r.getY() + r.getHeight()) - y);
    }

    default PathIterator getPathIterator() {
        return getPathIterator(null);
    }
}
