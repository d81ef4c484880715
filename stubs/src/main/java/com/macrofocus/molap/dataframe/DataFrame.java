// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.molap.dataframe;

/**
 * A table of values addressed by row and column keys.
 */
public interface DataFrame<R, C, V> {
    int getRowCount();

    int getColumnCount();

    R getRowKey(int address);

    C getColumnKey(int address);

    Class<?> getColumnClass(C column);

    V getValueAt(R row, C column);

    void addDataFrameListener(DataFrameListener listener);
}
