// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.selection;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A selection held in memory, in the order its elements were given.
 */
public class SimpleSelection<E> implements MutableSelection<E> {
    private final List<SelectionListener<E>> listeners = new CopyOnWriteArrayList<>();
    private Set<E> selected = new LinkedHashSet<>();

    @Override
    public void addSelectionListener(SelectionListener<E> listener) {
        listeners.add(listener);
    }

    @Override
    public Set<E> getSelectedSet() {
        return Collections.unmodifiableSet(selected);
    }

    @Override
    public boolean isSelected(E element) {
        return selected.contains(element);
    }

    @Override
    public void clearSelection() {
        setSelectedElements();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setSelectedElements(Object... elements) {
        final Set<E> set = new LinkedHashSet<>((List<E>) Arrays.asList(elements));
        if (!set.equals(selected)) {
            selected = set;
            for (SelectionListener<E> listener : listeners) {
                listener.selectionChanged(new SelectionEvent<>());
            }
        }
    }
}
