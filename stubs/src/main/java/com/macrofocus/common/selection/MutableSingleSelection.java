// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.selection;

/**
 * At most one selected element, which can be changed.
 */
public interface MutableSingleSelection<E> {
    void addSingleSelectionListener(SingleSelectionListener<E> listener);

    E getSelected();

    /**
     * Selects the element; null clears the selection. An unchanged selection tells no listener.
     */
    void setSelected(E element);

    void clearSelection();
}
