package com.zalrora.swing.table;

import com.macrofocus.molap.dataframe.DataFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A Swing table model over a data frame: the row and column indices are the data frame's
 * addresses. A change of the data frame is told as a change of structure when its columns changed,
 * else as a change of data.
 */
public class DataFrameTableModel<R, C, V> extends AbstractTableModel {
    private final DataFrame<R, C, V> dataFrame;
    private List<C> columns;

    public DataFrameTableModel(DataFrame<R, C, V> dataFrame) {
        this.dataFrame = dataFrame;
        // Snapshot of the column keys, compared against the data frame's columns on every change
        // notification.
        this.columns = columns();
        dataFrame.addDataFrameListener(() -> {
            final List<C> now = columns();
            // List.equals compares both order and elements, so reordered columns also count as a
            // structure change.
            if (now.equals(columns)) {
                fireTableDataChanged();
            } else {
                // The snapshot is refreshed before firing, so the next comparison uses the new
                // columns.
                columns = now;
                fireTableStructureChanged();
            }
        });
    }

    private List<C> columns() {
        // Copied into a new list, so the snapshot holds the keys as they were at this moment.
        final List<C> list = new ArrayList<>();
        dataFrame.columns().forEach(list::add);
        return list;
    }

    @Override
    public int getRowCount() {
        return dataFrame.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return dataFrame.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        // A null column key shows as the text "null".
        return String.valueOf(dataFrame.getColumnKey(column));
    }

    /**
     * The class of the column's values, so that the sorter compares numbers as numbers.
     */
    @Override
    public Class<?> getColumnClass(int column) {
        final Class<?> type = dataFrame.getColumnClass(dataFrame.getColumnKey(column));
        // A null class falls back to Object, which is what JTable uses when it has no more
        // specific type.
        return type != null ? type : Object.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Indices here are model indices. The table converts view indices before calling this.
        return dataFrame.getValueAt(dataFrame.getRowKey(row), dataFrame.getColumnKey(column));
    }
}
