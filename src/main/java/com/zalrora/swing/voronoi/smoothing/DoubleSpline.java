/*
 * Smooths a line segment as two cubic Bézier curves joined at a connecting point. The first
 * constructor uses the segment's middle point as the join and solves for control points so that
 * the two curves meet with matching tangent and curvature; the second wraps two given curves, as
 * getSubSegment and reversed supply. Nearest-location queries sample each curve once, lazily, and
 * return the closer result. getSubSegment cuts the spline between two such locations and returns a
 * SingleSpline when both lie on one curve.
 */
package com.zalrora.swing.voronoi.smoothing;

import com.zalrora.swing.voronoi.Point2d;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Map;

public class DoubleSpline extends AbstractSmoothedSegment {

	private final CubicCurve2D.Double startCurve;
	private final CubicCurve2D.Double endCurve;
	private Map<Double, Point2d> samplesCurve1;
	private Map<Double, Point2d> samplesCurve2;
	private Point2d connectingPoint;

	public DoubleSpline(LineSegment lineSegment, SegmentDirection direction) {
		super(lineSegment, direction);
		startCurve = new CubicCurve2D.Double();
		endCurve = new CubicCurve2D.Double();

		Point2d[] controlPoints1 = new Point2d[2];
		Point2d[] controlPoints2 = new Point2d[2];

		final List<Point2d> points = lineSegment.getPoints();
		// Integer division picks the middle point: 5 points give index 2, and 4 points also give
		// index 2, the later of the two middle points. An empty point list makes get throw.
		connectingPoint = points.get(points.size() / 2);

		final Point2d startPoint = getStartVertex().getLocation();
		final Point2d endPoint = getEndVertex().getLocation();
		// Three knots give two curves, so index 0 of each control-point array belongs to the start
		// curve and index 1 to the end curve.
		getCurveControlPoints(new Point2d[]{startPoint, connectingPoint, endPoint}, controlPoints1, controlPoints2);
		startCurve.setCurve(
				startPoint.x, startPoint.y,
				controlPoints1[0].x, controlPoints1[0].y,
				controlPoints2[0].x, controlPoints2[0].y,
				connectingPoint.x, connectingPoint.y
		);
		endCurve.setCurve(
				connectingPoint.x, connectingPoint.y,
				controlPoints1[1].x, controlPoints1[1].y,
				controlPoints2[1].x, controlPoints2[1].y,
				endPoint.x, endPoint.y
		);
	}

	public DoubleSpline(CubicCurve2D startToConnectingPoint, CubicCurve2D connectingPointToEnd, Vertex startVertex, Vertex endVertex, LineSegment lineSegment) {
		super(startVertex, endVertex, lineSegment);
		this.startCurve = new CubicCurve2D.Double();
		this.endCurve = new CubicCurve2D.Double();
		this.startCurve.setCurve(startToConnectingPoint);
		this.endCurve.setCurve(connectingPointToEnd);

		// The join is taken from the start curve's end, which is where the end curve begins in the
		// curves that getSubSegment and reversed pass here.
		final Point2D p2 = this.startCurve.getP2();
		connectingPoint = new Point2d(p2.getX(), p2.getY());
	}

	public Point2d getConnectingPoint() {
		return connectingPoint;
	}

	private void calculateControlPoints(LineSegment lineSegment) {

	}

	public CubicCurve2D getStartCurve() {
		return startCurve;
	}

	private CubicCurve2D getEndCurve() {
		return endCurve;
	}

	/**
	 * Samples are computed on the first call and cached; later calls return the cached map and
	 * ignore the curve argument.
	 */
	private Map<Double, Point2d> getSamplesCurve1(CubicCurve2D curve1) {
		if (samplesCurve1 == null) {
			samplesCurve1 = Smoother.createSamples(curve1);
		}
		return samplesCurve1;
	}

	private Map<Double, Point2d> getSamplesCurve2(CubicCurve2D curve2) {
		if (samplesCurve2 == null) {
			samplesCurve2 = Smoother.createSamples(curve2);
		}
		return samplesCurve2;
	}

	@Override
	public SegmentLocation getNearestSegmentLocation(Vertex vertex) {
		vertex.getLocation();
		CubicCurve2D curve1 = getStartCurve();
		CubicCurve2D curve2 = getEndCurve();

		Map<Double, Point2d> samples1 = getSamplesCurve1(curve1);
		Map<Double, Point2d> samples2 = getSamplesCurve2(curve2);

		CurveLocation nearestCurveLocation1 = Smoother.getNearestCurveLocation(vertex, curve1, samples1, this);
		CurveLocation nearestCurveLocation2 = Smoother.getNearestCurveLocation(vertex, curve2, samples2, this);

		// A null from one curve defers to the other; on equal squared distances the end curve's
		// location wins.
		if (nearestCurveLocation1 == null) {
			return nearestCurveLocation2;
		}
		if (nearestCurveLocation2 == null) {
			return nearestCurveLocation1;
		}
		return nearestCurveLocation1.getMinSquaredDistance() < nearestCurveLocation2.getMinSquaredDistance()
				? nearestCurveLocation1
				: nearestCurveLocation2;
	}

