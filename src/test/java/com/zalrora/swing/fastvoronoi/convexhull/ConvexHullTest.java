/*
 * Checks the three-dimensional ConvexHull. check walks the half-edge mesh, confirms that no input
 * point lies outside any facet, and returns the indices of vertices on the hull. The tests feed it
 * degenerate starts, inner points, and inputs too few or too flat to span a volume.
 */
package com.zalrora.swing.fastvoronoi.convexhull;

import com.zalrora.swing.originalfastvoronoi.convexHull.NotEnoughPointsException;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class ConvexHullTest {
    /**
     * Each vertex gets a fresh ConflictList as its data once added and before compute runs.
     */
    static ConvexHull hull(double[]... points) {
        final ConvexHull hull = new ConvexHull();
        for (double[] p : points) {
            final Vertex v = new Vertex(p[0], p[1], p[2]);
            hull.addVertex(v);
            v.setData(new ConflictList(false));
        }
        hull.compute();
        return hull;
    }

    /**
     * Checks the half-edge mesh and convexity, and returns the indices of the hull's vertices.
     */
    static Set<Integer> check(ConvexHull hull) {
        final Set<Integer> used = new HashSet<>();
        for (int i = 0; i < hull.getFacetCount(); i++) {
            final Facet f = hull.getFacet(i);
            for (int k = 0; k < 3; k++) {
                final Edge e = f.getEdge(k);
                used.add(e.getDest().getIndex());
                assertSame(e, e.getTwin().getTwin());
                // A twin runs the other way, so it ends where this edge starts, which is the end
                // of the previous edge.
                assertSame(e.getPrev().getDest(), e.getTwin().getDest(), "a twin runs back");
                // Walking round the vertex comes back to the edge.
                Edge around = e;
                int steps = 0;
                do {
                    // The twin's previous edge again ends at this vertex, so each step turns
                    // around it. The step limit stops the walk on a broken mesh instead of
                    // looping.
                    around = around.getTwin().getPrev();
                    assertSame(e.getDest(), around.getDest());
                } while (around != e && ++steps < hull.getFacetCount());
                assertSame(e, around);
            }
            for (int v = 0; v < hull.getVertexCount(); v++) {
                assertTrue(f.distance(hull.getVertex(v)) < 1e-9, "no point lies outside facet " + f);
            }
        }
        for (int v = 0; v < hull.getVertexCount(); v++) {
            assertEquals(v, hull.getVertex(v).getIndex(), "indices keep the order of addition");
        }
        return used;
    }

    @Test
    void startsFromCoplanarOrCollinearPointsAndLeavesInnerOnesOut() {
        // A cube whose first four corners share a face, its centre, and an edge's midpoint.
        final ConvexHull cube = hull(new double[]{0, 0, 0}, new double[]{2, 0, 0}, new double[]{2, 2, 0}, new double[]{0, 2, 0},
                new double[]{1, 1, 1}, new double[]{0, 0, 2}, new double[]{2, 0, 2}, new double[]{2, 2, 2}, new double[]{0, 2, 2},
                new double[]{1, 0, 0});
        // The centre (index 4) and the edge midpoint (index 9) are not corners, so no facet edge
        // ends at them.
        assertEquals(Set.of(0, 1, 2, 3, 5, 6, 7, 8), check(cube));
        assertEquals(12, cube.getFacetCount(), "two triangles a face");

        // The first four points lie on one line, so only its ends, 0 and 3, join 4 and 5 in a
        // tetrahedron of four facets.
        final ConvexHull line = hull(new double[]{0, 0, 0}, new double[]{1, 0, 0}, new double[]{2, 0, 0}, new double[]{3, 0, 0},
                new double[]{0, 3, 0}, new double[]{0, 0, 3});
        assertEquals(Set.of(0, 3, 4, 5), check(line));
        assertEquals(4, line.getFacetCount());
    }

    @Test
    void tooFewOrFlatPointsHaveNoHull() {
        assertThrows(NotEnoughPointsException.class, () -> hull(new double[]{0, 0, 0}, new double[]{1, 0, 0}, new double[]{0, 1, 0}));
        // Five points in the plane z = 5 span no volume.
        assertThrows(NotEnoughPointsException.class, () -> hull(new double[]{0, 0, 5}, new double[]{1, 0, 5}, new double[]{0, 1, 5},
                new double[]{1, 1, 5}, new double[]{3, 2, 5}));
    }
}
