/*
 * Tests the Voronoi treemap layout, first end to end and then through its parts. The first test
 * groups a twelve-row table into three groups, lays it out at 240×180 and checks every non-root
 * node's cell against its parent: its shape type, its area share, where its centroid lies and how
 * far its bounds reach. It then reads the figures that Debugger.instance() holds after that
 * layout. The other tests drive the parts directly: the deterministic caller, marching squares
 * tracing on a raster, splitting an outline at corner vertices, rounding a raster domain to whole
 * pixels, and reversing a spline.
 */
package com.zalrora.swing.voronoi;

import com.macrofocus.colormap.swing.SwingColorMapFactory;
import com.macrofocus.common.geom.Dimension;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.swing.SwingImageFactory;
import com.macrofocus.molap.dataframe.swing.TableModelDataFrame;
import com.zalrora.AbstractLabeling;
import com.zalrora.DefaultTreeMapModel;
import com.zalrora.DefaultTreeMapNode;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapModel;
import com.zalrora.swing.voronoi.debug.Debugger;
import com.zalrora.swing.voronoi.debug.DeterministicVoronoiCaller;
import com.zalrora.swing.voronoi.smoothing.Direction;
import com.zalrora.swing.voronoi.smoothing.DoubleSpline;
import com.zalrora.swing.voronoi.smoothing.LineSegment;
import com.zalrora.swing.voronoi.smoothing.LinearSegment;
import com.zalrora.swing.voronoi.smoothing.SingleSpline;
import com.zalrora.swing.voronoi.smoothing.SmoothVoronoiCellShape;
import com.zalrora.swing.voronoi.smoothing.SmoothedSegment;
import com.zalrora.swing.voronoi.smoothing.Vertex;
import org.junit.jupiter.api.Test;

import java.awt.geom.CubicCurve2D;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.*;

class VoronoiAlgorithmTest {
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void laysOutBothLevelsInSmoothedCellsOfTheirShare() {
        final Object[][] rows = new Object[12][];
        for (int i = 0; i < rows.length; i++) {
            // Groups cycle A, B, C, so each gets four rows, and sizes run 2 to 6. That gives A
            // 2+5+3+6=16, B 3+6+4+2=15 and C 4+2+5+3=14, which is 45 in all.
            rows[i] = new Object[]{i % 3 == 0 ? "A" : i % 3 == 1 ? "B" : "C", 2.0 + i % 5};
        }
        final DefaultTableModel table = new DefaultTableModel(rows, new Object[]{"Group", "Size"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                // DefaultTableModel reports Object for every column, so without this the sizes
                // would not be typed as numbers.
                return column == 0 ? String.class : Double.class;
            }
        };
        final TreeMapModel<Object, Integer, String, ?, ?> model = new DefaultTreeMapModel(new TableModelDataFrame(table),
                SwingFactory.getInstance(), SwingColorMapFactory.getInstance(), SwingImageFactory.getInstance());
        model.getSettings().setGroupByTreeMapFields(new TreeMapField[]{model.getTreeMapField(0)});
        model.getSettings().setSizeTreeMapField(model.getTreeMapField(1));
        model.getSettings().getDefaultFieldSettings().setAlgorithm(new VoronoiAlgorithm());
        model.getSettings().setDimension(new Dimension(240, 180));
        // The shapes are read only after this returns.
        model.waitUntilReady();

        int children = 0;
        for (Object node : model.breadthFirstIterator(model.getRoot())) {
            final Object parent = model.getParent(node);
            // The root has no parent to be measured against, so it is skipped.
            if (parent == null) {
                continue;
            }
            final Shape shape = ((MutableTreeMapNode) node).getShape();
            final Shape parentShape = ((MutableTreeMapNode) parent).getShape();
            assertInstanceOf(SmoothVoronoiCellShape.class, shape, node.toString());
            // This is the node's expected area. For example, if the root's area were the full
            // 240×180 = 43,200, group A's share would be 16/45 of it, about 15,360, and the 12%
            // tolerance would allow about ±1,843.
            final double share = model.getSize(node) / model.getSize(parent) * AbstractLabeling.getArea(parentShape);
            assertEquals(share, AbstractLabeling.getArea(shape), share * 0.12, node + " of " + parent);
            final Point2D centroid = AbstractLabeling.getCentroid(shape);
            assertTrue(parentShape.contains(centroid), node + " lies in " + parent);
            final Rectangle2D b = shape.getBounds2D();
            final Rectangle2D p = parentShape.getBounds2D();
            // The cell's bounding box may overhang its parent's box by at most 2 units on each
            // side.
            assertTrue(b.getX() >= p.getX() - 2 && b.getMaxX() <= p.getMaxX() + 2 && b.getY() >= p.getY() - 2 && b.getMaxY() <= p.getMaxY() + 2, node.toString());
            children++;
        }
        // There are 3 group cells plus 12 leaf cells.
        assertEquals(15, children);

        final Debugger debugger = Debugger.instance();
        assertTrue(debugger.getRms() < 0.05, "the errors of the cells are collected: " + debugger.getRms());
        // String.matches must match the whole string, and '.' does not cross line breaks, so this
        // passes only if toString() is one line holding a count that starts with 1-9.
        assertTrue(debugger.toString().matches(".*Actual PixelCells=[1-9].*"), debugger.toString());
    }

    @Test
    void theDeterministicCallerRunsThroughBothLevels() {
        // Passes as long as main returns without throwing.
        DeterministicVoronoiCaller.main(new String[0]);
    }

