/*
 * Swing specialisation of the tree plot controller. It fixes the component, colour and font types
 * and hands the view, together with the shared Swing factory instance, to the generic base
 * constructor.
 */
package com.zalrora.swing.treeplot;

import com.macrofocus.crossplatform.swing.SwingFactory;
import com.zalrora.treeplot.AbstractTreePlotController;
import com.zalrora.treeplot.TreePlotView;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

public class SwingTreePlotController<N, Row, Column> extends AbstractTreePlotController<JComponent, N, Row, Column, Color, Font> {
  public SwingTreePlotController(TreePlotView<JComponent, N, Row, Column, Color, Font> view) {
    super(view, SwingFactory.getInstance());
  }
}
