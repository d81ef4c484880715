// Stand-in: a small working replacement of the maker's plotting library, written from this project's callers.
package com.macrofocus.plot;

import com.macrofocus.plot.guide.Guide;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel with the plot in the centre and the top, right, left and bottom axis strips, each shown
 * once made visible. The top and bottom strips are as wide as the plot, the left and right ones
 * as high.
 */
public class SwingAxisPlotPanel implements AxisPlotPanel<JComponent> {
    private final JPanel panel = new JPanel(new GridBagLayout());
    private final JPanel center = new JPanel(new BorderLayout());
    private final JPanel top = new JPanel();
    private final JPanel right = new JPanel();
    private final JPanel left = new JPanel(new BorderLayout());
    private final JPanel bottom = new JPanel(new BorderLayout());
    private boolean showTopTimeAxis;
    private boolean topAxisVisible;
    private boolean showLeftYAxis;
    private boolean leftAxisVisible;

    public SwingAxisPlotPanel() {
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        right.setLayout(new BoxLayout(right, BoxLayout.X_AXIS));
        top.setVisible(false);
        right.setVisible(false);
        left.setVisible(false);
        bottom.setVisible(false);
        add(center, 1, 1, GridBagConstraints.BOTH);
        add(top, 1, 0, GridBagConstraints.HORIZONTAL);
        add(right, 2, 1, GridBagConstraints.VERTICAL);
        add(left, 0, 1, GridBagConstraints.VERTICAL);
        add(bottom, 1, 2, GridBagConstraints.HORIZONTAL);
    }

    /**
     * Makes room for the guides: the bottom strip for the x guide, the left one for the y guide.
     */
    public SwingAxisPlotPanel(Guide xGuide, Guide yGuide) {
        this();
        bottom.setVisible(xGuide != null);
        showLeftYAxis = leftAxisVisible = yGuide != null;
        left.setVisible(showLeftYAxis);
    }

    private void add(JComponent strip, int x, int y, int fill) {
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.fill = fill;
        constraints.weightx = x == 1 ? 1 : 0;
        constraints.weighty = y == 1 ? 1 : 0;
        panel.add(strip, constraints);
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

    @Override
    public JComponent getLeftYAxisContainer() {
        return left;
    }

    @Override
    public JComponent getBottomTimeAxisContainer() {
        return bottom;
    }

    @Override
    public void setLeftAxisVisible(boolean visible) {
        leftAxisVisible = visible;
        left.setVisible(showLeftYAxis && leftAxisVisible);
    }

    @Override
    public void setShowLeftYAxis(boolean show) {
        showLeftYAxis = show;
        left.setVisible(showLeftYAxis && leftAxisVisible);
    }
}
