package com.zalrora.swing.voronoi;

import com.zalrora.swing.voronoi.smoothing.Direction;

import java.util.ArrayList;
import java.util.List;

/**
 * Traces the outline of one cell's pixels in a raster. Pixel (x, y) spans the corners (x, y) to
 * (x + 1, y + 1), in the raster's own coordinates, which start at its domain's origin.
 */
public class MarchingSquares {
    private final int originX;
    private final int originY;
    private final int width;
    private final int height;
    private final VoronoiCell cell;
    private final VoronoiOutputRaster raster;

    public MarchingSquares(int width, int height, VoronoiCell cell, VoronoiOutputRaster raster) {
        // The raster's domain origin is used, so all coordinates here are raster coordinates and
        // not zero-based.
        this.originX = raster.getDomainBounds().x;
        this.originY = raster.getDomainBounds().y;
        this.width = width;
        this.height = height;
        this.cell = cell;
        this.raster = raster;
    }

    private boolean inside(int x, int y) {
        // Positions outside the domain count as outside the cell, so the raster edge behaves like
        // empty pixels and get is only called in range.
        return x >= originX && y >= originY && x < originX + width && y < originY + height && raster.get(x, y) == cell;
    }

    /**
     * The outline around the first of the cell's pixels in row order and the pixels joined to
     * it, or null when the cell has no pixel.
     */
    public Path identifyPerimeter() {
        for (int y = originY; y < originY + height; y++) {
            for (int x = originX; x < originX + width; x++) {
                if (inside(x, y)) {
                    // Every pixel before this one in row order is outside, so its top-left corner
                    // has state 8 and the walk starts southward.
                    return trace(x, y);
                }
            }
        }
        return null;
    }

    /**
     * Walks from a corner with the cell's pixels kept on the same side, choosing each step from
     * the four pixels around the corner, until it is back at the start.
     */
    private Path trace(int startX, int startY) {
        final List<Direction> directions = new ArrayList<>();
        int x = startX;
        int y = startY;
        Direction previous = null;
        do {
            // Bit 1 is the top-left pixel, 2 top-right, 4 bottom-left and 8 bottom-right. For
            // example, only the bottom two inside gives 12.
            final int state = (inside(x - 1, y - 1) ? 1 : 0) | (inside(x, y - 1) ? 2 : 0) | (inside(x - 1, y) ? 4 : 0) | (inside(x, y) ? 8 : 0);
            final Direction direction = switch (state) {
                case 1, 5, 13 -> Direction.N;
                case 2, 3, 7 -> Direction.E;
                case 4, 12, 14 -> Direction.W;
                case 8, 10, 11 -> Direction.S;
                // States 6 and 9 have only diagonal pixels inside. The previous step decides the
                // turn, so the walk stays on one outline.
                case 6 -> previous == Direction.N ? Direction.W : Direction.E;
                case 9 -> previous == Direction.E ? Direction.N : Direction.S;
                // States 0 and 15 have no edge through the corner.
                default -> throw new IllegalStateException("No outline at " + x + ", " + y);
            };
            directions.add(direction);
            x += direction.screenX;
            y += direction.screenY;
            previous = direction;
        } while (x != startX || y != startY);
        return new Path(startX, startY, directions);
    }
}
