/*
 * Drives SwingTable over the shared six-row data and a SimpleVisual whose selection, probing and
 * filter the table reads and writes. Mouse events go straight to the table's own listener on the
 * event thread, so each gesture's effect can be asserted right after it. Other tests cover sorting
 * by a column, cell formats and column fitting. They also cover painting with the colour theme,
 * repaints on theme and style changes, and a factory table filled later through setModel.
 */
package com.zalrora.swing.table;

import com.macrofocus.format.SimpleCPFormat;
import com.macrofocus.molap.dataframe.swing.TableModelDataFrame;
import com.macrofocus.table.ColorTheme;
import com.macrofocus.table.Table;
import com.macrofocus.visual.SimpleVisual;
import com.macrofocus.igraphics.swing.SwingColor;
import com.zalrora.DefaultTreeMapModelTest;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.*;

class SwingTableTest {
    // Kind, Name, Weight, Rank: Apple 30, Pear 10, Plum 20, Leek 25, Bean 15, Hazel 0.
    private final DefaultTableModel data = DefaultTreeMapModelTest.table();
    /**
     * JUnit makes a new instance per test, so every test starts with fresh data, visual and table.
     */
    private final SimpleVisual<Color, Integer, String> visual = new SimpleVisual<>();
    private final SwingTable<Integer, String, Object> table = new SwingTable<>(new TableModelDataFrame(data), visual);

    /**
     * Hands the event to the table's own listener: the look and feel's needs a screen.
     */
    private static void mouse(JTable t, int id, int viewRow, int modifiers) throws Exception {
        // The event sits 5 pixels in and halfway down the given view row. With rows 16 high, row 3
        // gives y = 56.
        final MouseEvent e = new MouseEvent(t, id, 0, modifiers, 5, viewRow * t.getRowHeight() + t.getRowHeight() / 2, 1, false, MouseEvent.BUTTON1);
        for (MouseListener l : t.getMouseListeners()) {
            // Only listeners declared inside SwingTable.RollOverTable are called. invokeAndWait
            // runs them on the event thread and returns once they are done.
            if (l.getClass().getEnclosingClass() == SwingTable.RollOverTable.class) {
                final MouseInputAdapter listener = (MouseInputAdapter) l;
                SwingUtilities.invokeAndWait(() -> {
                    if (id == MouseEvent.MOUSE_PRESSED) listener.mousePressed(e);
                    else if (id == MouseEvent.MOUSE_DRAGGED) listener.mouseDragged(e);
                    else listener.mouseMoved(e);
                });
            }
        }
    }

    private Set<Integer> selected() {
        return visual.getSelection().getSelectedSet();
    }

    @Test
    void gesturesProbeSelectRangeAndToggleRowsSkippingFilteredOnes() throws Exception {
        final JTable t = table.getJTable();
        // Row 2, Plum, is filtered for this whole test.
        visual.getFilter().setFiltered(2, true);
        mouse(t, MouseEvent.MOUSE_MOVED, 1, 0);
        assertEquals(Set.of(1), visual.getProbing().getSelectedSet());
        mouse(t, MouseEvent.MOUSE_PRESSED, 1, 0);
        assertEquals(Set.of(1), selected());
        mouse(t, MouseEvent.MOUSE_PRESSED, 3, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(Set.of(1, 3), selected(), "the range from the anchor passes over the filtered row");
        mouse(t, MouseEvent.MOUSE_DRAGGED, 4, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(Set.of(1, 3, 4), selected(), "a shift-drag stretches the range from the anchor");

        mouse(t, MouseEvent.MOUSE_PRESSED, 3, InputEvent.CTRL_DOWN_MASK);
        assertEquals(Set.of(1, 4), selected(), "the multiple-selection key toggles the row off");
        mouse(t, MouseEvent.MOUSE_DRAGGED, 1, InputEvent.CTRL_DOWN_MASK);
        assertEquals(Set.of(4), selected(), "the drag deselects the rows it crosses, as the press did");
        mouse(t, MouseEvent.MOUSE_PRESSED, 5, InputEvent.CTRL_DOWN_MASK);
        assertEquals(Set.of(4, 5), selected(), "and toggles an unselected row on");

        mouse(t, MouseEvent.MOUSE_MOVED, 2, 0);
        assertEquals(Set.of(), visual.getProbing().getSelectedSet(), "a filtered row is not probed");
        mouse(t, MouseEvent.MOUSE_PRESSED, 2, 0);
        assertEquals(Set.of(), selected(), "pressing a filtered row clears the selection");
    }

    @Test
    void sortsDescendingRangesFollowTheSortAndNullClearsIt() throws Exception {
        final JTable t = table.getJTable();
        // Weights 30, 10, 20, 25, 15 and 0, sorted heaviest first, give model rows 0, 3, 2, 4, 1,
        // 5.
        table.setSortKey("Weight");
        final List<Integer> order = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            order.add(t.convertRowIndexToModel(r));
        }
        assertEquals(List.of(0, 3, 2, 4, 1, 5), order, "by weight, heaviest first");

        // View rows 1 to 3 are model rows 3, 2 and 4, so the shift range follows the view order,
        // not the model's.
        mouse(t, MouseEvent.MOUSE_PRESSED, 1, 0);
        mouse(t, MouseEvent.MOUSE_PRESSED, 3, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(Set.of(3, 2, 4), selected(), "Leek to Bean in the sorted order");

        table.setSortKey(null);
        // Without a sort key the view order is the model order again.
        assertEquals(2, t.convertRowIndexToModel(2));
    }

    @Test
    void formatsFitsWidthsAndPaintsAndRepaintsWithTheTheme() throws Exception {
        final JTable t = table.getJTable();
        // The pattern turns 30 into 30.0 kg, and the renderer wraps it in html.
        table.setFormat("Weight", new SimpleCPFormat(new DecimalFormat("0.0 'kg'")));
        assertEquals("<html>30.0 kg</html>", ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 2), 0, 2)).getText());

