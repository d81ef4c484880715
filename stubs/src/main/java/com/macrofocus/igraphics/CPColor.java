// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics;

/**
 * A cross-platform colour wrapping the platform's own colour type.
 */
public interface CPColor<C> {
    C getNativeColor();

    int getRed();

    int getGreen();

    int getBlue();

    int getAlpha();
}
