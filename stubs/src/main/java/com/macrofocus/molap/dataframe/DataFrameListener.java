// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.molap.dataframe;

/**
 * Told when the rows, columns or values of a data frame change.
 */
public interface DataFrameListener {
    void dataFrameChanged();
}
