// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * Walks the outline of a shape segment by segment, with the segment codes of java.awt.geom.
 */
public interface PathIterator {
    boolean isDone();

    int currentSegment(double[] coords);

    void next();
}
