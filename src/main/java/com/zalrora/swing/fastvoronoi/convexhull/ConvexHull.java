package com.zalrora.swing.fastvoronoi.convexhull;

import com.zalrora.swing.originalfastvoronoi.convexHull.NotEnoughPointsException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The convex hull of points in 3-D, built incrementally: a first tetrahedron, then each point in
 * turn replaces the facets it sees, found through the conflict lists, by a fan of new facets. A
 * point that sees no facet lies inside and stays out of the hull.
 */
public class ConvexHull {
    private final List<Vertex> vertices = new ArrayList<>();
    private final List<Facet> facets = new ArrayList<>();
    private double tolerance;

    /**
     * Adds a point; its index is the number of points added before it. Its conflict list is set by
     * the caller, before compute.
     */
    public void addVertex(Vertex vertex) {
        // SimpleVoronoiDiagram relies on this index to map vertices back to sites.
        vertex.setIndex(vertices.size());
        vertices.add(vertex);
    }

    public int getVertexCount() {
        return vertices.size();
    }

    public Vertex getVertex(int i) {
        return vertices.get(i);
    }

    public int getFacetCount() {
        return facets.size();
    }

    public Facet getFacet(int i) {
        return facets.get(i);
    }

    public void compute() {
        // The tolerance scales with the coordinates, e.g. x and y up to 500 with z up to 500000
        // give about 5e-8.
        double maxX = 0, maxY = 0, maxZ = 0;
        for (Vertex v : vertices) {
            maxX = Math.max(maxX, Math.abs(v.x));
            maxY = Math.max(maxY, Math.abs(v.y));
            maxZ = Math.max(maxZ, Math.abs(v.z));
        }
        // Points nearer a facet's plane than this count as lying on it.
        tolerance = 1e-13 * (maxX + maxY + maxZ);

        // The simplex facets must exist before the first conflicts can be recorded against them.
        createSimplex();
        for (Vertex v : vertices) {
            for (Facet f : facets) {
                if (f.distance(v) > tolerance) {
                    ConflictList.add(f, v);
                }
            }
        }
        // Points of the simplex, and points inside it, see no facet, so addPoint returns at once
        // for them.
        for (Vertex v : vertices) {
            addPoint(v);
        }
        // Replaced facets are only flagged during the build, which keeps twin lookups on them
        // valid until now.
        facets.removeIf(f -> f.removed);
    }

    /**
     * The first tetrahedron, from points that are far apart: the first point, the one farthest from
     * it, the one farthest from their line and the one farthest from their plane. So collinear or
     * coplanar points at the start of the list do no harm.
     */
    private void createSimplex() {
        if (vertices.size() < 4) {
            throw new NotEnoughPointsException("A hull needs 4 points, not " + vertices.size());
        }
        final Vertex a = vertices.get(0);
        Vertex b = null, c = null, d = null;
        // best starts at tolerance, so a point within tolerance of the others is never chosen.
        double best = tolerance;
        for (Vertex v : vertices) {
            final double distance = Math.sqrt(square(v.x - a.x) + square(v.y - a.y) + square(v.z - a.z));
            if (distance > best) {
                best = distance;
                b = v;
            }
        }
        if (b != null) {
            best = tolerance;
            for (Vertex v : vertices) {
                final double distance = lineDistance(a, b, v);
                if (distance > best) {
                    best = distance;
                    c = v;
                }
            }
        }
        double side = 0;
        if (c != null) {
            final Facet base = new Facet(a, b, c);
            best = tolerance;
            for (Vertex v : vertices) {
                if (Math.abs(base.distance(v)) > best) {
                    best = Math.abs(base.distance(v));
                    side = base.distance(v);
                    d = v;
                }
            }
        }
        // A null d also covers the cases where b or c was not found: all points coincide or lie on
        // one line.
        if (d == null) {
            throw new NotEnoughPointsException("All points lie in one plane");
        }
        // The base faces away from d.
        if (side > 0) {
            final Vertex swap = b;
            b = c;
            c = swap;
        }
        facets.add(new Facet(a, b, c));
        facets.add(new Facet(a, d, b));
        facets.add(new Facet(b, d, c));
        facets.add(new Facet(c, d, a));
        // Links every edge to the reversed edge of another facet; the four facets of a tetrahedron
        // pair up all twelve edges.
        for (Facet f : facets) {
            for (Facet g : facets) {
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        final Edge e = f.getEdge(i);
                        final Edge t = g.getEdge(j);
                        if (e.getOrigin() == t.getDest() && e.getDest() == t.getOrigin()) {
                            e.twin = t;
                        }
                    }
                }
            }
        }
    }

    private static double square(double value) {
        return value * value;
    }

    private static double lineDistance(Vertex a, Vertex b, Vertex p) {
        final double ux = b.x - a.x, uy = b.y - a.y, uz = b.z - a.z;
        final double vx = p.x - a.x, vy = p.y - a.y, vz = p.z - a.z;
        final double cross = Math.sqrt(square(uy * vz - uz * vy) + square(uz * vx - ux * vz) + square(ux * vy - uy * vx));
        return cross / Math.sqrt(ux * ux + uy * uy + uz * uz);
    }

    /**
     * Replaces the facets that p sees by facets from their horizon to p, and hands the points that
     * saw the old facets on to the new ones that they see.
     */
    private void addPoint(Vertex p) {
        final List<Facet> visible = new ArrayList<>();
        for (Object f : ConflictList.of(p).entries) {
            visible.add((Facet) f);
        }
        if (visible.isEmpty()) {
            return;
        }
        for (Facet f : visible) {
            f.removed = true;
        }

        final List<Facet> created = new ArrayList<>();
        // The new edge from each horizon vertex to p.
        final Map<Vertex, Edge> toApex = new HashMap<>();
        for (Facet f : visible) {
            for (int i = 0; i < 3; i++) {
                final Edge horizon = f.getEdge(i);
                // An edge whose neighbour survives lies on the horizon, the border between seen
                // and unseen facets.
                final Facet neighbour = horizon.twin.getFacet();
                if (!neighbour.removed) {
                    final Facet facet = new Facet(horizon.getOrigin(), horizon.getDest(), p);
                    // Edge 0 of the new facet runs along the horizon and takes over the old
                    // facet's twin.
                    facet.getEdge(0).twin = horizon.twin;
                    horizon.twin.twin = facet.getEdge(0);
                    // Edge 1 runs from the horizon's dest to p. It is keyed by that vertex so the
                    // next fan facet, whose edge 2 runs from p back to it, can find its twin.
                    toApex.put(horizon.getDest(), facet.getEdge(1));
                    created.add(facet);

                    // Only points that saw f or its neighbour can see the new facet.
                    final Set<Object> candidates = new LinkedHashSet<>(f.conflicts.entries);
                    candidates.addAll(neighbour.conflicts.entries);
                    for (Object q : candidates) {
                        if (q != p && facet.distance((Vertex) q) > tolerance) {
                            ConflictList.add(facet, (Vertex) q);
                        }
                    }
                }
            }
        }
        for (Facet facet : created) {
            final Edge fromApex = facet.getEdge(2);
            fromApex.twin = toApex.get(facet.getVertex(0));
            fromApex.twin.twin = fromApex;
        }
        // Cleared only after the new facets have read their candidates from these lists.
        for (Facet f : visible) {
            f.conflicts.clear(f);
        }
        facets.addAll(created);
    }
}
