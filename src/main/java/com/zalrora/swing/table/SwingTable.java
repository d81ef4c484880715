/*
 * Shows the rows and columns of a DataFrame in a JTable inside a scroll pane, and ties the table
 * to a Visual's probing, selection and filter models in both directions. setModel registers
 * listeners on those three models, builds a fresh RollOverTable over a DataFrameTableModel and
 * installs a FormattedRenderer for every column. The listeners repaint the affected rows or scroll
 * to a newly selected row. Mouse events in RollOverTable write hover and selection back into the
 * Visual, and prepareRenderer reads that state again to colour each cell. The table field stays
 * null after the no-argument constructor, so setModel must run before any method that touches it.
 */
package com.zalrora.swing.table;

import com.macrofocus.common.properties.PropertiesListener;
import com.macrofocus.common.properties.PropertyEvent;
import com.macrofocus.common.selection.SelectionEvent;
import com.macrofocus.common.selection.SelectionListener;
import com.macrofocus.crossplatform.swing.AbstractSwingComponent;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.filter.FilterEvent;
import com.macrofocus.filter.FilterListener;
import com.macrofocus.format.CPFormat;
import com.macrofocus.helper.ColorHelper;
import com.macrofocus.helper.SwingHelper;
import com.macrofocus.molap.dataframe.DataFrame;
import com.macrofocus.table.AbstractTable;
import com.macrofocus.table.Table;
import com.macrofocus.visual.Visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SwingTable<R, C, V> extends AbstractTable<JComponent, Color, Format, R, C, V> {

    /**
     * The scroll pane is created once and returned by getNativeComponent; each table built by
     * setModel replaces the previous one in its viewport.
     */
    private final JScrollPane scrollPane;
    /**
     * Replaced by setModel whenever the data frame or visual changes; null until setModel has been
     * called.
     */
    private RollOverTable table;
    private Visual<Color, R, C> visual;
    /**
     * Used only as the JTable selection background; rows that are both probed and selected use
     * probingAndSelectionColor instead, and other highlights come from the colour theme.
     */
    private final Color selectionColor = new Color(255, 0, 0);
    private final Color probingAndSelectionColor = new Color(255, 100, 0);
    private DataFrame<R, C, V> dataFrame;

    /**
     * Keyed by column; prepareRenderer substitutes a renderer only for columns present here, and
     * setModel fills it for every column of the data frame.
     */
    private Map<C, TableCellRenderer> renderers = new HashMap<C, TableCellRenderer>();
    /**
     * Start row for shift-click ranges; selectionListener sets it when it is null or its row is no
     * longer selected.
     */
    private R anchor;

    /**
     * A colour theme change also repaints the scroll pane; every property change repaints the
     * table, which is checked for null because properties can change before setModel.
     */
    final PropertiesListener propertiesListener = new PropertiesListener() {
        @Override
        public void propertyChanged(Object name, final PropertyEvent event) {
            if (name == Table.PropertyType.ColorTheme) {
                scrollPane.repaint();
            }
            if (table != null) table.repaint();
        }
    };

    /**
     * Repaints only the union of the rows whose probing state changed rather than the whole table.
     * Rows with a negative address in the data frame are skipped, and nothing is repainted if none
     * remain. For example, changes at view rows 2 and 5 give one rectangle covering rows 2 through
     * 5.
     */
    private final SelectionListener<R> probingListener = new SelectionListener<R>() {
        @Override
        public void selectionChanged(SelectionEvent<R> event) {
            Rectangle rectangle = null;
            for (R r : event.getAffected()) {
                int rowAddress = dataFrame.getRowAddress(r);
                if (rowAddress >= 0) {
                    // The first and last cell rectangles include intercell spacing, so their union
                    // spans the full row width.
                    Rectangle firstCellRect = table.getCellRect(table.convertRowIndexToView(rowAddress), 0, true);
                    Rectangle lastCellRect = table.getCellRect(table.convertRowIndexToView(rowAddress), table.getColumnCount() - 1, true);
                    Rectangle rowBounds = firstCellRect.union(lastCellRect);

                    if (rectangle == null) {
                        rectangle = rowBounds;
                    } else {
                        rectangle = rectangle.union(rowBounds);
                    }
                }
            }
            if (rectangle != null)
                table.repaint(rectangle);
        }
    };
    /**
     * Takes the first affected row that is now selected. An event that only deselects rows skips
     * scrolling and just repaints.
     */
    private final SelectionListener<R> selectionListener = new SelectionListener<R>() {
        @Override
        public void selectionChanged(SelectionEvent<R> event) {
            R selected = null;
            for (R r : event.getAffected()) {
                if (event.getModel().isSelected(r)) {
                    selected = r;
                    break;
                }
            }

            if (selected != null) {
                int rowAddress = dataFrame.getRowAddress(selected);
                if (rowAddress >= 0) {
                    // The anchor is kept while it stays selected, so a shift-range selection that
                    // contains the anchor does not move the start of the range.
                    if (null == anchor || !visual.getSelection().isSelected(anchor))
                        anchor = selected;
                    // The model address is converted to a view index, because the auto-created
                    // sorter can reorder the rows.
                    Rectangle cellRect = table.getCellRect(table.convertRowIndexToView(rowAddress), 0, true);
                    table.scrollRectToVisible(cellRect);
                }
            }

            table.repaint();
        }
    };
    /**
     * A filter change can grey out rows or make them unselectable, so the whole table is
     * repainted.
     */
    private final FilterListener<R> filterListener = new FilterListener<R>() {
        @Override
        public void filterChanged(FilterEvent<R> event) {
            table.repaint();
        }
    };


    /**
     * Leaves table null; the properties listener is attached to the inherited properties so theme
     * and style changes trigger repaints.
     */
    public SwingTable() {
        super(SwingFactory.getInstance());

        scrollPane = new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        properties.addPropertiesListener(propertiesListener);
    }

    /**
     * Equivalent to the no-argument constructor followed by setModel.
     */
    public SwingTable(DataFrame<R, C, V> dataFrame, Visual<Color, R, C> visual) {
        this();
        setModel(dataFrame, visual);
    }


    @Override
    public void setStyleClass(String... styleClasses) {
        AbstractSwingComponent.setStyleClass(this, styleClasses);
    }

    /**
     * Does nothing when both arguments are the instances already in use. Otherwise it moves the
     * three listeners from the old visual to the new one and builds a new table. The data frame
     * must be non-null, because its columns are iterated. The visual may be null, in which case
     * cells use plain colours and mouse events are ignored.
     */
    @Override
    public void setModel(DataFrame<R, C, V> dataFrame, Visual<Color, R, C> visual) {
        if (this.dataFrame != dataFrame || this.visual != visual) {
            if (this.visual != null) {
                this.visual.getProbing().removeSelectionListener(probingListener);
                this.visual.getSelection().removeSelectionListener(selectionListener);
                this.visual.getFilter().removeFilterListener(filterListener);
            }
            this.dataFrame = dataFrame;
            this.visual = visual;
            if (this.visual != null) {
                this.visual.getProbing().addWeakSelectionListener(probingListener);
                this.visual.getSelection().addWeakSelectionListener(selectionListener);
                this.visual.getFilter().addWeakFilterListener(filterListener);
            }

            table = new RollOverTable(new DataFrameTableModel<R, C, V>(dataFrame));
            // Header clicks sort the rows, so view and model indices can differ; all lookups below
            // convert between them.
            table.setAutoCreateRowSorter(true);
            // With auto-resize off, column widths are left to adjustColumns, and the scroll pane
            // scrolls horizontally.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setAutoscrolls(true);
            table.setShowHorizontalLines(false);
            table.setShowVerticalLines(false);
            table.setSelectionBackground(selectionColor);
            table.setIntercellSpacing(new Dimension(0, 0));

            // A null format gives the default number and toString rendering. This loop must follow
            // the creation of the table, because setFormat repaints it.
            for (C c : dataFrame.columns()) {
                setFormat(c, null);
            }

            // The JTable's own selection is limited to a single row; multi-row selection is kept
            // in the visual's selection model.
            table.setCellSelectionEnabled(false);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            scrollPane.setViewportView(table);
        }
    }

    @Override
    public JScrollPane getNativeComponent() {
        return scrollPane;
    }

    /**
     * Creates a new adjuster on the current table on each call, so the settings apply only to this
     * adjustment.
     */
    @Override
    public void adjustColumns(boolean columnHeaderIncluded, boolean dynamicAdjustment) {
        TableColumnAdjuster tableColumnAdjuster = new TableColumnAdjuster(table);
        tableColumnAdjuster.setColumnHeaderIncluded(columnHeaderIncluded);
        tableColumnAdjuster.setDynamicAdjustment(dynamicAdjustment);
        tableColumnAdjuster.adjustColumns();
    }


    /**
     * Sorts descending on the column's model address; a null column clears the sort keys and
     * restores model order. Requires setModel, which creates the row sorter.
     */
    @Override
    public void setSortKey(C column) {
        if (column != null) {
            table.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey[]{new RowSorter.SortKey(dataFrame.getColumnAddress(column), SortOrder.DESCENDING)}));
        } else {
            table.getRowSorter().setSortKeys(Collections.EMPTY_LIST);
        }
    }

    /**
     * Replaces the column's renderer, so a later call overrides the default that setModel
     * installed.
     */
    @Override
    public void setFormat(C column, CPFormat format) {
        renderers.put(column, new FormattedRenderer<C>(format, dataFrame, column));
        table.repaint();
    }


    @Override
    public void setLabel(C column, String label) {
        System.err.println(getClass().getSimpleName() + ".setLabel(C column, String label) not yet implemented");
    }

    @Override
    public void setFrozenColumnCount(int columnCount) {
        System.err.println(getClass().getSimpleName() + ".setFrozenColumnCount() not yet implemented");
    }

    @Override
    public void setColumnResizePolicy(ColumnResizePolicy policy) {
        System.err.println(getClass().getSimpleName() + ".setColumnResizePolicy() not yet implemented");
    }

    @Override
    public void setPrefHeight(double height) {
        System.err.println(getClass().getSimpleName() + ".setPrefHeight() not yet implemented");
    }

    @Override
    public void setCellRenderer(C column, CellRenderer<JComponent, R, C, V> renderer) {
        System.err.println(getClass().getSimpleName() + ".setCellRenderer() not yet implemented");
    }

    @Override
    public void setCellEditor(C column, CellEditor<JComponent, R, C, V> editor) {
        System.err.println(getClass().getSimpleName() + ".setCellEditor() not yet implemented");
    }

    @Override
    public void setEditable(boolean editable) {
        System.err.println(getClass().getSimpleName() + ".setEditable() not yet implemented");
    }

    @Override
    public void setColumnVisible(C column, boolean visible) {
        System.err.println(getClass().getSimpleName() + ".setColumnVisible() not yet implemented");
    }

    /**
     * Returns null until setModel has built the table.
     */
    public JTable getJTable() {
        return table;
    }


    /**
     * A JTable that turns mouse movement into probing and mouse presses or drags into selection in
     * the visual, and colours each row from the probing, selection and filter state.
     */
    public class RollOverTable extends JTable {

        public RollOverTable(TableModel model) {
            super(model);

            RollOverListener listener = new RollOverListener();
            addMouseMotionListener(listener);
            addMouseListener(listener);
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            Component component = super.prepareRenderer(renderer, row, column);

            if (component instanceof JLabel) {
                JLabel c = (JLabel) component;
                // The view column is converted to a model index before the key lookup, because the
                // user can reorder columns by dragging headers.
                C columnKey = dataFrame.getColumnKey(convertColumnIndexToModel(column));
                if (renderers.containsKey(columnKey)) {
                    TableCellRenderer cellRenderer = renderers.get(columnKey);
                    Object value = getValueAt(row, column);

                    // Selection and focus flags are computed the same way JTable does for its own
                    // renderers, and are passed to the custom renderer.
                    boolean isSelected = false;
                    boolean hasFocus = false;
                    // Only indicate the selection and focused cell if not printing
                    if (!isPaintingForPrint()) {
                        isSelected = isCellSelected(row, column);

                        boolean rowIsLead =
                                (selectionModel.getLeadSelectionIndex() == row);
                        boolean colIsLead =
                                (columnModel.getSelectionModel().getLeadSelectionIndex() == column);

                        hasFocus = (rowIsLead && colIsLead) && isFocusOwner();
                    }

                    JLabel rendered = (JLabel) cellRenderer.getTableCellRendererComponent(this, value, isSelected, hasFocus, row, column);
                    rendered.setName("Table.cellRenderer");

                    rendered.setBorder(c.getBorder());
                    rendered.setOpaque(c.isOpaque());
                    rendered.setBackground(c.getBackground());
                    rendered.setForeground(c.getForeground());
                    rendered.setText(rendered.getText());

                    // Special coloring here
                    R key = dataFrame.getRowKey(convertRowIndexToModel(row));
                    if (null != visual) {
                        if (visual.getProbing().isSelected(key)) {
                            if (visual.getSelection().isSelected(key)) {
                                rendered.setForeground(getSelectionForeground());
                                rendered.setBackground(probingAndSelectionColor);
                            } else {
                                rendered.setForeground(getSelectionForeground());
                                rendered.setBackground(getColorTheme().getValue().getProbing().getNativeColor());
                            }
                        } else if (visual.getSelection().isSelected(key)) {
                            rendered.setForeground(getSelectionForeground());
                            rendered.setBackground(getColorTheme().getValue().getSelection().getNativeColor());
                        } else {
                            if (visual.getFilter().isFiltered(key)) {
                                rendered.setForeground(Color.gray);
                            } else {
                                rendered.setForeground(getForeground());
                            }

                            Color background;
                            // In Alternate style, odd view rows (1, 3, 5, ...) are striped: a
                            // background brighter than gray is darkened by the factor 0.93 and a
                            // darker one is brightened, so the stripe stays visible on both light
                            // and dark themes. Striping follows view order, so it stays regular
                            // after sorting.
                            if (getStyle().getValue() == Style.Alternate && row % 2 == 1) {
                                if (ColorHelper.lum(getBackground()) > ColorHelper.lum(Color.gray)) {
                                    background = ColorHelper.darker(getBackground(), 0.93);
                                } else {
                                    background = ColorHelper.brighter(getBackground(), 0.93);
                                }
                            } else {
                                background = getBackground();
                            }
                            rendered.setBackground(background);
                        }
                    } else {
                        // Without a visual there is no probing, selection or filter state to show,
                        // so only the foreground and striping apply.
                        rendered.setForeground(getForeground());

                        Color background;
                        if (getStyle().getValue() == Style.Alternate && row % 2 == 1) {
                            if (ColorHelper.lum(getBackground()) > ColorHelper.lum(Color.gray)) {
                                background = ColorHelper.darker(getBackground(), 0.93);
                            } else {
                                background = ColorHelper.brighter(getBackground(), 0.93);
                            }
                        } else {
                            background = getBackground();
                        }
                        rendered.setBackground(background);
                    }

                    return rendered;
                } else {
                    return c;
                }
            } else {
                return component;
            }
        }

        /**
         * Does nothing when the visual is null.
         */
        private class RollOverListener extends MouseInputAdapter {
            @Override
            public void mouseExited(MouseEvent e) {
                if (null != visual) {
                    visual.getProbing().clearSelection();
                    repaint();
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                if (null != visual) {
                    int rowIndex = rowAtPoint(e.getPoint());
                    if (rowIndex >= 0) {
                        R row = dataFrame.getRowKey(convertRowIndexToModel(rowIndex));
                        if (!visual.getFilter().isFiltered(row)) {
                            visual.getProbing().setSelected(row);
                        } else {
                            visual.getProbing().clearSelection();
                        }
                    } else {
                        visual.getProbing().clearSelection();
                    }
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (null != visual) {
                    int rowIndex = rowAtPoint(e.getPoint());
                    if (rowIndex >= 0) {
                        R row = dataFrame.getRowKey(convertRowIndexToModel(rowIndex));
                        if (!visual.getFilter().isFiltered(row)) {
                            if (!SwingHelper.isMultipleSelectionKey(e)) {

                                if (e.isShiftDown() && null != anchor && null != row) {
                                    int anchorAddress = dataFrame.getRowAddress(anchor);
                                    int rowAddress = dataFrame.getRowAddress(row);
                                    // If the anchor row no longer has an address in the data
                                    // frame, the shift-click changes nothing.
                                    if (anchorAddress >= 0 && rowAddress >= 0) {
                                        int rowView = table.convertRowIndexToView(rowAddress);
                                        int anchorView = table.convertRowIndexToView(anchorAddress);
                                        int min = Math.min(rowView, anchorView);
                                        int max = Math.max(rowView, anchorView);
                                        List<R> rowsToSelect = new ArrayList<R>();
                                        for (int r = min; r <= max; r++) {
                                            int modelRow = table.convertRowIndexToModel(r);
                                            if (!visual.getFilter().isFiltered(dataFrame.getRowKey(modelRow))) rowsToSelect.add(dataFrame.getRowKey(modelRow));
                                        }
                                        visual.getSelection().setSelectedIterable(rowsToSelect);
                                    }
                                } else {
                                    visual.getProbing().setSelected(row);
                                    visual.getSelection().setSelected(row);
                                    // The recorded mode is what mouseDragged applies during a
                                    // later drag with the multiple-selection key.
                                    SwingTable.this.setSelectionMode(visual.getSelection().isSelected(row));
                                }

                            } else {
                                // The mode is flipped before it is applied, so a selected row is
                                // deselected, and the drag that follows deselects as well.
                                SwingTable.this.setSelectionMode(!visual.getSelection().isSelected(row));
                                visual.getProbing().setSelected(row);
                                visual.getSelection().setSelectedElementsState(isSelectionMode(), row);
                            }
                        } else {
                            visual.getProbing().clearSelection();
                            visual.getSelection().clearSelection();
                        }
                    } else {
                        visual.getProbing().clearSelection();
                        visual.getSelection().clearSelection();
                    }
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (null != visual) {
                    int rowIndex = rowAtPoint(e.getPoint());
                    if (rowIndex >= 0) {
                        R row = dataFrame.getRowKey(convertRowIndexToModel(rowIndex));
                        if (!visual.getFilter().isFiltered(row)) {
                            if (!SwingHelper.isMultipleSelectionKey(e)) {

                                if (e.isShiftDown() && null != anchor && null != row) {
                                    int anchorAddress = dataFrame.getRowAddress(anchor);
                                    int rowAddress = dataFrame.getRowAddress(row);
                                    if (anchorAddress >= 0 && rowAddress >= 0) {
                                        int rowView = table.convertRowIndexToView(rowAddress);
                                        int anchorView = table.convertRowIndexToView(anchorAddress);
                                        int min = Math.min(rowView, anchorView);
                                        int max = Math.max(rowView, anchorView);
                                        List<R> rowsToSelect = new ArrayList<R>();
                                        for (int r = min; r <= max; r++) {
                                            int modelRow = table.convertRowIndexToModel(r);
                                            if (!visual.getFilter().isFiltered(dataFrame.getRowKey(modelRow))) rowsToSelect.add(dataFrame.getRowKey(modelRow));
                                        }
                                        visual.getSelection().setSelectedIterable(rowsToSelect);
                                    }
                                } else {
                                    visual.getProbing().setSelected(row);
                                    visual.getSelection().setSelected(row);
                                }

                            } else {
                                visual.getProbing().setSelected(row);
                                visual.getSelection().setSelectedElementsState(isSelectionMode(), row);
                            }
                        } else {
                            visual.getProbing().clearSelection();
                            visual.getSelection().clearSelection();
                        }
                    } else {
                        visual.getProbing().clearSelection();
                        visual.getSelection().clearSelection();
                    }
                }
            }
        }

    }

    /**
     * A single JLabel is reused for every cell of its column: getTableCellRendererComponent
     * changes and returns this same label. With a CPFormat the text is formatted HTML; otherwise
     * numbers use the default locale's NumberFormat, and other values use toString, or an empty
     * string for null. Non-null non-numbers are left-aligned, while numbers and null are
     * right-aligned.
     */
    public class FormattedRenderer<C> extends JLabel implements TableCellRenderer {

        private final double INSET_LEFT = 0;
        private final double INSET_RIGHT = 4;
        private final double INSET_TOP = 2.5;
        /**
         * Of these insets, only this one is read, to place the Border-style line.
         */
        private final double INSET_BOTTOM = 1.5;
        private CPFormat format;
        private DataFrame<R, C, ?> dataFrame;
        private C column;
        private Object value;

        public FormattedRenderer(CPFormat format, DataFrame<R, C, ?> dataFrame, C column) {
            super();
            this.dataFrame = dataFrame;
            this.column = column;
            this.format = format;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            final Component c = this;
            this.value = value;
            JLabel label = (JLabel) c;
            // prepareRenderer later replaces this border with the default renderer's border.
            label.setBorder(BorderFactory.createEmptyBorder());
            if (value != null && !(value instanceof Number)) {
                setHorizontalAlignment(JLabel.LEFT);
            } else {
                setHorizontalAlignment(JLabel.RIGHT);
            }
            setFont(table.getFont());

            if (format != null) {
                setText(format.formatHtml(value, true));
            } else if (value != null && value instanceof Number) {
                setText(NumberFormat.getInstance().format(value));
            } else {
                setText(value != null ? value.toString() : "");
            }

            return c;
        }

        /**
         * In Border style, draws a faint translucent grey (alpha 32) line across the cell, 1.5 px
         * above its bottom edge. setModel turns the grid lines off, so these lines are what
         * separate the rows.
         */
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;

            if (getStyle().getValue() == Style.Border) {
                g.setColor(new Color(127, 127, 127, 32));
                double y = getHeight() - INSET_BOTTOM;
                g2.draw(new Line2D.Double(0, y, getWidth(), y));
            }
        }

        /**
         * Sets the text from toString, or an empty string for null, without applying the format.
         */
        protected void setValue(Object value) {
            setText(value == null ? "" : value.toString());
        }
    }

}
