// Stand-in: a small working replacement of the maker's slider library, written from this project's callers.
package com.macrofocus.slider.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JComponent;

/**
 * Shows the selected range of a slider widening to the whole strip: a trapezoid from the range
 * on the slider's side to the full length on the plot's side.
 */
public class TrapezoidRangeSlider extends JComponent {
    private final JRangeSlider slider;

    public TrapezoidRangeSlider(JRangeSlider slider) {
        this.slider = slider;
        slider.getModel().addChangeListener(e -> repaint());
    }

    @Override
    public Dimension getPreferredSize() {
        return slider.isHorizontal() ? new Dimension(100, 20) : new Dimension(20, 100);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        final double value = slider.getModel().getValue();
        final int a = (int) Math.round(slider.toPixel(value));
        final int b = (int) Math.round(slider.toPixel(value + slider.getModel().getExtent()));
        final Polygon trapezoid = new Polygon();
        if (slider.isHorizontal()) {
            trapezoid.addPoint(a, 0);
            trapezoid.addPoint(b, 0);
            trapezoid.addPoint(getWidth(), getHeight());
            trapezoid.addPoint(0, getHeight());
        } else {
            trapezoid.addPoint(getWidth(), a);
            trapezoid.addPoint(getWidth(), b);
            trapezoid.addPoint(0, 0);
            trapezoid.addPoint(0, getHeight());
        }
        g.setColor(new Color(120, 140, 180, 90));
        g.fillPolygon(trapezoid);
    }
}
