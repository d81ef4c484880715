package com.zalrora.tagcloud;

import com.macrofocus.geom.Rectangle2D;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree of boxes around a text's outline: each box is split into four, keeping the quarters the
 * outline touches, nSubdivisions levels deep, and each kept box is grown around its centre by the
 * growth factor so that words keep a gap. Two trees overlap when two of their finest boxes do, at
 * their current translations.
 */
public class HierarchicalBoundingBoxes {
    private final double x;
    private final double y;
    private final double width;
    private final double height;
    private final List<HierarchicalBoundingBoxes> children = new ArrayList<>();
    private double translateX;
    private double translateY;

    public HierarchicalBoundingBoxes(TextShape shape, int nSubdivisions, double growth) {
        this(shape, shape.getBounds2D(), nSubdivisions, growth);
    }

    private HierarchicalBoundingBoxes(TextShape shape, Rectangle2D box, int levels, double growth) {
        width = box.getWidth() * growth;
        height = box.getHeight() * growth;
        // Growth is taken about the centre. A 10-wide box at x = 0 grown by 1.25 becomes 12.5 wide
        // and starts at -1.25.
        x = box.getX() - (width - box.getWidth()) / 2;
        y = box.getY() - (height - box.getHeight()) / 2;
        if (levels > 0) {
            // The quarters split the ungrown box, so growth never compounds from one level to the
            // next.
            final double w = box.getWidth() / 2;
            final double h = box.getHeight() / 2;
            for (int i = 0; i < 4; i++) {
                // i % 2 picks the column and i / 2 the row of the quarter.
                final Rectangle2D quarter = new Rectangle2D.Double(box.getX() + (i % 2) * w, box.getY() + (i / 2) * h, w, h);
                // A box whose quarters all miss the outline keeps no children, so it counts as a
                // finest box even when levels remain.
                if (shape.intersects(quarter)) {
                    children.add(new HierarchicalBoundingBoxes(shape, quarter, levels - 1, growth));
                }
            }
        }
    }

    public void setTranslation(double x, double y) {
        translateX = x;
        translateY = y;
    }

    public boolean intersects(HierarchicalBoundingBoxes other) {
        return intersects(this, translateX, translateY, other, other.translateX, other.translateY);
    }

    private static boolean intersects(HierarchicalBoundingBoxes a, double ax, double ay, HierarchicalBoundingBoxes b, double bx, double by) {
        // Boxes that only touch at an edge don't overlap, so the overlap has to be greater than
        // zero.
        if (a.x + ax >= b.x + bx + b.width || b.x + bx >= a.x + ax + a.width
                || a.y + ay >= b.y + by + b.height || b.y + by >= a.y + ay + a.height) {
            return false;
        }
        if (a.children.isEmpty() && b.children.isEmpty()) {
            return true;
        }
        // The larger box is opened first.
        if (b.children.isEmpty() || !a.children.isEmpty() && a.width * a.height >= b.width * b.height) {
            for (HierarchicalBoundingBoxes child : a.children) {
                // Children share their parent's frame, so the same translation is passed down.
                if (intersects(child, ax, ay, b, bx, by)) {
                    return true;
                }
            }
        } else {
            for (HierarchicalBoundingBoxes child : b.children) {
                if (intersects(a, ax, ay, child, bx, by)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Boxes{" + (x + translateX) + ", " + (y + translateY) + ", " + width + "x" + height + ", " + children.size() + " children}";
    }
}
