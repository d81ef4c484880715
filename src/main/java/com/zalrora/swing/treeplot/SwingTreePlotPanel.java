/*
 * Lays out a tree plot inside an axis plot panel and adds range sliders that zoom it. The axis
 * panel is built from the view's x and y guides, which are cast to Swing guides and pointed back
 * at that panel. The plot's native component fills the panel's centre. Each axis gets a range
 * slider adapted from the view's matching range model, with a trapezoid zoom indicator beside it
 * and a slider controller attached. The horizontal pair sits above the plot and the vertical pair
 * to its right.
 */
package com.zalrora.swing.treeplot;

import com.macrofocus.plot.AxisPlotPanel;
import com.macrofocus.plot.SwingAxisPlotPanel;
import com.macrofocus.plot.guide.AbstractSwingGuide;
import com.macrofocus.slider.BoundedIntervalRangeSliderAdapter;
import com.macrofocus.slider.swing.JRangeSlider;
import com.macrofocus.slider.swing.SimpleRangeSliderController;
import com.macrofocus.slider.swing.TrapezoidRangeSlider;
import com.zalrora.treeplot.TreePlot;
import com.zalrora.treeplot.TreePlotPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class SwingTreePlotPanel extends JPanel implements TreePlotPanel<JComponent> {
  final private AxisPlotPanel<JComponent> axisPlotPanel;

  public SwingTreePlotPanel(TreePlot<JComponent, ?, ?, ?, Color, Font> treePlot) {
    super();
    setLayout(new BorderLayout());

    // axis plot panel
    axisPlotPanel = new SwingAxisPlotPanel(treePlot.getView().getXGuide(), treePlot.getView().getYGuide());
    ((AbstractSwingGuide) treePlot.getView().getXGuide()).setPanel(axisPlotPanel);
    ((AbstractSwingGuide) treePlot.getView().getYGuide()).setPanel(axisPlotPanel);

    // Only the axis panel's component goes into this BorderLayout; the plot itself is added inside
    // the axis panel next.
    add(axisPlotPanel.getNativeComponent(), BorderLayout.CENTER);

    // add plot in the center.
    axisPlotPanel.addComponent(treePlot.getNativeComponent());

    // axis backgrounds
    axisPlotPanel.getLeftYAxisContainer().setBackground(new Color(250, 250, 247));
    axisPlotPanel.getBottomTimeAxisContainer().setBackground(new Color(250, 250, 247));
    // With opacity turned off, standard Swing painting does not fill these containers with the
    // background just set.
    axisPlotPanel.getLeftYAxisContainer().setOpaque(false);
    axisPlotPanel.getBottomTimeAxisContainer().setOpaque(false);

    // TOP XR AXIS (DATE AXIS)
    axisPlotPanel.setShowTopTimeAxis(true);
    axisPlotPanel.setTopAxisVisible(true);

    // top time axis slider
    BoundedIntervalRangeSliderAdapter xSliderModel = new BoundedIntervalRangeSliderAdapter(treePlot.getView().getXRangeModel(), 0, 0);
    // The slider reads and writes the view's x range through the adapter, the same range model the
    // drill actions read when they zoom.
    JRangeSlider xRangeSlider = new JRangeSlider(xSliderModel, JSlider.HORIZONTAL);
    JComponent xZoomTrapezoid = new TrapezoidRangeSlider(xRangeSlider);
    xZoomTrapezoid.setOpaque(true);

    JPanel xRange = new JPanel();
    xRange.setLayout(new BorderLayout());
    xRange.add(xRangeSlider, BorderLayout.NORTH);
    // Keeps the trapezoid at least 12 by 12 pixels wherever the layout honours minimum sizes.
    xZoomTrapezoid.setMinimumSize(new Dimension(12, 12));
    xRange.add(xZoomTrapezoid, BorderLayout.SOUTH);

    // The controller is created for the slider and not kept in any variable or field.
    new SimpleRangeSliderController(xRangeSlider, true);

    axisPlotPanel.addTopTimeAxisComponent(xRange);

    // RIGHT YR AXIS
    axisPlotPanel.setLeftAxisVisible(true);
    axisPlotPanel.setRightAxisVisible(true);
    axisPlotPanel.setShowLeftYAxis(true);

    // right y axis slider
    BoundedIntervalRangeSliderAdapter ySliderModel = new BoundedIntervalRangeSliderAdapter(treePlot.getView().getYRangeModel(), 0, 0);
    JRangeSlider yRangeSlider = new JRangeSlider(ySliderModel, JSlider.VERTICAL);

    JComponent yZoomTrapezoid = new TrapezoidRangeSlider(yRangeSlider);
    yZoomTrapezoid.setOpaque(true);

    JPanel yRange = new JPanel();
    yRange.setLayout(new BorderLayout());
    yZoomTrapezoid.setMinimumSize(new Dimension(12, 12));
    // Mirrors the x layout turned on its side: the trapezoid sits on the side facing the plot
    // (WEST) and the slider on the outer edge (EAST), just as the x trapezoid sits below its
    // slider.
    yRange.add(yZoomTrapezoid, BorderLayout.WEST);
    yRange.add(yRangeSlider, BorderLayout.EAST);

    new SimpleRangeSliderController(yRangeSlider, true);

    axisPlotPanel.addRightYAxisComponent(yRange);
  }

  public AxisPlotPanel<JComponent> getAxisPlotPanel() {
    return axisPlotPanel;
  }

  @Override
  public JComponent getNativeComponent() {
    // The panel already is a JPanel, so it serves as its own native component.
    return this;
  }
}
