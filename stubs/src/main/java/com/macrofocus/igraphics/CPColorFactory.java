// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics;

/**
 * Creates the colours and fonts of one platform.
 */
public interface CPColorFactory<C, F> {
    CPColor<C> createColor(int red, int green, int blue, int alpha);

    CPColor<C> getBlack();

    CPColor<C> getRed();

    CPColor<C> getOrange();

    CPColor<C> getPurple();

    CPFont<F> createFont(String family, int style, int size);
}