        table.adjustColumns(false, true);
        final int narrow = t.getColumnModel().getColumn(1).getWidth();
        assertTrue(narrow < 60, "Name fits its short names: " + narrow);
        SwingUtilities.invokeAndWait(() -> data.setValueAt("A much longer name than the others", 1, 1));
        // The empty task queues behind anything the data change posted to the event thread. A
        // refit queued that way has run before the width is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(t.getColumnModel().getColumn(1).getWidth() > 2 * narrow, "fitted again when the data change");

        visual.getSelection().setSelected(0);
        visual.getProbing().setSelected(1);
        // Row 0 is selected and row 1 probed. Sizing to the preferred size gives the table room to
        // paint both, and pixels (2, 1) and (2, rowHeight + 1) fall in those rows.
        t.setSize(t.getPreferredSize());
        assertEquals(Color.RED.getRGB(), paint(t).getRGB(2, 1), "the theme's selection colour");
        assertEquals(Color.ORANGE.getRGB(), paint(t).getRGB(2, t.getRowHeight() + 1), "the theme's probing colour");

        final Set<JComponent> repainted = new HashSet<>();
        final RepaintManager manager = RepaintManager.currentManager(t);
        // A replacement manager records every component marked dirty. The shared manager is
        // restored in finally so later tests repaint normally.
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                repainted.add(c);
            }
        });
        try {
            table.getColorTheme().setValue(new ColorTheme<>(new SwingColor(Color.GREEN), new SwingColor(Color.BLUE)));
            assertTrue(repainted.contains(t) && repainted.contains(table.getNativeComponent()), "the theme repaints the table and its scroll pane");
            repainted.clear();
            table.getStyle().setValue(Table.Style.Alternate);
            assertTrue(repainted.contains(t), "the style repaints the table");
        } finally {
            RepaintManager.setCurrentManager(manager);
        }
        // Row 0 is still selected and now paints blue under the new theme. Rows 2 and 3 are
        // neither selected nor probed, so only the Alternate style tells them apart.
        assertEquals(Color.BLUE.getRGB(), paint(t).getRGB(2, 1));
        assertNotEquals(paint(t).getRGB(2, 2 * t.getRowHeight() + 1), paint(t).getRGB(2, 3 * t.getRowHeight() + 1), "alternate rows are striped");
    }

    private static BufferedImage paint(JTable t) {
        // RGB without alpha, sized to the table, and painted directly without a screen.
        final BufferedImage image = new BufferedImage(t.getWidth(), t.getHeight(), BufferedImage.TYPE_INT_RGB);
        t.paint(image.getGraphics());
        return image;
    }

    @Test
    void aFactoryTableIsFilledBySetModelAndLeavesItsOldVisual() throws Exception {
        final Table<JComponent, Color, ?, Integer, String, Object> created = SwingTableFactory.getInstance().createTable();
        // setModel fills the factory's table with all six rows and the data's column names.
        created.setModel(new TableModelDataFrame(data), visual);
        final JTable t = (JTable) ((JScrollPane) created.getNativeComponent()).getViewport().getView();
        assertEquals(6, t.getRowCount());
        assertEquals("Weight", t.getColumnName(2));

        final SimpleVisual<Color, Integer, String> other = new SimpleVisual<>();
        // The table moves to the other visual. Selecting row 4 in the old visual must not give the
        // shift-press an anchor, so only row 1 is selected.
        created.setModel(new TableModelDataFrame(data), other);
        visual.getSelection().setSelected(4);
        mouse(((SwingTable<?, ?, ?>) created).getJTable(), MouseEvent.MOUSE_PRESSED, 1, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(Set.of(1), other.getSelection().getSelectedSet(), "the old visual's selection gives no anchor");
    }
}
