// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.geom;

/**
 * A width and a height, the cross-platform counterpart of java.awt.Dimension.
 */
public class Dimension {
    public int width;
    public int height;

    public Dimension() {
    }

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
