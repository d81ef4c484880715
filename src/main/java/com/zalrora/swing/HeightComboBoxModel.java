/*
 * Binds a combo box to the model's height field. The list holds the none entry and the fields
 * whose type TypeUtils reports as numeric or temporal. The user's choice is written to the
 * settings as the height field, and settings changes reselect it.
 */
package com.zalrora.swing;

import com.macrofocus.utils.TypeUtils;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;

/**
 * A {@link DefaultComboBoxModel} corresponding to a height {@link TreeMapField}.
 */
public class HeightComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {
    public HeightComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel) {
        super(treeMapModel, "heightField", true);
    }

    @Override
    protected void updateTreeMap() {
        Object selectedItem = getSelectedItem();
        treeMapModel.getSettings().setHeightTreeMapField((TreeMapField)selectedItem);
    }

    @Override
    protected void updateComboBox() {
        setSelectedItem(treeMapModel.getSettings().getHeightTreeMapField());
    }

    @Override
    protected boolean accept(TreeMapField treeMapField) {
        Class type = treeMapField.getType();
        return TypeUtils.isNumericType(type) ||
                TypeUtils.isTemporalType(type);
    }
}
