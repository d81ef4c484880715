// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.colormap;

/**
 * Makes the colour map of a set of values.
 */
public interface ColorMapFactory<C> {
    ColorMap<C> createColorMap(Iterable<?> values);
}
