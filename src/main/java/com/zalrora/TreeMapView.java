package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.common.interval.MutableBoundedInterval;
import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.license.LicenseModel;
import com.zalrora.crossplatform.Headless;

import java.util.List;

/**
 * Shows a treemap model: the world (the model's dimension) seen through the windows of the x and
 * y range models, painted by lists of renderers.
 */
public interface TreeMapView<C, N, Row, Column, Color, Font> {
    /**
     * How the costly layers are painted: on the painting thread, in the background, or in the
     * background with the partial image shown as it grows.
     */
    enum Progressive {
        Disabled, Background, Iterative
    }

    /**
     * The Swing view gives a JComponent, from which the actions read the pointer position.
     */
    C getNativeComponent();

    TreeMapModel<N, Row, Column, Color, Font> getModel();

    void setModel(TreeMapModel<N, Row, Column, Color, Font> model);

    void setLicenseModel(LicenseModel licenseModel);

    /**
     * Together with the y range model this holds the visible window of the world, which zoom
     * changes.
     */
    MutableBoundedInterval getXRangeModel();

    MutableBoundedInterval getYRangeModel();

    /**
     * The bounds of the range models.
     */
    Rectangle2D getWorld();

    /**
     * Shows the window x1 to x2 by y1 to y2 of the world, y measured up from its bottom.
     */
    void zoom(boolean animated, double x1, double x2, double y1, double y2);

    /**
     * The node's shape in component pixels.
     */
    Shape getRenderedShape(N node);

    /**
     * Both the point and the shape are in component pixels, as the drill action tests the pointer
     * against getRenderedShape.
     */
    boolean contains(Point point, Shape shape);

    /**
     * The deepest node under a point in component pixels, or null.
     */
    N getNode(Point point);

    /**
     * Each list is a group of layers for one view. Its renderers are handed the view they paint.
     */
    List<TreeMapRenderer<C, N, Row, Column, Color, Font>> getPreRenderers();

    List<TreeMapRenderer<C, N, Row, Column, Color, Font>> getPreProgressiveRenderers();

    List<TreeMapRenderer<C, N, Row, Column, Color, Font>> getProgressiveRenderers();

    List<TreeMapRenderer<C, N, Row, Column, Color, Font>> getPostRenderers();

    /**
     * Tells which of the costly layers run on the painting thread and which run in the background.
     */
    Progressive getProgressive();

    void setDirty(boolean dirty);

    boolean isDirty();

    TreeMapToolTip<N, Row, Column, Color, Font> getToolTip();

    TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip();

    RubberBandHelper getRubberBand();

    boolean isShowTiming();

    void repaint();

    /**
     * Measures labels when no graphics is at hand.
     */
    Headless<Color, Font> getHeadless();

    CPColor<Color> getBackground();

    Dimension getSize();

    void addMouseListener(CPCanvas.MouseListener l);

    void addMouseMotionListener(CPCanvas.MouseMotionListener l);

    void addMouseWheelListener(CPCanvas.MouseWheelListener l);

    void addKeyListener(CPCanvas.KeyListener l);

    void addContextMenuListener(CPCanvas.ContextMenuListener l);
}
