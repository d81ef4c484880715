package com.zalrora.swing.fastvoronoi.originalconvexhull;

import com.zalrora.swing.fastvoronoi.polygon.PolygonSimple;

/**
 * A weighted site whose cells the power diagram fills in: the whole cell and the cell cut to the
 * clip polygon.
 */
public class Site {
    final double x;
    final double y;
    final double weight;
    private Object data;
    public PolygonSimple nonClippedPolygon;
    /**
     * Null when the cell misses the clip polygon. The diagram leaves it unchanged when a site gets
     * fewer than three corners.
     */
    PolygonSimple polygon;

    public Site(double x, double y, double weight) {
        this.x = x;
        this.y = y;
        this.weight = weight;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public PolygonSimple getPolygon() {
        return polygon;
    }
}