	@Override
	public SmoothedSegment getSubSegment(SegmentLocation start, SegmentLocation end) {
		// Both locations must be CurveLocations, or the casts throw; onSameCurve compares curve
		// identity, not geometry.
		final CurveLocation startCurveLocation = (CurveLocation) start;
		final CurveLocation endCurveLocation = (CurveLocation) end;

		final CubicCurve2D startCurve = startCurveLocation.getCurve();
		final CubicCurve2D endCurve = endCurveLocation.getCurve();

		boolean onSameCurve = startCurve == endCurve;

		if (onSameCurve) {
			// On one curve, the location nearer P1, judged by its nearest sample, is cut toward P2
			// first, then the result is cut from P1 to the other location; if the caller's start
			// lies nearer P2, the piece is reversed so it still runs from start to end.
			final CurveLocation closerToP1 = getTheOneCloserToP1(startCurveLocation, endCurveLocation, startCurve);
			final boolean reversed = closerToP1 != startCurveLocation;
			final CurveLocation closerToP2 = reversed ? startCurveLocation : endCurveLocation;

			final CubicCurve2D closerToP1toP2 = Smoother.getSubCurveToP2(closerToP1, startCurve);
			final CubicCurve2D result = Smoother.getSubCurveFromP1(closerToP2, closerToP1toP2);

			if (reversed) {
				Smoother.reverse(result);
			}

			return new SingleSpline(result, start.getVertex(), end.getVertex(), getLineSegment());
		}
		// On different curves, the start location's curve is cut toward the join and the end
		// location's curve from it, giving a shorter DoubleSpline with the same join.
		CubicCurve2D startToConnectingPoint = getSubCurveToConnectingPoint(startCurveLocation);
		CubicCurve2D connectingPointToEnd = getSubCurveFromConnectingPoint(endCurveLocation);
		return new DoubleSpline(startToConnectingPoint, connectingPointToEnd, start.getVertex(), end.getVertex(), getLineSegment());

	}

	/**
	 * Returns the piece between the location and the join, oriented to end at the join: if the
	 * join is P2 the curve is cut to P2, otherwise the piece from P1 is reversed.
	 */
	private CubicCurve2D getSubCurveToConnectingPoint(CurveLocation curveLocation) {
		final CubicCurve2D curve = curveLocation.getCurve();
		if (isP2connectingPoint(curve)) {
			return Smoother.getSubCurveToP2(curveLocation, curve);
		}

		final CubicCurve2D subCurveFromP1 = Smoother.getSubCurveFromP1(curveLocation, curve);
		Smoother.reverse(subCurveFromP1);
		return subCurveFromP1;
	}

	public CubicCurve2D getSubCurveFromConnectingPoint(CurveLocation curveLocation) {
		final CubicCurve2D curve = curveLocation.getCurve();
		if (isP1connectingPoint(curve)) {
			return Smoother.getSubCurveFromP1(curveLocation, curve);
		}

		final CubicCurve2D subCurveToP2 = Smoother.getSubCurveToP2(curveLocation, curve);
		Smoother.reverse(subCurveToP2);
		return subCurveToP2;
	}

	/**
	 * Coordinates are compared exactly, with no tolerance.
	 */
	private boolean isP1connectingPoint(CubicCurve2D curve) {
		return connectingPoint.x == curve.getX1() && connectingPoint.y == curve.getY1();
	}

	private boolean isP2connectingPoint(CubicCurve2D curve) {
		return connectingPoint.x == curve.getX2() && connectingPoint.y == curve.getY2();
	}

	/**
	 * Compares the two nearest samples' squared distances to P1; on a tie l2 is returned.
	 */
	private static CurveLocation getTheOneCloserToP1(CurveLocation l1, CurveLocation l2, CubicCurve2D curve) {
		final Point2d location1 = l1.getNearestSample().getValue();
		final Point2d location2 = l2.getNearestSample().getValue();
		final Point2D p1 = curve.getP1();
		if (p1.distanceSq(location1.x, location1.y) < p1.distanceSq(location2.x, location2.y)) {
			return l1;
		}
		return l2;
	}

