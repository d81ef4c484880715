/*
 * Builds a row list of the leaf nodes under the model's selected nodes and serves it as a data
 * frame whose columns are the model's fields, read live from the model. The constructor builds the
 * rows once and rebuilds them on every selection change and on every tableModelChanged call, while
 * treeMapChanged is ignored. Each rebuild swaps in a new row list and index map and then tells the
 * listeners. Cell values come straight from model.getValue.
 */
package com.zalrora.details;

import com.macrofocus.molap.dataframe.DataFrame;
import com.macrofocus.molap.dataframe.DataFrameListener;
import com.zalrora.TreeMapEvent;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapListener;
import com.zalrora.TreeMapModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A data frame of the data rows under the selected nodes of a treemap model, keyed by their leaf
 * nodes, with the model's fields as columns. It follows the selection and the model's columns.
 */
public class DetailsDataFrame<N, Row, Column> implements DataFrame<N, TreeMapField, Object> {
    private final TreeMapModel<N, Row, Column, ?, ?> model;
    /**
     * Iteration in update walks a snapshot of this list, so a listener added while listeners are
     * being told misses that change.
     */
    private final List<DataFrameListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * rows maps an address to a leaf, and addresses maps it back; update replaces the two
     * together.
     */
    private List<N> rows = new ArrayList<>();
    private Map<N, Integer> addresses = new HashMap<>();

    public DetailsDataFrame(TreeMapModel<N, Row, Column, ?, ?> model) {
        this.model = model;
        // Runs before any listener exists, so the frame reflects the selection from the start.
        update();
        model.getSelection().addSelectionListener(event -> update());
        model.addListener(new TreeMapListener() {
            @Override
            public void treeMapChanged(TreeMapEvent event) {
            }

            @Override
            public void tableModelChanged() {
                update();
            }
        });
    }

    /**
     * Takes the leaves under the selected nodes, each once, in the order of the selection.
     */
    private void update() {
        // The linked set keeps a leaf reached twice only once, at its first place: selecting a
        // group and one of its leaves yields that leaf once.
        final Set<N> leaves = new LinkedHashSet<>();
        for (N node : model.getSelection().getSelectedSet()) {
            for (N n : model.breadthFirstIterator(node)) {
                if (model.hasNoChildren(n)) {
                    leaves.add(n);
                }
            }
        }
        final Map<N, Integer> map = new HashMap<>();
        for (N leaf : leaves) {
            // size() before put numbers the leaves 0, 1, 2 in set order, which matches their index
            // in rows.
            map.put(leaf, map.size());
        }
        rows = new ArrayList<>(leaves);
        addresses = map;
        // Listeners are told only after both fields are replaced, so they read a consistent frame.
        for (DataFrameListener listener : listeners) {
            listener.dataFrameChanged();
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public N getRowKey(int address) {
        return rows.get(address);
    }

    @Override
    public TreeMapField getColumnKey(int address) {
        return model.getTreeMapField(address);
    }

    @Override
    public int getRowAddress(N row) {
        final Integer address = addresses.get(row);
        // -1 stands for any node that is not a current row, such as a group or a leaf outside the
        // selection.
        return address != null ? address : -1;
    }

    @Override
    public int getColumnAddress(TreeMapField column) {
        // A linear scan, so a lookup takes up to the model's column count of equals calls.
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (model.getTreeMapField(c).equals(column)) {
                return c;
            }
        }
        return -1;
    }

    @Override
    public Iterable<TreeMapField> columns() {
        final List<TreeMapField> columns = new ArrayList<>();
        for (int c = 0; c < model.getColumnCount(); c++) {
            columns.add(model.getTreeMapField(c));
        }
        return columns;
    }

    @Override
    public Class<?> getColumnClass(TreeMapField column) {
        return column.getType();
    }

    @Override
    public Object getValueAt(N row, TreeMapField column) {
        return model.getValue(row, column);
    }

    @Override
    public void addDataFrameListener(DataFrameListener listener) {
        listeners.add(listener);
    }
}
