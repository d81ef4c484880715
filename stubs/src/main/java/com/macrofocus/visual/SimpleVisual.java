// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.visual;

import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.common.selection.SimpleSelection;
import com.macrofocus.filter.SimpleFilter;

/**
 * A visual held in memory, for a caller to hand to its views.
 */
public class SimpleVisual<Color, R, C> implements Visual<Color, R, C> {
    private final MutableSelection<R> probing = new SimpleSelection<>();
    private final MutableSelection<R> selection = new SimpleSelection<>();
    private final SimpleFilter<R> filter = new SimpleFilter<>();

    @Override
    public MutableSelection<R> getProbing() {
        return probing;
    }

    @Override
    public MutableSelection<R> getSelection() {
        return selection;
    }

    @Override
    public SimpleFilter<R> getFilter() {
        return filter;
    }
}
