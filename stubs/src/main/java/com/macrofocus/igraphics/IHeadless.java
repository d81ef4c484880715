// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics;

import com.macrofocus.geom.Rectangle2D;

/**
 * Measures text when no drawing surface is at hand.
 */
public interface IHeadless<F> {
    /**
     * The bounds of the text in the font, relative to its baseline.
     */
    Rectangle2D getStringBounds(String text, CPFont<F> font);
}
