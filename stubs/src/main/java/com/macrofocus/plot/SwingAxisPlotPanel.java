// Stand-in: a small working replacement of the maker's plotting library, written from this project's callers.
package com.macrofocus.plot;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel with the plot in the centre and the top and right axis strips, each shown once made
 * visible.
 */
public class SwingAxisPlotPanel implements AxisPlotPanel<JComponent> {
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JPanel center = new JPanel(new BorderLayout());
    private final JPanel top = new JPanel();
    private final JPanel right = new JPanel();
    private boolean showTopTimeAxis;
    private boolean topAxisVisible;

    public SwingAxisPlotPanel() {
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        right.setLayout(new BoxLayout(right, BoxLayout.X_AXIS));
        top.setVisible(false);
        right.setVisible(false);
        panel.add(center, BorderLayout.CENTER);
        panel.add(top, BorderLayout.NORTH);
        panel.add(right, BorderLayout.EAST);
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }

    @Override
    public void addComponent(JComponent component) {
        center.add(component, BorderLayout.CENTER);
    }

    @Override
    public void setShowTopTimeAxis(boolean show) {
        showTopTimeAxis = show;
        top.setVisible(showTopTimeAxis && topAxisVisible);
    }

    @Override
    public void setTopAxisVisible(boolean visible) {
        topAxisVisible = visible;
        top.setVisible(showTopTimeAxis && topAxisVisible);
    }

    @Override
    public void addTopTimeAxisComponent(JComponent component) {
        top.add(component);
    }

    @Override
    public void setRightAxisVisible(boolean visible) {
        right.setVisible(visible);
    }

    @Override
    public void addRightYAxisComponent(JComponent component) {
        right.add(component);
    }
}
