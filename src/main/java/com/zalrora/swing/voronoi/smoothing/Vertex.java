/*
 * Describes a corner point of the smoothed Voronoi layout: its location, the pixels and cells
 * recorded next to it, and flags fixed at construction. Equality compares locations only, while
 * LineSegmentContainer matches vertices by reference, so two equal vertices at one spot stay
 * distinct there.
 */
package com.zalrora.swing.voronoi.smoothing;

import com.zalrora.MutableTreeMapNode;
import com.zalrora.swing.voronoi.Point2d;
import com.zalrora.swing.voronoi.Point2i;
import com.zalrora.swing.voronoi.VoronoiCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Vertex {
	/**
	 * The reference is final, but getLocation returns this point itself, so a caller changing it
	 * moves the vertex and changes equals.
	 */
	private final Point2d location = new Point2d();
	private final List<Point2i> adjacentPixels = new ArrayList<>(8);
	private final List<VoronoiCell> adjacentCells = new ArrayList<>(4);
	private final List<MutableTreeMapNode> adjacentParents = new ArrayList<>(4);
	private final boolean touchingParentSpline;
	private final boolean isRectangleCorner;
	private final int id;
	/**
	 * Every constructor ends up incrementing it once, copies included, so ids run 0, 1, 2, … in
	 * creation order.
	 */
	private static int instanceCounter = 0;
	private final boolean vertexOfParentSegment;

	// Constructors:
	public Vertex(double x, double y, boolean touchingParentSpline, boolean isRectangleCorner, boolean vertexOfParentSegment) {
		this.location.x = x;
		this.location.y = y;
		this.id = instanceCounter++;
		this.touchingParentSpline = touchingParentSpline;
		this.isRectangleCorner = isRectangleCorner;
		this.vertexOfParentSegment = vertexOfParentSegment;
	}

	public Vertex(double x, double y, boolean touchingParentSpline) {
		this(x, y, touchingParentSpline, false, false);
	}

	/**
	 * Copies the location and the three adjacency lists into a new vertex with a fresh id. Both
	 * the touching flag and the parent-segment flag take the argument, and the rectangle-corner
	 * flag becomes false.
	 */
	public Vertex(Vertex vertex, boolean vertexOfParentSegment) {
		this(vertex.location.x, vertex.location.y, vertexOfParentSegment, false, vertexOfParentSegment);
		this.adjacentPixels.addAll(vertex.adjacentPixels);
		this.adjacentCells.addAll(vertex.adjacentCells);
		this.adjacentParents.addAll(vertex.adjacentParents);
	}

	// Adders:
	public void addAdjacentCellPixel(VoronoiCell cell, int x, int y) {
		// Both lists grow together, so the pixel at index i belongs to the cell at index i;
		// repeated pairs are kept.
		adjacentPixels.add(new Point2i(x, y));
		adjacentCells.add(cell);
	}

	public void addAdjacentCellPixel(VoronoiCell cell, Point2i position) {
		addAdjacentCellPixel(cell, position.x, position.y);
	}

	public void addAdjacentCellPixel(CellWithLocation cellWithLocation) {
		addAdjacentCellPixel(cellWithLocation.getCell(), cellWithLocation.getLocation());
	}


	// Getters:
	public boolean isPixelNextToCorner(int x, int y) {
		// Compares exact integer coordinates against every recorded pixel and returns false when
		// none were added.
		for (Point2i point : adjacentPixels) {
			if (point.x == x && point.y == y) {
				return true;
			}
		}
		return false;
	}

	public Point2d getLocation() {
		return location;
	}

	public List<VoronoiCell> getAdjacentCells() {
		// A read-only view of the live list, so later additions show through it.
		return Collections.unmodifiableList(adjacentCells);
	}

	public boolean isTouchingParentSpline() {
		return touchingParentSpline;
	}

	public boolean isRectangleCorner() {
		return isRectangleCorner;
	}

	public boolean isVertexOfParentSegment() {
		return vertexOfParentSegment;
	}

	// Printers:
	@Override
	public String toString() {
		String str = "Vertex ID " + id + "{" + "location= (" + location.x + "/" + location.y + ")" + '}';
		if (touchingParentSpline) {
			str += " (touching parent spline)";
		}
		return str;
	}

	// Quick-calculators:
	public boolean isPixelNextToCorner(Point2d p) {
		// The cast truncates toward zero: the point (3.9, -0.5) checks pixel (3, 0).
		return isPixelNextToCorner((int) p.x, (int) p.y);
	}

	// Default-methods:
	public int getId() {
		return id;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		} else if (other == this) {
			return true;
		} else if (!(other instanceof Vertex)) {
			return false;
		}

		// Ids, flags and adjacency are ignored, so two vertices at the same coordinates are equal.
		Point2d otherLocation = ((Vertex) other).location;
		return location.equals(otherLocation);
	}

}
