/*
 * Checks PolygonSimple built through polygon, which adds corners from alternating x and y values.
 * The tests cover clipping against a convex polygon, area, centroid, containment and the path it
 * emits.
 */
package com.zalrora.swing.fastvoronoi.polygon;

import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.PathIterator;
import com.zalrora.AbstractLabeling;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PolygonSimpleTest {
    static PolygonSimple polygon(double... xy) {
        final PolygonSimple polygon = new PolygonSimple();
        for (int i = 0; i < xy.length; i += 2) {
            polygon.add(xy[i], xy[i + 1]);
        }
        return polygon;
    }

    @Test
    void convexClipIntersectsPolygonsOfEitherOrientation() {
        final PolygonSimple square = polygon(0, 0, 10, 0, 10, 10, 0, 10);
        // Its corners wind the other way from the square's. The overlap is 5..10 by 2..8, with
        // area 5 × 6 = 30 and centre (7.5, 5), whichever polygon clips.
        final PolygonSimple clockwise = polygon(5, 2, 5, 8, 15, 8, 15, 2);
        for (PolygonSimple clipped : new PolygonSimple[]{square.convexClip(clockwise), clockwise.convexClip(square)}) {
            assertEquals(30, AbstractLabeling.getArea(clipped), 1e-9);
            assertEquals(7.5, clipped.getCentroid().getX(), 1e-9);
            assertEquals(5, clipped.getCentroid().getY(), 1e-9);
        }
        assertNull(square.convexClip(polygon(20, 20, 30, 20, 30, 30)), "no overlap");
    }

    @Test
    void areaCentroidContainmentAndPathOfANonConvexPolygon() {
        // An L made of a 4 by 1 strip and a 1 by 3 arm, area 7. Weighting their centres (2, 0.5)
        // and (0.5, 2.5) by 4 and 3 gives 9.5 / 7 on both axes.
        final PolygonSimple l = polygon(0, 0, 4, 0, 4, 1, 1, 1, 1, 4, 0, 4);
        assertEquals(7, AbstractLabeling.getArea(l), 1e-9);
        // The area-weighted centroid, not the mean of the corners.
        assertEquals(9.5 / 7, l.getCentroid().getX(), 1e-9);
        assertEquals(9.5 / 7, l.getCentroid().getY(), 1e-9);
        // (0.5, 3) lies in the arm, and (2, 2) lies in the notch.
        assertTrue(l.contains(new com.macrofocus.geom.Point2D.Double(0.5, 3)));
        assertFalse(l.contains(new com.macrofocus.geom.Point2D.Double(2, 2)));

        final List<Integer> types = new ArrayList<>();
        final double[] c = new double[6];
        // The second segment is the first line, to (4, 0) moved by (10, 20). The six corners give
        // one move, five lines and a close.
        final PathIterator it = l.getPathIterator(AffineTransform.getTranslateInstance(10, 20));
        for (; !it.isDone(); it.next()) {
            types.add(it.currentSegment(c));
            if (types.size() == 2) {
                assertArrayEquals(new double[]{14, 20}, new double[]{c[0], c[1]});
            }
        }
        assertEquals(List.of(0, 1, 1, 1, 1, 1, 4), types);
    }
}
