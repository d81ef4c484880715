package com.zalrora;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;

/**
 * A layout strategy: it splits each parent's shape among the parent's children.
 */
public interface Algorithm<N, Row, Column, Color, Font> {
    /**
     * The nodes to lay out from root, each parent before its children.
     */
    Iterable<N> iterator(TreeMapModel<N, Row, Column, Color, Font> model, N root);

    /**
     * Called once before the parents are laid out.
     */
    void startLayout(Rectangle2D bounds, TreeMapModel<N, Row, Column, Color, Font> model, N root, TreeMapWorker worker);

    /**
     * Sets the shape of each child inside shape; returns true when the layout was cancelled.
     */
    boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker);

    /**
     * Whether the leaves' labels are painted over the layout; false when it draws each leaf as its
     * own word.
     */
    boolean isRenderingLeafLabelsSupported();
}
