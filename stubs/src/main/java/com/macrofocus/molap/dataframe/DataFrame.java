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

    /**
     * The address of the row, or -1 when the data frame has no such row.
     */
    int getRowAddress(R row);

    /**
     * The address of the column, or -1 when the data frame has no such column.
     */
    int getColumnAddress(C column);

    /**
     * The column keys, in address order.
     */
    Iterable<C> columns();

    Class<?> getColumnClass(C column);

    V getValueAt(R row, C column);

    void addDataFrameListener(DataFrameListener listener);
}
