// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.interval;

/**
 * A bounded interval whose bounds and window can be changed.
 */
public interface MutableBoundedInterval extends BoundedInterval {
    void setMinMax(double minimum, double maximum);

    void setValue(double value, double extent);

    void setMaximumExtent(double maximumExtent);
}
