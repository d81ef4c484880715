package com.zalrora.swing.voronoi.smoothing;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.Collections;
import java.util.List;

/**
 * The shape's path is copied into this Path2D at construction; the other fields only describe it.
 */
public class SmoothVoronoiCellShape extends Path2D.Float {
	private final Shape shape;
	private final double area;
	private final List<Vertex> vertexes;
	private final List<SmoothedSegment> smoothedSegments;

	public SmoothVoronoiCellShape(Shape shape, double area, List<Vertex> vertexes, List<SmoothedSegment> smoothedSegments) {
		super(shape);
		this.shape = shape;
		this.area = area;
		this.vertexes = vertexes;
		this.smoothedSegments = smoothedSegments;
	}

	public double getArea() {
		return area;
	}

	/**
	 * Returns the live list, unlike getSmoothedSegments.
	 */
	public List<Vertex> getVertexes() {
		return vertexes;
	}

	public List<SmoothedSegment> getSmoothedSegments() {
		return Collections.unmodifiableList(smoothedSegments);
	}

	/**
	 * Vertices match by equals, i.e. by location, not by reference as in LineSegmentContainer.
	 */
	public SmoothedSegment getSegment(Vertex startVertex, Vertex endVertex) {
		for (SmoothedSegment smoothedSegment : smoothedSegments) {
			if (smoothedSegment.getStartVertex().equals(startVertex) && smoothedSegment.getEndVertex().equals(endVertex)) {
				return smoothedSegment;
			}
			// A match against the reversed orientation returns a new reversed segment, so callers
			// get the asked-for direction.
			if (smoothedSegment.getStartVertex().equals(endVertex) && smoothedSegment.getEndVertex().equals(startVertex)) {
				// Stored in the opposite direction
				return smoothedSegment.reversed();
			}
		}
		// Null when no segment joins the two vertices.
		return null;
	}

	@Override
	public String toString() {
		return "A=" + area;
	}
}
