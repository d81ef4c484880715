/*
 * Keeps the screen tiles of a tree plot in step with its model and its zoom. Model events and
 * setModel run updateWorld, which resets the range models' bounds. Range changes, resets and
 * screen resizes all go through changed, which drops the cached tiles and repaints. getTiles
 * rebuilds the cache on the next paint or hit test by mapping each child's X and Y through the
 * coordinate axes. Hit testing, highlighting and the controller's rubber band therefore all work
 * on the same rectangles.
 */
package com.zalrora.treeplot;

import com.macrofocus.common.interval.MutableBoundedInterval;
import com.macrofocus.common.interval.SimpleBoundedInterval;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.plot.CoordinateAxis;
import com.macrofocus.plot.guide.Guide;
import com.zalrora.DefaultTreeMapFieldSettings;
import com.zalrora.RubberBandHelper;
import com.zalrora.TreeMapEvent;
import com.zalrora.TreeMapListener;
import com.zalrora.TreeMapToolTip;
import com.zalrora.crossplatform.Headless;
import com.zalrora.crossplatform.TGraphics;

import java.awt.Paint;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * The platform-independent part of a tree plot view: range models bounded by the values of the
 * current root's children, coordinate axes that map them onto the screen, the tiles, renderers,
 * rubber band and tooltips. A tile is a square centred on its node's X and Y values, its area in
 * proportion to the node's size. The largest is a sixth of the view's shorter side, or less with
 * many tiles: the shorter side over twice the square root of their number.
 */
public abstract class AbstractTreePlotView<C, N, Row, Column, Color, Font> implements TreePlotView<C, N, Row, Column, Color, Font> {
    /**
     * The fraction of the data span added on each side of the range bounds.
     */
    private static final double MARGIN = 0.1;
    private static final double LARGEST_TILE = 1 / 6.0;
    /**
     * Tiles never get smaller than 4 pixels, so even the smallest node can still be seen and hit.
     */
    private static final int SMALLEST_TILE = 4;

    protected TreePlotModel<N, Row, Column, Color, Font> model;
    /**
     * These range models are shared with the axes and with the controller's wheel zoom.
     */
    protected final MutableBoundedInterval xRangeModel = new SimpleBoundedInterval();
    protected final MutableBoundedInterval yRangeModel = new SimpleBoundedInterval();
    protected final PlotScreenTransform screenTransform = new PlotScreenTransform();
    protected Guide xGuide;
    protected Guide yGuide;
    protected TreeMapToolTip<N, Row, Column, Color, Font> probingToolTip;
    protected TreeMapToolTip<N, Row, Column, Color, Font> selectionToolTip;

    /**
     * Each axis reads its range model, so a zoom on the models moves the tiles once the tiles are
     * rebuilt.
     */
    private final CoordinateAxis xAxis = new CoordinateAxis(xRangeModel, false);
    private final CoordinateAxis yAxis = new CoordinateAxis(yRangeModel, true);
    private final Headless<Color, Font> headless;
    private final RubberBandHelper rubberBand = new RubberBandHelper();
    /**
     * The tile painting is a progressive renderer that checks for cancellation; the highlights are
     * a plain renderer.
     */
    private final List<TreePlotRenderer<C, N, Row, Column, Color, Font>> progressiveRenderers = new ArrayList<>();
    private final List<TreePlotRenderer<C, N, Row, Column, Color, Font>> renderers = new ArrayList<>();
    private boolean showTiming;
    /**
     * The tiles in the order they are painted, largest first; null after a change until asked for.
     */
    private volatile Map<N, Rectangle2D> tiles;
    /**
     * Both kinds of model event work out the bounds again, since new data or a new axis variable
     * can move every value.
     */
    private final TreeMapListener modelListener = new TreeMapListener() {
        @Override
        public void treeMapChanged(TreeMapEvent event) {
            updateWorld();
        }

        @Override
        public void tableModelChanged() {
            updateWorld();
        }
    };

    protected AbstractTreePlotView(Headless<Color, Font> headless) {
        this.headless = headless;
        progressiveRenderers.add(this::paintTiles);
        renderers.add(this::paintHighlights);
        xRangeModel.addBoundedIntervalListener(this::changed);
        yRangeModel.addBoundedIntervalListener(this::changed);
    }

    private void changed() {
        // Dropping the cache comes before the repaint, so the next paint rebuilds the tiles for
        // the new ranges. The field is volatile, so a painting thread sees the reset.
        tiles = null;
        repaint();
    }

    @Override
    public TreePlotModel<N, Row, Column, Color, Font> getModel() {
        return model;
    }

