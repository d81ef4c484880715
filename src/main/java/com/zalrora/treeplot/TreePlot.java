package com.zalrora.treeplot;

import com.macrofocus.crossplatform.CPComponent;

/**
 * A tree plot component: its view of a model.
 */
public interface TreePlot<C, N, Row, Column, Color, Font> extends CPComponent<C> {
    /**
     * The view that shows and hit-tests this plot's model.
     */
    TreePlotView<C, N, Row, Column, Color, Font> getView();
}
