/*
 * Tree plot model for Swing that also carries the combo box models a user interface uses to pick
 * plotted fields. The group-by, size, height and colour models come from the caller and are only
 * stored and returned. The x and y models are built here over the tree map model and bound to the
 * inherited xVariable and yVariable. They list only numeric or temporal fields.
 */
package com.zalrora.swing.treeplot;

import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.hierarchy.Condition;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.utils.TypeUtils;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;
import com.zalrora.swing.VariablesComboBoxModel;
import com.zalrora.treeplot.DefaultTreePlotModel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ComboBoxModel;

public class SwingTreePlotModel<N, Row, Column> extends DefaultTreePlotModel<N, Row, Column, Color, Font> {
  /**
   * Built once in the constructor; the four caller-supplied models below are not final but have no
   * setters in this class.
   */
  private final ComboBoxModel xComboBoxModel;
  private final ComboBoxModel yComboBoxModel;

  private ComboBoxModel groupByComboBoxModel;
  private ComboBoxModel<TreeMapField> sizeComboBoxModel;
  private ComboBoxModel<TreeMapField> heightComboBoxModel;
  private ComboBoxModel<TreeMapField> colorComboBoxModel;

  public SwingTreePlotModel(TreeMapModel<N, Row, Column, Color, Font> tmm, ComboBoxModel groupByComboBoxModel, ComboBoxModel<TreeMapField> sizeComboBoxModel, ComboBoxModel<TreeMapField> heightComboBoxModel, ComboBoxModel<TreeMapField> colorComboBoxModel) {
    // Same cast and factory arguments that SwingTreePlot uses when it wraps a tree map model, so
    // both paths build the base model the same way.
    super(tmm, (CPColorFactory<Color, Font>) SwingFactory.getInstance(), SwingFactory.getInstance(), SwingFactory.getInstance());

    this.groupByComboBoxModel = groupByComboBoxModel;
    this.sizeComboBoxModel = sizeComboBoxModel;
    this.heightComboBoxModel = heightComboBoxModel;
    this.colorComboBoxModel = colorComboBoxModel;

    // Built after the super call because xVariable comes from the base class; the condition drops
    // any field whose type is neither numeric nor temporal, so such fields never appear as x axis
    // choices.
    xComboBoxModel = new VariablesComboBoxModel(tmm, xVariable, false, new Condition<TreeMapField>() {
      @Override
      public boolean accept(TreeMapField variable) {
        return TypeUtils.isNumericType(variable.getType()) || TypeUtils.isTemporalType(variable.getType());
      }
    });
    // Same filter as the x axis, bound to yVariable instead.
    yComboBoxModel = new VariablesComboBoxModel(tmm, yVariable, false, new Condition<TreeMapField>() {
      @Override
      public boolean accept(TreeMapField variable) {
        return TypeUtils.isNumericType(variable.getType()) || TypeUtils.isTemporalType(variable.getType());
      }
    });
  }

  public ComboBoxModel getXComboBoxModel() {
    return xComboBoxModel;
  }

  public ComboBoxModel getYComboBoxModel() {
    return yComboBoxModel;
  }

  /**
   * The getters return the caller's models exactly as passed, which may be null if the caller
   * passed null.
   */
  public ComboBoxModel getGroupByModel() {
    return groupByComboBoxModel;
  }

  public ComboBoxModel getSizeModel() {
    return sizeComboBoxModel;
  }

  public ComboBoxModel getHeightModel() {
    return heightComboBoxModel;
  }

  public ComboBoxModel getColorModel() {
    return colorComboBoxModel;
  }

}
