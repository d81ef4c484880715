// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.interval;

/**
 * A window [value, value + extent] inside the bounds [minimum, maximum] of an axis.
 */
public interface BoundedInterval {
    double getMinimum();

    double getMaximum();

    double getValue();

    double getExtent();

    double getMaximumExtent();

    void addBoundedIntervalListener(BoundedIntervalListener listener);
}
