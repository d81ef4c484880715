/*
 * Maps each whole pixel of a domain's bounding rectangle to the VoronoiCell that owns it.
 * setDomain reuses or reallocates the backing array, records the integer bounds, and marks each
 * pixel as either outsideDomainCell or null for unassigned. set and get then address pixels in
 * domain coordinates, shifted by the origin of those bounds. Writes go through one lock shared by
 * every instance, and positions past the array read as null and are skipped on write.
 */
package com.zalrora.swing.voronoi;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;

import java.awt.Rectangle;

// represents the cell memberships for each point in a rectangular grid
public class VoronoiOutputRaster {

    // raster data structures
    private VoronoiCell[][] cellRaster;

    // rectangular grid containing a domain of interest
    private final Rectangle domainBounds = new Rectangle();

    /**
     * Static, so writes to every raster instance wait on this one lock.
     */
    private static Object lock = new Object();

    public void setDomain(Shape domain) {
        Rectangle2D domainBounds2D = domain.getBounds2D();
        // The same whole pixels as the tessellation covers, so that no pixel it writes lies
        // outside the raster's domain.
        com.macrofocus.geom.Rectangle bounds = domain.getBounds();

        // An existing array is reused when it is at least as large in both dimensions, so it can
        // be larger than the current domain.
        if (cellRaster == null || !isLargeEnough(cellRaster, new Dimension(bounds.width, bounds.height))) {
            cellRaster = new VoronoiCell[bounds.width][bounds.height];
        }
        this.domainBounds.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);

        // mark points outside the domain, clear the others (out-of-raster writes are ignored by set)
        for (int x = domainBounds.x - 1; x < domainBounds.x + domainBounds.width + 1; x++) {
            for (int y = domainBounds.y - 1; y < domainBounds.y + domainBounds.height + 1; y++) {
                // A pixel counts as outside when the shape does not contain it or, for rectangle
                // domains, when the double-precision bounds do not.
                if ((domain instanceof Rectangle2D && !domainBounds2D.contains(x, y)) || !domain.contains(new Point2D.Double(x, y))) {
                    set(x, y, VoronoiCell.outsideDomainCell);
                } else {
                    set(x, y, null);
                }
            }
        }
    }

    private boolean isLargeEnough(VoronoiCell[][] cellRaster, Dimension requiredSize) {
        int cellRasterWidth = cellRaster.length;
        // Height is read from the first column, and an empty array reports 0.
        int cellRasterHeight = cellRaster.length > 0 ? cellRaster[0].length : 0;
        return cellRasterWidth >= requiredSize.width && cellRasterHeight >= requiredSize.height;
    }

    /**
     * Reports the allocated array size, which can exceed getWidth and getHeight after reuse; a
     * null argument is ignored and a missing raster gives 0 by 0.
     */
    public void getCellRasterSize(Dimension s) {
        if (s == null) {
            return;
        }
        boolean cellRasterIsNull = cellRaster == null;
        s.width = cellRasterIsNull ? 0 : cellRaster.length;
        s.height = cellRasterIsNull || cellRaster.length <= 0 ? 0 : cellRaster[0].length;
    }

    private double[][] createDistanceLookUp(Dimension rasterSize) {
        final double[][] lookUpRaster = new double[rasterSize.width][rasterSize.height];
        for (int i = 0; i < lookUpRaster.length; i++) {
            double[] column = lookUpRaster[i];
            for (int j = 0; j < column.length; j++) {
                // Each entry is the distance from the origin, so entry [3][4] holds 5.
                column[j] = Math.sqrt(i * i + j * j);
            }
        }
        return lookUpRaster;
    }

    /**
     * This is the width of the domain bounds, not the width of the possibly larger array.
     */
    public int getWidth() {
        return domainBounds.width;
    }

    public int getHeight() {
        return domainBounds.height;
    }

    public void set(int x, int y, VoronoiCell c) {
        synchronized (lock) {
            try {
                // Coordinates are shifted by the bounds origin: with origin (10,20), pixel (12,25)
                // goes to index [2][5].
                cellRaster[x - domainBounds.x][y - domainBounds.y] = c;
            } catch (Exception e) {
            }
        }
    }

    public VoronoiCell get(int x, int y) {
        try {
            // Returns null both for an unassigned pixel inside the raster and for a position past
            // the array.
            return cellRaster[x - domainBounds.x][y - domainBounds.y];
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    public VoronoiCell get(Point2i point2i) {
        return get(point2i.x, point2i.y);
    }

    /**
     * Returns the internal rectangle itself, so changing it shifts how set and get index the
     * array.
     */
    public Rectangle getDomainBounds() {
        return domainBounds;
    }

    public VoronoiCell[][] getCellRaster() {
        return cellRaster;
    }
}
