/*
 * Paints the nodes under the current root, in breadth-first order. Leaves are filled with their
 * image or colour. Every node, group or leaf, is then outlined in the default border colour.
 * Painting stops at the next node once the future is cancelled.
 */
package com.zalrora;

import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPImage;
import com.zalrora.crossplatform.TGraphics;

import java.util.concurrent.Future;

/**
 * Paints the nodes under the current root, parents first: each leaf filled with its colour, or
 * with its background image clipped to its shape, and every node outlined in the border colour.
 */
public class CellRenderer<C, N, Row, Column, Color, Font> implements TreeMapRenderer<C, N, Row, Column, Color, Font> {
    @Override
    public void paint(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, Future<?> future) {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        if (model == null || model.getCurrentRoot() == null) {
            return;
        }
        g.setLineWidth(1);
        for (N node : model.breadthFirstIterator(model.getCurrentRoot())) {
            // Cancellation is checked before each node, so an interrupted pass leaves only part of
            // the tree painted.
            if (future != null && future.isCancelled()) {
                return;
            }
            final Shape shape = view.getRenderedShape(node);
            if (model.hasNoChildren(node)) {
                final CPImage image = model.getImage(node);
                if (image != null) {
                    final Rectangle2D b = shape.getBounds2D();
                    // The image area is rounded outward: the origin is truncated and the size
                    // rounded up, so x 10.6 with width 20.2 becomes x 10 with width 21.
                    final Rectangle bounds = new Rectangle((int) b.getX(), (int) b.getY(), (int) Math.ceil(b.getWidth()), (int) Math.ceil(b.getHeight()));
                    g.drawClippedImage(image, bounds.x, bounds.y, image.getWidth(), image.getHeight(), bounds.width, bounds.height, bounds, shape);
                } else if (model.getColor(node) != null) {
                    g.setFill(model.getColor(node));
                    g.fill(shape);
                }
            }
            // Groups are never filled, only outlined, so the leaves painted after them fill the
            // area inside.
            g.setStroke(model.getSettings().getDefaultFieldSettings().getBorderColor());
            g.stroke(shape);
        }
    }
}
