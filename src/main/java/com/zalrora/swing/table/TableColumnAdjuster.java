package com.zalrora.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets the width of each column of a table to fit its rendered cells, and its header when included.
 * With dynamic adjustment, the widths are fitted again whenever the table's data change.
 */
public class TableColumnAdjuster {
    private final JTable table;
    private boolean columnHeaderIncluded = true;
    // Adjusts after the table and its sorter have taken in the change.
    private final TableModelListener modelListener = e -> SwingUtilities.invokeLater(this::adjustColumns);

    public TableColumnAdjuster(JTable table) {
        this.table = table;
    }

    public void setColumnHeaderIncluded(boolean columnHeaderIncluded) {
        this.columnHeaderIncluded = columnHeaderIncluded;
    }

    public void setDynamicAdjustment(boolean dynamicAdjustment) {
        // The listener is removed first, so repeated calls never register it twice. It is bound to
        // the model held at call time, so a model set on the table later is not watched.
        table.getModel().removeTableModelListener(modelListener);
        if (dynamicAdjustment) {
            table.getModel().addTableModelListener(modelListener);
        }
    }

    public void adjustColumns() {
        // Column and row indexes are view indexes, the same ones the column model and
        // prepareRenderer expect.
        for (int column = 0; column < table.getColumnCount(); column++) {
            final TableColumn tableColumn = table.getColumnModel().getColumn(column);
            int width = 0;
            if (columnHeaderIncluded && table.getTableHeader() != null) {
                TableCellRenderer renderer = tableColumn.getHeaderRenderer();
                if (renderer == null) {
                    renderer = table.getTableHeader().getDefaultRenderer();
                }
                // The header is rendered with row -1, the row index JTable uses for its header.
                width = renderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1, column).getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                final Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                // The intercell spacing is added to each cell width but not to the header width.
                width = Math.max(width, cell.getPreferredSize().width + table.getIntercellSpacing().width);
            }
            tableColumn.setPreferredWidth(width);
            // Both widths are set, so the width applies now and not only at the next layout.
            tableColumn.setWidth(width);
        }
    }
}
