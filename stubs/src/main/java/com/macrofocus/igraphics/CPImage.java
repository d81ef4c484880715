// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics;

/**
 * A cross-platform image wrapping the platform's own image, with its size in pixels.
 */
public interface CPImage {
    Object getNativeImage();

    int getWidth();

    int getHeight();
}
