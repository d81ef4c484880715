/*
 * Records where a popup was asked to appear and on which component, without showing any window.
 */
package com.zalrora.swing;

import com.macrofocus.geom.Point;
import com.zalrora.TreeMapPopup;

import java.awt.Component;

public class SwingTreeMapPopup implements TreeMapPopup<Component> {
    private Point position;
    private Component owner;

    @Override
    public void showPopup(int x, int y, Component owner) {
        java.awt.Point o = owner.getLocationOnScreen();
        // x and y are screen coordinates, made relative to the owner: a request at (500, 300) on
        // an owner placed at (400, 200) on screen stores (100, 100).
        this.position = new Point(x - o.x, y - o.y);
        this.owner = owner;
    }

    @Override
    public void hidePopup() {
        position = null;
        owner = null;
    }

    @Override
    public void repaint() {
        if (owner != null) {
            owner.repaint();
        }
    }

    @Override
    public Point getAnchor() {
        return position;
    }
}
