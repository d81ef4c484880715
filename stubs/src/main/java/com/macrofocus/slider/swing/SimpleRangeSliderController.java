// Stand-in: a small working replacement of the maker's slider library, written from this project's callers.
package com.macrofocus.slider.swing;

import com.macrofocus.slider.BoundedIntervalRangeSliderAdapter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Drags a range slider: the range moves when dragged inside, and, when resizable, an end follows
 * the pointer when dragged near it.
 */
public class SimpleRangeSliderController extends MouseAdapter {
    private static final int GRIP = 5;

    private final JRangeSlider slider;
    private final boolean resizable;
    private int mode;
    private double pressValue;
    private double startValue;
    private double startExtent;

    public SimpleRangeSliderController(JRangeSlider slider, boolean resizable) {
        this.slider = slider;
        this.resizable = resizable;
        slider.addMouseListener(this);
        slider.addMouseMotionListener(this);
    }

    private double pixel(MouseEvent e) {
        return slider.isHorizontal() ? e.getX() : e.getY();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        final BoundedIntervalRangeSliderAdapter model = slider.getModel();
        startValue = model.getValue();
        startExtent = model.getExtent();
        pressValue = slider.toValue(pixel(e));
        final double low = slider.toPixel(startValue);
        final double high = slider.toPixel(startValue + startExtent);
        if (resizable && Math.abs(pixel(e) - low) <= GRIP) {
            mode = -1;
        } else if (resizable && Math.abs(pixel(e) - high) <= GRIP) {
            mode = 1;
        } else {
            mode = 0;
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        final double delta = slider.toValue(pixel(e)) - pressValue;
        final BoundedIntervalRangeSliderAdapter model = slider.getModel();
        if (mode < 0) {
            final double value = Math.min(startValue + delta, startValue + startExtent);
            model.setValue(value, startValue + startExtent - value);
        } else if (mode > 0) {
            model.setValue(startValue, Math.max(0, startExtent + delta));
        } else {
            model.setValue(startValue + delta, startExtent);
        }
    }
}
