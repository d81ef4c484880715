package com.zalrora.swing.voronoi.smoothing;

import com.zalrora.swing.voronoi.Point2d;
import com.zalrora.swing.voronoi.Vector2d;

import java.awt.geom.GeneralPath;

/**
 * A segment drawn as a straight line from its start vertex to its end vertex.
 */
public class LinearSegment extends AbstractSmoothedSegment {

	public LinearSegment(LineSegment lineSegment, SegmentDirection direction) {
		super(lineSegment, direction);
	}
	public LinearSegment(Vertex startVertex, Vertex endVertex, LineSegment lineSegment) {
		super(startVertex, endVertex, lineSegment);
	}

	@Override
	public void addToGeneralPath(GeneralPath generalPath) {
		// Only draws to the end point; the path's current point must already sit at the start
		// vertex.
		if (getEndVertex() != null) {
			Point2d endPoint = getEndVertex().getLocation();
			generalPath.lineTo(endPoint.x, endPoint.y);
		}
	}

	@Override
	public SmoothedSegment reversed() {
		return new LinearSegment(getEndVertex(), getStartVertex(), getLineSegment());
	}
	
	/**
	 * Returns the squared distance only, so callers compare distances without a square root.
	 */
	@Override
	public SegmentLocation getNearestSegmentLocation(Vertex vertex) {
		// Squared point-to-segment distance
		double minSquaredDistance;
		Vertex startVertex = getStartVertex();
		Vertex endVertex = getEndVertex();
		
		// v = endPoint - startPoint
		startToEnd.sub(endVertex.getLocation(), startVertex.getLocation());

		// w = vertex - startPoint
		startToVertex.sub(vertex.getLocation(), startVertex.getLocation());

		// t is the unnormalized projection v.dot(w); it is divided by v.dot(v) only in the
		// interior case.
		double t = startToEnd.dot(startToVertex);
		if (t <= 0) {
			// Projection lies before the start point
			minSquaredDistance = startToVertex.dot(startToVertex);
		} else {
			double startToEndSelfDotted = startToEnd.dot(startToEnd);
			if (t >= startToEndSelfDotted) {
				// v.dot(w) >= v.dot(v): the projection lies beyond the end point
				endToVertex.sub(vertex.getLocation(), endVertex.getLocation());
				minSquaredDistance = endToVertex.dot(endToVertex);
			} else {
				// Pythagoras: |w|^2 - (v.dot(w))^2/|v|^2. Example: v=(4,0), w=(2,3) gives 13 -
				// 64/16 = 9, i.e. distance 3.
				minSquaredDistance = startToVertex.dot(startToVertex) - (t * t) / startToEndSelfDotted;
			}
		}
		
		// StraightLocation contains the line-segment => startVertex, endVertex
		return new StraightLocation(this, minSquaredDistance, vertex);
	}
	
	/**
	 * Scratch vectors reused per call, so one instance must not be probed from two threads at
	 * once.
	 */
	private final Vector2d		startToEnd		= new Vector2d();
	private final Vector2d		startToVertex	= new Vector2d();
	private final Vector2d				endToVertex		= new Vector2d();
	@Override
	public SmoothedSegment getSubSegment(SegmentLocation start, SegmentLocation end){
		return new LinearSegment(start.getVertex(), end.getVertex(), getLineSegment());
	}
}
