/*
 * Checks the tag cloud layouts and their helpers. One test lays out a grouped treemap with two tag
 * cloud algorithms and requires every child of nonzero size to lie inside its parent, to overlap
 * no earlier sibling, and to be taller exactly when its size is larger. Other tests check that the
 * legacy algorithm's spiral, orientation, font and tag limit change its output, and that the
 * factory keeps the algorithms it is given. The last test checks that hierarchical bounding boxes
 * meet only where the glyph outlines do. The helpers work as a chain: words builds new nodes on
 * each call, layout places them and collects their bounds, and describe turns those bounds into
 * text that can be compared.
 */
package com.zalrora.swing.tagcloud;

import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.zalrora.Algorithm;
import com.zalrora.DefaultTreeMapModelTest;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;
import com.zalrora.swing.SwingAlgorithmFactory;
import com.zalrora.swing.crossplatform.ShapeShape;
import com.zalrora.swing.voronoi.debug.MyMutableTreeMapNode;
import com.zalrora.tagcloud.HierarchicalBoundingBoxes;
import com.zalrora.tagcloud.TagCloudAlgorithm;
import org.junit.jupiter.api.Test;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TagCloudTest {
    /**
     * The five sizes 50, 10, 25, 5 and 10 add up to 100, the same value given to the parent node
     * in layout; a new array on each call means every layout starts from new nodes.
     */
    private static MyMutableTreeMapNode[] words() {
        return new MyMutableTreeMapNode[]{new MyMutableTreeMapNode("Apple", 50), new MyMutableTreeMapNode("Pear", 10),
                new MyMutableTreeMapNode("Plum", 25), new MyMutableTreeMapNode("Fig", 5), new MyMutableTreeMapNode("Kiwi", 10)};
    }

    private static List<Rectangle2D> layout(Algorithm algorithm, MyMutableTreeMapNode[] nodes) {
        // The area is 400 by 300, and the parent "Fruit" has size 100, which equals the sum of the
        // children's sizes.
        algorithm.breadthFirstLayout(new Rectangle(0, 0, 400, 300), new MyMutableTreeMapNode("Fruit", 100), nodes, 100, 0, 0, null);
        final List<Rectangle2D> bounds = new ArrayList<>();
        for (MyMutableTreeMapNode node : nodes) {
            // A node left without a shape adds null, so the list stays index-aligned with the
            // nodes; describe prints it as "-", and the tag limit test counts only the non-null
            // entries.
            bounds.add(node.getShape() != null ? node.getShape().getBounds2D() : null);
        }
        return bounds;
    }

    private static String describe(List<Rectangle2D> bounds) {
        final StringBuilder s = new StringBuilder();
        for (Rectangle2D b : bounds) {
            // Each box is rounded to whole pixels, so bounds of 10.4, 20.6, 50, 12.5 become
            // "10,21,50,13 " and any difference must survive rounding to change the text.
            s.append(b == null ? "-" : Math.round(b.getX()) + "," + Math.round(b.getY()) + "," + Math.round(b.getWidth()) + "," + Math.round(b.getHeight())).append(' ');
        }
        return s.toString();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void eachChildBecomesAWordInsideItsParentWithoutOverlap() {
        // The same checks run for the factory's shared tag cloud and for a new legacy instance,
        // and the model is rebuilt for each one.
        for (Algorithm algorithm : new Algorithm[]{SwingAlgorithmFactory.TAG_CLOUD, new LegacySwingTagCloudAlgorithm()}) {
            final TreeMapModel model = DefaultTreeMapModelTest.model(DefaultTreeMapModelTest.table());
            model.getSettings().setGroupByTreeMapFields(new TreeMapField[]{model.getTreeMapField(0)});
            model.getSettings().setSizeTreeMapField(model.getTreeMapField(2));
            model.getSettings().getDefaultFieldSettings().setAlgorithm(algorithm);
            model.getSettings().setDimension(new com.macrofocus.common.geom.Dimension(400, 300));
            // The layout is waited for before any bounds or shapes are read.
            model.waitUntilReady();
            // The breadth-first walk visits the root and every group, so every level's children
            // are checked against their own parent.
            for (Object parent : model.breadthFirstIterator(model.getRoot())) {
                final Rectangle2D p = model.getBounds(parent);
                final List<MutableTreeMapNode> children = new ArrayList<>();
                for (Object child : model.getChildren(parent)) {
                    final Shape shape = ((MutableTreeMapNode) child).getShape();
                    // Children of size zero are skipped before their bounds are read, so they take
                    // part in neither the containment nor the pairwise checks.
                    if (model.getSize(child) == 0) {
                        continue;
                    }
                    final Rectangle2D b = shape.getBounds2D();
                    // A slack of 1e-6 on every side allows for floating-point rounding at the
                    // parent's edges.
                    assertTrue(b.getX() >= p.getX() - 1e-6 && b.getMaxX() <= p.getMaxX() + 1e-6
                            && b.getY() >= p.getY() - 1e-6 && b.getMaxY() <= p.getMaxY() + 1e-6, child + " in " + parent + " with " + algorithm);
                    // Only children checked earlier are in the list, because each child is added
                    // after its own comparisons, so each pair is tested once.
                    for (MutableTreeMapNode other : children) {
                        // The Area intersection compares the real word outlines, so two words
                        // whose bounding boxes overlap still pass if their glyphs do not touch.
                        final Area overlap = new Area(new ShapeShape(shape));
                        overlap.intersect(new Area(new ShapeShape(other.getShape())));
                        assertTrue(overlap.isEmpty(), child + " and " + other + " with " + algorithm);
                        final boolean larger = model.getSize(child) > other.getSize();
                        // Equal sizes are not compared; otherwise a child of size 30 set against
                        // one of size 10 must have the strictly taller bounds, and the reverse
                        // must hold too.
                        if (model.getSize(child) != other.getSize()) {
                            assertEquals(larger, b.getHeight() > other.getShape().getBounds2D().getHeight(), child + " against " + other);
                        }
                    }
                    children.add((MutableTreeMapNode) child);
                }
            }
        }
    }

    @Test
    void legacySettingsChangeTheLayout() {
        final LegacySwingTagCloudAlgorithm algorithm = new LegacySwingTagCloudAlgorithm();
        final String plain = describe(layout(algorithm, words()));
        // Two runs on new nodes must give identical rounded boxes, so the inequalities below come
        // from the settings and not from chance.
        assertEquals(plain, describe(layout(algorithm, words())), "the same input gives the same cloud");

        algorithm.getProperties().getProperty("spiral").setValue(TagCloudAlgorithm.Spiral.Archimedean);
        final String spiral = describe(layout(algorithm, words()));
        assertNotEquals(plain, spiral);

        // The spiral stays Archimedean here, because the same algorithm instance is reused.
        algorithm.getProperties().getProperty("orientationMode").setValue(TagCloudAlgorithm.OrientationMode.HorizontalAndVertical);
        boolean upright = false;
        for (Rectangle2D b : layout(algorithm, words())) {
            // The OR accumulates, so one word taller than it is wide is enough.
            upright |= b.getHeight() > b.getWidth();
        }
        assertTrue(upright, "some words stand upright");

        final LegacySwingTagCloudAlgorithm serif = new LegacySwingTagCloudAlgorithm(TagCloudAlgorithm.OrientationMode.AllHorizontal,
                TagCloudAlgorithm.Spiral.Rectangular, new Font(Font.SERIF, Font.ITALIC, 20));
        assertEquals(Font.SERIF, serif.getFont().getFamily());
        assertNotEquals(plain, describe(layout(serif, words())), "another font gives other outlines");

        // Once the limit is two, the other three nodes are left without a shape and come back as
        // null.
        serif.setMaxTags(2);
        final List<Rectangle2D> two = layout(serif, words());
        assertEquals(2, two.stream().filter(b -> b != null).count(), "only the first two children become words");
    }

    @Test
    void theFactoryHoldsItsAlgorithmsAndVoronoiLaysOutATreemap() {
        final SwingAlgorithmFactory factory = new SwingAlgorithmFactory(new Algorithm[]{SwingAlgorithmFactory.VORONOI, SwingAlgorithmFactory.TAG_CLOUD});
        assertArrayEquals(new Algorithm[]{SwingAlgorithmFactory.VORONOI, SwingAlgorithmFactory.TAG_CLOUD}, factory.getAlgorithms());
        final MyMutableTreeMapNode[] nodes = words();
        // The algorithm at index 0 is Voronoi, since the factory returns the given array in the
        // same order.
        layout(factory.getAlgorithms()[0], nodes);
        for (MyMutableTreeMapNode node : nodes) {
            assertNotNull(node.getShape(), node.toString());
        }
    }

    @Test
    void boxesFollowTheOutlinesNotTheirBounds() {
        // An identity transform with antialiasing and fractional metrics, at 200 points, gives an
        // outline large enough for its empty corner to be clearly measurable.
        final TextLayout layout = new TextLayout("L", new Font(Font.SANS_SERIF, Font.BOLD, 200), new FontRenderContext(null, true, true));
        final SwingTextShape l = new SwingTextShape("L", new SwingGeneralPath((GeneralPath) layout.getOutline(null)));
        final Rectangle2D b = l.getBounds2D();
        // Both box trees are built from the same shape with the same arguments, so they differ
        // only by the translations set below.
        final HierarchicalBoundingBoxes a = new HierarchicalBoundingBoxes(l, 6, 1.25);
        final HierarchicalBoundingBoxes other = new HierarchicalBoundingBoxes(l, 6, 1.25);
        // Moved up and right into the empty corner of the L, the bounds overlap but the letters
        // do not.
        other.setTranslation(b.getWidth() * 0.6, -b.getHeight() * 0.6);
        assertFalse(a.intersects(other));
        // Moved right by a tenth of the width at the same height, the two stems overlap, so the
        // outlines must now meet.
        other.setTranslation(b.getWidth() * 0.1, 0);
        assertTrue(a.intersects(other));
    }
}
