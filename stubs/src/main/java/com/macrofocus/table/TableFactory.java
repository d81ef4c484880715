// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.table;

/**
 * Creates the tables of one platform.
 */
public interface TableFactory<Component, Color> {
    /**
     * A table without data, to be given its data frame with setModel.
     */
    <R, C, V> Table<Component, Color, ?, R, C, V> createTable();
}
