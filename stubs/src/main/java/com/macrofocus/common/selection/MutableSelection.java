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

    /**
     * Makes the element the only one selected.
     */
    void setSelected(E element);

    void setSelectedIterable(Iterable<E> elements);

    /**
     * Selects or deselects the elements, keeping the others as they are.
     */
    void setSelectedElementsState(boolean selected, E... elements);

    /**
     * The selection keeps the listener only as long as something else holds it.
     */
    void addWeakSelectionListener(SelectionListener<E> listener);

    /**
     * Removes the listener, whether it was added weakly or not.
     */
    void removeSelectionListener(SelectionListener<E> listener);
}
