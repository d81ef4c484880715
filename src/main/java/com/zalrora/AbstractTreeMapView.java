/*
 * Holds the state shared by every treemap view: the x and y range models, which drive the screen
 * transform, the model and its listeners, four ordered renderer lists, the tooltips and the rubber
 * band. A change to the model, its settings' properties or either range sets the dirty flag and
 * asks for a repaint. A change to probing or selection only asks for a repaint. The subclass
 * supplies updateSize, the delayed repaint and the native component.
 */
package com.zalrora;

import com.macrofocus.common.interval.MutableBoundedInterval;
import com.macrofocus.common.interval.SimpleBoundedInterval;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.zalrora.crossplatform.Headless;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform-independent part of a treemap view: range models, screen transform, renderers,
 * rubber band, tooltips, and the dirty flag that every change of the model, its settings, its
 * probing and selection, or the zoom sets.
 */
public abstract class AbstractTreeMapView<C, N, Row, Column, Color, Font> implements TreeMapView<C, N, Row, Column, Color, Font> {
    protected TreeMapModel<N, Row, Column, Color, Font> _model;
    protected final MutableBoundedInterval xRangeModel = new SimpleBoundedInterval();
    protected final MutableBoundedInterval yRangeModel = new SimpleBoundedInterval();
    /**
     * Built on the two range models, so every zoom or range change moves the world-to-screen
     * mapping.
     */
    protected final ScreenTransform screenTransform = new ScreenTransform(xRangeModel, yRangeModel);
    protected TreeMapToolTip<N, Row, Column, Color, Font> probingToolTip;
    protected TreeMapToolTip<N, Row, Column, Color, Font> selectionToolTip;
    protected boolean _showTiming;
    protected TreeMapView.Progressive _progressive = Progressive.Disabled;

    private final Headless<Color, Font> headless;
    private final RubberBandHelper rubberBand = new RubberBandHelper();
    private final List<TreeMapRenderer<C, N, Row, Column, Color, Font>> preRenderers = new ArrayList<>();
    private final List<TreeMapRenderer<C, N, Row, Column, Color, Font>> preProgressiveRenderers = new ArrayList<>();
    private final List<TreeMapRenderer<C, N, Row, Column, Color, Font>> progressiveRenderers = new ArrayList<>();
    private final List<TreeMapRenderer<C, N, Row, Column, Color, Font>> postRenderers = new ArrayList<>();
    /**
     * Starts true so the first paint sees a change; volatile because listeners write it while
     * painting code reads it.
     */
    private volatile boolean dirty = true;
    /**
     * One listener instance, added to each model given to setModel.
     */
    private final TreeMapListener modelListener = new TreeMapListener() {
        @Override
        public void treeMapChanged(TreeMapEvent event) {
            changed();
        }

        @Override
        public void tableModelChanged() {
            changed();
        }
    };

    protected AbstractTreeMapView(Headless<Color, Font> headless) {
        this.headless = headless;
        // Renderer order: the background first, then cells before labels in the progressive pass,
        // and the highlight last, on top.
        preRenderers.add(new BackgroundRenderer<>());
        preProgressiveRenderers.add(new BackgroundRenderer<>());
        progressiveRenderers.add(new CellRenderer<>());
        progressiveRenderers.add(new LabelRenderer<>());
        postRenderers.add(new HighlightRenderer<>());
        // Range changes, which is how zooming arrives, mark the view dirty like model changes do.
        xRangeModel.addBoundedIntervalListener(this::changed);
        yRangeModel.addBoundedIntervalListener(this::changed);
    }

    private void changed() {
        setDirty(true);
        repaint();
    }

    @Override
    public TreeMapModel<N, Row, Column, Color, Font> getModel() {
        return _model;
    }

    @Override
    public void setModel(TreeMapModel<N, Row, Column, Color, Font> model) {
        _model = model;
        if (model != null) {
            model.addListener(modelListener);
            model.getSettings().getProperties().addPropertiesListener((name, event) -> changed());
            // Probing and selection changes only repaint and leave the dirty flag untouched.
            model.getProbing().addSelectionListener(event -> repaint());
            model.getSelection().addSelectionListener(event -> repaint());
        }
        // Runs even for a null model, and always ends with the view marked dirty and repainted.
        updateSize();
        changed();
    }

    /**
     * Whether the view writes its size into the model's dimension.
     */
    public boolean isUpdateModelDimension() {
        return true;
    }

    protected abstract void updateSize();

    protected abstract void repaint(long delay);

    public void repaint() {
        repaint(0);
    }

    @Override
    public MutableBoundedInterval getXRangeModel() {
        return xRangeModel;
    }

    @Override
    public MutableBoundedInterval getYRangeModel() {
        return yRangeModel;
    }

    @Override
    public Rectangle2D getWorld() {
        // The full world spanned by the ranges' minimum and maximum, not the zoomed window.
        return new Rectangle2D.Double(xRangeModel.getMinimum(), yRangeModel.getMinimum(),
                xRangeModel.getMaximum() - xRangeModel.getMinimum(), yRangeModel.getMaximum() - yRangeModel.getMinimum());
    }

    @Override
    public void zoom(boolean animated, double x1, double x2, double y1, double y2) {
        // The animated flag is not read here, and each setValue fires its range's listener, so one
        // zoom marks the view dirty twice.
        xRangeModel.setValue(x1, x2 - x1);
        yRangeModel.setValue(y1, y2 - y1);
    }

    @Override
    public Shape getRenderedShape(N node) {
        // Nodes that are not MutableTreeMapNode, or have no shape yet, get an empty rectangle at
        // the origin, which contains no point.
        final Shape shape = node instanceof MutableTreeMapNode ? ((MutableTreeMapNode) node).getShape() : null;
        return shape != null ? screenTransform.getWorldToScreen().createTransformedShape(shape) : new Rectangle2D.Double(0, 0, 0, 0);
    }

    @Override
    public boolean contains(Point point, Shape shape) {
        return shape.contains(new Point2D.Double(point.x, point.y));
    }

    @Override
    public N getNode(Point point) {
        if (_model == null || _model.getCurrentRoot() == null) {
            return null;
        }
        N found = null;
        // Descends from the current root, taking the first child whose screen shape contains the
        // point, until no child does; it returns null only when the root itself misses the point,
        // and otherwise root, group or leaf, whichever is deepest.
        for (N node = _model.getCurrentRoot(); node != null && contains(point, getRenderedShape(node)); ) {
            found = node;
            node = null;
            for (N child : _model.getChildren(found)) {
                if (contains(point, getRenderedShape(child))) {
                    node = child;
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public List<TreeMapRenderer<C, N, Row, Column, Color, Font>> getPreRenderers() {
        // The live lists are returned, so callers add or remove renderers in place.
        return preRenderers;
    }

    @Override
    public List<TreeMapRenderer<C, N, Row, Column, Color, Font>> getPreProgressiveRenderers() {
        return preProgressiveRenderers;
    }

    @Override
    public List<TreeMapRenderer<C, N, Row, Column, Color, Font>> getProgressiveRenderers() {
        return progressiveRenderers;
    }

    @Override
    public List<TreeMapRenderer<C, N, Row, Column, Color, Font>> getPostRenderers() {
        return postRenderers;
    }

    @Override
    public Progressive getProgressive() {
        return _progressive;
    }

    @Override
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public boolean isDirty() {
        return dirty;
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
    public Headless<Color, Font> getHeadless() {
        return headless;
    }

    @Override
    public boolean isShowTiming() {
        return _showTiming;
    }
}
