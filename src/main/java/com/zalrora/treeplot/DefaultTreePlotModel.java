/*
 * Adapts a treemap model into a tree plot model. Structure, sizes, settings, probing and selection
 * go straight to the treemap, while a group's X, Y and colour are computed from its leaves on
 * every call. Changes of either axis variable, of any settings property, of the treemap or of the
 * current root reach this model's listeners as a treeMapChanged event with this model as its
 * source. Table changes are passed on as tableModelChanged. Nothing is cached, so each getX, getY
 * or getColor call on a group walks its whole subtree.
 */
package com.zalrora.treeplot;

import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.common.selection.MutableSingleSelection;
import com.macrofocus.common.selection.SimpleSingleSelection;
import com.macrofocus.crossplatform.CPHelper;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.utils.TypeUtils;
import com.zalrora.DefaultTreeMapSettings;
import com.zalrora.TreeMapEvent;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapListener;
import com.zalrora.TreeMapModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A tree plot model over a treemap model, sharing its nodes, current root, settings, probing and
 * selection. It starts with the first numeric field on the X axis and the second one (or the
 * first again) on the Y axis. A group is placed at the mean of its rows' values and coloured with
 * the mean of their colours.
 */
public class DefaultTreePlotModel<N, Row, Column, Color, Font> implements TreePlotModel<N, Row, Column, Color, Font> {
    /**
     * Setting either variable notifies this model's listeners through the listeners added in the
     * constructor.
     */
    protected final MutableSingleSelection<TreeMapField> xVariable = new SimpleSingleSelection<>();
    protected final MutableSingleSelection<TreeMapField> yVariable = new SimpleSingleSelection<>();

    private final TreeMapModel<N, Row, Column, Color, Font> treeMapModel;
    private final CPColorFactory<Color, Font> colorFactory;
    /**
     * A copy-on-write list lets listeners be added while an event is being sent.
     */
    private final List<TreeMapListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The last factory fills a role of the platform that this model does not need.
     */
    public DefaultTreePlotModel(TreeMapModel<N, Row, Column, Color, Font> treeMapModel, CPColorFactory<Color, Font> colorFactory, CPHelper helper, Object factory) {
        this.treeMapModel = treeMapModel;
        this.colorFactory = colorFactory;

        final List<TreeMapField> numeric = new ArrayList<>();
        for (int c = 0; c < treeMapModel.getColumnCount(); c++) {
            // Numeric fields are found by column type, using the platform helper's assignability
            // test.
            if (helper.isAssignableFrom(Number.class, treeMapModel.getTreeMapField(c).getType())) {
                numeric.add(treeMapModel.getTreeMapField(c));
            }
        }
        if (!numeric.isEmpty()) {
            xVariable.setSelected(numeric.get(0));
            // With exactly one numeric field, both axes use it, since min(1, 0) = 0. With none,
            // both stay unselected and every node gets null coordinates.
            yVariable.setSelected(numeric.get(Math.min(1, numeric.size() - 1)));
        }

        // These are registered after the initial choice, so making that choice sends no event.
        xVariable.addSingleSelectionListener(event -> changed());
        yVariable.addSingleSelectionListener(event -> changed());
        treeMapModel.getSettings().getProperties().addPropertiesListener((name, event) -> changed());
        treeMapModel.addListener(new TreeMapListener() {
            @Override
            public void treeMapChanged(TreeMapEvent event) {
                changed();
            }

            @Override
            public void tableModelChanged() {
                // Table changes are passed on as they are, rather than turned into treeMapChanged
                // events.
                for (TreeMapListener listener : listeners) {
                    listener.tableModelChanged();
                }
            }
        });
    }

    private void changed() {
        // One event, with this model as its source, goes to every listener.
        final TreeMapEvent event = new TreeMapEvent(this);
        for (TreeMapListener listener : listeners) {
            listener.treeMapChanged(event);
        }
    }

    @Override
    public DefaultTreeMapSettings<Color, Font> getSettings() {
        return treeMapModel.getSettings();
    }

