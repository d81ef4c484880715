package com.zalrora.tagcloud;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;

/**
 * Walks a rectangular spiral out from the origin: right, down, left, up, each run one step longer
 * every second turn. Horizontal steps are stretched by the shape's aspect ratio, so the positions
 * spread in the shape's proportions.
 */
public class PositionIterator {
    private final double aspect;
    private double stepSize;
    private double x;
    private double y;
    private int direction;
    private int run;
    private int stepsLeft;

    public PositionIterator(Shape shape) {
        final Rectangle2D bounds = shape.getBounds2D();
        // A zero-height shape gets aspect 1, so there is no division by zero.
        aspect = bounds.getHeight() > 0 ? bounds.getWidth() / bounds.getHeight() : 1;
    }

    /**
     * Starts again at the origin with the given step.
     */
    public void resetIterator(double stepSize) {
        this.stepSize = stepSize;
        x = 0;
        y = 0;
        direction = 0;
        // Runs go 1, 1, 2, 2, 3, 3: x +1, y +1, x -2, y -2, x +3, and so on, in steps.
        run = 1;
        stepsLeft = 1;
    }

    public void doubleStepSize() {
        stepSize *= 2;
    }

    public void getNextPosition(Point2d out) {
        switch (direction) {
            // With aspect 2, a step of 5 moves 10 along x and 5 along y.
            case 0 -> x += stepSize * aspect;
            case 1 -> y += stepSize;
            case 2 -> x -= stepSize * aspect;
            default -> y -= stepSize;
        }
        if (--stepsLeft == 0) {
            direction = (direction + 1) % 4;
            if (direction % 2 == 0) {
                run++;
            }
            stepsLeft = run;
        }
        out.set(x, y);
    }
}
