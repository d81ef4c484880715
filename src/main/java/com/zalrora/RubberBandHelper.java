/*
 * Tracks one drag. start puts both corners at the press point and marks the band active, drag
 * moves only the end corner, and stop clears the flag but keeps both corners.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle2D;

/**
 * The rubber band dragged on a view, in screen coordinates.
 */
public class RubberBandHelper {
    private final RubberBand rubberBand = new RubberBand();
    private double startX;
    private double startY;
    private double endX;
    private double endY;

    public RubberBand getRubberBand() {
        return rubberBand;
    }

    public void start(double x, double y) {
        startX = endX = x;
        startY = endY = y;
        rubberBand.active = true;
    }

    public void drag(double x, double y) {
        endX = x;
        endY = y;
    }

    public void stop() {
        rubberBand.active = false;
    }

    public Rectangle2D getRubberBandScreen() {
        // Normalised so width and height are never negative: dragging from (50, 40) back to (10,
        // 20) gives x 10, y 20, width 40 and height 20.
        return new Rectangle2D.Double(Math.min(startX, endX), Math.min(startY, endY), Math.abs(endX - startX), Math.abs(endY - startY));
    }

    public static class RubberBand {
        private boolean active;

        public boolean isActive() {
            return active;
        }
    }
}
