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
 * A numeric axis on the left of a plot: a line along its right edge, ticks out from it and the
 * values right-aligned beside them, as wide as the widest value.
 */
public class SwingYNumberOneDScreenTransformAxisGuide extends AbstractSwingGuide {
    public SwingYNumberOneDScreenTransformAxisGuide(Guide.Type type, CoordinateAxis axis) {
        super(axis);
    }

    @Override
    protected JComponent getStrip(AxisPlotPanel<JComponent> panel) {
        return panel.getLeftYAxisContainer();
    }

    @Override
    public Dimension getPreferredSize() {
        final FontMetrics metrics = getFontMetrics(getFont());
        final List<Double> ticks = getTicks(getHeight(), 40);
        int width = metrics.stringWidth("0");
        for (double tick : ticks) {
            width = Math.max(width, metrics.stringWidth(getLabel(tick, ticks)));
        }
        return new Dimension(width + TICK + 6, 100);
    }

    @Override
    protected void paintComponent(Graphics g) {
        final FontMetrics metrics = g.getFontMetrics(getFont());
        final int right = getWidth() - 1;
        g.setFont(getFont());
        g.setColor(getForeground());
        g.drawLine(right, 0, right, getHeight());
        final List<Double> ticks = getTicks(getHeight(), 40);
        for (double tick : ticks) {
            final int y = (int) Math.round(axis.worldToScreen(tick));
            final String label = getLabel(tick, ticks);
            g.drawLine(right - TICK, y, right, y);
            g.drawString(label, right - TICK - 2 - metrics.stringWidth(label), y + metrics.getAscent() / 2 - 1);
        }
    }
}
