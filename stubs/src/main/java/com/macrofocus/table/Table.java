// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.table;

import com.macrofocus.crossplatform.CPComponent;
import com.macrofocus.format.CPFormat;
import com.macrofocus.molap.dataframe.DataFrame;
import com.macrofocus.visual.Visual;

/**
 * A table of a data frame's rows that shows and changes the probing, selection and filter of a
 * visual.
 */
public interface Table<Component, Color, Format, R, C, V> extends CPComponent<Component> {
    /**
     * The names of the table's properties.
     */
    enum PropertyType {
        ColorTheme, Style, SelectionMode
    }

    /**
     * How rows and cells are set apart.
     */
    enum Style {
        Plain, Alternate, Border
    }

    /**
     * How the columns share the table's width.
     */
    enum ColumnResizePolicy {
    }

    /**
     * Draws the cells of a column.
     */
    interface CellRenderer<Component, R, C, V> {
    }

    /**
     * Edits the cells of a column.
     */
    interface CellEditor<Component, R, C, V> {
    }

    void setStyleClass(String... styleClasses);

    void setModel(DataFrame<R, C, V> dataFrame, Visual<Color, R, C> visual);

    /**
     * Fits each column's width to its cells, and to its header when included; with dynamic
     * adjustment, again whenever the data change.
     */
    void adjustColumns(boolean columnHeaderIncluded, boolean dynamicAdjustment);

    /**
     * Sorts the rows by the column, descending; null puts back the data frame's order.
     */
    void setSortKey(C column);

    void setFormat(C column, CPFormat format);

    void setLabel(C column, String label);

    void setFrozenColumnCount(int columnCount);

    void setColumnResizePolicy(ColumnResizePolicy policy);

    void setPrefHeight(double height);

    void setCellRenderer(C column, CellRenderer<Component, R, C, V> renderer);

    void setCellEditor(C column, CellEditor<Component, R, C, V> editor);

    void setEditable(boolean editable);

    void setColumnVisible(C column, boolean visible);
}
