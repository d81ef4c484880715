// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics;

/**
 * Creates the colours and fonts of one platform.
 */
public interface CPColorFactory<C, F> {
}
