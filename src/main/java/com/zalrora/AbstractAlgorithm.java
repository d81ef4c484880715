package com.zalrora;

import com.macrofocus.geom.Rectangle2D;

/**
 * Base of the layout algorithms: nodes are visited breadth first, and nothing needs preparing.
 */
public abstract class AbstractAlgorithm<N, Row, Column, Color, Font> implements Algorithm<N, Row, Column, Color, Font> {
    /**
     * Breadth-first order visits each parent before its children, which is the order the layout
     * contract asks for.
     */
    @Override
    public Iterable<N> iterator(TreeMapModel<N, Row, Column, Color, Font> model, N root) {
        return model.breadthFirstIterator(root);
    }

    /**
     * Does nothing; override it when an algorithm needs the whole tree before laying out parents.
     */
    @Override
    public void startLayout(Rectangle2D bounds, TreeMapModel<N, Row, Column, Color, Font> model, N root, TreeMapWorker worker) {
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        return true;
    }
}
