/*
 * Turns mouse input on the view into changes to the model's probing and selection, the rubber
 * band, and the visible range. One inner handler is registered for plain, motion and wheel events
 * and works only through the view. Hover and click find the deepest node under the pointer. A drag
 * finishes on release by selecting every leaf whose screen bounds cross the band. The wheel
 * changes the view's x and y range models, whose listeners mark the view dirty and repaint it.
 */
package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.common.interval.MutableBoundedInterval;
import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.igraphics.CPColorFactory;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Hovering probes the node under the pointer and shows its tooltip, a click selects it, a drag
 * draws a rubber band and selects the leaves it touches, and the wheel zooms around the pointer.
 */
public abstract class AbstractTreeMapController<C, N, Row, Column, Color, Font> implements TreeMapController<C, N, Row, Column, Color, Font> {
    /**
     * Zoom factor for one wheel notch.
     */
    private static final double WHEEL_ZOOM = 1.2;

    protected final TreeMapView<C, N, Row, Column, Color, Font> view;

    /**
     * A single handler instance serves all three listener kinds, so press, drag and release share
     * the view's one rubber band.
     */
    protected AbstractTreeMapController(TreeMapView<C, N, Row, Column, Color, Font> view, CPColorFactory<Color, Font> factory) {
        this.view = view;
        final Handler handler = new Handler();
        view.addMouseListener(handler);
        view.addMouseMotionListener(handler);
        view.addMouseWheelListener(handler);
    }

    private class Handler extends MouseAdapter implements CPCanvas.MouseListener, CPCanvas.MouseMotionListener, CPCanvas.MouseWheelListener {
        @Override
        public void mouseMoved(MouseEvent e) {
            // Without a model, moves and exits do nothing, not even to the tooltip.
            if (view.getModel() != null) {
                final N node = view.getNode(new Point(e.getX(), e.getY()));
                if (node != null) {
                    view.getModel().getProbing().setSelectedElements(node);
                } else {
                    view.getModel().getProbing().clearSelection();
                }
                if (view.getToolTip() != null) {
                    // The tooltip is given null when the pointer is over no node.
                    view.getToolTip().showNode(node);
                }
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (view.getModel() != null) {
                view.getModel().getProbing().clearSelection();
                if (view.getToolTip() != null) {
                    view.getToolTip().showNode(null);
                }
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (view.getModel() != null) {
                final N node = view.getNode(new Point(e.getX(), e.getY()));
                if (node != null) {
                    view.getModel().getSelection().setSelectedElements(node);
                } else {
                    view.getModel().getSelection().clearSelection();
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Press and drag run even without a model; only the release's selection step checks
            // for one.
            view.getRubberBand().start(e.getX(), e.getY());
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            view.getRubberBand().drag(e.getX(), e.getY());
            view.repaint();
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // The band is read before stop so that the drag's extent is still there for the test
            // below.
            final Rectangle2D band = view.getRubberBand().getRubberBandScreen();
            view.getRubberBand().stop();
            // A band no more than 2 pixels each way counts as a click and is left to mouseClicked;
            // otherwise the selection is replaced, not extended, by the covered leaves.
            if (view.getModel() != null && (band.getWidth() > 2 || band.getHeight() > 2)) {
                final List<N> covered = new ArrayList<>();
                for (N node : view.getModel().breadthFirstIterator(view.getModel().getCurrentRoot())) {
                    // Only leaves under the current root qualify, compared by screen bounding box;
                    // a node without a shape renders as an empty rectangle and never matches.
                    if (view.getModel().hasNoChildren(node) && intersects(view.getRenderedShape(node).getBounds2D(), band)) {
                        covered.add(node);
                    }
                }
                view.getModel().getSelection().setSelectedElements(covered.toArray());
            }
            view.repaint();
        }

        /**
         * Zooms both axes by the same factor, keeping the world point under the pointer in place
         * and the window inside the world.
         */
        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            final Dimension size = view.getSize();
            // An empty view would divide by zero in the pointer fractions below.
            if (size.width <= 0 || size.height <= 0) {
                return;
            }
            // Positive rotation gives a factor above 1, a larger extent, and so zooms out; one
            // notch turns extent 100 into 120, and -1 turns it into about 83.3.
            final double factor = Math.pow(WHEEL_ZOOM, e.getPreciseWheelRotation());
            final double fx = (double) e.getX() / size.width;
            final double fy = (double) e.getY() / size.height;
            final MutableBoundedInterval x = view.getXRangeModel();
            final MutableBoundedInterval y = view.getYRangeModel();
            // The extent never exceeds the whole world's span, so zooming out stops at the full
            // view.
            final double xExtent = Math.min(x.getExtent() * factor, x.getMaximum() - x.getMinimum());
            final double yExtent = Math.min(y.getExtent() * factor, y.getMaximum() - y.getMinimum());
            // Keeps the pointer's world point fixed: value 0, extent 100, pointer at fx 0.25 and
            // new extent 120 give x1 = -5, and both 0 + 0.25 * 100 and -5 + 0.25 * 120 equal 25;
            // the clamp then keeps the window inside the world.
            final double x1 = clamp(x.getValue() + fx * (x.getExtent() - xExtent), x.getMinimum(), x.getMaximum() - xExtent);
            // The vertical fraction is taken from the bottom (1 - fy), because this range runs
            // opposite to screen y.
            final double y1 = clamp(y.getValue() + (1 - fy) * (y.getExtent() - yExtent), y.getMinimum(), y.getMaximum() - yExtent);
            view.zoom(false, x1, x1 + xExtent, y1, y1 + yExtent);
        }
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Uses strict comparisons, so rectangles that only touch edges do not intersect, and a
     * zero-width or zero-height rectangle intersects nothing.
     */
    private static boolean intersects(Rectangle2D a, Rectangle2D b) {
        return a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
                && a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight();
    }
}
