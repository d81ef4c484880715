/*
 * Resets the view's zoom to the full world rectangle when triggered, with Page Up as the
 * accelerator.
 */
package com.zalrora.swing;

import com.macrofocus.geom.Rectangle2D;
import com.zalrora.TreeMapView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ZoomOutAction<N, Row, Column> extends AbstractAction {

    private final TreeMapView<JComponent, N, Row, Column, Color, Font> _view;

    public ZoomOutAction(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
        super("Zoom Out");
        _view = view;
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
    }

    public void actionPerformed(ActionEvent e) {
        Rectangle2D world = _view.getWorld();
        // The world is read on each call, so the reset uses the view's extent at that moment.
        _view.zoom(true, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
    }

}
