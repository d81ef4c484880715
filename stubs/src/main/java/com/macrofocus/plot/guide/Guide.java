// Stand-in: a small working replacement of the maker's plotting library, written from this project's callers.
package com.macrofocus.plot.guide;

/**
 * An axis beside a plot, with ticks and labels for the values of a coordinate axis.
 */
public interface Guide {
    /**
     * The side of the plot a vertical guide stands on.
     */
    enum Type {
        Left
    }

    /**
     * Draws the guide again, as when its coordinate axis changed length.
     */
    void repaint();
}