	private static SegmentLocation getTheOneCloserToP2(CurveLocation l1, CurveLocation l2, CubicCurve2D curve) {
		final Point2d location1 = l1.getNearestSample().getValue();
		final Point2d location2 = l2.getNearestSample().getValue();
		final Point2D p2 = curve.getP2();
		if (p2.distanceSq(location1.x, location1.y) < p2.distanceSq(location2.x, location2.y)) {
			return l1;
		}
		return l2;
	}

	public void addCurveToGeneralPath(GeneralPath generalPath, SegmentDirection direction) {

	}


	/**
	 * Solves for the first control points on x and y separately, then mirrors the next first
	 * control point about the shared knot to get each second control point; for the last curve it
	 * averages the last knot with that curve's first control point. With n = knots.length - 1
	 * curves, both arrays need n entries, fewer than two knots make the rhs writes throw, and a
	 * null knots array leaves them untouched.
	 */
	public void getCurveControlPoints(Point2d[] knots, Point2d[] firstControlPoints, Point2d[] secondControlPoints) {
		if (knots == null) return;
		int n = knots.length - 1;

		// For x knots 0, 3, 6 (n = 2) the loop is skipped, rhs[0] = 0 + 6 = 6 and rhs[1] = (24 +
		// 6) / 2 = 15, giving first control points 1 and 4 and second control points 2 and 5, so
		// both curves are evenly spaced.
		double[] rhs = new double[n];
		for (int i = 1; i < n - 1; i++)
			rhs[i] = 4d * knots[i].x + 2d * knots[i + 1].x;
		rhs[0] = knots[0].x + 2d * knots[1].x;
		rhs[n - 1] = (8d * knots[n - 1].x + knots[n].x) / 2d;
		double[] x = getFirstControlPoints(rhs);
		for (int i = 1; i < n - 1; i++)
			rhs[i] = 4d * knots[i].y + 2d * knots[i + 1].y;
		rhs[0] = knots[0].y + 2d * knots[1].y;
		rhs[n - 1] = (8d * knots[n - 1].y + knots[n].y) / 2d;
		double[] y = getFirstControlPoints(rhs);
		for (int i = 0; i < n; i++) {
			firstControlPoints[i] = new Point2d(x[i], y[i]);
			if (i < n - 1)
				secondControlPoints[i] = new Point2d(2d * knots[i + 1].x - x[i + 1], 2d * knots[i + 1].y - y[i + 1]);
			else
				secondControlPoints[i] = new Point2d((knots[n].x + x[n - 1]) / 2d, (knots[n].y + y[n - 1]) / 2d);
		}
	}

	/**
	 * Forward elimination and back substitution on a tridiagonal system with ones off the diagonal
	 * and a diagonal of 2 first, 4 in the middle and 3.5 last; tmp keeps the elimination ratios.
	 * For rhs 6, 15: x0 = 3, b = 3.5 - 0.5 = 3, x1 = (15 - 3) / 3 = 4, then x0 = 3 - 0.5 * 4 = 1.
	 */
	private double[] getFirstControlPoints(double[] rhs) {
		int n = rhs.length;
		double[] x = new double[n];
		double[] tmp = new double[n];
		double b = 2.0d;
		x[0] = rhs[0] / b;
		for (int i = 1; i < n; i++) {
			tmp[i] = 1 / b;
			b = (i < n - 1 ? 4.0d : 3.5d) - tmp[i];
			x[i] = (rhs[i] - x[i - 1]) / b;
		}
		for (int i = 1; i < n; i++)
			x[n - i - 1] -= tmp[n - i] * x[n - i];
		return x;
	}

	@Override
	public void addToGeneralPath(GeneralPath generalPath) {
		final Point2d startPoint = getStartVertex().getLocation();
		getEndVertex().getLocation();

		// Moves to the start vertex only when the path has no current point, so consecutive
		// segments chain into one path; append with connect true joins each curve to the current
		// point.
		if (generalPath.getCurrentPoint() == null) {
			generalPath.moveTo(startPoint.x, startPoint.y);
		}

		generalPath.append(startCurve, true);
		generalPath.append(endCurve, true);
	}

	@Override
	public SmoothedSegment reversed() {
		// The curves are cloned before being reversed in place so this spline keeps its own; the
		// reversed end curve becomes the new start curve, and the vertices swap.
		final CubicCurve2D first = (CubicCurve2D) endCurve.clone();
		final CubicCurve2D second = (CubicCurve2D) startCurve.clone();
		Smoother.reverse(first);
		Smoother.reverse(second);
		return new DoubleSpline(first, second, getEndVertex(), getStartVertex(), getLineSegment());
	}
}
