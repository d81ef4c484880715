/*
 * Computes a weighted power diagram by lifting each weighted site onto the paraboloid z = x² + y²
 * − w, taking the 3D convex hull, and reading each cell from the hull facets that face downward.
 * The dual point of each such facet is a corner of the cells of that facet's vertices. Four
 * sentinel vertices far outside the shape's bounds surround the real sites so their cells stay
 * bounded. Cells are stored under each vertex's getIndex(); the real sites are added before the
 * sentinels, in site order. Each cell is then clipped against the shape, or against its bounding
 * rectangle.
 */
package com.zalrora.swing.fastvoronoi;

import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.zalrora.swing.fastvoronoi.convexhull.ConflictList;
import com.zalrora.swing.fastvoronoi.convexhull.ConvexHull;
import com.zalrora.swing.fastvoronoi.convexhull.Edge;
import com.zalrora.swing.fastvoronoi.convexhull.Facet;
import com.zalrora.swing.fastvoronoi.convexhull.Vertex;
import com.zalrora.swing.fastvoronoi.polygon.PolygonSimple;

import java.util.ArrayList;

/**
 * A reimplementation of {@link com.zalrora.swing.fastvoronoi.originalconvexhull.PowerDiagram}
 */
public class SimpleVoronoiDiagram implements VoronoiDiagram {
    /**
     * Public so that main can print the hull's vertices and facets.
     */
    public ConvexHull hull;

    private Shape[] polygons;
    private Shape[] clippedPolygons;

    public SimpleVoronoiDiagram(Shape shape, Site[] sites, double[] weights) {
        PolygonSimple rootPolygon;

        // Only a PolygonSimple is used as the clip polygon directly; any other shape is clipped
        // against its bounding rectangle.
        if (!(shape instanceof PolygonSimple)) {
            rootPolygon = new PolygonSimple();
            double x = shape.getBounds2D().getX();
            double y = shape.getBounds2D().getY();
            double width = shape.getBounds2D().getWidth();
            double height = shape.getBounds2D().getHeight();

            rootPolygon.add(x, y);
            rootPolygon.add(x + width, y);
            rootPolygon.add(x + width, y + height);
            rootPolygon.add(x, y + height);
        } else {
            rootPolygon = (PolygonSimple) shape;
        }

        hull = new ConvexHull();
        for (int i = 0; i < sites.length; i++) {
            Site site = sites[i];
            Vertex v = createVertex(site.getPosition().getX(), site.getPosition().getY(), weights[i]);
            // Only real sites get a site reference; the cell loop skips the sentinels, which have
            // none.
            v.site = site;
            hull.addVertex(v);
            v.setData(new ConflictList(false));
        }

        // Add the sentinel vertices
        Rectangle2D bb = shape.getBounds2D();

        double minX = bb.getMinX();
        double minY = bb.getMinY();
        double width = bb.getWidth();
        double height = bb.getHeight();

        // The sentinels sit one width or height beyond the bounds on each side: bounds
        // (0,0,500,500) give corners (−500,−500), (1000,−500), (1000,1000) and (−500,1000), each
        // with a tiny weight.
        Vertex v1 = createVertex(minX - width, minY - height, 1e-10);
        hull.addVertex(v1);

        Vertex v2 = createVertex(minX + 2 * width, minY - height, 1e-10);
        hull.addVertex(v2);

        Vertex v3 = createVertex(minX + 2 * width, minY + 2 * height, 1e-10);
        hull.addVertex(v3);

        Vertex v4 = createVertex(minX - width, minY + 2 * height, 1e-10);
        hull.addVertex(v4);

        v1.setData(new ConflictList(false));
        v2.setData(new ConflictList(false));
        v3.setData(new ConflictList(false));
        v4.setData(new ConflictList(false));

        hull.compute();

        polygons = new Shape[sites.length];
        clippedPolygons = new Shape[sites.length];

        int vertexCount = hull.getVertexCount();
        // A vertex lies on many facets, so this flag makes sure each vertex's cell is built only
        // once.
        boolean[] verticesVisited = new boolean[vertexCount];
        for (int i = 0; i < hull.getFacetCount(); i++) {
            Facet facet = hull.getFacet(i);

            // Only downward-facing facets belong to the lower hull, whose duals are the power
            // diagram's vertices.
            if (isVisibleFromBelow(facet)) {

                // Visit each vertex once, reached as the destination of the facet's edges
                for (int e = 0; e < 3; e++) {
                    Edge edge = facet.getEdge(e);
                    Vertex destVertex = edge.getDest();

                    if (!verticesVisited[destVertex.getIndex()]) {
                        verticesVisited[destVertex.getIndex()] = true;

                        if (destVertex.site != null) {
                            // The facets come back in rotation order around the vertex, so their
                            // duals form the cell's outline in order.
                            ArrayList<Facet> faces = getFacesOfDestVertex(edge);

                            // Build the cell polygon from the duals of the surrounding facets
                            PolygonSimple poly = new PolygonSimple();
                            for (Facet face : faces) {
                                Point2D point = getDual(face);
                                double x = point.getX();
                                double y = point.getY();

                                poly.add(x, y);
                            }

                            if (destVertex.site != null) {
                                polygons[destVertex.getIndex()] = poly;
                                // The unclipped cell is kept for border distances; the clipped
                                // copy is the layout shape.
                                clippedPolygons[destVertex.getIndex()] = rootPolygon.convexClip(poly);
                            }
                        }
                    }
                }
            }
        }
    }

