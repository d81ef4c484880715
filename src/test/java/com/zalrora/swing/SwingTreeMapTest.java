/*
 * Exercises a SwingTreeMap end to end over a four-row table of two kinds. It covers drawing with
 * size, colour, labels, pictures and the watermark into the view's image, and building from a data
 * frame or a model. It also covers mouse probing, selection, rubber band and wheel zoom, key
 * bindings, drilling with zoom reset, and the tooltip's image and placement. treeMap sizes the
 * component on the event thread, drains the event queue and waits for the model before any test
 * reads layout or pixels. The tests call waitUntilReady again after each change for the same
 * reason.
 */
package com.zalrora.swing;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.labeling.EnhancedJLabel;
import com.macrofocus.molap.dataframe.swing.TableModelDataFrame;
import com.zalrora.SquarifiedAlgorithm;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;
import com.zalrora.TreeMapView;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.*;

class SwingTreeMapTest {
    /**
     * A solid green picture, so pixel counts can find where the images are drawn.
     */
    private static final BufferedImage PICTURE = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);

    static {
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                PICTURE.setRGB(x, y, Color.GREEN.getRGB());
            }
        }
    }

    static DefaultTableModel table() {
        final Object[][] rows = {
                {"Fruit", "Apple", 30.0, 1, PICTURE}, {"Fruit", "Pear", 10.0, 2, PICTURE}, {"Nut", "Hazel", 20.0, 3, PICTURE},
                {"Nut", "Walnut", 40.0, 4, PICTURE}};
        final Class<?>[] types = {String.class, String.class, Double.class, Integer.class, BufferedImage.class};
        // Gives fixed column classes so Weight and Rank count as numeric and Picture as an image.
        return new DefaultTableModel(rows, new Object[]{"Kind", "Name", "Weight", "Rank", "Picture"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return types[column];
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static SwingTreeMap<Object, Integer, String> treeMap(int width, int height) throws Exception {
        final SwingTreeMap treeMap = new SwingTreeMap(table());
        final JComponent component = (JComponent) treeMap.getView().getNativeComponent();
        // The size is set on the event thread; the empty task after it returns only once the tasks
        // queued before it have run.
        SwingUtilities.invokeAndWait(() -> component.setSize(width, height));
        SwingUtilities.invokeAndWait(() -> { });
        // Waits for the model, so callers read a finished layout.
        treeMap.getView().getModel().waitUntilReady();
        return treeMap;
    }

    static BufferedImage image(SwingTreeMap<?, ?, ?> treeMap) {
        return ((SwingTreeMapView<?, ?, ?>) treeMap.getView()).getImage();
    }

    /**
     * Counts exact RGB matches only, so blended edge pixels are left out.
     */
    static int count(BufferedImage image, Color color) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == color.getRGB()) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Collects the nodes without children under the current root, in breadth-first order.
     */
    static List<Object> leaves(TreeMapModel<Object, ?, ?, ?, ?> model) {
        final List<Object> leaves = new ArrayList<>();
        for (Object node : model.breadthFirstIterator(model.getCurrentRoot())) {
            if (model.hasNoChildren(node)) {
                leaves.add(node);
            }
        }
        return leaves;
    }

    @Test
    void drawsTheTableSizedColouredLabelledAndWithImages() throws Exception {
        final SwingTreeMap<Object, Integer, String> treeMap = treeMap(200, 100);
        final TreeMapModel<Object, Integer, String, Color, Font> model = treeMap.getView().getModel();
        assertEquals(200, model.getSettings().getDimension().width, "the model follows the component's size");
        treeMap.setSizeByName("Weight");
        // Colours by column 3, Rank, whose values run from 1 to 4 across the rows.
        treeMap.setColor(3);
        model.waitUntilReady();
        final Color lowest = model.getColor(leaves(model).get(0)).getNativeColor();
        final Color highest = model.getColor(leaves(model).get(3)).getNativeColor();
        BufferedImage image = image(treeMap);
        // Apple is 30 of 100 in 200x100 and Walnut 40 of 100, less their borders; both span the
        // upper half, above the watermark.
        assertEquals(3000, count(image.getSubimage(0, 0, 200, 50), lowest), 300);
        // Each count may be off by a tenth, to allow for borders and edges.
        assertEquals(4000, count(image.getSubimage(0, 0, 200, 50), highest), 400);

        treeMap.setLabels(new int[]{1});
        model.waitUntilReady();
        final int dark = count(image(treeMap), Color.BLACK);
        // Compared with the image captured before the labels were turned on.
        assertTrue(dark > count(image, Color.BLACK) + 20, "labels add black text");
        model.getSettings().getDefaultFieldSettings().setAlgorithm(SwingAlgorithmFactory.TAG_CLOUD);
        model.waitUntilReady();
        // Under the tag cloud layout no exact black pixels may remain; the squarified algorithm is
        // put back afterwards.
        assertEquals(0, count(image(treeMap), Color.BLACK), "the tag cloud's words are the labels");
        model.getSettings().getDefaultFieldSettings().setAlgorithm(new SquarifiedAlgorithm());

        treeMap.setBackgroundByName("Picture");
        model.waitUntilReady();
        // The upper half holds 10000 pixels, so more than 7500 green ones means the pictures cover
        // most of it.
        assertTrue(count(image(treeMap).getSubimage(0, 0, 200, 50), Color.GREEN) > 7500, "the pictures fill the cells");

        // Clearing the model must also clear the view's model.
        treeMap.setModel(null);
        assertNull(treeMap.getView().getModel());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void buildsFromADataFrameOrAModel() {
        final TableModelDataFrame dataFrame = new TableModelDataFrame(table());
        final SwingTreeMap fromDataFrame = new SwingTreeMap(dataFrame);
        // Five table columns give five model columns, and a model passed in is the one the view
        // uses.
        assertEquals(5, fromDataFrame.getView().getModel().getColumnCount());
        final TreeMapModel model = fromDataFrame.getView().getModel();
        assertSame(model, new SwingTreeMap(model).getView().getModel());
    }

    @Test
    void theMouseProbesSelectsAndZooms() throws Exception {
        final SwingTreeMap<Object, Integer, String> treeMap = treeMap(200, 100);
        final TreeMapView<JComponent, Object, Integer, String, Color, Font> view = treeMap.getView();
        final TreeMapModel<Object, Integer, String, Color, Font> model = view.getModel();
        final JComponent c = view.getNativeComponent();
        final Object first = leaves(model).get(0);
        final Rectangle2D bounds = view.getRenderedShape(first).getBounds2D();
        // The centre of the first leaf's tile, rounded down to whole pixels.
        final int x = (int) (bounds.getX() + bounds.getWidth() / 2);
        final int y = (int) (bounds.getY() + bounds.getHeight() / 2);

        // A move probes the leaf under the pointer and a click selects it; both are dispatched on
        // the event thread.
        SwingUtilities.invokeAndWait(() -> {
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
        });
        assertEquals(List.of(first), new ArrayList<>(model.getProbing().getSelectedSet()));
        assertSame(first, view.getToolTip().getNode(), "the tooltip shows the probed node");
        assertEquals(List.of(first), new ArrayList<>(model.getSelection().getSelectedSet()));

        SwingUtilities.invokeAndWait(() -> {
            // Drags from the top-left corner to the bottom-right pixel of the 200 by 100 view, so
            // the band covers every tile.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, 0, 199, 99, 1, false));
            assertTrue(view.getRubberBand().getRubberBand().isActive());
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 199, 99, 1, false));
        });
        assertEquals(4, model.getSelection().getSelectedSet().size(), "the rubber band selects every leaf it touches");
        assertFalse(view.getRubberBand().getRubberBand().isActive());

        // A wheel rotation of -1 at (50, 25) zooms in: the window shrinks by a factor of 1.2, from
        // 200 by 100 to about 166.67 by 83.33.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, 0, 50, 25, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
        assertEquals(200 / 1.2, view.getXRangeModel().getExtent(), 1e-6);
        assertEquals(100 / 1.2, view.getYRangeModel().getExtent(), 1e-6);
        // The world point under the pointer stays there: x 50 of 200 at a quarter of the window.
        assertEquals(50 - 0.25 * 200 / 1.2, view.getXRangeModel().getValue(), 1e-6);
        final Rectangle2D zoomed = view.getRenderedShape(first).getBounds2D();
        // On screen the tile grows by the same factor of 1.2.
        assertEquals(bounds.getWidth() * 1.2, zoomed.getWidth(), 1e-6);
    }

    @Test
    void actionsAnswerTheirKeysAndMoveTheRootAndTheZoom() throws Exception {
        final SwingTreeMap<Object, Integer, String> treeMap = treeMap(200, 100);
        final TreeMapView<JComponent, Object, Integer, String, Color, Font> view = treeMap.getView();
        final TreeMapModel<Object, Integer, String, Color, Font> model = view.getModel();
        final JComponent c = view.getNativeComponent();
        // Each key must be bound in the focused-window input map to an action that the action map
        // holds.
        for (int key : new int[]{KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_UP}) {
            final Object action = c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(key, 0));
            assertNotNull(c.getActionMap().get(action), KeyEvent.getKeyText(key));
        }

        // Grouping by column 0, Kind, puts group nodes under the root; the first of them becomes
        // the current root.
        model.getSettings().setGroupByTreeMapFields(new TreeMapField[]{model.getTreeMapField(0)});
        final Object fruit = model.getChildren(model.getRoot()).iterator().next();
        model.setCurrentRoot(fruit);
        model.waitUntilReady();
        // The current root's tile covers the whole 200 by 100 view.
        assertEquals(200 * 100, view.getRenderedShape(fruit).getBounds2D().getWidth() * view.getRenderedShape(fruit).getBounds2D().getHeight(), 1e-6,
                "the current root fills the view");
        view.zoom(false, 10, 60, 20, 45);
        // Drilling up from a zoomed view goes back to the root and restores the full 200-wide
        // window.
        new DrillUpAction<>(view).actionPerformed(null);
        assertSame(model.getRoot(), model.getCurrentRoot());
        assertEquals(200, view.getXRangeModel().getExtent(), "drilling resets the zoom");

        view.zoom(true, 10, 60, 20, 45);
        new ZoomOutAction<>(view).actionPerformed(null);
        // Zooming out shows the whole world on both axes.
        final Rectangle2D world = view.getWorld();
        assertEquals(world.getWidth(), view.getXRangeModel().getExtent());
        assertEquals(world.getHeight(), view.getYRangeModel().getExtent());
    }

    @Test
    void tooltipImageAndLocationOfANode() throws Exception {
        final SwingTreeMap<Object, Integer, String> treeMap = treeMap(200, 100);
        final SwingTreeMapView<Object, Integer, String> view = (SwingTreeMapView<Object, Integer, String>) treeMap.getView();
        final Object node = leaves(view.getModel()).get(3);
        // Renders the fourth leaf's tooltip off screen into an image.
        final BufferedImage tip = view.getToolTipImage(node);
        assertTrue(tip.getWidth() > 40 && tip.getHeight() > 40, tip.getWidth() + "x" + tip.getHeight());
        assertTrue(count(tip, Color.BLACK) > 20, "the tooltip has text");
        // Rendering the image must not leave the tooltip showing that node.
        assertNull(view.getToolTip().getNode(), "the tooltip's own node is put back");

        final Rectangle2D bounds = view.getRenderedShape(node).getBounds2D();
        final Point p = view.getToolTipPreferredLocation(node);
        // The tooltip must start within its own width plus 16 pixels of the tile's centre, and
        // either fit inside the 200-pixel width or start at x 0.
        assertTrue(Math.abs(p.x - (bounds.getX() + bounds.getWidth() / 2)) <= tip.getWidth() + 16, p.x + " near " + (bounds.getX() + bounds.getWidth() / 2));
        assertTrue(p.x + tip.getWidth() <= 200 || p.x == 0, "kept inside the view");
    }

    @Test
    void aLicenceKeyIsRefusedAndTheWatermarkSaysSo() throws Exception {
        // The key is static state, so the finally block resets it for the other tests.
        SwingTreeMap.setLicenseKey("someone", "ABCD-1234");
        try {
            final SwingTreeMap<Object, Integer, String> treeMap = treeMap(300, 100);
            final List<EnhancedJLabel> labels = new ArrayList<>();
            collect(treeMap.getView().getNativeComponent(), labels);
            // Only labels inside a laid-out container count; exactly one must show, reading
            // Invalid.
            assertEquals(List.of("Invalid"), labels.stream().map(EnhancedJLabel::getText).toList(), "the shown watermark");

            final BufferedImage exported = image(treeMap);
            // Hiding the watermark's container and capturing again gives the plain image. More
            // than 300 differing pixels shows that the exported image carries the watermark.
            labels.get(0).getParent().setVisible(false);
            final BufferedImage plain = image(treeMap);
            int marked = 0;
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 100; y++) {
                    marked += exported.getRGB(x, y) != plain.getRGB(x, y) ? 1 : 0;
                }
            }
            assertTrue(marked > 300, "the exported image carries the watermark: " + marked);
        } finally {
            SwingTreeMap.setLicenseKey(null, null);
        }
    }

    private static void collect(Container container, List<EnhancedJLabel> labels) {
        for (Component child : container.getComponents()) {
            // Labels count only when their container has width, which leaves out ones not laid
            // out.
            if (child instanceof EnhancedJLabel && container.getWidth() > 0) {
                labels.add((EnhancedJLabel) child);
            }
            if (child instanceof Container) {
                collect((Container) child, labels);
            }
        }
    }
}
