package com.zalrora;

import com.macrofocus.colormap.swing.SwingColorMapFactory;
import com.macrofocus.common.geom.Dimension;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.swing.SwingImageFactory;
import com.macrofocus.molap.dataframe.swing.TableModelDataFrame;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.*;

public class DefaultTreeMapModelTest {
    /**
     * Six rows in three kinds. The weights 30+10+20+25+15+0 add up to 100, so a leaf's size is its
     * percentage share. Rank runs from 1 to 6 in row order, and Hazel weighs 0.
     */
    public static DefaultTableModel table() {
        final Object[][] rows = {
                {"Fruit", "Apple", 30.0, 1}, {"Fruit", "Pear", 10.0, 2}, {"Fruit", "Plum", 20.0, 3},
                {"Vegetable", "Leek", 25.0, 4}, {"Vegetable", "Bean", 15.0, 5}, {"Nut", "Hazel", 0.0, 6}};
        // Overriding getColumnClass gives the fields typed columns; DefaultTableModel alone
        // reports Object for every column.
        final Class<?>[] types = {String.class, String.class, Double.class, Integer.class};
        return new DefaultTableModel(rows, new Object[]{"Kind", "Name", "Weight", "Rank"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return types[column];
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static DefaultTreeMapModel<DefaultTreeMapNode<Integer, String, Color, Font>, Integer, String, Color, Font> model(DefaultTableModel table) {
        return new DefaultTreeMapModel(new TableModelDataFrame(table), SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), SwingImageFactory.getInstance());
    }

    static double area(Shape s) {
        return AbstractLabeling.getArea(s);
    }

    static boolean inside(Rectangle2D inner, Rectangle2D outer) {
        // The tolerance absorbs floating-point error at tile edges.
        final double e = 1e-6;
        return inner.getX() >= outer.getX() - e && inner.getY() >= outer.getY() - e
                && inner.getX() + inner.getWidth() <= outer.getX() + outer.getWidth() + e
                && inner.getY() + inner.getHeight() <= outer.getY() + outer.getHeight() + e;
    }

    @Test
    void groupsSizesAndLaysOutTheRows() {
        final var model = model(table());
        final DefaultTreeMapSettings<Color, Font> settings = model.getSettings();
        settings.setGroupByTreeMapFields(new TreeMapField[]{model.getTreeMapField(0)});
        settings.setSizeTreeMapField(model.getTreeMapField(2));
        settings.setDimension(new Dimension(400, 300));
        model.waitUntilReady();

        final var root = model.getRoot();
        final List<String> groups = new ArrayList<>();
        for (var group : model.getChildren(root)) {
            groups.add(group.toString());
            assertSame(root, model.getParent(group));
            for (var leaf : model.getChildren(group)) {
                assertTrue(model.hasNoChildren(leaf));
                assertTrue(inside(model.getBounds(leaf), model.getBounds(group)), leaf + " inside " + group);
                // A leaf's area is its share of 400 x 300. For example, Apple's 30 of 100 gives
                // 36000.
                assertEquals(model.getSize(leaf) / 100 * 400 * 300, area(leaf.getShape()), 1e-6, leaf.toString());
            }
        }
        assertEquals(List.of("Fruit", "Vegetable", "Nut"), groups);
        assertEquals(100, model.getSize(root));
        double sum = 0;
        for (var group : model.getChildren(root)) {
            sum += area(group.getShape());
        }
        assertEquals(400 * 300, sum, 1e-6, "the groups fill the dimension");

        final List<String> order = new ArrayList<>();
        for (var node : model.breadthFirstIterator(root)) {
            order.add(node.toString());
        }
        // Breadth-first order: the root, then the groups in first-appearance order, then the rows
        // by index.
        assertEquals(List.of("Root", "Fruit", "Vegetable", "Nut", "0", "1", "2", "3", "4", "5"), order);
    }

    @Test
    void onlyAGroupByChangeLeavesTheDrillDownAndSelection() {
        final var model = model(table());
        final DefaultTreeMapSettings<Color, Font> settings = model.getSettings();
        settings.setGroupByTreeMapFields(new TreeMapField[]{model.getTreeMapField(0)});
        settings.setDimension(new Dimension(400, 300));
        final var fruit = model.getChildren(model.getRoot()).iterator().next();
        final var apple = model.getChildren(fruit).iterator().next();
        // The drill-down, selection and probing are set before the settings change, so the test
        // shows which changes keep them.
        model.setCurrentRoot(fruit);
        model.getSelection().setSelectedElements(apple);
        model.getProbing().setSelectedElements(apple);

        settings.setColorTreeMapField(model.getTreeMapField(3));
        settings.setSizeTreeMapField(model.getTreeMapField(2));
        settings.setLabelTreeMapFields(new TreeMapField[]{model.getTreeMapField(1)});
        settings.getDefaultFieldSettings().setAlgorithm(new SquarifiedAlgorithm());
        model.waitUntilReady();
        assertSame(fruit, model.getCurrentRoot());
        assertEquals(List.of(apple), new ArrayList<>(model.getSelection().getSelectedSet()));
        assertEquals(List.of(apple), new ArrayList<>(model.getProbing().getSelectedSet()));
        assertEquals("Apple", apple.toString());
        // Fruit weighs 30+10+20 = 60. Apple gets 30/60 of 120000 = 60000.
        assertEquals(60, model.getSize(fruit), "the new size field adds up in the group");
        assertEquals(30.0 / 60 * 400 * 300, area(apple.getShape()), 1e-6, "laid out again in the group");

        settings.getDefaultFieldSettings().setAlgorithm(new AbstractAlgorithm() {
            @Override
            public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int h, int v, TreeMapWorker worker) {
                // Only the first child gets a shape, so the others must end up with none.
                children[0].setShape(new Ellipse2D.Double(0, 0, 10, 10));
                return false;
            }
        });
        model.waitUntilReady();
        assertSame(fruit, model.getCurrentRoot());
        assertInstanceOf(Ellipse2D.class, apple.getShape());
        model.getChildren(fruit).forEach(leaf -> assertTrue(leaf == apple || leaf.getShape() == null, leaf + " left out has no shape"));

        // Changing the grouping resets the current root and clears the selection. Without
        // grouping, the root holds all six rows.
        settings.setGroupByTreeMapFields(new TreeMapField[0]);
        assertSame(model.getRoot(), model.getCurrentRoot());
        assertTrue(model.getSelection().getSelectedSet().isEmpty());
        assertEquals(6, model.getChildren(model.getRoot()).spliterator().getExactSizeIfKnown());
    }

    @Test
    void labelsNameTheRowsAndNoneCountsEachRowOnce() {
        final var model = model(table());
        // A NoTreeMapField among the labels adds nothing to the name. As the size field, it counts
        // each row as 1.
        model.getSettings().setLabelTreeMapFields(new TreeMapField[]{model.getTreeMapField(1), new NoTreeMapField()});
        model.getSettings().setSizeTreeMapField(new NoTreeMapField());
        final List<String> names = new ArrayList<>();
        for (var leaf : model.getChildren(model.getRoot())) {
            names.add(leaf.toString());
            assertEquals(1, model.getSize(leaf));
        }
        assertEquals(List.of("Apple", "Pear", "Plum", "Leek", "Bean", "Hazel"), names);
    }

    @Test
    void coloursComeFromTheColourField() {
        final var model = model(table());
        final List<Color> colors = new ArrayList<>();
        model.getSettings().setColorTreeMapField(model.getTreeMapField(3));
        for (var leaf : model.getChildren(model.getRoot())) {
            colors.add(model.getColor(leaf).getNativeColor());
        }
        assertNotEquals(colors.get(0), colors.get(5), "the lowest and highest numbers differ");
        // Rank 1 is bluer and rank 6 is redder.
        assertTrue(colors.get(0).getBlue() > colors.get(5).getBlue() && colors.get(5).getRed() > colors.get(0).getRed(), "a gradient from low to high");

        model.getSettings().setColorTreeMapField(model.getTreeMapField(0));
        colors.clear();
        for (var leaf : model.getChildren(model.getRoot())) {
            colors.add(model.getColor(leaf).getNativeColor());
        }
        // Apple and Pear are both Fruit.
        assertEquals(colors.get(0), colors.get(1), "the same category has the same colour");
        assertNotEquals(colors.get(0), colors.get(3));
        assertNotEquals(colors.get(3), colors.get(5));
    }

    @Test
    void aCallerChosenAlgorithmRunsTheNextLayout() {
        final var model = model(table());
        final List<Integer> laidOut = new ArrayList<>();
        model.getSettings().setDimension(new Dimension(100, 100));
        model.getSettings().getDefaultFieldSettings().setAlgorithm(new AbstractAlgorithm() {
            @Override
            public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int h, int v, TreeMapWorker worker) {
                laidOut.add(children.length);
                for (MutableTreeMapNode child : children) {
                    child.setShape(new Ellipse2D.Double(0, 0, 10, 10));
                }
                return false;
            }
        });
        model.waitUntilReady();
        assertFalse(laidOut.isEmpty());
        // Without grouping, all six rows are laid out in a single call.
        assertTrue(laidOut.stream().allMatch(n -> n == 6), "the root's six rows, in one call");
        assertInstanceOf(Ellipse2D.class, model.getChildren(model.getRoot()).iterator().next().getShape());
    }

