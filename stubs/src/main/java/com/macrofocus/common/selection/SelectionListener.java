// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.selection;

/**
 * Told when a selection changes.
 */
public interface SelectionListener<E> {
    void selectionChanged(SelectionEvent<E> event);
}
