/*
 * Wraps one cubic curve as a smoothed segment between two vertices: it appends the curve to a
 * path, builds a reversed copy, finds the sampled point nearest a vertex, and cuts out the piece
 * between two curve locations. Samples are computed on the first nearest-point query and reused
 * afterwards.
 */
package com.zalrora.swing.voronoi.smoothing;

import com.zalrora.swing.voronoi.Point2d;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.util.Map;

/**
 * A segment drawn as a single cubic Bezier curve.
 */
public class SingleSpline extends AbstractSmoothedSegment {

	private final CubicCurve2D curve;

	/**
	 * Lazily created samples of the curve, keyed by their t value.
	 */
	private Map<Double, Point2d> samplesCurve;

	public SingleSpline(CubicCurve2D curve, Vertex startVertex, Vertex endVertex, LineSegment lineSegment) {
		super(startVertex, endVertex, lineSegment);
		this.curve = curve;
	}

	@Override
	public void addToGeneralPath(GeneralPath generalPath) {
		// connect=true joins the curve to the path's current point,
		// so the path needs a moveTo(x,y) before adding this
		generalPath.append(curve, true);
	}

	@Override
	public SmoothedSegment reversed() {
		CubicCurve2D reversed = Smoother.newCubicCurve2D(curve.getClass());
		// Swapping endpoints and control points keeps the shape but makes it run from P2 to P1,
		// matching the swapped vertices.
		reversed.setCurve(curve.getP2(), curve.getCtrlP2(), curve.getCtrlP1(), curve.getP1());
		return new SingleSpline(reversed, getEndVertex(), getStartVertex(), getLineSegment());
	}

	private Map<Double, Point2d> getSamplesOfCurve() {
		// Built once and cached, because sampling costs about twice the bounds' diagonal in
		// points.
		if (samplesCurve == null) {
			samplesCurve = Smoother.createSamples(curve);
		}
		return samplesCurve;
	}

	@Override
	public SegmentLocation getNearestSegmentLocation(Vertex vertex) {
		return Smoother.getNearestCurveLocation(vertex, curve, getSamplesOfCurve(), this);

	}


	@Override
	public SmoothedSegment getSubSegment(SegmentLocation start, SegmentLocation end){
		// Only a pair of CurveLocations can be cut; any other pair, such as StraightLocations,
		// yields null.
		if (start instanceof CurveLocation && end instanceof CurveLocation) {
			CurveLocation startCurveLocation = (CurveLocation)start;
			CurveLocation endCurveLocation = (CurveLocation)end;
			// The location whose nearest sample lies nearer P1 is cut first: the curve is trimmed
			// from it to P2, then that piece is trimmed from its start to the other location.
			CurveLocation closerToP1 = Smoother.getTheOneCloserToP1(startCurveLocation, endCurveLocation, curve);
			boolean reversed = closerToP1 != startCurveLocation;
			CurveLocation closerToP2 = reversed?startCurveLocation:endCurveLocation;
			// Lerp
			CubicCurve2D closerToP1toP2 = Smoother.getSubCurveToP2(closerToP1, curve);
			// Lerp
			CubicCurve2D result = Smoother.getSubCurveFromP1(closerToP2, closerToP1toP2);
			// When the start location lay nearer P2, the piece is flipped in place so it runs from
			// the start vertex to the end vertex.
			if( reversed )
				Smoother.reverse(result);
			return new SingleSpline(result, start.getVertex(), end.getVertex(), getLineSegment());
		} else {
			return null;
		}
	}

}
