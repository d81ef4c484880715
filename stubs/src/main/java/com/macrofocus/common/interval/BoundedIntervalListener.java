// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.interval;

/**
 * Told when the bounds or the window of an interval change.
 */
public interface BoundedIntervalListener {
    void boundedIntervalChanged();
}
