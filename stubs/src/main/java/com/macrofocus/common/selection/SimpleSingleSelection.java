// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.selection;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A single selection held in memory.
 */
public class SimpleSingleSelection<E> implements MutableSingleSelection<E> {
    private final List<SingleSelectionListener<E>> listeners = new CopyOnWriteArrayList<>();
    private E selected;

    @Override
    public void addSingleSelectionListener(SingleSelectionListener<E> listener) {
        listeners.add(listener);
    }

    @Override
    public E getSelected() {
        return selected;
    }

    @Override
    public void setSelected(E element) {
        if (!Objects.equals(selected, element)) {
            selected = element;
            for (SingleSelectionListener<E> listener : listeners) {
                listener.selectionChanged(new SingleSelectionEvent<>(element));
            }
        }
    }

    @Override
    public void clearSelection() {
        setSelected(null);
    }
}
