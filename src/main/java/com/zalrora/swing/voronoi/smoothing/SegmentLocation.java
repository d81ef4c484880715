package com.zalrora.swing.voronoi.smoothing;

/**
 * Holds the segment, the vertex probed against it and the minimal squared distance between them.
 */

public abstract class SegmentLocation {

	protected final SmoothedSegment smoothedSegment;

	protected final double minSquaredDistance;

	private final Vertex vertex;

	/**
	 * minSquaredDistance is squared so that locations compare without a square root.
	 */
	public SegmentLocation(SmoothedSegment smoothedSegment, double minSquaredDistance, Vertex vertex) {
		this.smoothedSegment = smoothedSegment;
		this.minSquaredDistance = minSquaredDistance;
		this.vertex = vertex;
	}

	public SmoothedSegment getSmoothedSegment() {
		return smoothedSegment;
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
