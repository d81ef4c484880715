// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.properties;

/**
 * A named value that can be changed.
 */
public interface MutableProperty<T> {
    T getValue();

    void setValue(T value);
}
