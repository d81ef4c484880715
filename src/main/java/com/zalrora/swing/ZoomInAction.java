/*
 * Zooms the tree map view onto a node under the mouse pointer, with Page Down as the accelerator.
 * It walks the model breadth-first from the current root and keeps the non-leaf nodes whose
 * rendered shape contains the pointer. On the second such node it turns that node's bounds into a
 * zoom window with the world's aspect ratio, mirrored in y and held inside the world.
 */
package com.zalrora.swing;

import com.macrofocus.geom.Point2D;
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

public class ZoomInAction<N, Row, Column> extends AbstractAction {

    private final TreeMapView<JComponent, N, Row, Column, Color, Font> _view;

    public ZoomInAction(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
        super("Zoom In");
        _view = view;
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
    }

    public void actionPerformed(ActionEvent e) {
        TreeMapModel<N, Row, Column, Color, Font> model = _view.getModel();

        N root = model.getCurrentRoot();

        Point location = _view.getNativeComponent().getMousePosition();
        // getMousePosition returns null when the pointer is outside the component, and then
        // nothing is zoomed or repainted.
        if (location != null) {
            List<N> nodes = new ArrayList<N>();
            outer:
            for (N treeMapNode : model.breadthFirstIterator(root)) {
                // Zoom to the second non-leaf node found under the mouse
                if (_view.getRenderedShape(treeMapNode).contains(new Point2D.Double(location.x, location.y)) && !model.hasNoChildren(treeMapNode)) {
                    nodes.add(treeMapNode);
                    if (nodes.size() > 1) {
                        N target = nodes.get(1);
                        Rectangle2D rect = model.getBounds(target);
                        final Rectangle2D world = _view.getWorld();
                        double xExtent = rect.getWidth();
                        double yExtent = rect.getHeight();
                        double xRangeRatio = xExtent / world.getWidth();
                        double yRangeRatio = yExtent / world.getHeight();
                        // The larger ratio keeps the window at the world's aspect ratio while
                        // still covering the whole box: with a 100 by 50 world and a 20 by 20 box
                        // the ratios are 0.2 and 0.4, so the window becomes 40 by 20.
                        double rangeRatio = Math.max(xRangeRatio, yRangeRatio);
                        xExtent = rangeRatio * world.getWidth();
                        yExtent = rangeRatio * world.getHeight();
                        double x1 = rect.getX();
                        double x2 = x1 + xExtent;
                        // Y is mirrored against world.getMaxY(): with maxY 50, a box at y 5 with
                        // extent 20 gives y1 = 25 and y2 = 45.
                        double y1 = world.getMaxY() - (rect.getY() + yExtent);
                        double y2 = world.getMaxY() - rect.getY();
                        // Each clamp shifts the window back inside the world and keeps its extent;
                        // for example, x1 70 with extent 40 in a world ending at 100 becomes 60 to
                        // 100.
                        if (x1 < world.getMinX()) {
                            x1 = world.getMinX();
                            x2 = x1 + xExtent;
                        }
                        if (x2 > world.getMaxX()) {
                            x1 = world.getMaxX() - xExtent;
                            x2 = world.getMaxX();
                        }
                        if (y1 < world.getMinY()) {
                            y1 = world.getMinY();
                            y2 = y1 + yExtent;
                        }
                        if (y2 > world.getMaxY()) {
                            y1 = world.getMaxY() - yExtent;
                            y2 = world.getMaxY();
                        }
                        _view.zoom(true, x1, x2, y1, y2);
                        break outer;
                    }
                }
            }
            _view.getNativeComponent().repaint();
        }
    }

}
