/*
 * Swing action, bound to the up-arrow key, that clears the selection. Unless the current root is
 * already the model's root, it resets the zoom to the full world bounds and makes the current
 * root's parent the new current root.
 */
package com.zalrora.swing;

import com.macrofocus.geom.Rectangle2D;
import com.zalrora.TreeMapModel;
import com.zalrora.TreeMapView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Zooms out in the treemap.
 *
 */
public class DrillUpAction<N, Row, Column> extends AbstractAction {
    private final TreeMapView<JComponent, N, Row, Column, Color, Font> _view;

    public DrillUpAction(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
        super("Drill Up");
        _view = view;
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TreeMapModel<N, Row, Column, Color, Font> model = _view.getModel();

        model.getProbing().clearSelection();

        // At the top level a press only clears the selection; otherwise each press climbs exactly
        // one level.
        if (!model.isRoot(model.getCurrentRoot())) {
            Rectangle2D world = _view.getWorld();
            _view.zoom(false, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
            N parent = model.getParent(model.getCurrentRoot());
            model.setCurrentRoot(parent);
        }
    }
}
