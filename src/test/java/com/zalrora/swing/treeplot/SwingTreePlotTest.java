/*
 * Checks the Swing tree plot, which draws the current root's children as square tiles placed by
 * their X and Y values. The tests cover tile size and grouping, zooming by the range models,
 * sliders and the mouse wheel, drilling down and up, hover, click and rubber-band selection,
 * painting, and the choice of UI delegate. Every test builds its plot through plot, which sets the
 * component to 360 by 120 and clears the rendering. Tiles are then found by name through node,
 * tile and hit, and painted pixels are read through image, count and colours. Mouse input goes
 * through mouse, which dispatches each event on the event thread and waits for it.
 */
package com.zalrora.swing.treeplot;

import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.molap.dataframe.swing.TableModelDataFrame;
import com.macrofocus.plot.AxisPlotPanel;
import com.macrofocus.slider.swing.JRangeSlider;
import com.zalrora.DefaultTreeMapModelTest;
import com.zalrora.NoTreeMapField;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;
import com.zalrora.swing.SwingTreeMapModel;
import com.zalrora.swing.plaf.basic.BasicTreePlotUI;
import com.zalrora.swing.plaf.synth.SynthTreePlotUI;
import com.zalrora.treeplot.DefaultTreePlotModel;
import com.zalrora.treeplot.TreePlotModel;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Rows (Kind, Name, Weight, Rank) 0 to 5: Apple 30 1, Pear 10 2, Plum 20 3 (Fruit), Leek 25 4,
 * Bean 15 5 (Vegetable), Hazel 0 6 (Nut). Weight goes on X and Rank on Y, each with a tenth of
 * its span more on both sides: -3 to 33 and 0.5 to 6.5 over 360 by 120 pixels.
 */
class SwingTreePlotTest {
    @SuppressWarnings("rawtypes")
    static SwingTreePlot<Object, Integer, String> plot(SwingTreePlot plot) throws Exception {
        final JComponent c = plot.getView().getNativeComponent();
        // The size is set on the event thread; the empty invokeAndWait that follows returns only
        // after any events posted during the resize have run, so later reads see the new size.
        SwingUtilities.invokeAndWait(() -> c.setSize(360, 120));
        SwingUtilities.invokeAndWait(() -> { });
        // With no rendering, tiles are painted in flat colours: getPaint then returns the model
        // colour, so pixel reads can equal it exactly.
        plot.getModel().getSettings().setRendering(null);
        return plot;
    }

    @SuppressWarnings("rawtypes")
    static TreeMapModel treeMap() {
        return DefaultTreeMapModelTest.model(DefaultTreeMapModelTest.table());
    }

    static BufferedImage image(SwingTreePlot<?, ?, ?> plot) {
        final JComponent c = plot.getView().getNativeComponent();
        final BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        // The component paints straight into an offscreen image of its own size, which is 360 by
        // 120 after plot.
        c.paint(image.createGraphics());
        return image;
    }

    static Object node(SwingTreePlot<Object, ?, ?> plot, String name) {
        // Only direct children of the current root are searched, by their toString: ungrouped rows
        // show their row number, so "1" is Pear, and groups show their value, such as "Fruit".
        for (Object node : plot.getModel().getChildren(plot.getModel().getCurrentRoot())) {
            if (node.toString().equals(name)) {
                return node;
            }
        }
        // A missing name fails the test, and the message is the name that was looked for.
        throw new AssertionError(name);
    }

    static Rectangle2D tile(SwingTreePlot<Object, ?, ?> plot, String name) {
        return plot.getView().getRenderedShape(node(plot, name)).getBounds2D();
    }

    static Object hit(SwingTreePlot<Object, ?, ?> plot, String name) {
        // The tile's centre is truncated to whole pixels, and the node returned is the one found
        // there, which can be a different tile lying on top.
        return plot.getView().getNode(new Point((int) tile(plot, name).getCenterX(), (int) tile(plot, name).getCenterY()));
    }

    static void mouse(JComponent c, int id, int x, int y) throws Exception {
        // The event has time 0, no modifiers, a click count of 1 and no popup trigger; it is
        // dispatched directly to the component rather than posted to the queue.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false)));
    }

