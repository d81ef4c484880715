// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics;

/**
 * A cross-platform font wrapping the platform's own font type.
 */
public interface CPFont<F> {
    F getNativeFont();
}
