package com.zalrora;

import com.macrofocus.common.interval.BoundedInterval;
import com.macrofocus.geom.AffineTransform;

/**
 * Maps the world onto the screen: the visible window of the x and y range models fills the
 * screen. The y range is measured up from the bottom of the world, while world and screen y grow
 * downward.
 */
public class ScreenTransform {
    private final BoundedInterval x;
    private final BoundedInterval y;
    private int screenWidth;
    private int screenHeight;

    public ScreenTransform(BoundedInterval x, BoundedInterval y) {
        this.x = x;
        this.y = y;
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public AffineTransform getWorldToScreen() {
        // A zero extent keeps scale 1 rather than dividing by zero.
        final double sx = x.getExtent() > 0 ? screenWidth / x.getExtent() : 1;
        final double sy = y.getExtent() > 0 ? screenHeight / y.getExtent() : 1;
        // The world y of the window's top edge. For example, maximum 100, value 10 and extent 30
        // give 60, so world y 60 maps to screen y 0.
        final double top = y.getMaximum() - y.getValue() - y.getExtent();
        return new AffineTransform(sx, 0, 0, sy, -x.getValue() * sx, -top * sy);
    }
}
