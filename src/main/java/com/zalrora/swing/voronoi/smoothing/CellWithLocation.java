/*
 * Pairs a Voronoi cell with a pixel location; set copies the location into its own point, so
 * callers can reuse the Point2i they pass.
 */
package com.zalrora.swing.voronoi.smoothing;

import com.zalrora.swing.voronoi.Point2i;
import com.zalrora.swing.voronoi.VoronoiCell;

public class CellWithLocation {
	
	private final Point2i location = new Point2i();
	private VoronoiCell cell;
	
	public void set(VoronoiCell cell, Point2i location) {
		this.cell = cell;
		this.location.set(location);
	}
	
	public VoronoiCell getCell() {
		return cell;
	}

	public Point2i getLocation() {
		return location;
	}
	
}
