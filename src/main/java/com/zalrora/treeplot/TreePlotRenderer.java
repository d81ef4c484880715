package com.zalrora.treeplot;

import com.zalrora.crossplatform.TGraphics;

import java.util.concurrent.Future;

/**
 * Paints one layer of a tree plot view. A renderer running in the background gets the future of
 * its pass and stops once that is cancelled.
 */
public interface TreePlotRenderer<C, N, Row, Column, Color, Font> {
    /**
     * A background renderer should check the future between steps and return once it is cancelled.
     */
    void paint(TGraphics<Color, Font> g, TreePlotView<C, N, Row, Column, Color, Font> view, Future<?> future);
}
