// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.molap.dataframe.swing;

import com.macrofocus.molap.dataframe.DataFrame;
import com.macrofocus.molap.dataframe.DataFrameListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.table.TableModel;

/**
 * A data frame over a Swing TableModel: rows are keyed by their index, columns by their name.
 */
public class TableModelDataFrame implements DataFrame<Integer, String, Object> {
    private final TableModel tableModel;
    private final List<DataFrameListener> listeners = new CopyOnWriteArrayList<>();

    public TableModelDataFrame(TableModel tableModel) {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(e -> {
            for (DataFrameListener listener : listeners) {
                listener.dataFrameChanged();
            }
        });
    }

    @Override
    public int getRowCount() {
        return tableModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    @Override
    public Integer getRowKey(int address) {
        return address;
    }

    @Override
    public String getColumnKey(int address) {
        return tableModel.getColumnName(address);
    }

    @Override
    public int getRowAddress(Integer row) {
        return row != null && row >= 0 && row < tableModel.getRowCount() ? row : -1;
    }

    @Override
    public int getColumnAddress(String column) {
        for (int c = 0; c < tableModel.getColumnCount(); c++) {
            if (tableModel.getColumnName(c).equals(column)) {
                return c;
            }
        }
        return -1;
    }

    @Override
    public Iterable<String> columns() {
        final List<String> columns = new ArrayList<>();
        for (int c = 0; c < tableModel.getColumnCount(); c++) {
            columns.add(tableModel.getColumnName(c));
        }
        return columns;
    }

    @Override
    public Class<?> getColumnClass(String column) {
        return tableModel.getColumnClass(columnIndex(column));
    }

    @Override
    public Object getValueAt(Integer row, String column) {
        return tableModel.getValueAt(row, columnIndex(column));
    }

    @Override
    public void addDataFrameListener(DataFrameListener listener) {
        listeners.add(listener);
    }

    private int columnIndex(String column) {
        final int c = getColumnAddress(column);
        if (c < 0) {
            throw new IllegalArgumentException("No column " + column);
        }
        return c;
    }
}
