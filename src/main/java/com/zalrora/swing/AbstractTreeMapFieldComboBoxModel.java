/*
 * Keeps a combo box selection and one field setting of a treemap model in step, in both
 * directions. The constructor fills the list with the optional none entry and the model's fields
 * that the subclass accepts. It then listens to the settings to push their value into the
 * selection, and listens to the list to push the user's choice back. One updating flag, shared by
 * both listeners, stops each direction from re-triggering the other.
 */
package com.zalrora.swing;

import com.macrofocus.common.properties.PropertiesListener;
import com.macrofocus.common.properties.PropertyEvent;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.NoTreeMapField;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A {@link DefaultComboBoxModel} corresponding to a {@link TreeMapField} in a {@link TreeMapModel}
 *
 */
public abstract class AbstractTreeMapFieldComboBoxModel<N extends MutableTreeMapNode> extends DefaultComboBoxModel<TreeMapField> {
    protected final TreeMapModel<N, ?,  ?, ?, ?> treeMapModel;
    /**
     * Each instance has its own none entry; the group-by and label subclasses select it when their
     * setting holds no fields.
     */
    protected final NoTreeMapField none = new NoTreeMapField();

    /**
     * True while either listener runs. DefaultComboBoxModel.setSelectedItem fires contentsChanged,
     * so without this flag a settings change would at once be written back to the settings.
     */
    private boolean updating = false;

    /**
     * Constructs a new comboBox model.
     */
    protected AbstractTreeMapFieldComboBoxModel(TreeMapModel<N, ?, ?, ?, ?> treeMapModel, String propertyName, boolean includeNone) {
        this.treeMapModel = treeMapModel;

        if (includeNone) {
            addElement(none);
        }

        // Fields are offered in column order. accept runs here, before any subclass constructor
        // body, so it can rely only on state that exists at this point.
        for (int i = 0; i < treeMapModel.getColumnCount(); i++) {
            TreeMapField treeMapField = treeMapModel.getTreeMapField(i);
            if (accept(treeMapField)) {
                addElement(treeMapField);
            }
        }

        // Any property change in the settings re-reads the selection, not only a change to this
        // model's field.
        treeMapModel.getSettings().getProperties().addPropertiesListener(new PropertiesListener() {
            @Override
            public void propertyChanged(Object name, PropertyEvent event) {
                if (!updating) {
                    try {
                        updating = true;

                        updateComboBox();
                    } finally {
                        updating = false;
                    }
                }
            }
        });

        // This first sync runs before the list listener is added, so it sets the selection without
        // writing it back to the settings.
        updateComboBox();

        addListDataListener(new ListDataListener() {
            @Override
            public void intervalAdded(ListDataEvent e) {
            }

            @Override
            public void intervalRemoved(ListDataEvent e) {
            }

            @Override
            public void contentsChanged(ListDataEvent e) {
                if (!updating) {
                    try {
                        updating = true;

                        updateTreeMap();
                    } finally {
                        updating = false;
                    }
                }
            }
        });
    }

    protected abstract void updateComboBox();

    protected abstract void updateTreeMap();

    protected abstract boolean accept(TreeMapField treeMapField);
}
