package com.zalrora.swing.voronoi.smoothing;

/**
 * Holds the segment, the vertex probed against it and the minimal squared distance between them.
 */

public abstract class SegmentLocation {

	protected final SmoothedSegment lineSegment;

	protected final double minSquaredDistance;

	private final Vertex vertex;

	/**
	 * minSquaredDistance is squared so that locations compare without a square root.
	 */
	public SegmentLocation(SmoothedSegment lineSegment, double minSquaredDistance, Vertex vertex) {
		this.lineSegment = lineSegment;
		this.minSquaredDistance = minSquaredDistance;
		this.vertex = vertex;
	}

	public SmoothedSegment getLineSegment() {
		return lineSegment;
	}

	/**
	 * @return the minSquaredDistance
	 */
	public double getMinSquaredDistance() {
		return minSquaredDistance;
	}

	public Vertex getVertex() {
		return vertex;
	}

}
