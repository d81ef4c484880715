// Stand-in: a small working replacement of the maker's plotting library, written from this project's callers.
package com.macrofocus.plot.guide;

import com.macrofocus.common.interval.BoundedInterval;
import com.macrofocus.plot.AxisPlotPanel;
import com.macrofocus.plot.CoordinateAxis;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A guide drawn by a Swing component, as long as the plot: round values of the axis's window,
 * placed by the axis, repainted when the window moves and measured again when resized.
 */
public abstract class AbstractSwingGuide extends JComponent implements Guide {
    protected static final int TICK = 5;

    protected final CoordinateAxis axis;

    protected AbstractSwingGuide(CoordinateAxis axis) {
        this.axis = axis;
        setForeground(Color.DARK_GRAY);
        axis.getInterval().addBoundedIntervalListener(() -> {
            revalidate();
            repaint();
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                revalidate();
            }
        });
    }

    /**
     * Puts the guide in its strip of the panel.
     */
    public void setPanel(AxisPlotPanel<JComponent> panel) {
        final JComponent strip = getStrip(panel);
        strip.add(this);
        strip.revalidate();
    }

    protected abstract JComponent getStrip(AxisPlotPanel<JComponent> panel);

    /**
     * Multiples of 1, 2 or 5 times a power of ten inside the window, about one per spacing pixels
     * of the guide's length.
     */
    protected List<Double> getTicks(int length, int spacing) {
        final List<Double> ticks = new ArrayList<>();
        final BoundedInterval interval = axis.getInterval();
        final double extent = interval.getExtent();
        if (extent <= 0 || length <= 0) {
            return ticks;
        }
        final double raw = extent / Math.max(1, length / spacing);
        final double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = 10 * magnitude;
        for (double m : new double[] {1, 2, 5}) {
            if (m * magnitude >= raw) {
                step = m * magnitude;
                break;
            }
        }
        for (long i = (long) Math.ceil(interval.getValue() / step); i * step <= interval.getValue() + extent; i++) {
            ticks.add(i * step);
        }
        return ticks;
    }

    /**
     * The value with as many decimals as the ticks' step needs.
     */
    protected String getLabel(double value, List<Double> ticks) {
        final double step = ticks.size() > 1 ? ticks.get(1) - ticks.get(0) : Math.abs(value);
        final int decimals = step > 0 ? Math.max(0, (int) -Math.floor(Math.log10(step) + 1e-9)) : 0;
        final DecimalFormat format = new DecimalFormat();
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }
}
