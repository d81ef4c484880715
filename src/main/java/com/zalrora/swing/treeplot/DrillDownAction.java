/*
 * Swing action, bound to the Down arrow key, that narrows a tree plot to the node under the mouse
 * pointer. It clears the model's probing selection and asks the view for the node at the pointer
 * position. It then zooms the view over the bounds of its current x and y range models. Finally it
 * makes that node the model's current root, or the tree's root again when the node is a leaf.
 */
package com.zalrora.swing.treeplot;

import com.macrofocus.common.interval.BoundedInterval;
import com.zalrora.treeplot.TreePlotModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

class DrillDownAction<N, Row, Column> extends AbstractAction {
  private final SwingTreePlotView<N, Row, Column> _view;

  public DrillDownAction(SwingTreePlotView<N, Row, Column> view) {
    super("Drill Down");
    _view = view;

    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
  }

  public void actionPerformed(ActionEvent e) {
    TreePlotModel<N, Row, Column, Color, Font> model = _view.getModel();
    model.getProbing().clearSelection();

    // the mouse pointer must be over the node to drill in
    Point location = _view.getNativeComponent().getMousePosition();
    // getMousePosition returns null when the pointer is outside the component, for example after a
    // keyboard press with the mouse elsewhere, and then the action does nothing beyond clearing
    // the selection.
    if (location != null) {
      // The AWT point is converted to the plot's own point type; a null result leaves the plot
      // unchanged.
      N node = _view.getNode(new com.macrofocus.geom.Point(location.x, location.y));

      if (node != null) {
        // a leaf node brings the plot back to the root
        if (_view.getModel().isLeaf(node)) {
          // Animate
          BoundedInterval xRangeModel = _view.getXRangeModel();
          BoundedInterval yRangeModel = _view.getYRangeModel();
          _view.zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMinimum(), yRangeModel.getMaximum());

          model.setCurrentRoot(model.getRoot());
        } else {
          BoundedInterval xRangeModel = _view.getXRangeModel();
          BoundedInterval yRangeModel = _view.getYRangeModel();
          _view.zoom(xRangeModel.getMinimum(), xRangeModel.getMaximum(), yRangeModel.getMinimum(), yRangeModel.getMaximum());

          model.setCurrentRoot(node);
        }
      }
    }
  }
}
