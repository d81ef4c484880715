// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

import java.util.Arrays;

/**
 * A closed polygon with integer vertices.
 */
public class Polygon extends AwtShape {
    public int npoints;
    public int[] xpoints = new int[4];
    public int[] ypoints = new int[4];

    public void addPoint(int x, int y) {
        if (npoints == xpoints.length) {
            xpoints = Arrays.copyOf(xpoints, npoints * 2);
            ypoints = Arrays.copyOf(ypoints, npoints * 2);
        }
        xpoints[npoints] = x;
        ypoints[npoints] = y;
        npoints++;
    }

    @Override
    java.awt.Shape toAwt() {
        return new java.awt.Polygon(xpoints, ypoints, npoints);
    }
}
