package com.zalrora.swing;

import com.macrofocus.crossplatform.CPHelper;
import com.macrofocus.crossplatform.swing.SwingFactory;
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
        // through the Swing factory, since accept runs before cpHelper is assigned.
        return !type.isArray() &&
                (SwingFactory.getInstance().isAssignableFrom(BufferedImage.class, type) ||
                SwingFactory.getInstance().isAssignableFrom(Icon.class, type));
    }
}
