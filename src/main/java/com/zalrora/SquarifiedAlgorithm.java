package com.zalrora;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The squarified layout: the children, largest first, are laid in rows along the shorter side of
 * the space left, a row growing while that makes its worst aspect ratio no worse. Each child gets a
 * rectangle inside the parent's bounds whose area is its share of the parent's size.
 */
public class SquarifiedAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {
    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        final Rectangle2D bounds = shape.getBounds2D();
        double x = bounds.getX();
        double y = bounds.getY();
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        // Sorts a copy, so the caller's array keeps its order.
        final MutableTreeMapNode[] sorted = children.clone();
        Arrays.sort(sorted, Comparator.comparingDouble(MutableTreeMapNode::getSize).reversed());
        // Area per unit of size. For example, 100 x 50 with sizes summing to 20 gives 250. A zero
        // sum makes every area 0.
        final double scale = sumSizes > 0 ? width * height / sumSizes : 0;

        int start = 0;
        while (start < sorted.length) {
            // Checked once per row.
            if (worker != null && worker.isCancelled()) {
                return true;
            }
            final double side = Math.min(width, height);
            // Grows the row while the next child does not make its worst aspect ratio worse.
            int end = start + 1;
            double rowArea = area(sorted[start], scale);
            while (end < sorted.length) {
                final double next = rowArea + area(sorted[end], scale);
                // On a tie the row keeps growing. For example, on side 10 an area of 40 alone is 4
                // by 10 (ratio 2.5), and 40 + 40 gives two 8 by 5 tiles (ratio 1.6), so both go in
                // one row.
                if (worst(sorted, start, end + 1, next, side, scale) > worst(sorted, start, end, rowArea, side, scale)) {
                    break;
                }
                rowArea = next;
                end++;
            }

            // The row fills the shorter side; its thickness follows from its area.
            final boolean vertical = width >= height;
            // A zero side gives zero thickness and zero-length tiles rather than a division by
            // zero.
            final double thickness = side > 0 ? rowArea / side : 0;
            double offset = 0;
            for (int i = start; i < end; i++) {
                final double length = thickness > 0 ? area(sorted[i], scale) / thickness : 0;
                if (vertical) {
                    sorted[i].setShape(new Rectangle2D.Double(x, y + offset, thickness, length));
                } else {
                    sorted[i].setShape(new Rectangle2D.Double(x + offset, y, length, thickness));
                }
                offset += length;
            }
            // The space left shrinks by the row just laid.
            if (vertical) {
                x += thickness;
                width -= thickness;
            } else {
                y += thickness;
                height -= thickness;
            }
            start = end;
        }
        return false;
    }

    private static double area(MutableTreeMapNode node, double scale) {
        return Math.max(0, node.getSize()) * scale;
    }

    /**
     * The largest aspect ratio among the children start to end laid in one row of the given area
     * along a side.
     */
    private static double worst(MutableTreeMapNode[] sorted, int start, int end, double rowArea, double side, double scale) {
        final double thickness = rowArea / side;
        double worst = 0;
        for (int i = start; i < end; i++) {
            final double length = area(sorted[i], scale) / thickness;
            // Children of zero area do not count towards the ratio.
            if (length > 0) {
                worst = Math.max(worst, Math.max(thickness / length, length / thickness));
            }
        }
        return worst;
    }
}
