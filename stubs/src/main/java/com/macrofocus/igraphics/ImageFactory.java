// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics;

/**
 * Makes the cross-platform images of one platform.
 */
public interface ImageFactory {
    /**
     * The image a value shows, or null when it shows none.
     */
    CPImage createImage(Object value);
}