    // Lifts a weighted site onto the paraboloid z = x^2 + y^2 - weight
    private Vertex createVertex(double x, double y, double weight) {
        // Lifting: the site (3,4) with weight 5 gives z = 9 + 16 − 5 = 20, so a larger weight
        // lowers the point and enlarges its cell.
        double z = x * x + y * y - weight;
        return new Vertex(x, y, z);
    }

    @Override
    public Shape getPolygon(int i) {
        return polygons[i];
    }

    @Override
    public Shape getClippedPolygon(int i) {
        return clippedPolygons[i];
    }

    /**
     * Walks the half-edge fan around the edge's destination vertex: the previous edge of the twin
     * again ends at that vertex, on the next facet. The walk stops after one full turn and keeps
     * only the downward-facing facets.
     */
    private ArrayList<Facet> getFacesOfDestVertex(Edge edge) {
        ArrayList<Facet> faces = new ArrayList<Facet>();

        Edge previous = edge;

        do {
            previous = previous.getTwin().getPrev();
            Facet face = previous.getFacet();
            if (isVisibleFromBelow(face))
                faces.add(face);
        } while (previous != edge);

        return faces;
    }

    /**
     * A facet faces downward when its normal's z component is below a small negative tolerance.
     */
    public boolean isVisibleFromBelow(Facet face) {
        return face.getNormal().z < -1.4259414393190911e-09;
    }

    /**
     * Computes the plane ax + by + cz + d = 0 through the facet's three vertices, using
     * determinant expansions. The plane's slopes are −a/c and −b/c, and halving them gives the
     * point whose lifted tangent plane is parallel to it, because the paraboloid's slope at (x, y)
     * is (2x, 2y).
     */
    public Point2D getDual(Facet facet) {
        Vertex p1 = facet.getVertex(0);
        Vertex p2 = facet.getVertex(1);
        Vertex p3 = facet.getVertex(2);

        double a = p1.y * (p2.z - p3.z) + p2.y * (p3.z - p1.z) + p3.y * (p1.z - p2.z);
        double b = p1.z * (p2.x - p3.x) + p2.z * (p3.x - p1.x) + p3.z * (p1.x - p2.x);
        double c = p1.x * (p2.y - p3.y) + p2.x * (p3.y - p1.y) + p3.x * (p1.y - p2.y);
        double d = -1.0 * (p1.x * (p2.y * p3.z - p3.y * p2.z) + p2.x * (p3.y * p1.z - p1.y * p3.z) + p3.x * (p1.y * p2.z - p2.y * p1.z));

        double[] res = new double[3];

        res[0] = -1.0 * (a / c);
        res[1] = -1.0 * (b / c);
        res[2] = -1.0 * (d / c);

        return new Point2D.Double(res[0] / 2, res[1] / 2);
    }


    /**
     * Prints the vertices, polygons and facets from both implementations for the same four
     * weighted sites in a 500×500 rectangle, so the outputs can be compared side by side.
     */
    public static void main(String[] args) {
        System.err.println("Original");
        Site[] sites = createSites();
        OriginalVoronoiDiagram pd = new OriginalVoronoiDiagram(new Rectangle2D.Double(0, 0, 500, 500), sites, createWeights());

        for (int i = 0; i < pd.diagram.hull.getVertexCount(); i++) {
            System.err.println("Vertex " + i + ": " + pd.diagram.hull.getVertex(i));
        }

        for (int i = 0; i < sites.length; i++) {
            Site site = sites[i];
            System.err.println("Polygon " + i + ": " + pd.getPolygon(i));
        }

        for (int i = 0; i < pd.diagram.hull.getFacetCount(); i++) {
            System.err.println("Facet " + i + ": " + pd.diagram.hull.getFacet(i));
        }

        System.err.println("Reimplementation");
        Site[] sites1 = createSites();
        SimpleVoronoiDiagram pd1 = new SimpleVoronoiDiagram(new Rectangle2D.Double(0, 0, 500, 500), sites1, createWeights());

        for (int i = 0; i < pd1.hull.getVertexCount(); i++) {
            System.err.println("Vertex " + i + ": " + pd1.hull.getVertex(i));
        }

        for (int i = 0; i < sites1.length; i++) {
            Site site = sites1[i];
            System.err.println(i + ": " + pd1.getPolygon(i));
        }

        for (int i = 0; i < pd1.hull.getFacetCount(); i++) {
            System.err.println("Facet " + i + ": " + pd1.hull.getFacet(i));
        }
    }

    /**
     * Four fixed test sites on the diagonal of the 500×500 rectangle.
     */
    public static Site[] createSites() {
        return new Site[]{
                new Site(new Point2D.Double(100, 100)),
                new Site(new Point2D.Double(200, 200)),
                new Site(new Point2D.Double(300, 300)),
                new Site(new Point2D.Double(400, 400))};
    }

    /**
     * Test weights, one per site from createSites, in the same order.
     */
    public static double[] createWeights() {
        return new double[]{50, 100, 200, 400};
    }

}
