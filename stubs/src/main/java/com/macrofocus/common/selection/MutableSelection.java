// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.selection;

import java.util.Set;

/**
 * A set of selected elements that can be changed.
 */
public interface MutableSelection<E> {
    void addSelectionListener(SelectionListener<E> listener);

    Set<E> getSelectedSet();

    boolean isSelected(E element);

    void clearSelection();

    /**
     * Replaces the selection; an unchanged selection tells no listener.
     */
    void setSelectedElements(Object... elements);
}
