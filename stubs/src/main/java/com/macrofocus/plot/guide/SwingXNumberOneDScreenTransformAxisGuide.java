// Stand-in: a small working replacement of the maker's plotting library, written from this project's callers.
package com.macrofocus.plot.guide;

import com.macrofocus.plot.AxisPlotPanel;
import com.macrofocus.plot.CoordinateAxis;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JComponent;

/**
 * A numeric axis under a plot: a line along its top, ticks down from it and the values centred
 * below them.
 */
public class SwingXNumberOneDScreenTransformAxisGuide extends AbstractSwingGuide {
    public SwingXNumberOneDScreenTransformAxisGuide(CoordinateAxis axis) {
        super(axis);
    }

    @Override
    protected JComponent getStrip(AxisPlotPanel<JComponent> panel) {
        return panel.getBottomTimeAxisContainer();
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(100, TICK + getFontMetrics(getFont()).getHeight() + 4);
    }

    @Override
    protected void paintComponent(Graphics g) {
        final FontMetrics metrics = g.getFontMetrics(getFont());
        g.setFont(getFont());
        g.setColor(getForeground());
        g.drawLine(0, 0, getWidth(), 0);
        final List<Double> ticks = getTicks(getWidth(), 80);
        for (double tick : ticks) {
            final int x = (int) Math.round(axis.worldToScreen(tick));
            final String label = getLabel(tick, ticks);
            g.drawLine(x, 0, x, TICK);
            g.drawString(label, x - metrics.stringWidth(label) / 2, TICK + metrics.getAscent() + 1);
        }
    }
}
