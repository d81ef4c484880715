/*
 * Keeps a combo box list of the tree map model's fields that pass a condition, optionally headed
 * by a NoTreeMapField placeholder, and binds its selected item to an external selection in both
 * directions. The private constructor fills the list and reruns updateVariables whenever the model
 * reports a table change. Each public constructor then adds one listener that copies the selection
 * into the combo box and a ListDataListener that copies it back. Because updateVariables ends with
 * fireContentsChanged, every list refresh also writes the combo box's selected item back into the
 * selection.
 */
package com.zalrora.swing;

import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.common.selection.MutableSingleSelection;
import com.macrofocus.common.selection.SelectionEvent;
import com.macrofocus.common.selection.SelectionListener;
import com.macrofocus.common.selection.SingleSelectionEvent;
import com.macrofocus.common.selection.SingleSelectionListener;
import com.macrofocus.hierarchy.Condition;
import com.zalrora.NoTreeMapField;
import com.zalrora.TreeMapEvent;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapListener;
import com.zalrora.TreeMapModel;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.TreePath;

public class VariablesComboBoxModel<E> extends DefaultComboBoxModel {

    private final TreeMapModel model;
    private final Condition<TreeMapField> condition;
    private final boolean includeNone;

    public VariablesComboBoxModel(final TreeMapModel model, final MutableSelection<E> selection, boolean includeNone, Condition<TreeMapField> condition) {
        this(model, includeNone, condition);

        selection.addSelectionListener(new SelectionListener<E>() {
            public void selectionChanged(SelectionEvent<E> e) {
                setSelectedItem(selection.getSelectedSet().toArray());
            }
        });
        // Seeds the combo box before the data listener below is added, so this first sync does not
        // write back into the selection.
        setSelectedItem(selection.getSelectedSet().toArray());

        addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
                Object selectedItem = getSelectedItem();
                // The selected item is an array when it came from the selection's set; any other
                // item, including the placeholder, is wrapped in a one-element array.
                if (selectedItem instanceof Object[]) {
                    E[] array = (E[]) selectedItem;
                    selection.setSelectedElements(array);
                } else {
                    selection.setSelectedElements(new Object[]{selectedItem});
                }
            }
        });
    }

    public VariablesComboBoxModel(final TreeMapModel model, final MutableSingleSelection<E> selection, boolean includeNone, Condition<TreeMapField> condition) {
        this(model, includeNone, condition);

        selection.addSingleSelectionListener(new SingleSelectionListener<E>() {
            public void selectionChanged(SingleSelectionEvent<E> e) {
                setSelectedItem(e.getCurrentSelection());
            }
        });
        setSelectedItem(selection.getSelected());

        addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
                Object o = getSelectedItem();
                E variable;
                // A TreePath yields its last component, an array its first element or null when
                // empty, and anything else is cast as it is.
                if (o instanceof TreePath) {
                    variable = (E) ((TreePath) o).getLastPathComponent();
                } else if (o instanceof Object[]) {
                    Object[] array = (Object[]) o;
                    if (array.length > 0) {
                        variable = (E) array[0];
                    } else {
                        variable = null;
                    }
                } else {
                    variable = (E) o;
                }
                selection.setSelected(variable);
            }
        });
    }

    private VariablesComboBoxModel(final TreeMapModel model, boolean includeNone, Condition<TreeMapField> condition) {
        this.model = model;
        this.condition = condition;
        this.includeNone = includeNone;

        if (includeNone) {
            // On an empty DefaultComboBoxModel, addElement also selects the added element; the
            // public constructors replace that selection right after.
            addElement((E) new NoTreeMapField());
        }

        model.addListener(new TreeMapListener() {
            public void treeMapChanged(TreeMapEvent treeMapEvent) {
            }

            public void tableModelChanged() {
                updateVariables();
            }
        });
        updateVariables();
    }

    /**
     * Reconciles the list with the model's current columns in place rather than rebuilding it,
     * inserting only where the order differs. For example, with list [A, B, C] and accepted fields
     * [B, A, C], nothing is removed; at index 0 B is inserted, giving [B, A, B, C]; A matches at
     * 1; at 2 C is inserted, giving [B, A, C, B, C]; the trim then drops the two trailing entries,
     * leaving [B, A, C].
     */
    private void updateVariables() {
        final Set<TreeMapField> old = new LinkedHashSet<TreeMapField>();
        final Set<TreeMapField> current = new LinkedHashSet<TreeMapField>();

        int firstIndex = 0;
        if (includeNone) {
            firstIndex++;
        }

        for (int i = firstIndex; i < getSize(); i++) {
            TreeMapField variable = (TreeMapField) getElementAt(i);
            old.add(variable);
        }

        // Fields are gathered in column order, and the set drops any field equal to one already
        // added.
        for (int c = 0; c < model.getColumnCount(); c++) {
            TreeMapField variable = model.getTreeMapField(c);
            if (condition.accept(variable)) {
                current.add(variable);
            }
        }

        Set<TreeMapField> toRemove = new LinkedHashSet<TreeMapField>();
        toRemove.addAll(old);
        toRemove.removeAll(current);
        for (TreeMapField variable : toRemove) {
            removeElement(variable);
        }

        int index = firstIndex;
        for (final TreeMapField variable : current) {
            if (index >= getSize()) {
                addElement((E) variable);
            } else if (!getElementAt(index).equals(variable)) {
                insertElementAt((E) variable, index);
            }
            index++;
        }
        // What stands past the fields are the old places of fields that moved up; the selected
        // item is kept over their removal.
        final Object selected = getSelectedItem();
        while (getSize() > index) {
            removeElementAt(index);
        }
        setSelectedItem(selected);
        fireContentsChanged(this, -1, -1);
    }

}
