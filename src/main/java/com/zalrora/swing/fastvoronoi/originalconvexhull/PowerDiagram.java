package com.zalrora.swing.fastvoronoi.originalconvexhull;

import com.macrofocus.geom.Rectangle2D;
import com.zalrora.swing.fastvoronoi.convexhull.ConflictList;
import com.zalrora.swing.fastvoronoi.convexhull.ConvexHull;
import com.zalrora.swing.fastvoronoi.convexhull.Facet;
import com.zalrora.swing.fastvoronoi.convexhull.Vertex;
import com.zalrora.swing.fastvoronoi.polygon.PolygonSimple;
import com.zalrora.swing.originalfastvoronoi.j3d.Point3d;

import java.util.ArrayList;
import java.util.List;

/**
 * The power diagram of weighted sites: the sites are lifted to (x, y, x^2 + y^2 - weight) and each
 * facet of the lower hull is a corner of the cells of its three sites. Four sentinels far around
 * the clip polygon bound every cell.
 */
public class PowerDiagram {
    public ConvexHull hull;
    private OpenList sites;
    private PolygonSimple clipPoly;

    public void setSites(OpenList sites) {
        this.sites = sites;
    }

    public void setClipPoly(PolygonSimple clipPoly) {
        this.clipPoly = clipPoly;
    }

    /**
     * Needs setSites and setClipPoly first. Lifts the sites, then four sentinels, builds the hull,
     * and gives each site with at least three lower-hull corners its cell and clipped cell.
     */
    public void computeDiagram() {
        hull = new ConvexHull();
        for (int i = 0; i < sites.size; i++) {
            final Site site = sites.get(i);
            lift(site.x, site.y, site.weight);
        }
        final Rectangle2D bounds = clipPoly.getBounds2D();
        final double width = bounds.getWidth();
        final double height = bounds.getHeight();
        // Sentinels sit a full width and height outside the bounds. They are added after the
        // sites, so their indices start at the site count.
        lift(bounds.getMinX() - width, bounds.getMinY() - height, 0);
        lift(bounds.getMaxX() + width, bounds.getMinY() - height, 0);
        lift(bounds.getMaxX() + width, bounds.getMaxY() + height, 0);
        lift(bounds.getMinX() - width, bounds.getMaxY() + height, 0);
        hull.compute();

        // One corner list per site, indexed like the sites and their hull vertices.
        final List<List<double[]>> corners = new ArrayList<>();
        for (int i = 0; i < sites.size; i++) {
            corners.add(new ArrayList<>());
        }
        for (int i = 0; i < hull.getFacetCount(); i++) {
            final Facet facet = hull.getFacet(i);
            final Point3d normal = facet.getNormal();
            // A lower facet's plane z = a x + b y + c touches the lifted cells' corner at (a/2, b/2).
            if (normal.z < -1e-9) {
                // Slopes are a = -nx/nz and b = -ny/nz; for example, normal (0.6, 0, -0.8) gives
                // the corner (0.375, 0).
                final double[] corner = {-normal.x / (2 * normal.z), -normal.y / (2 * normal.z)};
                for (int k = 0; k < 3; k++) {
                    final int index = facet.getVertex(k).getIndex();
                    // Sentinel vertices collect no corners.
                    if (index < sites.size) {
                        corners.get(index).add(corner);
                    }
                }
            }
        }
        for (int i = 0; i < sites.size; i++) {
            final Site site = sites.get(i);
            // A site with fewer than three corners keeps whatever polygons it already had.
            if (corners.get(i).size() >= 3) {
                site.nonClippedPolygon = ring(corners.get(i));
                site.polygon = clipPoly.convexClip(site.nonClippedPolygon);
            }
        }
    }

    private void lift(double x, double y, double weight) {
        final Vertex vertex = new Vertex(x, y, x * x + y * y - weight);
        hull.addVertex(vertex);
        vertex.setData(new ConflictList(false));
    }

    /**
     * The corners of a convex cell in order of their angle around their mean.
     */
    private static PolygonSimple ring(List<double[]> corners) {
        double cx = 0;
        double cy = 0;
        for (double[] corner : corners) {
            cx += corner[0] / corners.size();
            cy += corner[1] / corners.size();
        }
        final double x = cx;
        final double y = cy;
        // Sorts the caller's list in place. Around the mean, atan2 orders a convex cell's corners
        // counter-clockwise, starting nearest the negative x direction.
        corners.sort((p, q) -> Double.compare(Math.atan2(p[1] - y, p[0] - x), Math.atan2(q[1] - y, q[0] - x)));
        final PolygonSimple polygon = new PolygonSimple();
        for (double[] corner : corners) {
            polygon.add(corner[0], corner[1]);
        }
        return polygon;
    }
}
