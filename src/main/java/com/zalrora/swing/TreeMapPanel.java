/*
 * Wraps a tree map's native component in an axis plot panel and adds two zoom controls: a
 * horizontal range slider above the plot, bound to the view's X range model, and a vertical one to
 * its right, bound to the Y range model. Each slider is paired with a trapezoid component built
 * from it, and each pair sits in its own small BorderLayout panel. The sliders wrap the range
 * models obtained from getView() in the constructor.
 */
package com.zalrora.swing;

import com.macrofocus.plot.AxisPlotPanel;
import com.macrofocus.plot.SwingAxisPlotPanel;
import com.macrofocus.slider.BoundedIntervalRangeSliderAdapter;
import com.macrofocus.slider.swing.JRangeSlider;
import com.macrofocus.slider.swing.SimpleRangeSliderController;
import com.macrofocus.slider.swing.TrapezoidRangeSlider;
import com.zalrora.TreeMap;
import com.zalrora.TreeMapModel;
import com.zalrora.TreeMapView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class TreeMapPanel extends JPanel {
    private final TreeMap treeMap;

    public TreeMapPanel(TreeMap<JComponent, ?, ?, ?, Color, Font> treeMap) {
        this.treeMap = treeMap;
        setLayout(new BorderLayout());

        AxisPlotPanel<JComponent> axisPlotPanel = new SwingAxisPlotPanel();
        add(axisPlotPanel.getNativeComponent(), BorderLayout.CENTER);
        // The tree map's component goes inside the axis plot panel, which in turn fills the CENTER
        // of this panel.
        axisPlotPanel.addComponent(treeMap.getNativeComponent());

        axisPlotPanel.setShowTopTimeAxis(true);
        axisPlotPanel.setTopAxisVisible(true);
        final BoundedIntervalRangeSliderAdapter xSliderModel = new BoundedIntervalRangeSliderAdapter(treeMap.getView().getXRangeModel(), 0, 0);
        final JRangeSlider xRangeSlider = new JRangeSlider(xSliderModel, JSlider.HORIZONTAL);
        final JComponent xZoomTrapezoid = new TrapezoidRangeSlider(xRangeSlider);
        xZoomTrapezoid.setOpaque(true);
        JPanel xRange = new JPanel();
        xRange.setLayout(new BorderLayout());
        // The slider takes the outer NORTH edge and the trapezoid the SOUTH edge, so the trapezoid
        // lies between the slider and the plot.
        xRange.add(xRangeSlider, BorderLayout.NORTH);
        xZoomTrapezoid.setMinimumSize(new Dimension(12, 12));
        xRange.add(xZoomTrapezoid, BorderLayout.SOUTH);
        new SimpleRangeSliderController(xRangeSlider, true);
        axisPlotPanel.addTopTimeAxisComponent(xRange);

        axisPlotPanel.setRightAxisVisible(true);
        final BoundedIntervalRangeSliderAdapter ySliderModel = new BoundedIntervalRangeSliderAdapter(treeMap.getView().getYRangeModel(), 0, 0);
        final JRangeSlider yRangeSlider = new JRangeSlider(ySliderModel, JSlider.VERTICAL);
        final JComponent yZoomTrapezoid = new TrapezoidRangeSlider(yRangeSlider);
        yZoomTrapezoid.setOpaque(true);
        JPanel yRange = new JPanel();
        yRange.setLayout(new BorderLayout());
        yZoomTrapezoid.setMinimumSize(new Dimension(12, 12));
        // Same arrangement as the top axis: the trapezoid on WEST faces the plot and the slider on
        // EAST forms the outer edge.
        yRange.add(yZoomTrapezoid, BorderLayout.WEST);
        yRange.add(yRangeSlider, BorderLayout.EAST);
        new SimpleRangeSliderController(yRangeSlider, true);
        axisPlotPanel.addRightYAxisComponent(yRange);
    }

    /**
     * Delegates to the tree map; the panel keeps no model of its own, and the sliders stay bound
     * to the range models taken from the view in the constructor.
     */
    public void setModel(TreeMapModel model) {
        treeMap.setModel(model);
    }

    public TreeMap getTreeMap() {
        return treeMap;
    }

    public TreeMapView getTreeMapView() {
        return treeMap.getView();
    }

}
