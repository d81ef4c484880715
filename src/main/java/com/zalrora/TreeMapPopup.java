package com.zalrora;

import com.macrofocus.geom.Point;

/**
 * Shows a tooltip at a point on the screen, over an owner component.
 */
public interface TreeMapPopup<C> {
    /**
     * x and y are screen pixels, not pixels of the owner.
     */
    void showPopup(int x, int y, C owner);

    void hidePopup();

    void repaint();

    /**
     * Where the popup shows, relative to its owner; null when hidden.
     */
    Point getAnchor();
}