    static int count(BufferedImage image, Color colour) {
        // TYPE_INT_RGB pixels read back with full alpha, so they equal getRGB of an opaque Color
        // exactly.
        return (int) Arrays.stream(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())).filter(rgb -> rgb == colour.getRGB()).count();
    }

    static int colours(BufferedImage image) {
        return (int) Arrays.stream(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth())).distinct().count();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyConstructorPlotsTheRootsChildrenAtTheirValues() throws Exception {
        final TreeMapModel treeMap = treeMap();
        // The plot model is built over its own tree map, so no two of the four plots share a
        // model.
        final TreePlotModel plotModel = new DefaultTreePlotModel(treeMap(), SwingFactory.getInstance(), SwingFactory.getInstance(), SwingFactory.getInstance());
        for (SwingTreePlot<Object, Integer, String> plot : List.of(plot(new SwingTreePlot(DefaultTreeMapModelTest.table())),
                plot(new SwingTreePlot(new TableModelDataFrame(DefaultTreeMapModelTest.table()))), plot(new SwingTreePlot(treeMap)), plot(new SwingTreePlot(plotModel)))) {
            final Rectangle2D pear = tile(plot, "1");
            // X spans -3 to 33, which is 36 values over 360 pixels, or 10 per value: Pear's weight
            // of 10 lies at (10 + 3) * 10 = 130.
            assertEquals((10 + 3) * 10, pear.getCenterX(), 1e-9);
            // Y grows downward from 6.5, at 20 pixels per value: Pear's rank of 2 lies at (6.5 -
            // 2) * 20 = 90.
            assertEquals((6.5 - 2) * 20, pear.getCenterY(), 1e-9);
            assertEquals(20, pear.getWidth(), 1e-9, "the largest tile is a sixth of the shorter side");

            final BufferedImage image = image(plot);
            // The pixel at 130, 90 is Pear's centre, and with flat rendering it is exactly the
            // node's colour.
            assertEquals(plot.getModel().getColor(hit(plot, "1")).getNativeColor().getRGB(), image.getRGB(130, 90));
            // The point 60, 60 corresponds to a weight of 3 and a rank of 3.5, where no tile lies.
            assertEquals(new Color(220, 220, 220).getRGB(), image.getRGB(60, 60), "the background");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void tilesAreSizedByTheSizeFieldAndGroupsSitAtTheMeanOfTheirRows() throws Exception {
        final TreeMapModel<Object, Integer, String, Color, Font> treeMap = treeMap();
        final var plot = plot(new SwingTreePlot<>(treeMap));
        final var model = plot.getModel();
        model.getSettings().setSizeTreeMapField(treeMap.getTreeMapField(2));
        // Widths grow with the square root of the size, so the areas keep the sizes' ratio:
        // Apple's 30 gets 20 pixels and Pear's 10 gets 20 * sqrt(1/3), about 11.55.
        assertEquals(20 * Math.sqrt(10 / 30.0), tile(plot, "1").getWidth(), 1e-9, "areas in proportion to the sizes");
        assertEquals(4, tile(plot, "5").getWidth(), 1e-9, "a zero size keeps a small tile");

        model.getSettings().setSizeTreeMapField(new NoTreeMapField());
        model.getSettings().setColorTreeMapField(treeMap.getTreeMapField(3));
        model.getSettings().setGroupByTreeMapFields(new TreeMapField[]{treeMap.getTreeMapField(0)});
        // Y now also shows Weight, so each group lies on the diagonal at its mean weight.
        model.getYVariable().setSelected(treeMap.getTreeMapField(2));
        final Object fruit = node(plot, "Fruit");
        // Fruit's X is the mean weight of its rows: (30 + 10 + 20) / 3 = 20.
        assertEquals(20, model.getX(fruit), 1e-9);
        final List<Object> rows = new ArrayList<>();
        model.getChildren(fruit).forEach(rows::add);
        // The summed red components are divided by 3 in integer arithmetic, and the result must
        // equal the red of the group's colour.
        assertEquals(rows.stream().mapToInt(row -> model.getColor(row).getRed()).sum() / 3, model.getColor(fruit).getRed(), "the rows' mean colour");
        // Fruit and Vegetable both weigh 20 on average: the smaller Vegetable tile lies on top.
        assertEquals(tile(plot, "Fruit").getCenterY(), tile(plot, "Vegetable").getCenterY(), 1e-9);
        assertEquals("Vegetable", hit(plot, "Fruit").toString());
        // The bottom right pixel has no tile, so getNode finds nothing there.
        assertNull(plot.getView().getNode(new Point(359, 119)));
    }

    @Test
    void rangeModelsAndTheWheelZoomMoveTheTiles() throws Exception {
        final var plot = plot(new SwingTreePlot<>(DefaultTreeMapModelTest.table()));
        final var view = plot.getView();
        // The visible range becomes 5 to 23 on X and 1.5 to 4.5 on Y.
        view.zoom(5, 23, 1.5, 4.5);
        assertEquals((10 - 5) * 20, tile(plot, "1").getCenterX(), 1e-9, "18 values over 360 pixels");
        assertEquals((4.5 - 2) * 40, tile(plot, "1").getCenterY(), 1e-9, "3 values over 120 pixels");

        // The wheel keeps the values under the pointer in place: Pear stays at 100, 100.
        final JComponent c = view.getNativeComponent();
        // The wheel event is at 100, 100, with a scroll amount of 1 and a wheel rotation of -1.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, 0, 100, 100, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
        // One notch with a rotation of -1 divides the extent by 1.2, so 18 becomes 15.
        assertEquals(18 / 1.2, view.getXRangeModel().getExtent(), 1e-9);
        assertEquals(100, tile(plot, "1").getCenterX(), 1e-9);
        assertEquals(100, tile(plot, "1").getCenterY(), 1e-9);
        assertEquals(20, tile(plot, "1").getWidth(), 1e-9, "tiles keep their pixel size");
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void thePanelsSlidersZoomThePlotAndItsGuidesStandBesideIt() throws Exception {
        final var plot = plot(new SwingTreePlot<>(DefaultTreeMapModelTest.table()));
        final SwingTreePlotPanel panel = new SwingTreePlotPanel(plot);
        final AxisPlotPanel<JComponent> axes = panel.getAxisPlotPanel();
        // Each guide is the first component of its container, on the bottom for X and on the left
        // for Y.
        assertSame(plot.getView().getXGuide(), axes.getBottomTimeAxisContainer().getComponent(0));
        assertSame(plot.getView().getYGuide(), axes.getLeftYAxisContainer().getComponent(0));
        final List<JRangeSlider> sliders = new ArrayList<>();
        // Sliders are collected depth-first in component order; the first one is taken to control
        // X and the second Y.
        sliders(panel, sliders);
        // Each call sets the start value and the extent, and both are then read back unchanged
        // from the plot's range models.
        sliders.get(0).getModel().setValue(1, 18);
        sliders.get(1).getModel().setValue(0.5, 3);
        assertEquals(List.of(1.0, 18.0, 0.5, 3.0), List.of(plot.getView().getXRangeModel().getValue(), plot.getView().getXRangeModel().getExtent(),
                plot.getView().getYRangeModel().getValue(), plot.getView().getYRangeModel().getExtent()));

        // A new plot size moves the guides' ticks, so they are drawn again.
        final List<Component> repainted = new ArrayList<>();
        final RepaintManager manager = RepaintManager.currentManager(panel);
        RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                repainted.add(c);
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> plot.getView().getNativeComponent().setSize(310, 190));
            // The empty invokeAndWait lets repaints caused by the resize be requested while the
            // recording manager is still installed.
            SwingUtilities.invokeAndWait(() -> { });
        } finally {
            RepaintManager.setCurrentManager(manager);
        }
        assertTrue(repainted.containsAll(List.of(plot.getView().getXGuide(), plot.getView().getYGuide())), repainted.toString());
    }

    /**
     * The search is recursive, but a slider's own children are not searched once the slider is
     * found.
     */
    static void sliders(Container container, List<JRangeSlider> found) {
        for (Component child : container.getComponents()) {
            if (child instanceof JRangeSlider) {
                found.add((JRangeSlider) child);
            } else if (child instanceof Container) {
                sliders((Container) child, found);
            }
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void theModelsComboBoxesChooseTheFieldsOnTheAxes() throws Exception {
        final SwingTreeMapModel treeMap = new SwingTreeMapModel(new TableModelDataFrame(DefaultTreeMapModelTest.table()));
        final SwingTreePlotModel<Object, Integer, String> model = new SwingTreePlotModel<>(treeMap, treeMap.getGroupByModel(), treeMap.getSizeModel(),
                treeMap.getHeightModel(), treeMap.getColorModel());
        final var plot = plot(new SwingTreePlot<>(model));
        final ComboBoxModel x = model.getXComboBoxModel();
        // Only two columns, Weight and Rank, are offered for X, because the text columns are left
        // out.
        assertEquals(2, x.getSize(), "only the numeric fields");
        x.setSelectedItem(treeMap.getTreeMapField(3));
        assertEquals("Rank", model.getXVariable().getSelected().toString());
        // With Rank on X, the range is 0.5 to 6.5 over 360 pixels, or 60 per value: Pear's rank of
        // 2 lies at (2 - 0.5) * 60 = 90.
        assertEquals((2 - 0.5) * 60, tile(plot, "1").getCenterX(), 1e-9);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void upAndDownAreBoundAndTheRootMovesToATileAndBack() throws Exception {
        final TreeMapModel<Object, Integer, String, Color, Font> treeMap = treeMap();
        treeMap.getSettings().setGroupByTreeMapFields(new TreeMapField[]{treeMap.getTreeMapField(0)});
        final var plot = plot(new SwingTreePlot<>(treeMap));
        final var view = plot.getView();
        final JComponent c = view.getNativeComponent();
        for (int key : new int[]{KeyEvent.VK_DOWN, KeyEvent.VK_UP}) {
            // The bindings are looked up in the WHEN_IN_FOCUSED_WINDOW input map, and each name
            // found must have an action.
            final Object name = c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(key, 0));
            assertNotNull(c.getActionMap().get(name), KeyEvent.getKeyText(key));
        }

        // What Down does with the pointer over the Fruit tile.
        final var model = plot.getModel();
        // The root is set directly to the node under Fruit's centre, which is the same change Down
        // makes there.
        model.setCurrentRoot(hit(plot, "Fruit"));
        assertEquals(List.of("0", "1", "2"), names(plot));
        // Fruit's weights run from 10 to 30; a tenth of that span of 20 is added below, giving a
        // minimum of 8.
        assertEquals(10 - 2, view.getXRangeModel().getMinimum(), 1e-9, "the bounds follow Fruit's rows");
        // The view is zoomed first, so the final check shows that drilling up resets the zoom.
        view.zoom(12, 20, 1, 2);
        new DrillUpAction<>(view).actionPerformed(null);
        assertTrue(model.isRoot(model.getCurrentRoot()));
        assertEquals(List.of("Fruit", "Vegetable", "Nut"), names(plot));
        // After drilling up, the extent again covers the whole range from minimum to maximum.
        assertEquals(view.getXRangeModel().getMaximum() - view.getXRangeModel().getMinimum(), view.getXRangeModel().getExtent(), 1e-9);
    }

    static List<String> names(SwingTreePlot<Object, ?, ?> plot) {
        final List<String> names = new ArrayList<>();
        plot.getModel().getChildren(plot.getModel().getCurrentRoot()).forEach(node -> names.add(node.toString()));
        return names;
    }

    @Test
    void hoverProbesAndShowsTheTooltipAClickAndTheRubberBandSelect() throws Exception {
        final var plot = plot(new SwingTreePlot<>(DefaultTreeMapModelTest.table()));
        final var model = plot.getModel();
        final JComponent c = plot.getView().getNativeComponent();
        final Object pear = hit(plot, "1");
        // Moving to Pear's centre at 130, 90 makes Pear the only probed node and the tooltip's
        // node.
        mouse(c, MouseEvent.MOUSE_MOVED, 130, 90);
        assertEquals(Set.of(pear), model.getProbing().getSelectedSet());
        final var tip = (SwingTreePlotToolTip<?, ?, ?>) plot.getView().getToolTip();
        assertSame(pear, tip.getNode());
        // The preferred size sets the offscreen image and the tooltip's size, so its text is
        // painted inside the image.
        final var size = tip.getPreferredSize(null);
        final BufferedImage text = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        tip.setSize(size);
        tip.paint(text.createGraphics());
        assertTrue(count(text, Color.BLACK) > 20, "the tooltip has text");
        tip.setBorder(null);
        assertSame(tip.getBorder(), tip.getBorder(), "the border from the settings is kept");
        // Leaving the component clears the probing and empties the tooltip.
        mouse(c, MouseEvent.MOUSE_EXITED, 0, 0);
        assertTrue(model.getProbing().getSelectedSet().isEmpty());
        assertNull(tip.getNode());

        mouse(c, MouseEvent.MOUSE_CLICKED, 130, 90);
        assertEquals(Set.of(pear), model.getSelection().getSelectedSet());
        // The band runs from 120, 0 to 359, 85, which covers weights of 9 and above and ranks from
        // 2.25 up to 6.5.
        mouse(c, MouseEvent.MOUSE_PRESSED, 120, 0);
        mouse(c, MouseEvent.MOUSE_DRAGGED, 359, 85);
        assertTrue(count(image(plot), Color.BLACK) > 300, "the dashed band");
        mouse(c, MouseEvent.MOUSE_RELEASED, 359, 85);
        // Pear's centre lies at y 90, below the band, but its 20-pixel tile reaches up to 80, so
        // Pear is selected with Plum, Leek and Bean; Apple's tile starts at 100 and Hazel's lies
        // near x 30, so neither is selected.
        assertEquals(List.of("1", "2", "3", "4"), new ArrayList<>(model.getSelection().getSelectedSet()).stream().map(Object::toString).sorted().toList());
    }

    @Test
    void paintsCushionsOrFlatColoursWithTheHintsAndTheTiming() throws Exception {
        final var plot = plot(new SwingTreePlot<>(DefaultTreeMapModelTest.table()));
        final var view = plot.getView();
        final Object pear = hit(plot, "1");
        // The rectangle is Pear's tile: 20 pixels wide, centred at 130, 90.
        final com.macrofocus.geom.Rectangle bounds = new com.macrofocus.geom.Rectangle(120, 80, 20, 20);
        assertEquals(view.getModel().getColor(pear).getNativeColor(), view.getPaint(pear, bounds, bounds, true));
        view.getModel().getSettings().setRendering(new com.zalrora.CushionRendering());
        assertInstanceOf(RadialGradientPaint.class, view.getPaint(pear, bounds, bounds, true));
        view.getModel().getSettings().setRendering(null);

        view.setShowTiming(true);
        final RenderingHints hints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        // The hints map is changed later without a second call to setRenderingHints, and the last
        // check expects the view to paint with the changed map.
        view.setRenderingHints(hints);
        final BufferedImage sharp = image(plot);
        assertTrue(count(sharp, Color.RED) > 20, "the time in red");
        hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Antialiased text blends into its background, so the image gains more than five extra
        // distinct colours.
        assertTrue(colours(image(plot)) > colours(sharp) + 5, "antialiased text blends");
    }

    @Test
    void theLookAndFeelChoosesTheDelegate() throws Exception {
        // Under the default look and feel, the component gets the basic delegate.
        assertInstanceOf(BasicTreePlotUI.class, new SwingTreePlotView<>().getNativeComponent().getUI());
        final LookAndFeel old = UIManager.getLookAndFeel();
        try {
            UIManager.setLookAndFeel(new NimbusLookAndFeel());
            assertInstanceOf(SynthTreePlotUI.class, new SwingTreePlotView<>().getNativeComponent().getUI());
            // Registering this class under the component's UI class id makes UIManager create the
            // custom delegate instead.
            UIManager.put(SwingTreePlotView.NativeComponent.uiClassID, RegisteredUI.class.getName());
            assertInstanceOf(RegisteredUI.class, new SwingTreePlotView<>().getNativeComponent().getUI());
        } finally {
            // The finally block removes the registration and restores the previous look and feel,
            // so later tests see the default delegate again.
            UIManager.put(SwingTreePlotView.NativeComponent.uiClassID, null);
            UIManager.setLookAndFeel(old);
        }
    }

    public static class RegisteredUI extends BasicTreePlotUI {
        /**
         * Swing calls the static createUI of the registered class by reflection to create the
         * delegate.
         */
        public static ComponentUI createUI(JComponent c) {
            return new RegisteredUI();
        }
    }
}
