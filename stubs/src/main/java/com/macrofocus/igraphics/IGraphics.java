// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics;

/**
 * The lower-level cross-platform drawing surface.
 */
public interface IGraphics<C, F> {
}
