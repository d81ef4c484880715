package com.zalrora.swing.voronoi.smoothing;

import java.awt.geom.GeneralPath;

/**
 * A piece of a smoothed cell border between two vertices that can draw itself into a path.
 */
public interface SmoothedSegment {

	void addToGeneralPath(GeneralPath generalPath);

	Vertex getStartVertex();

	Vertex getEndVertex();

	/**
	 * The returned segment runs from the end back to the start.
	 */
	SmoothedSegment reversed();

	SegmentLocation getNearestSegmentLocation(Vertex vertex);

	LineSegment getLineSegment();

	/**
	 * Gets this segment's child-segment that lays between start and end (a part of this).
	 */
	public SmoothedSegment getSubSegment(SegmentLocation start, SegmentLocation end);

}
