package com.zalrora.swing.voronoi.smoothing;

import com.zalrora.swing.voronoi.Point2d;

import java.awt.Rectangle;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Smoother {

	
	/**
	 * Always returns null; exceptions are printed and swallowed.
	 */
	public static SmoothedSegment createSmoothedSegment(SmoothedSegment commonSegment, SegmentLocation start, SegmentLocation end
			, Vertex startVertex, Vertex endVertex) {
		try {
			if(start instanceof CurveLocation && end instanceof CurveLocation) {

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public static CurveLocation getNearestCurveLocation(Vertex vertex, CubicCurve2D curve, Map<Double, Point2d> samplesOfCurve, SmoothedSegment smoothedSegment) {
		// Null for a null vertex or location and for a missing or empty sample map.
		if (samplesOfCurve != null && vertex != null && vertex.getLocation() != null && !samplesOfCurve.isEmpty()) {
			Point2d location = vertex.getLocation();
			// The first sample seeds the minimum, so the loop can skip it.
			Map.Entry<Double, Point2d> first = samplesOfCurve.entrySet().iterator().next();
			if (samplesOfCurve.size() == 1) {
				return new CurveLocation(first, curve, first.getValue().distanceSquared(location), smoothedSegment, vertex);
			} else {
				Point2d firstVector = first.getValue();
				double samplesMin = firstVector.distanceSquared(location);
				Map.Entry<Double, Point2d> samplesMinEntry = first;

				// Linear scan; the result is the nearest sample, not the exact nearest point on
				// the curve.
				for (Map.Entry<Double, Point2d> curveSample : samplesOfCurve.entrySet()) {
					if (!curveSample.equals(first)) {
						Point2d v = curveSample.getValue();
						double d2 = v.distanceSquared(location);
						// Strict comparison keeps the earliest sample on ties.
						if (d2 < samplesMin) {
							samplesMin = d2;
							samplesMinEntry = curveSample;
						}
					}
				}

				return new CurveLocation(samplesMinEntry, curve, samplesMin, smoothedSegment, vertex);
			}
		} else {
			return null;
		}
	}


	/**
	 * Samples the curve with about twice its bounds' diagonal length in points.
	 */
	public static Map<Double, Point2d> createSamples(CubicCurve2D curveShape) {
		// Uses the integer bounds; a 3x4 box has diagonal 5, giving 10 samples.
		double maxLength = getDiagonalLength(curveShape.getBounds()) * 2;
		int samples = (int) Math.ceil(maxLength);
		return sample(curveShape, samples);
	}


	public static double getDiagonalLength(Rectangle bounds) {
		return Math.sqrt(bounds.width * bounds.width + bounds.height * bounds.height);
	}

	/**
	 * Samples the curve at evenly spaced t values, keyed by t.
	 */
	public static Map<Double, Point2d> sample(CubicCurve2D bezierPath, int samples) {
		// One scratch point is reused; each stored value is a copy of it.
		Point2d result = new Point2d();

		// LinkedHashMap keeps the samples ordered by rising t, which getNearestCurveLocation
		// relies on for its first entry.
		Map<Double, Point2d> samplesPoints = new LinkedHashMap<>(samples);
		for (int i = 0; i < samples; i++) {
			// t runs from 0 to 1
			double delta = (double) i / (samples - 1);

			getBezierLocation(bezierPath, delta, result);

			samplesPoints.put(delta, new Point2d(result));
		}

		return samplesPoints;
	}


	/**
	 * Evaluates the curve at t by repeated linear interpolation (de Casteljau).
	 */

	public static void getBezierLocation(CubicCurve2D bezierShape, double t, Point2d result) {

		p0.set(bezierShape.getX1(), bezierShape.getY1());
		p1.set(bezierShape.getCtrlX1(), bezierShape.getCtrlY1());
		p2.set(bezierShape.getCtrlX2(), bezierShape.getCtrlY2());
		p3.set(bezierShape.getX2(), bezierShape.getY2());
		lerp(t, p0, p1, q0);
		lerp(t, p1, p2, q1);
		lerp(t, p2, p3, q2);
		lerp(t, q0, q1, r0);
		lerp(t, q1, q2, r1);
		// Three rounds of lerps reduce the four control points to the point at t.
		lerp(t, r0, r1, result);
	}

	/**
	 * Reverses the direction of the curve in place.
	 */
	public static void reverse(CubicCurve2D curve) {
		curve.setCurve(curve.getX2(), curve.getY2(), curve.getCtrlX2(), curve.getCtrlY2(), curve.getCtrlX1(), curve.getCtrlY1(), curve.getX1(), curve.getY1());
	}


	/**
	 * Gets the location whose nearest sample lies closer to the curve's start point P1.
	 *
	 * @return not null
	 */
	public static CurveLocation getTheOneCloserToP1(CurveLocation l1, CurveLocation l2, CubicCurve2D curve) {
		Point2d l1s = l1.getNearestSample().getValue();
		Point2d l2s = l2.getNearestSample().getValue();
		Point2D p1 = curve.getP1();
		double d1 = p1.distanceSq(l1s.x, l1s.y);
		double d2 = p1.distanceSq(l2s.x, l2s.y);
		if (d1 < d2) {
			return l1;
		} else {
			return l2;
		}
	}


	/**
	 * Gets the location whose nearest sample lies closer to the curve's end point P2.
	 *
	 * @return not null
	 */
	public static SegmentLocation getTheOneCloserToP2(CurveLocation l1, CurveLocation l2, CubicCurve2D bezierShape) {
		Point2d l1s = l1.getNearestSample().getValue();
		Point2d l2s = l2.getNearestSample().getValue();
		Point2D p2 = bezierShape.getP2();
		double d1 = p2.distanceSq(l1s.x, l1s.y);
		double d2 = p2.distanceSq(l2s.x, l2s.y);
		if (d1 < d2) {
			return l1;
		} else {
			return l2;
		}
	}


	/**
	 * Part of the curve from P1 to the location's nearest sample; 3 lerps.
	 */
	public static CubicCurve2D getSubCurveFromP1(CurveLocation portionToLocations, CubicCurve2D curve) {
		CubicCurve2D subPath = newCubicCurve2D(curve.getClass());
		Map.Entry<Double, Point2d> toLocationPointEntry = portionToLocations.getNearestSample();
		Point2d to = toLocationPointEntry.getValue();
		double t = toLocationPointEntry.getKey().doubleValue();
		p0.set(curve.getX1(), curve.getY1());
		p1.set(curve.getCtrlX1(), curve.getCtrlY1());
		p2.set(curve.getCtrlX2(), curve.getCtrlY2());
		lerp(t, p0, p1, q0);
		lerp(t, p1, p2, q1);
		lerp(t, q0, q1, r0);
		subPath.setCurve(p0.x, p0.y, q0.x, q0.y, r0.x, r0.y, to.x, to.y);
		return subPath;
	}

	/**
	 * Shared scratch points for all curve methods; this class is not thread-safe.
	 */
	private final static Point2d p0 = new Point2d();
	private final static Point2d p1 = new Point2d();
	private final static Point2d p2 = new Point2d();
	private final static Point2d p3 = new Point2d();

	private final static Point2d q0 = new Point2d();
	private final static Point2d q1 = new Point2d();
	private final static Point2d q2 = new Point2d();

	private final static Point2d r0 = new Point2d();
	private final static Point2d r1 = new Point2d();

	/**
	 * Part of the curve from the location's nearest sample to P2; 3 lerps.
	 */
	public static CubicCurve2D getSubCurveToP2(CurveLocation portionFromLocations, CubicCurve2D curve) {
		CubicCurve2D subPath = newCubicCurve2D(curve.getClass());
		Map.Entry<Double, Point2d> fromLocationPointEntry = portionFromLocations.getNearestSample();
		Point2d from = fromLocationPointEntry.getValue();
		double t = fromLocationPointEntry.getKey().doubleValue();
		p1.set(curve.getCtrlX1(), curve.getCtrlY1());
		p2.set(curve.getCtrlX2(), curve.getCtrlY2());
		p3.set(curve.getX2(), curve.getY2());
		lerp(t, p1, p2, q1);
		lerp(t, p2, p3, q2);
		lerp(t, q1, q2, r1);
		subPath.setCurve(from.x, from.y, r1.x, r1.y, q2.x, q2.y, p3.x, p3.y);
		return subPath;
	}

	/**
	 * Writes into result; passing result as p0 would be overwritten before use by result.set(p1).
	 */
	private static void lerp(double t, Point2d p0, Point2d p1, Point2d result) {
		// lerp = t * p1 + (1 - t) * p0;
		// = (1 - t) * p0 + t * p1;
		// = p0 - t * p0 + t * p1;
		// = p0 + t(p1-p0), i.e. start + t(end-start)
		result.set(p1);
		result.sub(p0);
		result.scale(t);
		result.add(p0);
	}

	/**
	 * Initializes an empty CubicCurve from the given type. Supported are {@link CubicCurve2D.Double} and
	 * {@link CubicCurve2D.Float}; otherwise null is returned.
	 */
	public static CubicCurve2D newCubicCurve2D(Class<? extends CubicCurve2D> aClass) {
		if (aClass.equals(CubicCurve2D.Double.class)) {
			return new CubicCurve2D.Double();
		} else if (aClass.equals(CubicCurve2D.Float.class)) {
			return new CubicCurve2D.Float();
		} else {
			return null;
		}
	}


	/**
	 * Segments must form a connected chain; only the first segment triggers a moveTo, later ones
	 * continue from the current point.
	 */
	public static GeneralPath createGeneralPath(List<SmoothedSegment> smoothedSegments) {
		GeneralPath smoothedPath = new GeneralPath();
		Iterator<SmoothedSegment> iterator = smoothedSegments.iterator();
		if (iterator.hasNext()) {
			SmoothedSegment smoothedSegment = iterator.next();
			// The path is new, so its current point is always null here.
			if (smoothedPath.getCurrentPoint() == null && smoothedSegment.getStartVertex() != null) {
				// Start the path at the first segment's start vertex
				Point2d startPoint = smoothedSegment.getStartVertex().getLocation();
				smoothedPath.moveTo(startPoint.x, startPoint.y);
			}

			smoothedSegment.addToGeneralPath(smoothedPath);

			while (iterator.hasNext()) {
				smoothedSegment = iterator.next();
				smoothedSegment.addToGeneralPath(smoothedPath);
			}

		}

		return smoothedPath;
	}

}
