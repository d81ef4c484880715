package com.zalrora.swing.fastvoronoi.convexhull;

import com.zalrora.swing.originalfastvoronoi.j3d.Point3d;

/**
 * A triangle of the hull, counter-clockwise seen from outside, with its outward unit normal and
 * the list of the points that see it.
 */
public class Facet {
    private final Vertex[] vertices;
    private final Edge[] edges = new Edge[3];
    private final Point3d normal;
    final ConflictList conflicts = new ConflictList(true);
    boolean removed;

    Facet(Vertex a, Vertex b, Vertex c) {
        vertices = new Vertex[]{a, b, c};
        // Edge i runs from vertex i to vertex i + 1.
        for (int i = 0; i < 3; i++) {
            edges[i] = new Edge(vertices[(i + 1) % 3], this);
        }
        for (int i = 0; i < 3; i++) {
            // Edge i's predecessor is the edge ending at vertex i, so getOrigin of edge i returns
            // vertex i.
            edges[i].prev = edges[(i + 2) % 3];
        }
        final double ux = b.x - a.x, uy = b.y - a.y, uz = b.z - a.z;
        final double vx = c.x - a.x, vy = c.y - a.y, vz = c.z - a.z;
        // Cross product of (b - a) and (c - a); with a, b, c counter-clockwise seen from outside
        // it points outward.
        final double nx = uy * vz - uz * vy;
        final double ny = uz * vx - ux * vz;
        final double nz = ux * vy - uy * vx;
        final double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
        // A degenerate triangle gets a zero normal, so that nothing sees it from any side.
        normal = length > 0 ? new Point3d(nx / length, ny / length, nz / length) : new Point3d(0, 0, 0);
    }

    public Edge getEdge(int i) {
        return edges[i];
    }

    public Vertex getVertex(int i) {
        return vertices[i];
    }

    public Point3d getNormal() {
        return normal;
    }

    /**
     * Signed distance of p from the facet's plane, positive outside.
     */
    double distance(Point3d p) {
        // Every vertex lies on the plane, so vertex 0 serves. A zero normal makes every distance
        // 0, so no point is ever outside.
        final Vertex a = vertices[0];
        return normal.x * (p.x - a.x) + normal.y * (p.y - a.y) + normal.z * (p.z - a.z);
    }

    @Override
    public String toString() {
        return "vertices " + vertices[0].getIndex() + ", " + vertices[1].getIndex() + ", " + vertices[2].getIndex()
                + ", normal (" + normal.x + ", " + normal.y + ", " + normal.z + ")";
    }
}
