/*
 * Turns the data frame into a tree of nodes and keeps that tree laid out. The constructor runs
 * updateFields, build and layout once. It then registers two listeners. A data change repeats all
 * three steps and fires tableModelChanged before laying out. A settings change rebuilds, updates
 * or only relays out, depending on the property. Layouts run on one daemon worker thread. Each new
 * request flags the previous run's Worker as cancelled, and waitUntilReady blocks until the latest
 * submitted run is over. The tree, the current root and the pending future are volatile because
 * the worker thread reads them.
 */
package com.zalrora;

import com.macrofocus.colormap.ColorMap;
import com.macrofocus.colormap.ColorMapFactory;
import com.macrofocus.common.geom.Dimension;
import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.common.selection.SimpleSelection;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPImage;
import com.macrofocus.igraphics.ImageFactory;
import com.macrofocus.molap.dataframe.DataFrame;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A treemap model over a data frame: a root, one level of groups per group-by field and one leaf
 * per row. Leaves are sized by the size field (each row counts 1 without one) and coloured by the
 * colour field through a colour map; a group's size is the sum of its children's. A change of the
 * data or of the group-by fields rebuilds the tree, another setting updates the nodes' values, and
 * every change but a new dimension lays it out again in the background.
 */
public class DefaultTreeMapModel<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> implements TreeMapModel<N, Row, Column, Color, Font> {
    private final DataFrame<Row, Column, ?> dataFrame;
    private final ColorMapFactory<Color> colorMapFactory;
    private final ImageFactory imageFactory;
    private final DefaultTreeMapSettings<Color, Font> settings;
    private final MutableSelection<N> probing = new SimpleSelection<>();
    private final MutableSelection<N> selection = new SimpleSelection<>();
    /**
     * Listeners are iterated on the worker thread while others may be added, so a copy-on-write
     * list lets iteration proceed without locking.
     */
    private final List<TreeMapListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Insertion order follows the data frame's columns, which is what lets getTreeMapField(i)
     * answer by column index.
     */
    private final Map<Column, TreeMapField> fields = new LinkedHashMap<>();
    /**
     * With a single thread, layouts run one at a time in the order they are requested; the daemon
     * flag keeps it from holding the JVM open.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        final Thread thread = new Thread(r, "TreeMapWorker");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * root is the whole tree; currentRoot is the subtree that gets laid out, and it is reset to
     * root by every build.
     */
    private volatile N root;
    private volatile N currentRoot;
    /**
     * Always the most recently submitted layout job, which waitUntilReady compares against to
     * detect newer requests.
     */
    private volatile Future<?> layout;
    /**
     * Only read and written inside the synchronized layout(), so it needs no volatile.
     */
    private Worker worker;

    public DefaultTreeMapModel(DataFrame<Row, Column, ?> dataFrame, CPColorFactory<Color, Font> factory, ColorMapFactory<Color> colorMapFactory, ImageFactory imageFactory) {
        this.dataFrame = dataFrame;
        this.colorMapFactory = colorMapFactory;
        this.imageFactory = imageFactory;
        this.settings = new DefaultTreeMapSettings<>(factory);
        // Dimension starts null in the settings, so this first layout submits a job that lays out
        // nothing until a dimension is set.
        updateFields();
        build();
        layout();

        // tableModelChanged runs on the caller's thread right after the rebuild, while
        // treeMapChanged comes later from the worker.
        dataFrame.addDataFrameListener(() -> {
            updateFields();
            build();
            for (TreeMapListener listener : listeners) {
                listener.tableModelChanged();
            }
            layout();
        });
        settings.getProperties().addPropertiesListener((name, event) -> {
            // These two properties touch no node value or shape, so no layout is started for them.
            if ("dimensionFixed".equals(name) || "rendering".equals(name)) {
                return;
            }
            // A new grouping needs a new tree; build also runs update, and the dimension alone
            // only needs a relayout, so update is run just for the other properties.
            if ("groupByField".equals(name)) {
                build();
            } else if (!"dimension".equals(name)) {
                // Updates the whole tree in place, not just the current root; update also clears
                // every shape, hence the layout that follows.
                update(root);
            }
            layout();
        });
    }

