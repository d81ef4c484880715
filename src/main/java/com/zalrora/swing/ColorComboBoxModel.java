/*
 * Binds a combo box to the model's color field. It offers the none entry plus every field whose
 * type is not an array, writes the user's choice to the settings as the color field, and reselects
 * whenever the settings change.
 */
package com.zalrora.swing;

import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;

/**
 * A {@link DefaultComboBoxModel} corresponding to a color {@link TreeMapField}.
 */
public class ColorComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {
    public ColorComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel) {
        super(treeMapModel, "colorField", true);
    }

    @Override
    protected void updateTreeMap() {
        Object selectedItem = getSelectedItem();
        treeMapModel.getSettings().setColorTreeMapField((TreeMapField)selectedItem);
    }

    @Override
    protected void updateComboBox() {
        setSelectedItem(treeMapModel.getSettings().getColorTreeMapField());
    }

    @Override
    protected boolean accept(TreeMapField treeMapField) {
        return !treeMapField.getType().isArray();
    }
}
