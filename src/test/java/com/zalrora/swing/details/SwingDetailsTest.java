/*
 * Checks that SwingDetails lists in a table the data rows under the tree map's selected nodes,
 * following selection and data changes. column gathers one column's values from top to bottom.
 */
package com.zalrora.swing.details;

import com.zalrora.DefaultTreeMapModelTest;
import com.zalrora.TreeMapField;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.*;

class SwingDetailsTest {
    private static List<Object> column(JTable t, int column) {
        final List<Object> values = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            values.add(t.getValueAt(r, column));
        }
        return values;
    }

    @Test
    void showsTheRowsUnderTheSelectionAndFollowsIt() {
        final DefaultTableModel data = DefaultTreeMapModelTest.table();
        final var model = DefaultTreeMapModelTest.model(data);
        // Grouping by the first field makes the root's children the Kind groups. The first group
        // is fruit, and leek is the first leaf of the second.
        model.getSettings().setGroupByTreeMapFields(new TreeMapField[]{model.getTreeMapField(0)});
        final JScrollPane pane = (JScrollPane) new SwingDetails<>(model).getNativeComponent();
        final JTable t = (JTable) pane.getViewport().getView();
        assertEquals(0, t.getRowCount());
        assertEquals("Weight", t.getColumnName(2));

        final var groups = model.getChildren(model.getRoot()).iterator();
        final var fruit = groups.next();
        final var leek = model.getChildren(groups.next()).iterator().next();
        // A selected group contributes all its rows and a selected leaf only its own, in that
        // order.
        model.getSelection().setSelectedElements(fruit, leek);
        assertEquals(List.of("Apple", "Pear", "Plum", "Leek"), column(t, 1));
        assertEquals(30.0, t.getValueAt(0, 2));

        model.getSelection().setSelectedElements(leek, model.getParent(leek));
        assertEquals(List.of("Leek", "Bean"), column(t, 1), "a row under two selected nodes shows once");

        // Changing the column identifiers counts as new data: the selection empties and the new
        // Order column appears.
        data.setColumnIdentifiers(new Object[]{"Kind", "Name", "Weight", "Order"});
        assertEquals(0, t.getRowCount(), "new data clear the selection");
        assertEquals("Order", t.getColumnName(3), "and bring their columns");
    }
}