    @Test
    void aNewDimensionAndChangedDataLayOutAgain() {
        final DefaultTableModel table = table();
        final var model = model(table);
        final int[] told = new int[2];
        model.addListener(new TreeMapListener() {
            public void treeMapChanged(TreeMapEvent event) {
                told[0]++;
            }

            public void tableModelChanged() {
                told[1]++;
            }
        });
        model.getSettings().setDimension(new Dimension(50, 50));
        model.waitUntilReady();
        assertEquals(50, model.getBounds(model.getRoot()).getWidth());
        model.getSettings().setDimension(new Dimension(80, 50));
        model.waitUntilReady();
        assertEquals(80, model.getBounds(model.getRoot()).getWidth());

        final TreeMapField kind = model.getTreeMapField(0);
        table.addRow(new Object[]{"Nut", "Walnut", 5.0, 7});
        model.waitUntilReady();
        // With no size field set, each of the seven rows, Walnut included, counts as 1.
        assertEquals(7, model.getSize(model.getRoot()));
        assertSame(kind, model.getTreeMapField(0), "fields stay the same across data changes");
        // One data change produces exactly one tableModelChanged. Two dimension changes and the
        // data change produce at least three treeMapChanged events.
        assertEquals(1, told[1]);
        assertTrue(told[0] >= 3);
    }

