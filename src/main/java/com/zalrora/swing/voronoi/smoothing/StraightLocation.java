/*
 * Marks a location found on a straight segment and adds nothing to SegmentLocation.
 */
package com.zalrora.swing.voronoi.smoothing;

public class StraightLocation extends SegmentLocation {

	public StraightLocation(SmoothedSegment smoothedSegment, double minSquaredDistance, Vertex vertex) {
		super(smoothedSegment, minSquaredDistance, vertex);
	}

}
