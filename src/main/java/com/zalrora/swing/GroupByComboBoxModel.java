/*
 * Binds a combo box to the model's group-by fields, which the settings hold as an array. Every
 * field is offered, after the none entry.
 */
package com.zalrora.swing;

import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;

/**
 * A {@link DefaultComboBoxModel} corresponding to a groupBy {@link TreeMapField}.
 */
public class GroupByComboBoxModel<N extends MutableTreeMapNode> extends AbstractTreeMapFieldComboBoxModel {
    public GroupByComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel) {
        super(treeMapModel, "groupByField", true);
    }

    @Override
    protected void updateComboBox() {
        TreeMapField[] selectedItems = treeMapModel.getSettings().getGroupByTreeMapFields();

        // Null or empty settings select none, and one field selects that field. Two or more select
        // the whole array as a single item, which is not itself one of the list entries.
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

        // A TreeMapField[] also passes this test, so an array set by updateComboBox is copied
        // element by element. Any other selection, none included, is written as a one-element
        // array.
        if (selectedItem instanceof Object[]) {
            Object[] selectedItems = (Object[])selectedItem;
            TreeMapField[] array = new TreeMapField[selectedItems.length];
            for (int i = 0; i < selectedItems.length; i++) {
                Object item = selectedItems[i];
                array[i] = (TreeMapField)item;
            }

            treeMapModel.getSettings().setGroupByTreeMapFields(array);
        } else {
            TreeMapField[] array = new TreeMapField[] {(TreeMapField)selectedItem};
            treeMapModel.getSettings().setGroupByTreeMapFields(array);
        }
    }

    @Override
    protected boolean accept(TreeMapField treeMapField) {
        return true;
    }
}