    @Override
    public void addListener(TreeMapListener listener) {
        listeners.add(listener);
    }

    @Override
    public N getRoot() {
        return treeMapModel.getRoot();
    }

    @Override
    public boolean isRoot(N node) {
        return treeMapModel.isRoot(node);
    }

    @Override
    public N getCurrentRoot() {
        return treeMapModel.getCurrentRoot();
    }

    @Override
    public void setCurrentRoot(N node) {
        treeMapModel.setCurrentRoot(node);
        // Listeners are notified directly once the treemap's current root has been set.
        changed();
    }

    @Override
    public N getParent(N node) {
        return treeMapModel.getParent(node);
    }

    @Override
    public Iterable<N> getChildren(N node) {
        return treeMapModel.getChildren(node);
    }

    @Override
    public boolean isLeaf(N node) {
        return treeMapModel.hasNoChildren(node);
    }

    @Override
    public double getSize(N node) {
        return treeMapModel.getSize(node);
    }

    @Override
    public CPColor<Color> getColor(N node) {
        if (isLeaf(node)) {
            // A leaf keeps its own colour.
            return treeMapModel.getColor(node);
        }
        // Channels are summed as ints and divided with integer division, so red values of 100 and
        // 201 over two leaves give 150. Leaves with a null colour are left out, and if none has a
        // colour the group's own treemap colour is returned.
        int red = 0, green = 0, blue = 0, alpha = 0, count = 0;
        for (N leaf : getLeaves(node)) {
            final CPColor<Color> color = treeMapModel.getColor(leaf);
            if (color != null) {
                red += color.getRed();
                green += color.getGreen();
                blue += color.getBlue();
                alpha += color.getAlpha();
                count++;
            }
        }
        return count > 0 ? colorFactory.createColor(red / count, green / count, blue / count, alpha / count) : treeMapModel.getColor(node);
    }

    @Override
    public MutableSingleSelection<TreeMapField> getXVariable() {
        return xVariable;
    }

    @Override
    public MutableSingleSelection<TreeMapField> getYVariable() {
        return yVariable;
    }

    @Override
    public Double getX(N node) {
        return getMean(node, xVariable.getSelected());
    }

    @Override
    public Double getY(N node) {
        return getMean(node, yVariable.getSelected());
    }

    /**
     * The mean of the field's numbers and dates (as milliseconds) over the node's rows.
     */
    private Double getMean(N node, TreeMapField field) {
        // With no field, or a field that is neither numeric nor temporal, the result is null,
        // which the view treats as having no position.
        if (field == null || !TypeUtils.isNumericType(field.getType()) && !TypeUtils.isTemporalType(field.getType())) {
            return null;
        }
        double sum = 0;
        int count = 0;
        for (N leaf : getLeaves(node)) {
            final Object value = treeMapModel.getValue(leaf, field);
            // Values of any other type, including null, are skipped and not counted, so values of
            // 2 and 4 with one empty row give a mean of 3.
            if (value instanceof Number) {
                sum += ((Number) value).doubleValue();
                count++;
            } else if (value instanceof Date) {
                sum += ((Date) value).getTime();
                count++;
            }
        }
        // The result is null when no leaf had a usable value.
        return count > 0 ? sum / count : null;
    }

    private List<N> getLeaves(N node) {
        final List<N> leaves = new ArrayList<>();
        // Only childless descendants are kept, so a group's mean counts each row once, whatever
        // its depth.
        for (N descendant : treeMapModel.breadthFirstIterator(node)) {
            if (treeMapModel.hasNoChildren(descendant)) {
                leaves.add(descendant);
            }
        }
        return leaves;
    }

    @Override
    public MutableSelection<N> getProbing() {
        // Probing and selection are the treemap model's own objects, so they are shared with it.
        return treeMapModel.getProbing();
    }

    @Override
    public MutableSelection<N> getSelection() {
        return treeMapModel.getSelection();
    }
}
