package com.zalrora.swing.fastvoronoi.convexhull;

import com.zalrora.swing.fastvoronoi.Site;
import com.zalrora.swing.originalfastvoronoi.j3d.Point3d;

/**
 * A point of the hull: a site lifted onto the paraboloid, or a sentinel with no site. Its index
 * is its place in the order the points were added to the hull.
 */
public class Vertex extends Point3d {
    public Site site;
    private int index;
    private Object data;

    public Vertex(double x, double y, double z) {
        super(x, y, z);
    }

    public int getIndex() {
        return index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    /**
     * The vertex's conflict list, which the hull reads when it computes.
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
