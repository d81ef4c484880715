package com.zalrora.treeplot;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.common.interval.MutableBoundedInterval;
import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Shape;
import com.macrofocus.plot.guide.Guide;
import com.zalrora.RubberBandHelper;
import com.zalrora.TreeMapToolTip;
import com.zalrora.crossplatform.Headless;

import java.util.List;

/**
 * Shows a tree plot model: the children of the current root as tiles on two value axes, seen
 * through the windows of the x and y range models.
 */
public interface TreePlotView<C, N, Row, Column, Color, Font> {
    C getNativeComponent();

    TreePlotModel<N, Row, Column, Color, Font> getModel();

    void setModel(TreePlotModel<N, Row, Column, Color, Font> model);

    /**
     * The X values shown: bounded by the values of the tiles, with room around them.
     */
    MutableBoundedInterval getXRangeModel();

    /**
     * The Y values shown, bounded like the X range.
     */
    MutableBoundedInterval getYRangeModel();

    /**
     * Shows the values x1 to x2 by y1 to y2.
     */
    void zoom(double x1, double x2, double y1, double y2);

    Guide getXGuide();

    Guide getYGuide();

    /**
     * The node's tile in component pixels; null for a node that is not a child of the current
     * root or has no place on the axes.
     */
    Shape getRenderedShape(N node);

    /**
     * The child of the current root whose tile is under the point and on top, or null.
     */
    N getNode(Point point);

    /**
     * Renderers run in the background; each receives the future of its pass.
     */
    List<TreePlotRenderer<C, N, Row, Column, Color, Font>> getProgressiveRenderers();

    /**
     * Layers painted in the view's own paint pass.
     */
    List<TreePlotRenderer<C, N, Row, Column, Color, Font>> getRenderers();

    TreeMapToolTip<N, Row, Column, Color, Font> getToolTip();

    TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip();

    RubberBandHelper getRubberBand();

    boolean isShowTiming();

    void repaint();

    /**
     * Measures text when no graphics is at hand.
     */
    Headless<Color, Font> getHeadless();

    /**
     * The view's size in pixels, which bounds the tiles.
     */
    Dimension getSize();

    void addMouseListener(CPCanvas.MouseListener l);

    void addMouseMotionListener(CPCanvas.MouseMotionListener l);

    void addMouseWheelListener(CPCanvas.MouseWheelListener l);
}
