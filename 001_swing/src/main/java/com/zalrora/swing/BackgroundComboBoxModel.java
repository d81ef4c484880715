package com.zalrora.swing;

import com.macrofocus.crossplatform.CPHelper;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;

import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * A {@link DefaultComboBoxModel} corresponding to a background {@link TreeMapField}.
 */
class BackgroundComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {
    private final CPHelper cpHelper;

    BackgroundComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel, CPHelper cpHelper) {
        super(treeMapModel, "backgroundField", true);
        this.cpHelper = cpHelper;
    }

    @Override
    protected void updateComboBox() {
        // Selecting the stored field fires contentsChanged, but the updating flag stops it from
        // being written back.
        setSelectedItem(treeMapModel.getSettings().getBackgroundTreeMapField());
    }

    @Override
    protected void updateTreeMap() {
        Object selectedItem = getSelectedItem();
        treeMapModel.getSettings().setBackgroundTreeMapField((TreeMapField) selectedItem);
    }

    @Override
    protected boolean accept(TreeMapField treeMapField) {
        Class type = treeMapField.getType();

        // Only non-array fields whose type is an image or an icon are offered. The type checks go
        // through cpHelper.
        return !type.isArray() &&
                (cpHelper.isAssignableFrom(BufferedImage.class, type) ||
                cpHelper.isAssignableFrom(Icon.class, type));
    }
}
