package com.zalrora.swing.voronoi.smoothing;

/**
 * Orientation of a segment relative to the one kept in a LineSegmentContainer.
 */
public enum SegmentDirection {

	/**
	 * Segment has the same orientation as the stored one, or was newly added.
	 */
	Forward,
	/**
	 * Segment has the opposite orientation to the stored one.
	 */
	Reverse
}
