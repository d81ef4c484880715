// Stand-in: a small working replacement of the maker's slider library, written from this project's callers.
package com.macrofocus.slider;

import com.macrofocus.common.interval.MutableBoundedInterval;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The model of a range slider over a bounded interval: the slider's range is the interval's
 * window, its track the interval's bounds widened by the two margins. Changes go both ways.
 */
public class BoundedIntervalRangeSliderAdapter {
    private final MutableBoundedInterval interval;
    private final double lowerMargin;
    private final double upperMargin;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public BoundedIntervalRangeSliderAdapter(MutableBoundedInterval interval, int lowerMargin, int upperMargin) {
        this.interval = interval;
        this.lowerMargin = lowerMargin;
        this.upperMargin = upperMargin;
        interval.addBoundedIntervalListener(() -> {
            for (ChangeListener listener : listeners) {
                listener.stateChanged(new ChangeEvent(this));
            }
        });
    }

    public double getMinimum() {
        return interval.getMinimum() - lowerMargin;
    }

    public double getMaximum() {
        return interval.getMaximum() + upperMargin;
    }

    public double getValue() {
        return interval.getValue();
    }

    public double getExtent() {
        return interval.getExtent();
    }

    /**
     * Moves the range, kept inside the track.
     */
    public void setValue(double value, double extent) {
        final double e = Math.max(0, Math.min(extent, getMaximum() - getMinimum()));
        interval.setValue(Math.max(getMinimum(), Math.min(getMaximum() - e, value)), e);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }
}
