// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.selection;

import java.lang.ref.WeakReference;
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
    private final List<WeakReference<SelectionListener<E>>> weakListeners = new CopyOnWriteArrayList<>();
    private Set<E> selected = new LinkedHashSet<>();

    @Override
    public void addSelectionListener(SelectionListener<E> listener) {
        listeners.add(listener);
    }

    @Override
    public void addWeakSelectionListener(SelectionListener<E> listener) {
        weakListeners.add(new WeakReference<>(listener));
    }

    @Override
    public void removeSelectionListener(SelectionListener<E> listener) {
        listeners.remove(listener);
        weakListeners.removeIf(reference -> reference.get() == null || reference.get() == listener);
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
        set(new LinkedHashSet<>((List<E>) Arrays.asList(elements)));
    }

    @Override
    public void setSelected(E element) {
        set(new LinkedHashSet<>(Collections.singleton(element)));
    }

    @Override
    public void setSelectedIterable(Iterable<E> elements) {
        final Set<E> set = new LinkedHashSet<>();
        elements.forEach(set::add);
        set(set);
    }

    @Override
    @SafeVarargs
    public final void setSelectedElementsState(boolean state, E... elements) {
        final Set<E> set = new LinkedHashSet<>(selected);
        if (state) {
            set.addAll(Arrays.asList(elements));
        } else {
            set.removeAll(Arrays.asList(elements));
        }
        set(set);
    }

    /**
     * Replaces the selection and tells the listeners which elements changed, if any did.
     */
    private void set(Set<E> set) {
        final Set<E> affected = new LinkedHashSet<>(set);
        affected.addAll(selected);
        affected.removeIf(e -> set.contains(e) && selected.contains(e));
        if (!affected.isEmpty()) {
            selected = set;
            final SelectionEvent<E> event = new SelectionEvent<>(this, affected);
            for (SelectionListener<E> listener : listeners) {
                listener.selectionChanged(event);
            }
            for (WeakReference<SelectionListener<E>> reference : weakListeners) {
                final SelectionListener<E> listener = reference.get();
                if (listener != null) {
                    listener.selectionChanged(event);
                } else {
                    weakListeners.remove(reference);
                }
            }
        }
    }
}
