/*
 * Builds a power diagram with the PowerDiagram class and exposes each site's cell by the site's
 * index. A shape that is not a PolygonSimple is replaced by its bounding rectangle as the clip
 * polygon. Each weighted site carries its own index as data. The results are read back in OpenList
 * order, and that index puts each cell, unclipped and clipped, into the slot of the site it came
 * from.
 */
package com.zalrora.swing.fastvoronoi;

import com.macrofocus.geom.Shape;
import com.zalrora.swing.fastvoronoi.originalconvexhull.OpenList;
import com.zalrora.swing.fastvoronoi.originalconvexhull.PowerDiagram;
import com.zalrora.swing.fastvoronoi.polygon.PolygonSimple;

public class OriginalVoronoiDiagram implements VoronoiDiagram {
    /**
     * Public so that SimpleVoronoiDiagram.main can print the hull of this computation.
     */
    public PowerDiagram diagram;
    private Shape[] polygons;
    private Shape[] clippedPolygons;

    public OriginalVoronoiDiagram(Shape shape, Site[] sites, double[] weights) {
        this.diagram = new PowerDiagram();

        PolygonSimple rootPolygon;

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


        OpenList openList = new OpenList();
        for (int i = 0; i < sites.length; i++) {
            Site site = sites[i];
            com.zalrora.swing.fastvoronoi.originalconvexhull.Site weightedSite = new com.zalrora.swing.fastvoronoi.originalconvexhull.Site(site.getPosition().getX(), site.getPosition().getY(), weights[i]);
            // The index stored here is read back after computeDiagram to place each site's
            // polygons.
            weightedSite.setData(i);
            openList.add(weightedSite);
        }

        this.diagram.setSites(openList);
        this.diagram.setClipPoly(rootPolygon);
        this.diagram.computeDiagram();

        // Both arrays have one slot per site added to the open list.
        this.polygons = new Shape[openList.size];
        this.clippedPolygons = new Shape[openList.size];

        for (int i = 0; i < openList.size; i++) {
            Integer data = (Integer) openList.get(i).getData();
            polygons[data] = openList.get(i).nonClippedPolygon;
            clippedPolygons[data] = openList.get(i).getPolygon();
        }

        if (sites.length < 4) {
        }
    }

    @Override
    public Shape getPolygon(int i) {
        return polygons[i];
    }

    @Override
    public Shape getClippedPolygon(int i) {
        return clippedPolygons[i];
    }

}
