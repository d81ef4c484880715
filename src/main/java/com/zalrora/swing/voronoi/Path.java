package com.zalrora.swing.voronoi;

import com.zalrora.swing.voronoi.smoothing.Direction;

import java.util.List;

/**
 * A closed outline along pixel corners: a start corner and the unit steps that lead around and
 * back to it.
 */
public class Path {
    private final int originX;
    private final int originY;
    private final List<Direction> directions;

    public Path(int originX, int originY, List<Direction> directions) {
        this.originX = originX;
        this.originY = originY;
        // The list is stored as passed, and getDirections returns that same list.
        this.directions = directions;
    }

    public int getOriginX() {
        return originX;
    }

    public int getOriginY() {
        return originY;
    }

    public List<Direction> getDirections() {
        return directions;
    }
}
