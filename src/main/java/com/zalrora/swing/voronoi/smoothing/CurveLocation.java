/*
 * Records where one cubic curve of a smoothed segment comes nearest a vertex: the matched sample
 * entry and the curve it lies on, along with the squared distance, segment and vertex that
 * SegmentLocation keeps.
 */
package com.zalrora.swing.voronoi.smoothing;

import com.zalrora.swing.voronoi.Point2d;

import java.awt.geom.CubicCurve2D;
import java.util.Map;

public class CurveLocation extends SegmentLocation {

	private final Map.Entry<Double, Point2d> nearestSample;
	private final CubicCurve2D curve;

	public CurveLocation(Map.Entry<Double, Point2d> nearestSample, CubicCurve2D curve, double minSquaredDistance,
						 SmoothedSegment smoothedSegment, Vertex vertex) {
		super(smoothedSegment, minSquaredDistance, vertex);
		this.nearestSample = nearestSample;
		this.curve = curve;
	}

	public Map.Entry<Double, Point2d> getNearestSample() {
		return nearestSample;
	}

	public CubicCurve2D getCurve() {
		return curve;
	}
}
