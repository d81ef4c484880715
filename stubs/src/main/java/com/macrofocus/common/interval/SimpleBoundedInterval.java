// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.interval;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bounded interval held in memory; each change is told to the listeners.
 */
public class SimpleBoundedInterval implements MutableBoundedInterval {
    private final List<BoundedIntervalListener> listeners = new CopyOnWriteArrayList<>();
    private double minimum;
    private double maximum;
    private double value;
    private double extent;
    private double maximumExtent;

    @Override
    public double getMinimum() {
        return minimum;
    }

    @Override
    public double getMaximum() {
        return maximum;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public double getExtent() {
        return extent;
    }

    @Override
    public double getMaximumExtent() {
        return maximumExtent;
    }

    @Override
    public void setMinMax(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        fire();
    }

    @Override
    public void setValue(double value, double extent) {
        this.value = value;
        this.extent = extent;
        fire();
    }

    @Override
    public void setMaximumExtent(double maximumExtent) {
        this.maximumExtent = maximumExtent;
    }

    @Override
    public void addBoundedIntervalListener(BoundedIntervalListener listener) {
        listeners.add(listener);
    }

    private void fire() {
        for (BoundedIntervalListener listener : listeners) {
            listener.boundedIntervalChanged();
        }
    }
}
