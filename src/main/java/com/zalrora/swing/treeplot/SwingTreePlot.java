/*
 * Swing binding of a tree plot. It builds a view and a controller through overridable factory
 * methods and places the view's component in a JPanel whose OverlayLayout stacks children on top
 * of each other. Each convenience constructor adapts its input into the next richer model: a
 * TableModel into a DataFrame, a DataFrame into a tree map model, and a tree map model into a tree
 * plot model. Every chain ends in the no-argument constructor followed by setModel, so the view
 * and controller already exist when the model is attached.
 */
package com.zalrora.swing.treeplot;

import com.macrofocus.colormap.swing.SwingColorMapFactory;
import com.macrofocus.crossplatform.swing.AbstractSwingComponent;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.swing.SwingImageFactory;
import com.macrofocus.molap.dataframe.DataFrame;
import com.macrofocus.molap.dataframe.swing.TableModelDataFrame;
import com.zalrora.DefaultTreeMapModel;
import com.zalrora.TreeMapModel;
import com.zalrora.treeplot.AbstractTreePlot;
import com.zalrora.treeplot.DefaultTreePlotModel;
import com.zalrora.treeplot.TreePlotController;
import com.zalrora.treeplot.TreePlotModel;
import com.zalrora.treeplot.TreePlotView;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.table.TableModel;

/**
 * A component which is responsible for displaying a tree plot visualization.
 *
 * @see SwingTreePlotModel
 *
 */
public class SwingTreePlot<N, Row, Column> extends AbstractTreePlot<JComponent, N, Row, Column, Color, Font> {
  private final JPanel nativeComponent;

  public SwingTreePlot() {
    nativeComponent = new JPanel();
    nativeComponent.setLayout(new OverlayLayout(nativeComponent));

    // view and controller are inherited fields; the view must exist before createController
    // receives it and before its component is added below.
    view = createTreePlotView();
    controller = createController(view);

    nativeComponent.add(view.getNativeComponent());
    nativeComponent.validate();
  }

  /**
   * Returns a new controller for the current view on every call; unlike the constructor path, the
   * result is not stored in the controller field.
   */
  public SwingTreePlotController createController() {
    return new SwingTreePlotController(view);
  }

  public SwingTreePlot(SwingTreePlotModel model) {
    this();
    setModel(model);
  }

  public SwingTreePlot(TreePlotModel model) {
    this();
    setModel(model);
  }

  public SwingTreePlot(TreeMapModel model) {
    // The cast narrows the shared Swing factory to a colour factory for AWT Color and Font; the
    // same instance fills the other two parameters.
    this(new DefaultTreePlotModel(model, (CPColorFactory<Color, Font>) SwingFactory.getInstance(), SwingFactory.getInstance(), SwingFactory.getInstance()));
  }

  public SwingTreePlot(DataFrame dataFrame) {
    this(new DefaultTreeMapModel(dataFrame, SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), SwingImageFactory.getInstance()));
  }

  /**
   * The table model is wrapped as a DataFrame and then follows the same path as the DataFrame
   * constructor.
   */
  public SwingTreePlot(TableModel tableModel) {
    this(new DefaultTreeMapModel(new TableModelDataFrame(tableModel), SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), SwingImageFactory.getInstance()));
  }

  protected SwingTreePlotView createTreePlotView() {
    return new SwingTreePlotView();
  }

  protected TreePlotController<JComponent, N, Row, Column, Color, Font> createController(TreePlotView<JComponent, N, Row, Column, Color, Font> view) {
    return new SwingTreePlotController(view);
  }

  @Override
  public TreePlotModel<N, Row, Column, Color, Font> getModel() {
    return super.getModel();
  }

  public SwingTreePlotView<N, Row, Column> getView() {
    // Unchecked cast that holds only while createTreePlotView, or any override of it, returns a
    // SwingTreePlotView.
    return (SwingTreePlotView<N, Row, Column>) super.getView();
  }

  public void setStyleClass(String... styleClasses) {
    AbstractSwingComponent.setStyleClass(this, styleClasses);
  }

  /**
   * Returns the overlay panel rather than the view's component, so callers embed the whole stack.
   */
  public JComponent getNativeComponent() {
    return nativeComponent;
  }
}
