// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.visual;

import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.filter.Filter;

/**
 * The probing, selection and filter of rows that linked views share.
 */
public interface Visual<Color, R, C> {
    MutableSelection<R> getProbing();

    MutableSelection<R> getSelection();

    Filter<R> getFilter();
}
