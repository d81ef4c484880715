// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * A geometric shape that does not depend on AWT.
 */
public interface Shape {
    Rectangle2D getBounds2D();

    boolean contains(Point2D p);

    PathIterator getPathIterator(AffineTransform at);
}
