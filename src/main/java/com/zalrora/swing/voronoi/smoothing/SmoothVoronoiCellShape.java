package com.zalrora.swing.voronoi.smoothing;

import com.macrofocus.geom.Path2D;
import com.zalrora.swing.tagcloud.SwingShape;

import java.awt.Shape;
import java.util.Collections;
import java.util.List;

/**
 * The shape's path is copied into this Path2D at construction; the other fields only describe it.
 */
public class SmoothVoronoiCellShape extends Path2D.Double {
    private final Shape shape;
    private final double area;
    private final java.util.List<Vertex> vertexes;
    private final java.util.List<SmoothedSegment> smoothedSegments;

    /**
     * The path is built from the outline of s when the object is made. Later changes to s do not
     * reach this path, though getVertexes, getSmoothedSegments and getArea still use the values
     * passed here; area is stored as given, not measured.
     */
    public SmoothVoronoiCellShape(Shape s, double area, java.util.List<Vertex> vertexes, java.util.List<SmoothedSegment> smoothedSegments) {
        super(new SwingShape(s).getPathIterator());
        this.shape = s;
        this.area = area;
        this.vertexes = vertexes;
        this.smoothedSegments = smoothedSegments;
    }

    public double getArea() {
        return area;
    }

    /**
     * Unlike the segment list, the vertex list is returned without a read-only wrapper.
     */
    public java.util.List<Vertex> getVertexes() {
        return vertexes;
    }

    public java.util.List<SmoothedSegment> getSmoothedSegments() {
        return Collections.unmodifiableList(smoothedSegments);
    }

    /**
     * Gets the segment from startVertex to endVertex. Directional. Returns null if no such segment is in this cell
     *
     * @param startVertex the start vertex
     * @param endVertex   the end vertex
     * @return the segment from startVertex to endVertex, or null of no such segment exists in this cell
     */
    public SmoothedSegment getSegment(Vertex startVertex, Vertex endVertex) {
        // The first segment that matches in either direction wins. A segment stored the other way
        // round is returned reversed, so the result always runs from startVertex to endVertex.
        for (SmoothedSegment smoothedSegment : smoothedSegments) {
            if (smoothedSegment.getStartVertex().equals(startVertex) && smoothedSegment.getEndVertex().equals(endVertex)) {
                return smoothedSegment;
            } else if (smoothedSegment.getStartVertex().equals(endVertex) && smoothedSegment.getEndVertex().equals(startVertex)) {
                return smoothedSegment.reversed();
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return "A=" + area;
    }
}
