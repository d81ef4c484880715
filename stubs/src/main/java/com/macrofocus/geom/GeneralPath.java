// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * A path of lines and curves, copied from another shape's outline.
 */
public class GeneralPath extends Path2D.Double {
    public GeneralPath(Shape s) {
        super(s.getPathIterator(null));
    }
}
