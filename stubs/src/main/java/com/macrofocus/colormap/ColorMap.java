// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.colormap;

import com.macrofocus.igraphics.CPColor;

/**
 * Maps values onto colours.
 */
public interface ColorMap<C> {
    CPColor<C> getColor(Object value);
}
