// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.hierarchy;

/**
 * A test on one element.
 */
public interface Condition<T> {
    boolean accept(T element);
}
