/*
 * Holds the start vertex, end vertex and source line segment that smoothed segments share. The
 * first constructor reads the vertices from the line segment in the given direction, so any
 * direction other than Forward swaps them; the second takes them as given.
 */
package com.zalrora.swing.voronoi.smoothing;

public abstract class AbstractSmoothedSegment implements SmoothedSegment {

	private final Vertex startVertex;
	private final Vertex endVertex;

	private final LineSegment lineSegment;

	public AbstractSmoothedSegment(LineSegment lineSegment, SegmentDirection direction) {
		startVertex = lineSegment.getStartVertex(direction);
		endVertex = lineSegment.getEndVertex(direction);
		this.lineSegment = lineSegment;
	}

	/**
	 * Used when the vertices are not the line segment's own ends, as for the sub-segments and
	 * reversed copies built in DoubleSpline.
	 */
	public AbstractSmoothedSegment(Vertex startVertex, Vertex endVertex, LineSegment lineSegment) {
		this.startVertex = startVertex;
		this.endVertex = endVertex;
		this.lineSegment = lineSegment;
	}

	@Override
	public LineSegment getLineSegment() {
		return lineSegment;
	}

	@Override
	public Vertex getStartVertex() {
		return startVertex;
	}

	@Override
	public Vertex getEndVertex() {
		return endVertex;
	}
}
