package com.zalrora.swing.fastvoronoi.convexhull;

/**
 * A half-edge of a facet, directed along the facet's counter-clockwise order seen from outside.
 * Its twin runs the other way in the neighbouring facet.
 */
public class Edge {
    private final Vertex dest;
    private final Facet facet;
    Edge prev;
    Edge twin;

    Edge(Vertex dest, Facet facet) {
        this.dest = dest;
        this.facet = facet;
    }

    public Vertex getDest() {
        return dest;
    }

    /**
     * The origin is the previous edge's destination, so prev must be linked first, as the Facet
     * constructor does.
     */
    Vertex getOrigin() {
        return prev.dest;
    }

    public Edge getTwin() {
        return twin;
    }

    public Edge getPrev() {
        return prev;
    }

    public Facet getFacet() {
        return facet;
    }
}
