/*
 * Swing action, bound to the down-arrow key, that moves the treemap's current root one level
 * deeper under the mouse pointer, or back to the top root when the pointer is over a leaf. It
 * clears the selection, reads the pointer, then walks the nodes from the current root
 * breadth-first and tests each rendered shape against the pointer. Before either root change it
 * resets the zoom to the full world bounds.
 */
package com.zalrora.swing;

import com.macrofocus.geom.Rectangle2D;
import com.zalrora.TreeMapModel;
import com.zalrora.TreeMapView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Zooms into the node under the mouse pointer in the treemap.
 *
 */
public class DrillDownAction<N, Row, Column> extends AbstractAction {
    private final TreeMapView<JComponent, N, Row, Column, Color, Font> _view;

    public DrillDownAction(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
        super("Drill Down");
        _view = view;
        putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TreeMapModel<N, Row, Column, Color, Font> model = _view.getModel();
        N root = model.getCurrentRoot();

        model.getProbing().clearSelection();

        Point location = _view.getNativeComponent().getMousePosition();
        // getMousePosition returns null when the pointer is outside the component; the selection
        // has already been cleared by then.
        if (location == null) {
            return;
        }

        List<N> nodes = new ArrayList<N>();

        for (N n : model.breadthFirstIterator(root)) {
            if (_view.contains(new com.macrofocus.geom.Point(location.x, location.y), _view.getRenderedShape(n))) {
                // a leaf under the mouse resets the view to the root
                if (model.hasNoChildren(n)) {
                    Rectangle2D world = _view.getWorld();
                    _view.zoom(false, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
                    model.setCurrentRoot(model.getRoot());
                    return;
                }

                nodes.add(n);
                // Non-leaf matches collect in breadth-first order, and the second one becomes the
                // new root. Example: if the walk yields the current root R and then its child A,
                // both under the pointer, nodes is [R, A] and A becomes the root.
                if (nodes.size() > 1) {
                    Rectangle2D world = _view.getWorld();
                    _view.zoom(false, world.getMinX(), world.getMaxX(), world.getMinY(), world.getMaxY());
                    model.setCurrentRoot(nodes.get(1));
                    return;
                }
            }
        }
    }
}