    /**
     * Keeps the field of each column that is still there, so that fields stay equal across
     * changes of the data.
     */
    private void updateFields() {
        // The old fields are copied before clearing so they can be looked up by column below.
        final Map<Column, TreeMapField> old = new HashMap<>(fields);
        fields.clear();
        for (int c = 0; c < dataFrame.getColumnCount(); c++) {
            final Column column = dataFrame.getColumnKey(c);
            final Class<?> type = dataFrame.getColumnClass(column);
            final TreeMapField field = old.get(column);
            // TreeMapField defines no equals, so only reusing the instance keeps a setting that
            // holds it matching this model's field. A column whose class changed gets a new field.
            fields.put(column, field != null && field.getType() == type ? field : new TreeMapField(column, String.valueOf(column), type));
        }
    }

    @SuppressWarnings("unchecked")
    private N newNode(N parent, String name, Row row) {
        // Every node is created as a DefaultTreeMapNode and cast to N without a check, so a parent
        // passed in must be one too.
        final N node = (N) new DefaultTreeMapNode<Row, Column, Color, Font>((DefaultTreeMapNode<Row, Column, Color, Font>) parent, name, row);
        if (parent != null) {
            parent.children.add(node);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private void build() {
        final List<TreeMapField> groupBy = new ArrayList<>();
        // None entries are skipped, so [None, Region] groups by Region alone.
        for (TreeMapField field : settings.getGroupByTreeMapFields()) {
            if (!NoTreeMapField.isNone(field)) {
                groupBy.add(field);
            }
        }
        final N newRoot = newNode(null, "Root", null);
        // Children are keyed per parent, so with Region then City, rows (EU, Paris), (EU, Rome)
        // and (US, Paris) give EU{Paris, Rome} and US{Paris}: two distinct Paris nodes.
        final Map<N, Map<Object, N>> groups = new HashMap<>();
        for (int r = 0; r < dataFrame.getRowCount(); r++) {
            final Row row = dataFrame.getRowKey(r);
            N parent = newRoot;
            for (TreeMapField field : groupBy) {
                // Set on every pass, with the same field each time at a given level; the last
                // group level is never assigned here, nor is the root when there is no group-by
                // field.
                parent.childrenGroupByField = field;
                final Object value = value(row, field);
                // Copied to a final local because parent is reassigned while the lambda needs an
                // effectively final value.
                final N group = parent;
                parent = groups.computeIfAbsent(group, g -> new HashMap<>()).computeIfAbsent(value, v -> newNode(group, String.valueOf(v), null));
            }
            // The leaf gets its row now and its name later, in update.
            newNode(parent, null, row);
        }
        // Values are filled in before the volatile fields publish the tree, so other threads never
        // see it half updated.
        update(newRoot);
        root = newRoot;
        currentRoot = newRoot;
        // Both selections are emptied because the nodes they hold belong to the discarded tree.
        probing.clearSelection();
        selection.clearSelection();
    }

    /**
     * Gives the nodes of a tree their sizes, colours, images and names from the size, colour,
     * background and label fields, and clears their shapes for the next layout.
     */
    private void update(N tree) {
        final TreeMapField sizeField = settings.getSizeTreeMapField();
        final TreeMapField colorField = settings.getColorTreeMapField();
        final TreeMapField backgroundField = settings.getBackgroundTreeMapField();
        final TreeMapField[] labelFields = settings.getLabelTreeMapFields();

        final List<Object> colorValues = new ArrayList<>();
        final List<N> leaves = new ArrayList<>();
        // Breadth-first covers every node, groups included, so all sizes are zeroed before the
        // sums below add to them.
        for (N leaf : breadthFirstIterator(tree)) {
            // Groups add up their leaves' sizes below.
            leaf.size = 0;
            leaf.setShape(null);
            if (leaf.row == null) {
                continue;
            }
            final Row row = leaf.row;
            final StringBuilder label = new StringBuilder();
            if (labelFields != null) {
                for (TreeMapField field : labelFields) {
                    if (!NoTreeMapField.isNone(field)) {
                        // Values are joined by single spaces, and None entries are skipped.
                        label.append(label.length() > 0 ? " " : "").append(value(row, field));
                    }
                }
            }
            leaf.name = label.length() > 0 ? label.toString() : String.valueOf(row);
            // Negative or non-numeric values count as 0: -5 gives 0, and a Date gives its epoch
            // milliseconds.
            leaf.size = NoTreeMapField.isNone(sizeField) ? 1 : Math.max(0, number(value(row, sizeField)));
            leaf.image = NoTreeMapField.isNone(backgroundField) ? null : imageFactory.createImage(value(row, backgroundField));
            leaves.add(leaf);
            // Stays index-aligned with leaves; without a colour field every entry is null.
            colorValues.add(NoTreeMapField.isNone(colorField) ? null : value(row, colorField));
        }

        // The colour map is built from every leaf's value at once, so a colour can depend on the
        // whole value set.
        final ColorMap<Color> colorMap = colorMapFactory.createColorMap(colorValues);
        for (N node : breadthFirstIterator(tree)) {
            // Groups keep the colour for null, while leaves are overwritten just below.
            node.color = colorMap.getColor(null);
        }
        for (int i = 0; i < leaves.size(); i++) {
            final N leaf = leaves.get(i);
            leaf.color = colorMap.getColor(colorValues.get(i));
            for (N ancestor = leaf.parent; ancestor != null; ancestor = ancestor.parent) {
                // Each leaf adds its size to every ancestor up to the tree's top, so a leaf of 3
                // under City under Region adds 3 to City, Region and the root.
                ancestor.size += leaf.size;
            }
        }
    }

    private Object value(Row row, TreeMapField field) {
        return dataFrame.getValueAt(row, (Column) field.column);
    }

    private static double number(Object value) {
        // Anything that is not a Number or a Date, including null, yields 0.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return 0;
    }

    /**
     * Cancels the layout under way and starts a new one on the current tree.
     */
    private synchronized void layout() {
        if (worker != null) {
            // The old run stops at its next check of the flag.
            worker.cancelled = true;
        }
        // Each run gets its own Worker, so cancelling one never touches the flag of a newer run.
        final Worker w = new Worker();
        worker = w;
        // The tree and dimension are read now, on the caller's thread, so the job lays out the
        // state as of this request.
        final N tree = currentRoot;
        final Dimension dimension = settings.getDimension();
        layout = executor.submit(() -> {
            // The event fires only when a dimension exists, the run completed, and no newer
            // request cancelled it meanwhile; listeners are called on the worker thread.
            if (dimension != null && layout(tree, new Rectangle2D.Double(0, 0, dimension.width, dimension.height), w) && !w.cancelled) {
                for (TreeMapListener listener : listeners) {
                    listener.treeMapChanged(new TreeMapEvent(this));
                }
            }
        });
    }

    /**
     * Gives the root the bounds, then each parent's children shapes inside the parent's shape,
     * parents first, with the algorithm of the children's level. Returns false when cancelled.
     */
    @SuppressWarnings("unchecked")
    private boolean layout(N tree, Rectangle2D bounds, Worker worker) {
        // The current root takes the whole area, wherever it sits in the full tree.
        tree.setShape(bounds);
        final Algorithm<N, Row, Column, Color, Font> algorithm = settings.getFieldSettings(tree.childrenGroupByField).getAlgorithm();
        // The iterator must yield parents before their children so that each parent's shape is set
        // before its children are placed inside it.
        algorithm.startLayout(bounds, this, tree, worker);
        for (N node : algorithm.iterator(this, tree)) {
            if (worker.cancelled) {
                return false;
            }
            // A node without a shape is skipped, so its whole subtree stays without shapes.
            if (!node.children.isEmpty() && node.getShape() != null) {
                final MutableTreeMapNode[] children = node.children.toArray(new MutableTreeMapNode[0]);
                final Algorithm level = settings.getFieldSettings(node.childrenGroupByField).getAlgorithm();
                // breadthFirstLayout returns true when it stopped for cancellation.
                if (level.breadthFirstLayout(node.getShape(), node, children, node.size, 0, 0, worker)) {
                    return false;
                }
            }
        }
        // Progress reaches 100 only on a run that was not cancelled.
        worker.setProgress(100);
        return true;
    }

    @Override
    public void waitUntilReady() {
        Future<?> current;
        // A new layout may be submitted while this one is being waited on, so the loop repeats
        // until the future it waited for is still the latest. A cancelled run returns normally, so
        // get does not throw for it.
        do {
            current = layout;
            try {
                current.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // The interrupt flag is restored, and the method returns without waiting further.
                return;
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } while (current != layout);
    }

    @Override
    public DefaultTreeMapSettings<Color, Font> getSettings() {
        return settings;
    }

    @Override
    public int getColumnCount() {
        return fields.size();
    }

    @Override
    public TreeMapField getTreeMapField(int column) {
        // The values are copied on each call, so indexing costs a pass over all fields.
        return new ArrayList<>(fields.values()).get(column);
    }

    @Override
    public void addListener(TreeMapListener listener) {
        listeners.add(listener);
    }

    @Override
    public N getRoot() {
        return root;
    }

    @Override
    public boolean isRoot(N node) {
        // Compared by identity with the full tree's root, not with the current root.
        return node == root;
    }

    @Override
    public N getCurrentRoot() {
        return currentRoot;
    }

    @Override
    public void setCurrentRoot(N node) {
        // The whole tree stays as it is; only the laid-out subtree changes, so its nodes get new
        // shapes.
        currentRoot = node;
        layout();
    }

    @Override
    public N getParent(N node) {
        return node.parent;
    }

    @Override
    public Iterable<N> getChildren(N node) {
        return node.children;
    }

    @Override
    public boolean hasNoChildren(N node) {
        return node.children.isEmpty();
    }

    @Override
    public Iterable<N> breadthFirstIterator(N node) {
        // Builds the full list up front, in level order with each node's children in creation
        // order, as a snapshot of the tree at call time.
        final List<N> nodes = new ArrayList<>();
        final ArrayDeque<N> queue = new ArrayDeque<>();
        queue.add(node);
        while (!queue.isEmpty()) {
            final N next = queue.poll();
            nodes.add(next);
            queue.addAll(next.children);
        }
        return nodes;
    }

    @Override
    public double getSize(N node) {
        return node.size;
    }

    @Override
    public CPColor<Color> getColor(N node) {
        return node.color;
    }

    @Override
    public CPImage getImage(N node) {
        return node.image;
    }

    @Override
    public Object getValue(N node, TreeMapField field) {
        // Group nodes have no row, so they give null for every field.
        return node.row != null ? value(node.row, field) : null;
    }

    @Override
    public TreeMapField getChildrenGroupByField(N node) {
        return node.childrenGroupByField;
    }

    @Override
    public Rectangle2D getBounds(N node) {
        // Null before the first layout, and for nodes the layout skipped.
        return node.getShape() != null ? node.getShape().getBounds2D() : null;
    }

    @Override
    public MutableSelection<N> getProbing() {
        return probing;
    }

    @Override
    public MutableSelection<N> getSelection() {
        return selection;
    }

    /**
     * The worker of one layout run.
     */
    private static class Worker implements TreeMapWorker {
        /**
         * Set by layout() on the caller's thread and read on the worker thread, hence volatile.
         */
        private volatile boolean cancelled;
        private volatile int progress;

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
