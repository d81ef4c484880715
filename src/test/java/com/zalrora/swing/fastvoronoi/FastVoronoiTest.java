/*
 * Checks the fast Voronoi layout and the power diagrams beneath it. The first test lays out a
 * two-level tree map and checks each child's cell: a convex polygon inside its parent with an area
 * close to its share of the size. corners and convex serve it by reading a shape's outline. The
 * other tests capture what SimpleVoronoiDiagram.main prints and compare SimpleVoronoiDiagram with
 * OriginalVoronoiDiagram on the same weighted sites.
 */
package com.zalrora.swing.fastvoronoi;

import com.macrofocus.colormap.swing.SwingColorMapFactory;
import com.macrofocus.common.geom.Dimension;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.PathIterator;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.swing.SwingImageFactory;
import com.macrofocus.molap.dataframe.swing.TableModelDataFrame;
import com.zalrora.AbstractLabeling;
import com.zalrora.DefaultTreeMapModel;
import com.zalrora.DefaultTreeMapNode;
import com.zalrora.TreeMapField;
import com.zalrora.swing.fastvoronoi.polygon.PolygonSimple;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.*;

class FastVoronoiTest {
    /**
     * Takes the end point of every segment except the closing one (type 4), which carries no
     * coordinates.
     */
    static List<double[]> corners(Shape shape) {
        final List<double[]> corners = new ArrayList<>();
        final double[] c = new double[6];
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            if (it.currentSegment(c) != 4) {
                corners.add(new double[]{c[0], c[1]});
            }
        }
        return corners;
    }

    /**
     * A polygon is convex when every turn goes the same way, and the cross product of consecutive
     * edges gives each turn's sign. For (0,0), (1,0), (1,1) it is 1·1 − 0·0 = 1, a left turn.
     * Values within 1e-6 of zero count as neither sign, so collinear corners do not spoil the
     * test.
     */
    static boolean convex(Shape shape) {
        final List<double[]> p = corners(shape);
        int positive = 0;
        int negative = 0;
        for (int i = 0; i < p.size(); i++) {
            final double[] a = p.get(i), b = p.get((i + 1) % p.size()), c = p.get((i + 2) % p.size());
            final double cross = (b[0] - a[0]) * (c[1] - b[1]) - (b[1] - a[1]) * (c[0] - b[0]);
            positive += cross > 1e-6 ? 1 : 0;
            negative += cross < -1e-6 ? 1 : 0;
        }
        return positive == 0 || negative == 0;
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void eachChildGetsAConvexCellOfItsShareInsideItsParent() {
        // Two kinds: Fruit weighing 40 and Nut weighing 60.
        final Object[][] rows = {{"Fruit", "Apple", 30.0}, {"Fruit", "Pear", 10.0}, {"Nut", "Hazel", 20.0}, {"Nut", "Walnut", 40.0}};
        final DefaultTableModel table = new DefaultTableModel(rows, new Object[]{"Kind", "Name", "Weight"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 2 ? Double.class : String.class;
            }
        };
        final DefaultTreeMapModel<DefaultTreeMapNode<Integer, String, Color, Font>, Integer, String, Color, Font> model =
                new DefaultTreeMapModel(new TableModelDataFrame(table), SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), SwingImageFactory.getInstance());
        model.getSettings().getDefaultFieldSettings().setAlgorithm(new FastVoronoiAlgorithm());
        model.getSettings().setGroupByTreeMapFields(new TreeMapField[]{model.getTreeMapField(0)});
        model.getSettings().setSizeTreeMapField(model.getTreeMapField(2));
        model.getSettings().setDimension(new Dimension(400, 300));
        model.waitUntilReady();

        // The root and the two kinds are the only nodes with children, hence the expected count of
        // three.
        int parents = 0;
        for (var parent : model.breadthFirstIterator(model.getRoot())) {
            if (model.hasNoChildren(parent)) {
                continue;
            }
            parents++;
            final double parentArea = AbstractLabeling.getArea(parent.getShape());
            // The containment check needs convexClip, so it runs only for parents whose shape is a
            // PolygonSimple.
            final PolygonSimple parentPolygon = parent.getShape() instanceof PolygonSimple ? (PolygonSimple) parent.getShape() : null;
            double sum = 0;
            double error = 0;
            for (var child : model.getChildren(parent)) {
                final PolygonSimple cell = assertInstanceOf(PolygonSimple.class, child.getShape(), child.toString());
                assertTrue(convex(cell), child + " is convex");
                final double area = AbstractLabeling.getArea(cell);
                if (parentPolygon != null) {
                    // Clipping the cell by its parent keeps its whole area only if the cell lies
                    // inside the parent.
                    assertEquals(area, AbstractLabeling.getArea(parentPolygon.convexClip(cell)), 1e-6, child + " inside " + parent);
                }
                sum += area;
                // The target area is the parent's area times the child's share. Apple, 30 of
                // Fruit's 40, should get three quarters.
                error += Math.abs(area - parentArea * child.getSize() / parent.getSize());
            }
            assertEquals(parentArea, sum, 1e-6 * parentArea, "the cells of " + parent + " fill it");
            // Since the cells fill the parent, every excess is matched by a deficit elsewhere.
            // Half the summed deviation is therefore the area misplaced, and it must stay under
            // 5%.
            assertTrue(error / (2 * parentArea) < 0.05, parent + " converged");
        }
        assertEquals(3, parents);
    }

    @Test
    void mainPrintsBothDiagrams() {
        // main prints to standard error. The stream is captured here and restored in finally even
        // if main throws.
        final PrintStream err = System.err;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            SimpleVoronoiDiagram.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        // The word occurs once, separating the two diagrams' outputs, so splitting on it yields
        // one half per diagram.
        final String[] halves = out.toString().split("Reimplementation");
        assertEquals(2, halves.length);
        for (String half : halves) {
            // Four sites and four sentinels; a triangulated hull of eight points has twelve facets.
            assertEquals(8, half.split("Vertex ").length - 1, half);
            assertEquals(4, half.split(": PolygonSimple\\[").length - 1, half);
            assertEquals(12, half.split("Facet ").length - 1, half);
        }
    }

    @Test
    void bothDiagramsCoverTheBoxWithTheSamePowerCells() {
        // A fixed seed keeps the twelve sites, their weights and the 200 probe points the same on
        // every run.
        final Random random = new Random(7);
        final Site[] sites = new Site[12];
        final double[] weights = new double[sites.length];
        for (int i = 0; i < sites.length; i++) {
            sites[i] = new Site(new Point2D.Double(random.nextDouble() * 300, random.nextDouble() * 200));
            weights[i] = random.nextDouble() * 2000;
        }
        final Rectangle2D box = new Rectangle2D.Double(0, 0, 300, 200);
        final VoronoiDiagram simple = new SimpleVoronoiDiagram(box, sites, weights);
        final VoronoiDiagram original = new OriginalVoronoiDiagram(box, sites, weights);
        double sum = 0;
        for (int i = 0; i < sites.length; i++) {
            // A site can end with a null polygon; it counts as zero area in both diagrams.
            final double area = simple.getClippedPolygon(i) != null ? AbstractLabeling.getArea(simple.getClippedPolygon(i)) : 0;
            final double same = original.getClippedPolygon(i) != null ? AbstractLabeling.getArea(original.getClippedPolygon(i)) : 0;
            assertEquals(area, same, 1e-6, "cell " + i);
            sum += area;
        }
        // Together the cells must cover the 300 by 200 box exactly, 60000.
        assertEquals(300 * 200, sum, 1e-6);

        // A point lies in the cell of the site of least power distance |p - s|^2 - w.
        for (int k = 0; k < 200; k++) {
            final Point2D p = new Point2D.Double(random.nextDouble() * 300, random.nextDouble() * 200);
            int best = 0;
            for (int i = 1; i < sites.length; i++) {
                if (p.distanceSq(sites[i].getPosition()) - weights[i] < p.distanceSq(sites[best].getPosition()) - weights[best]) {
                    best = i;
                }
            }
            assertTrue(simple.getClippedPolygon(best).contains(p), "point " + k);
            assertTrue(original.getClippedPolygon(best).contains(p), "point " + k);
        }
    }
}