    @Override
    public void setModel(TreePlotModel<N, Row, Column, Color, Font> model) {
        this.model = model;
        // Listeners are added only for a non-null model. updateWorld runs either way, so a null
        // model gives the 0..1 fallback, which with its margin becomes -0.1..1.1.
        if (model != null) {
            model.addListener(modelListener);
            // Probing and selection changes only repaint, because they do not move any tile.
            model.getProbing().addSelectionListener(event -> repaint());
            model.getSelection().addSelectionListener(event -> repaint());
        }
        updateWorld();
    }

    /**
     * Bounds the range models by the values of the current root's children, with a tenth of
     * their span around them, and shows them all when the bounds change.
     */
    private void updateWorld() {
        // The infinities let the first value set both ends. If no child has a value, min stays
        // above max.
        double xMin = Double.POSITIVE_INFINITY, xMax = Double.NEGATIVE_INFINITY;
        double yMin = Double.POSITIVE_INFINITY, yMax = Double.NEGATIVE_INFINITY;
        if (model != null && model.getCurrentRoot() != null) {
            for (N child : model.getChildren(model.getCurrentRoot())) {
                final Double x = model.getX(child);
                final Double y = model.getY(child);
                // Children that lack either coordinate are skipped, which is the same rule
                // getTiles uses.
                if (x != null && y != null) {
                    xMin = Math.min(xMin, x);
                    xMax = Math.max(xMax, x);
                    yMin = Math.min(yMin, y);
                    yMax = Math.max(yMax, y);
                }
            }
        }
        setBounds(xRangeModel, xMin, xMax);
        setBounds(yRangeModel, yMin, yMax);
        changed();
    }

    private static void setBounds(MutableBoundedInterval range, double min, double max) {
        // With no placed child, min is still +infinity and above max, so 0..1 is used instead.
        if (min > max) {
            min = 0;
            max = 1;
        }
        // A span of 8 to 20 gets a margin of 1.2, giving bounds of 6.8..21.2. A single value of 50
        // gets max(1, 5) = 5, giving 45..55, and a single 0 gives -1..1.
        final double margin = max > min ? (max - min) * MARGIN : Math.max(1, Math.abs(min) * MARGIN);
        // The zoom is reset to show everything only when the bounds actually move, so events that
        // leave the values in place keep the user's zoom.
        if (range.getMinimum() != min - margin || range.getMaximum() != max + margin) {
            range.setMinMax(min - margin, max + margin);
            range.setValue(min - margin, max - min + 2 * margin);
        }
    }

    protected abstract void repaint(long delay);

    @Override
    public void repaint() {
        repaint(0);
    }

    /**
     * How a node's tile is filled.
     */
    public abstract Paint getPaint(N node, Shape shape, Rectangle bounds, boolean allowGradientPaint);

    @Override
    public MutableBoundedInterval getXRangeModel() {
        return xRangeModel;
    }

    @Override
    public MutableBoundedInterval getYRangeModel() {
        return yRangeModel;
    }

    protected CoordinateAxis getXCoordinateAxis() {
        return xAxis;
    }

    protected CoordinateAxis getYCoordinateAxis() {
        return yAxis;
    }

    @Override
    public void zoom(double x1, double x2, double y1, double y2) {
        // setValue takes a start and an extent. Each call fires the range listener, which drops
        // the tiles.
        xRangeModel.setValue(x1, x2 - x1);
        yRangeModel.setValue(y1, y2 - y1);
    }

    @Override
    public Guide getXGuide() {
        return xGuide;
    }

    @Override
    public Guide getYGuide() {
        return yGuide;
    }

    private Map<N, Rectangle2D> getTiles() {
        // The volatile field is read only once, so a concurrent reset cannot make the result null
        // partway through.
        Map<N, Rectangle2D> current = tiles;
        if (current == null) {
            current = new LinkedHashMap<>();
            if (model != null && model.getCurrentRoot() != null) {
                final List<N> placed = new ArrayList<>();
                double largest = 0;
                for (N child : model.getChildren(model.getCurrentRoot())) {
                    if (model.getX(child) != null && model.getY(child) != null) {
                        placed.add(child);
                        largest = Math.max(largest, model.getSize(child));
                    }
                }
                // Sorting largest first means smaller tiles are painted later, on top of larger
                // ones, and getNode picks them where tiles overlap.
                placed.sort(Comparator.comparingDouble((N node) -> model.getSize(node)).reversed());
                // On a 600x400 view with 4 tiles, the factor is min(1/6, 1/(2*2)) = 1/6, so the
                // largest side is about 66.7. With 100 tiles the factor is 1/(2*10) = 0.05, so the
                // largest side is 20.
                final double side = Math.min(xAxis.getScreenLength(), yAxis.getScreenLength()) * Math.min(LARGEST_TILE, 1 / (2 * Math.sqrt(placed.size())));
                for (N node : placed) {
                    // The side grows with the square root of the size, so the area is
                    // proportional: a node a quarter the size of the largest gets half the side,
                    // about 33.3 of 66.7. When the largest size is 0, every tile gets the 4 pixel
                    // minimum.
                    final double s = Math.max(SMALLEST_TILE, largest > 0 ? side * Math.sqrt(model.getSize(node) / largest) : 0);
                    final double x = xAxis.worldToScreen(model.getX(node));
                    final double y = yAxis.worldToScreen(model.getY(node));
                    // The square is centred on the node's screen point.
                    current.put(node, new Rectangle2D.Double(x - s / 2, y - s / 2, s, s));
                }
            }
            // The map is cached even when empty, and it stays until the next call to changed.
            tiles = current;
        }
        return current;
    }

