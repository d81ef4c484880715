// Stand-in: a small working replacement of the maker's slider library, written from this project's callers.
package com.macrofocus.slider.swing;

import com.macrofocus.slider.BoundedIntervalRangeSliderAdapter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSlider;

/**
 * A horizontal or vertical slider with a range between two ends; a vertical one grows upward.
 */
public class JRangeSlider extends JComponent {
    private static final int THICKNESS = 14;

    private final BoundedIntervalRangeSliderAdapter model;
    private final int orientation;

    public JRangeSlider(BoundedIntervalRangeSliderAdapter model, int orientation) {
        this.model = model;
        this.orientation = orientation;
        model.addChangeListener(e -> repaint());
    }

    public BoundedIntervalRangeSliderAdapter getModel() {
        return model;
    }

    public boolean isHorizontal() {
        return orientation == JSlider.HORIZONTAL;
    }

    private int length() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    /**
     * The pixel along the slider of a value.
     */
    public double toPixel(double value) {
        final double span = model.getMaximum() - model.getMinimum();
        final double t = span > 0 ? (value - model.getMinimum()) / span : 0;
        return isHorizontal() ? t * length() : (1 - t) * length();
    }

    /**
     * The value at a pixel along the slider.
     */
    public double toValue(double pixel) {
        final double t = length() > 0 ? pixel / length() : 0;
        return model.getMinimum() + (isHorizontal() ? t : 1 - t) * (model.getMaximum() - model.getMinimum());
    }

    @Override
    public Dimension getPreferredSize() {
        return isHorizontal() ? new Dimension(100, THICKNESS) : new Dimension(THICKNESS, 100);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(new Color(225, 225, 225));
        g.fillRect(0, 0, getWidth(), getHeight());
        final int a = (int) Math.round(Math.min(toPixel(model.getValue()), toPixel(model.getValue() + model.getExtent())));
        final int b = (int) Math.round(Math.max(toPixel(model.getValue()), toPixel(model.getValue() + model.getExtent())));
        g.setColor(new Color(120, 140, 180));
        if (isHorizontal()) {
            g.fillRoundRect(a, 1, Math.max(b - a, 2), getHeight() - 2, 6, 6);
        } else {
            g.fillRoundRect(1, a, getWidth() - 2, Math.max(b - a, 2), 6, 6);
        }
    }
}
