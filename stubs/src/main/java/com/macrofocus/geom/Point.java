// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * A point with integer coordinates.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