    @Test
    void marchingSquaresTracesACellAtTheRastersOrigin() {
        final VoronoiOutputRaster raster = new VoronoiOutputRaster();
        // The domain covers x 10..15 and y 20..24.
        raster.setDomain(new com.macrofocus.geom.Rectangle(10, 20, 6, 5));
        final VoronoiCell cell = new VoronoiCell(1, null, null);
        // An L: the first column and the bottom row.
        for (int y = 20; y < 25; y++) {
            raster.set(10, y, cell);
        }
        for (int x = 10; x < 16; x++) {
            raster.set(x, 24, cell);
        }
        // The L holds 5 column pixels and 6 row pixels, sharing (10,24), which makes 10 pixels.
        // Its top-left corner (10,20) is where the path is expected to start.
        final Path path = new MarchingSquares(raster.getWidth(), raster.getHeight(), cell, raster).identifyPerimeter();
        assertEquals(10, path.getOriginX());
        assertEquals(20, path.getOriginY());
        int x = path.getOriginX();
        int y = path.getOriginY();
        double twiceArea = 0;
        for (Direction d : path.getDirections()) {
            // Shoelace formula: each step adds the cross product of the current corner and the
            // next one, so half the absolute sum is the enclosed area.
            twiceArea += x * (y + d.screenY) - (x + d.screenX) * y;
            x += d.screenX;
            y += d.screenY;
        }
        // Walking every direction must bring the path back to its origin.
        assertEquals(10, x);
        assertEquals(20, y);
        assertEquals(10, Math.abs(twiceArea) / 2, "the outline encloses the ten pixels");
        // A separate cell object that was never written to the raster yields no perimeter.
        assertNull(new MarchingSquares(raster.getWidth(), raster.getHeight(), new VoronoiCell(1, null, null), raster).identifyPerimeter());
    }

    @Test
    void anOutlineIsSplitAtItsCornersAndJoinedAroundItsOrigin() {
        final VoronoiOutputRaster raster = new VoronoiOutputRaster();
        raster.setDomain(new com.macrofocus.geom.Rectangle(0, 0, 6, 6));
        final VoronoiCell cell = new VoronoiCell(1, new DefaultTreeMapNode<>(null, "Square", null), null);
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 6; y++) {
                raster.set(x, y, cell);
            }
        }
        // Corners in the middle of the right and bottom sides: the stretch from the bottom one
        // round the origin to the right one turns three times and is no straight line.
        ShapeConverter.getShapeByMarchingSquares(new VoronoiCell[]{cell}, raster, List.of(new Vertex(6, 3, false), new Vertex(6, 6, false), new Vertex(3, 6, false)), null);
        final List<SmoothedSegment> segments = ((SmoothVoronoiCellShape) cell.getChild().getShape()).getSmoothedSegments();
        assertEquals(3, segments.size());
        assertInstanceOf(LinearSegment.class, segments.get(0));
        assertInstanceOf(DoubleSpline.class, segments.get(2), "the joined stretch is smoothed");

        // With no corner near the outline, the outline is kept once, not put in front of itself.
        ShapeConverter.getShapeByMarchingSquares(new VoronoiCell[]{cell}, raster, List.of(new Vertex(50, 50, false)), null);
        final SmoothedSegment outline = ((SmoothVoronoiCellShape) cell.getChild().getShape()).getSmoothedSegments().get(0);
        // Going round a 6×6 square takes 4×6 = 24 unit steps.
        assertEquals(24, outline.getLineSegment().getPoints().size(), "one point per step round the square");
    }

    @Test
    void theRasterCoversTheWholePixelsOfItsDomain() {
        final VoronoiOutputRaster raster = new VoronoiOutputRaster();
        raster.setDomain(new Rectangle2D.Double(0, 0, 50, 50));
        // Setting a smaller domain on the same raster reuses it. The domain x 2.5..12.5 covers
        // pixel columns 2..12, which is width 11. The domain y 3.5..13.5 covers pixel rows 3..13,
        // which is height 11.
        raster.setDomain(new Rectangle2D.Double(2.5, 3.5, 10, 10));
        assertEquals(new java.awt.Rectangle(2, 3, 11, 11), raster.getDomainBounds());
        // Column 13 lies just past the new domain's last column, 12, but inside the earlier 50×50
        // one. It must therefore read as outside rather than keep old contents.
        assertSame(VoronoiCell.outsideDomainCell, raster.get(13, 5), "a reused larger raster is marked outside past the domain");
    }

    @Test
    void aReversedSplineRunsFromItsEndBackToItsStart() {
        final Vertex start = new Vertex(0, 0, false);
        final Vertex end = new Vertex(10, 0, false);
        final CubicCurve2D.Double curve = new CubicCurve2D.Double(0, 0, 2, 5, 8, 5, 10, 0);
        // The curve runs from (0,0) through the controls (2,5) and (8,5) to (10,0).
        final SmoothedSegment reversed = new SingleSpline(curve, start, end, new LineSegment()).reversed();
        assertSame(end, reversed.getStartVertex());
        assertSame(start, reversed.getEndVertex());
        final java.awt.geom.GeneralPath path = new java.awt.geom.GeneralPath();
        // The path is placed at the reversed segment's start, (10,0), before the segment is
        // appended, so its current point after the append is where the segment ends.
        path.moveTo(10, 0);
        reversed.addToGeneralPath(path);
        assertEquals(new java.awt.geom.Point2D.Double(0, 0), path.getCurrentPoint());
    }
}