    @Override
    public Shape getRenderedShape(N node) {
        return getTiles().get(node);
    }

    @Override
    public N getNode(Point point) {
        // The loop keeps the last match. Tiles are in paint order, so where tiles overlap the one
        // drawn on top wins.
        N found = null;
        for (Map.Entry<N, Rectangle2D> tile : getTiles().entrySet()) {
            if (tile.getValue().contains(point.x, point.y)) {
                found = tile.getKey();
            }
        }
        return found;
    }

    private void paintTiles(TGraphics<Color, Font> g, TreePlotView<C, N, Row, Column, Color, Font> view, Future<?> future) {
        if (model == null) {
            return;
        }
        g.setLineWidth(1);
        for (Map.Entry<N, Rectangle2D> tile : getTiles().entrySet()) {
            // A cancelled future ends painting early, while a null future paints every tile.
            if (future != null && future.isCancelled()) {
                return;
            }
            final Rectangle2D shape = tile.getValue();
            // The integer bounds passed to getPaint use the truncated origin and the rounded-up
            // size.
            final Rectangle bounds = new Rectangle((int) shape.getX(), (int) shape.getY(), (int) Math.ceil(shape.getWidth()), (int) Math.ceil(shape.getHeight()));
            final Paint paint = getPaint(tile.getKey(), shape, bounds, true);
            // A null paint leaves the tile unfilled, but it is still outlined.
            if (paint != null) {
                g.setPaint(paint);
                g.fill(shape);
            }
            g.setStroke(model.getSettings().getDefaultFieldSettings().getBorderColor());
            g.stroke(shape);
        }
    }

    /**
     * Outlines the tiles of the selected nodes and of the nodes under the pointer.
     */
    private void paintHighlights(TGraphics<Color, Font> g, TreePlotView<C, N, Row, Column, Color, Font> view, Future<?> future) {
        if (model == null) {
            return;
        }
        final DefaultTreeMapFieldSettings<Color, Font> settings = model.getSettings().getDefaultFieldSettings();
        // Probing is stroked after selection, so a selected tile under the pointer shows the
        // probing colour.
        g.setLineWidth(2);
        g.setStroke(settings.getSelectionColor());
        strokeTiles(g, model.getSelection().getSelectedSet());
        g.setStroke(settings.getProbingColor());
        strokeTiles(g, model.getProbing().getSelectedSet());
    }

    private void strokeTiles(TGraphics<Color, Font> g, Iterable<N> nodes) {
        for (N node : nodes) {
            // Nodes without a tile, such as those outside the current children or without
            // coordinates, are skipped.
            final Shape shape = getRenderedShape(node);
            if (shape != null) {
                g.stroke(shape);
            }
        }
    }

    @Override
    public List<TreePlotRenderer<C, N, Row, Column, Color, Font>> getProgressiveRenderers() {
        return progressiveRenderers;
    }

    @Override
    public List<TreePlotRenderer<C, N, Row, Column, Color, Font>> getRenderers() {
        return renderers;
    }

    @Override
    public TreeMapToolTip<N, Row, Column, Color, Font> getToolTip() {
        return probingToolTip;
    }

    @Override
    public TreeMapToolTip<N, Row, Column, Color, Font> getSelectionToolTip() {
        return selectionToolTip;
    }

    @Override
    public RubberBandHelper getRubberBand() {
        return rubberBand;
    }

    @Override
    public boolean isShowTiming() {
        return showTiming;
    }

    /**
     * Shows how long each paint takes.
     */
    public void setShowTiming(boolean showTiming) {
        this.showTiming = showTiming;
        repaint();
    }

    @Override
    public Headless<Color, Font> getHeadless() {
        return headless;
    }

    /**
     * Gives the coordinate axes the size of the view on the screen, and repaints the plot and the
     * guides placed by them.
     */
    protected class PlotScreenTransform {
        public void setScreenSize(int width, int height) {
            // New screen lengths change how the axes map values, so the cached tiles are dropped.
            // xGuide and yGuide are dereferenced here, so both have to be set before the first
            // resize.
            xAxis.setScreenLength(width);
            yAxis.setScreenLength(height);
            changed();
            xGuide.repaint();
            yGuide.repaint();
        }
    }
}
