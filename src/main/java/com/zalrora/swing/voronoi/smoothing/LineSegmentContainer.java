/*
 * Keeps a list of line segments in which no two join the same pair of vertex objects in either
 * orientation. addIfNotContained stores only unmatched segments and reports whether a match runs
 * forward or reversed; getReference maps a segment to the stored instance for the same vertices.
 */
package com.zalrora.swing.voronoi.smoothing;

import java.util.ArrayList;
import java.util.List;

public class LineSegmentContainer {

	private final List<LineSegment> lineSegments = new ArrayList<>();

	
	/**
	 * Scans the list linearly. Example: with A→B stored, adding B→A returns Reverse and stores
	 * nothing; adding A→C stores it and returns Forward.
	 */
	public SegmentDirection addIfNotContained(LineSegment lineSegmentToAdd) {
		Vertex currentStartVertex = lineSegmentToAdd.getStartVertex();
		Vertex currentEndVertex = lineSegmentToAdd.getEndVertex();
		for (LineSegment lineSegment : lineSegments) {
			// Vertices are compared by reference, not with equals()
			if (lineSegment.getStartVertex() == currentStartVertex
					&& lineSegment.getEndVertex() == currentEndVertex) {
				return SegmentDirection.Forward;
			} else if (lineSegment.getStartVertex() == currentEndVertex
					&& lineSegment.getEndVertex() == currentStartVertex) {
				return SegmentDirection.Reverse;
			}
		}
		// Segment is not yet part of the list
		lineSegments.add(lineSegmentToAdd);
		return SegmentDirection.Forward;
	}

	public LineSegment getReference(LineSegment currentSegment) {
		// contains relies on LineSegment's equals; if it misses, the loop matches vertex objects
		// by reference in either orientation.
		if (lineSegments.contains(currentSegment)) {
			return currentSegment;
		} else {
			Vertex currentStartVertex = currentSegment.getStartVertex();
			Vertex currentEndVertex = currentSegment.getEndVertex();
			for (LineSegment lineSegment : lineSegments) {
				if (lineSegment.getStartVertex() == currentStartVertex
						&& lineSegment.getEndVertex() == currentEndVertex) {
					return lineSegment;
				} else if (lineSegment.getStartVertex() == currentEndVertex
						&& lineSegment.getEndVertex() == currentStartVertex) {
					return lineSegment;
				}
			}
		}
		// Reached when no stored segment joins these two vertex objects.
		return null;
	}

}
