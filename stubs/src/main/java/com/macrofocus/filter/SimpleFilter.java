// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.filter;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A filter held in memory.
 */
public class SimpleFilter<E> implements Filter<E> {
    private final List<WeakReference<FilterListener<E>>> listeners = new CopyOnWriteArrayList<>();
    private final Set<E> filtered = new HashSet<>();

    @Override
    public boolean isFiltered(E element) {
        return filtered.contains(element);
    }

    /**
     * Filters the element out, or lets it back in; a change is told to the listeners.
     */
    public void setFiltered(E element, boolean state) {
        if (state ? filtered.add(element) : filtered.remove(element)) {
            final FilterEvent<E> event = new FilterEvent<>();
            for (WeakReference<FilterListener<E>> reference : listeners) {
                final FilterListener<E> listener = reference.get();
                if (listener != null) {
                    listener.filterChanged(event);
                } else {
                    listeners.remove(reference);
                }
            }
        }
    }

    @Override
    public void addWeakFilterListener(FilterListener<E> listener) {
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public void removeFilterListener(FilterListener<E> listener) {
        listeners.removeIf(reference -> reference.get() == null || reference.get() == listener);
    }
}
