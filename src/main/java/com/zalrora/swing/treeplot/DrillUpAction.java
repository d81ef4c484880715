/*
 * Swing action, bound to the Up arrow key, that moves a tree plot one level back toward the root.
 * After clearing the probing selection, it zooms the view over the bounds of its x and y range
 * models. It then makes the parent of the current root the new current root.
 */
package com.zalrora.swing.treeplot;

import com.macrofocus.common.interval.BoundedInterval;
import com.zalrora.treeplot.TreePlotModel;
import com.zalrora.treeplot.TreePlotView;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

class DrillUpAction<N, Row, Column> extends AbstractAction {
  private final TreePlotView<JComponent, N, Row, Column, Color, Font> _view;

  public DrillUpAction(TreePlotView<JComponent, N, Row, Column, Color, Font> view) {
    super("Drill Up");
    _view = view;

    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
  }

  public void actionPerformed(final ActionEvent e) {
    TreePlotModel<N, Row, Column, Color, Font> model = _view.getModel();

    model.getProbing().clearSelection();

    // Stops at the top: once the current root is the tree's root, repeated presses only clear the
    // selection.
    if (!model.isRoot(model.getCurrentRoot())) {
      // Animate
      BoundedInterval xRangeModel = _view.getXRangeModel();
      BoundedInterval yRangeModel = _view.getYRangeModel();
      _view.zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMinimum(), yRangeModel.getMaximum());

      model.setCurrentRoot(model.getParent(model.getCurrentRoot()));
    }
  }
}