    @Test
    void squarifiedMakesSquaresOfEqualSizesAndNothingOfZero() {
        final var model = model(table());
        model.getSettings().setDimension(new Dimension(300, 200));
        model.waitUntilReady();
        for (var leaf : model.getChildren(model.getRoot())) {
            // Six equal sizes in 300 x 200 give 60000 / 6 = 10000 each, which is 100 x 100
            // squares.
            assertEquals(100, model.getBounds(leaf).getWidth(), 1e-9);
            assertEquals(100, model.getBounds(leaf).getHeight(), 1e-9);
        }
        model.getSettings().setSizeTreeMapField(model.getTreeMapField(2));
        model.waitUntilReady();
        final List<DefaultTreeMapNode<Integer, String, Color, Font>> leaves = new ArrayList<>();
        model.getChildren(model.getRoot()).forEach(leaves::add);
        final Rectangle2D hazel = model.getBounds(leaves.get(5));
        // Hazel's zero weight gets no area.
        assertEquals(0, hazel.getWidth() * hazel.getHeight(), 1e-9);
    }

    @Test
    void areaAndCentroidOfCurvedShapes() {
        final Ellipse2D.Double circle = new Ellipse2D.Double(10, 20, 40, 40);
        // A radius of 20 gives π · 400 ≈ 1256.6. The tolerance of 5 allows for a flattened curve.
        // The centroid is the centre (10 + 20, 20 + 20).
        assertEquals(Math.PI * 400, AbstractLabeling.getArea(circle), 5);
        assertEquals(30, AbstractLabeling.getCentroid(circle).getX(), 1e-6);
        assertEquals(40, AbstractLabeling.getCentroid(circle).getY(), 1e-6);
        assertEquals(200, AbstractLabeling.getArea(new Rectangle2D.Double(0, 0, 20, 10)), 1e-9);
    }
}
