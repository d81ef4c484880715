/*
 * Treemap model over a data frame, built with the Swing factories, that also hands out combo box
 * models for choosing the group-by, label, background, size, height and color fields. Each combo
 * model is created on its first request through a protected factory method that subclasses can
 * override. It is then cached and returned on every later call, so all widgets that ask for it
 * share one selection. Each combo model registers its listeners when it is built, so one that was
 * never requested does not follow the settings.
 */
package com.zalrora.swing;

import com.macrofocus.colormap.swing.SwingColorMapFactory;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.igraphics.swing.SwingImageFactory;
import com.macrofocus.molap.dataframe.DataFrame;
import com.macrofocus.utils.TypeUtils;
import com.zalrora.AbstractTreeMapNode;
import com.zalrora.DefaultTreeMapModel;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ComboBoxModel;

/**
 * Swing implementation of a TreeMapModel.
 *
 * Provides lazily created combo box models for the fields.
 */
public class SwingTreeMapModel<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column> extends DefaultTreeMapModel<N, Row, Column, Color, Font> {
    /**
     * Cached combo models, null until their getter is first called.
     */
    private ComboBoxModel groupByComboBoxModel;
    private ComboBoxModel labelComboBoxModel;
    private ComboBoxModel<TreeMapField> backgroundComboBoxModel;
    private ComboBoxModel<TreeMapField> sizeComboBoxModel;
    private ComboBoxModel<TreeMapField> heightComboBoxModel;
    private ComboBoxModel<TreeMapField> colorComboBoxModel;

    public SwingTreeMapModel(DataFrame<Row, Column, ?> dataFrame) {
        super(dataFrame, SwingFactory.getInstance(), SwingColorMapFactory.getInstance(),SwingImageFactory.getInstance());
    }

    public ComboBoxModel getGroupByModel() {
        // The first call creates and caches the model, and nothing in this class resets the field,
        // so later calls always get the same instance.
        if (groupByComboBoxModel == null) {
            groupByComboBoxModel = createGroupByComboBoxModel();
        }

        return groupByComboBoxModel;
    }

    protected GroupByComboBoxModel createGroupByComboBoxModel() {
        return new GroupByComboBoxModel(this);
    }

    public ComboBoxModel getLabelModel() {
        if (labelComboBoxModel == null) {
            labelComboBoxModel = createLabelComboBoxModel();
        }

        return labelComboBoxModel;
    }

    protected LabelComboBoxModel createLabelComboBoxModel() {
        return new LabelComboBoxModel(this);
    }

    public ComboBoxModel<TreeMapField> getBackgroundModel() {
        if (backgroundComboBoxModel == null) {
            backgroundComboBoxModel = createBackgroundComboBoxModel();
        }

        return backgroundComboBoxModel;
    }

    protected ComboBoxModel<TreeMapField> createBackgroundComboBoxModel() {
        // The SwingFactory instance is passed as the CPHelper that the background combo model
        // needs.
        return new BackgroundComboBoxModel(this, SwingFactory.getInstance());
    }

    public ComboBoxModel<TreeMapField> getSizeModel() {
        if (sizeComboBoxModel == null) {
            sizeComboBoxModel = createSizeComboBoxModel();
        }

        return sizeComboBoxModel;
    }

    protected ComboBoxModel<TreeMapField> createSizeComboBoxModel() {
        return new SizeComboBoxModel(this);
    }

    public ComboBoxModel<TreeMapField> getHeightModel() {
        if (heightComboBoxModel == null) {
            heightComboBoxModel = createHeightComboBoxModel();
        }

        return heightComboBoxModel;
    }

    protected ComboBoxModel<TreeMapField> createHeightComboBoxModel() {
        return new HeightComboBoxModel(this);
    }

    public ComboBoxModel<TreeMapField> getColorModel() {
        if (colorComboBoxModel == null) {
            colorComboBoxModel = createColorComboBoxModel();
        }

        return colorComboBoxModel;
    }

    protected ComboBoxModel<TreeMapField> createColorComboBoxModel() {
        return new ColorComboBoxModel(this);
    }

    /**
     * Binds a combo box to the label fields, which the settings hold as an array. It offers the
     * none entry and every field whose type TypeUtils does not class as visual.
     */
    public static class LabelComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {
        public LabelComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel) {
            super(treeMapModel, "labelsField", true);
        }

        @Override
        protected void updateComboBox() {
            TreeMapField[] selectedItems = treeMapModel.getSettings().getLabelTreeMapFields();

            // Same mapping as the group-by model: none for null or empty, the single field for
            // one, and the whole array as one selected item for more.
            if (selectedItems == null || selectedItems.length == 0) {
                setSelectedItem(none);
            } else if (selectedItems.length == 1) {
                setSelectedItem(selectedItems[0]);
            } else {
                setSelectedItem(selectedItems);
            }
        }

        @Override
        protected void updateTreeMap() {
            Object selectedItem = getSelectedItem();

            // Arrays are copied field by field. Any other selection is written as a one-element
            // array, so choosing none stores [none] rather than an empty array.
            if (selectedItem instanceof Object[]) {
                Object[] selectedItems = (Object[])selectedItem;
                TreeMapField[] array = new TreeMapField[selectedItems.length];
                for (int i = 0; i < selectedItems.length; i++) {
                    Object item = selectedItems[i];
                    array[i] = (TreeMapField)item;
                }

                treeMapModel.getSettings().setLabelTreeMapFields(array);
            } else {
                TreeMapField[] array = new TreeMapField[] {(TreeMapField)selectedItem};
                treeMapModel.getSettings().setLabelTreeMapFields(array);
            }
        }

        @Override
        protected boolean accept(TreeMapField treeMapField) {
            return !TypeUtils.isVisualType(treeMapField.getType());
        }
    }
}
