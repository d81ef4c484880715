// Stand-in: a small working replacement of the maker's plotting library, written from this project's callers.
package com.macrofocus.plot;

import com.macrofocus.common.interval.BoundedInterval;

/**
 * A one-dimensional screen transform: the window of a bounded interval stretched over the
 * screen length of a plot, left to right, or bottom to top when upward.
 */
public class CoordinateAxis {
    private final BoundedInterval interval;
    private final boolean upward;
    private volatile int screenLength;

    public CoordinateAxis(BoundedInterval interval, boolean upward) {
        this.interval = interval;
        this.upward = upward;
    }

    public BoundedInterval getInterval() {
        return interval;
    }

    public int getScreenLength() {
        return screenLength;
    }

    public void setScreenLength(int screenLength) {
        this.screenLength = screenLength;
    }

    /**
     * The pixel of a value along the plot.
     */
    public double worldToScreen(double value) {
        final double t = interval.getExtent() > 0 ? (value - interval.getValue()) / interval.getExtent() : 0;
        return (upward ? 1 - t : t) * screenLength;
    }
}
