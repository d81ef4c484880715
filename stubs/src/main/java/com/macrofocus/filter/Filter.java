// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.filter;

/**
 * The elements that are filtered out of the views.
 */
public interface Filter<E> {
    boolean isFiltered(E element);

    /**
     * The filter keeps the listener only as long as something else holds it.
     */
    void addWeakFilterListener(FilterListener<E> listener);

    /**
     * Removes the listener, whether it was added weakly or not.
     */
    void removeFilterListener(FilterListener<E> listener);
}
