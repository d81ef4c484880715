/*
 * Binds a combo box to the model's size field. It offers the none entry and only fields of numeric
 * or temporal type, as TypeUtils judges them. The user's choice is stored as the size field, and
 * changes in the settings move the selection to match.
 */
package com.zalrora.swing;

import com.macrofocus.utils.TypeUtils;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;

/**
 * A {@link DefaultComboBoxModel} corresponding to a size {@link TreeMapField}.
 */
public class SizeComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {
    public SizeComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel) {
        super(treeMapModel, "sizeField", true);
    }

    @Override
    protected void updateComboBox() {
        setSelectedItem(treeMapModel.getSettings().getSizeTreeMapField());
    }

    @Override
    protected void updateTreeMap() {
        Object selectedItem = getSelectedItem();
        treeMapModel.getSettings().setSizeTreeMapField((TreeMapField)selectedItem);
    }

    @Override
    protected boolean accept(TreeMapField treeMapField) {
        Class type = treeMapField.getType();
        return TypeUtils.isNumericType(type) ||
                TypeUtils.isTemporalType(type);
    }
}
