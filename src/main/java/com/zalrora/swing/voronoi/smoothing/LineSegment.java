/*
 * Collects the pixel points of a traced boundary along with its start and end vertices and a
 * straight flag, all set by callers. Points are appended one at a time or prepended as a list, and
 * getPoints returns a read-only view. The direction-aware getters return the stored vertices
 * swapped for any direction other than Forward.
 */
package com.zalrora.swing.voronoi.smoothing;

import com.zalrora.swing.voronoi.Point2d;
import com.zalrora.swing.voronoi.Vector2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineSegment {

	private final List<Point2d> points = new ArrayList<>();
	private Vertex startVertex = null;
	private Vertex endVertex = null;
	private boolean straight = false;

	public LineSegment() {

	}

	public void addPoint(int x, int y) {
		points.add(new Point2d(x, y));
	}

	public List<Point2d> getPoints() {
		return Collections.unmodifiableList(points);
	}

	/**
	 * The whole list is placed before the existing points, keeping its own order.
	 */
	public void insertPointsAtStart(List<Point2d> pointsToAdd) {
		points.addAll(0, pointsToAdd);
	}

	@Override
	public String toString() {
		return "LineSegment{" + "" +
				" start: " + startVertex +
				" end: " + endVertex +
				", N points=" + points.size() +
				'}';
	}

	public void setStartVertex(Vertex startPoint) {
		this.startVertex = startPoint;
	}

	public Vertex getStartVertex() {
		return startVertex;
	}

	public void setEndVertex(Vertex endPoint) {
		this.endVertex = endPoint;
	}

	public Vertex getEndVertex() {
		return endVertex;
	}

	private final Vector2d startToEnd = new Vector2d();
	private final Vector2d startToVertex = new Vector2d();
	private final Vector2d endToVertex = new Vector2d();

	public Vertex getStartVertex(SegmentDirection direction) {
		return direction == SegmentDirection.Forward ? startVertex : endVertex;
	}

	public Vertex getEndVertex(SegmentDirection direction) {
		return direction == SegmentDirection.Forward ? endVertex : startVertex;
	}

	public void setStraight(boolean straight) {
		this.straight = straight;
	}

	public boolean isStraight() {
		return straight;
	}
}
