// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.selection;

/**
 * Told when a single selection changes.
 */
public interface SingleSelectionListener<E> {
    void selectionChanged(SingleSelectionEvent<E> event);
}
