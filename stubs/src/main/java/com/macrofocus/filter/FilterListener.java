// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.filter;

/**
 * Told when the filtered elements change.
 */
public interface FilterListener<E> {
    void filterChanged(FilterEvent<E> event);
}
