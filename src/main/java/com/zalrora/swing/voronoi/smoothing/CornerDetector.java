/*
 * Finds vertices where cell boundaries meet in a Voronoi raster by scanning each pixel of the
 * domain that lies in the shape. For each pixel it checks the 2x2 block made of the pixel and its
 * east, south and south-east neighbours, and adds a vertex at the block's shared corner when the
 * block holds three or more distinct cells or exactly three outside-domain cells. When the north
 * or west neighbour is outside, the blocks above, left and above-left are checked too. For
 * Rectangle2D shapes the rectangle's outer corners are added as extra vertices.
 */
package com.zalrora.swing.voronoi.smoothing;

import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.swing.voronoi.Point2i;
import com.zalrora.swing.voronoi.VoronoiCell;
import com.zalrora.swing.voronoi.VoronoiOutputRaster;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class CornerDetector {


	public static List<Vertex> detect(VoronoiOutputRaster voronoiOutput, Shape shape) {
		final int width = voronoiOutput.getWidth();
		final int height = voronoiOutput.getHeight();
		final List<Vertex> vertexes = new ArrayList<>(100);

		// These nine positions and the nine holders below are allocated once and overwritten for
		// every scanned pixel.
		final Point2i northPos = new Point2i();
		final Point2i northEastPos = new Point2i();
		final Point2i centerPos = new Point2i();
		final Point2i eastPos = new Point2i();
		final Point2i southPos = new Point2i();
		final Point2i southEastPos = new Point2i();
		final Point2i westPos = new Point2i();
		final Point2i southWestPos = new Point2i();
		final Point2i northWestPos = new Point2i();

		final CellWithLocation north = new CellWithLocation();
		final CellWithLocation northEast = new CellWithLocation();
		final CellWithLocation center = new CellWithLocation();
		final CellWithLocation east = new CellWithLocation();
		final CellWithLocation south = new CellWithLocation();
		final CellWithLocation southEast = new CellWithLocation();
		final CellWithLocation west = new CellWithLocation();
		final CellWithLocation southWest = new CellWithLocation();
		final CellWithLocation northWest = new CellWithLocation();

		Rectangle domainBounds = voronoiOutput.getDomainBounds();
		// The loops run over the raster's width and height starting at the domain bounds' origin,
		// not over the bounds' own size.
		for (int x = domainBounds.x; x < domainBounds.x + width; x++) {
			for (int y = domainBounds.y; y < domainBounds.y + height; y++) {
				// A Rectangle2D pixel is accepted by its bounds test first; if that fails, or for
				// any other shape, shape.contains decides.
				if ((shape instanceof Rectangle2D && shape.getBounds2D().contains(x, y))
						|| shape.contains(new Point2D.Double(x, y))) {

					northPos.set(x, y - 1);
					northEastPos.set(x + 1, y - 1);

					centerPos.set(x, y);
					eastPos.set(x + 1, y);

					southPos.set(x, y + 1);
					southEastPos.set(x + 1, y + 1);

					westPos.set(x - 1, y);
					southWestPos.set(x - 1, y + 1);
					northWestPos.set(x - 1, y - 1);

					final VoronoiCell northCell = voronoiOutput.get(northPos);
					final VoronoiCell northEastCell = voronoiOutput.get(northEastPos);

					final VoronoiCell centerCell = voronoiOutput.get(centerPos);
					final VoronoiCell eastCell = voronoiOutput.get(eastPos);

					final VoronoiCell southCell = voronoiOutput.get(southPos);
					final VoronoiCell southEastCell = voronoiOutput.get(southEastPos);

					final VoronoiCell westCell = voronoiOutput.get(westPos);
					final VoronoiCell southWestCell = voronoiOutput.get(southWestPos);
					final VoronoiCell northWestCell = voronoiOutput.get(northWestPos);


					north.set(northCell, northPos);
					northEast.set(northEastCell, northEastPos);
					center.set(centerCell, centerPos);
					east.set(eastCell, eastPos);
					south.set(southCell, southPos);
					southEast.set(southEastCell, southEastPos);
					west.set(westCell, westPos);
					southWest.set(southWestCell, southWestPos);
					northWest.set(northWestCell, northWestPos);


					// Each pixel is the top-left of one block, so a corner inside the domain is
					// found once, from the pixel above and left of it.
					findCornerAndIfFoundAdd(vertexes, center, east, south, southEast);

					// A neighbour that is null or the outside-domain sentinel counts as outside
					// here.
					final boolean northIsOutside = northCell == VoronoiCell.outsideDomainCell || northCell == null;
					final boolean westIsOutside = westCell == VoronoiCell.outsideDomainCell || westCell == null;

					// The block above has the north pixel as its top-left; when that pixel is
					// outside, this pixel checks the block so corners on the top edge are found
					// from inside the domain.
					if (northIsOutside) {
						findCornerAndIfFoundAdd(vertexes, north, northEast, center, east);
					}

					if (westIsOutside) {
						findCornerAndIfFoundAdd(vertexes, west, center, southWest, south);
					}

					// Only when both the north and west neighbours are outside is the above-left
					// block checked, which covers the domain's top-left corner.
					if (northIsOutside && westIsOutside) {
						findCornerAndIfFoundAdd(vertexes, northWest, north, west, center);
					}


					if (shape instanceof Rectangle2D) {
						Rectangle2D bounds = shape.getBounds2D();
						// The edge tests add the raster width and height to the rectangle's x and
						// y; with x 0 and width 100, x 0 is left and x 99 is right, and a pixel on
						// two edges adds one corner.
						boolean left = x <= bounds.getX();
						boolean right = x >= bounds.getX() + width - 1;
						boolean top = y <= bounds.getY();
						boolean bottom = y >= bounds.getY() + height - 1;

						if (top && left) {
							// The offsets place the vertex on the outer pixel corner: -0.5 on the
							// left or top edge, 0.5 on the right or bottom edge.
							createAndAddRectangleCorner(vertexes, center, -0.5, -0.5);
						}

						if (top && right) {
							createAndAddRectangleCorner(vertexes, center, 0.5, -0.5);
						}

						if (bottom && left) {
							createAndAddRectangleCorner(vertexes, center, -0.5, 0.5);
						}

						if (bottom && right) {
							createAndAddRectangleCorner(vertexes, center, 0.5, 0.5);
						}
					}
				}
			}
		}
		return vertexes;
	}

	/**
	 * Adds a rectangle-corner vertex at the pixel centre shifted by the offsets, adjacent to this
	 * pixel and to a pixel of the same cell one step outward. For pixel (0,0) with offsets
	 * -0.5,-0.5 the vertex is at (-0.5,-0.5) and the second adjacent pixel is (-1,-1), since
	 * signum gives -1 for each offset.
	 */
	private static void createAndAddRectangleCorner(List<Vertex> vertexes, CellWithLocation center, final double offsetX, final double offsetY) {
		final Point2i location = center.getLocation();
		final boolean touchingParentSpline = false;
		final boolean rectangleCorner = true;
		final boolean vertexOfParentSegment = false;
		Vertex vertex = new Vertex(location.x + offsetX, location.y + offsetY, touchingParentSpline, rectangleCorner, vertexOfParentSegment);
		vertex.addAdjacentCellPixel(center);
		vertex.addAdjacentCellPixel(center.getCell(), location.x + (int)Math.signum(offsetX), location.y + (int)Math.signum(offsetY));
		vertexes.add(vertex);
	}

	/**
	 * The parameters name a block's cells relative to its top-left, so callers pass shifted
	 * holders, such as north, northEast, center and east for the block above. The two tests cannot
	 * both add a vertex, because three outside cells leave at most two distinct cells. A null cell
	 * counts as a distinct cell but not as outside.
	 */
	private static void findCornerAndIfFoundAdd(List<Vertex> vertexes, CellWithLocation center, CellWithLocation east, CellWithLocation south, CellWithLocation southEast) {
		List<VoronoiCell> neighbourCells = new ArrayList<>(9);
		fillToListEachInstanceOnce(center.getCell(), east.getCell(), south.getCell(), southEast.getCell(), neighbourCells);

		final int differentCellsCount = neighbourCells.size();
		if (differentCellsCount >= 3) {
			createAndAddCorner(neighbourCells, vertexes, center, east, south, southEast);
		}

		final int outsideCells = countOutsideCells(center.getCell(), east.getCell(), south.getCell(), southEast.getCell());
		if (outsideCells == 3) {
			createAndAddCorner(neighbourCells, vertexes, center, east, south, southEast);
		}
	}

	private static int countOutsideCells(VoronoiCell... cells) {
		int counter = 0;
		for (VoronoiCell cell : cells) {
			if (cell == VoronoiCell.outsideDomainCell) {
				counter++;
			}
		}
		return counter;
	}

	/**
	 * Places the vertex half a pixel right and down of the top-left pixel, where the four pixels
	 * meet, so (3,4) gives (3.5,4.5), and links it to all four pixels. It touches the parent
	 * spline when any of the distinct cells is the outside sentinel.
	 */
	private static void createAndAddCorner(List<VoronoiCell> neighbourCells, List<Vertex> vertexes, CellWithLocation center, CellWithLocation... cells) {
		boolean touchesParentSpline = hasNeighboursOutsideDomain(neighbourCells);

		final Point2i centerLocation = center.getLocation();
		Vertex vertex = new Vertex(centerLocation.x + 0.5, centerLocation.y + 0.5, touchesParentSpline);
		vertex.addAdjacentCellPixel(center);

		for (CellWithLocation cellWithLocation : cells) {
			vertex.addAdjacentCellPixel(cellWithLocation);
		}
		vertexes.add(vertex);
	}

	/**
	 * Clears the list and refills it with the block's cells, keeping the first of any repeats;
	 * List.contains compares with equals.
	 */
	private static List<VoronoiCell> fillToListEachInstanceOnce(
			VoronoiCell center, VoronoiCell east, VoronoiCell south, VoronoiCell southEast, List<VoronoiCell> cells) {
		cells.clear();

		cells.add(center);
		addIfNotContained(east, cells);
		addIfNotContained(south, cells);
		addIfNotContained(southEast, cells);

		return cells;
	}

	private static void addParentIfNotContained(VoronoiCell cell, List<MutableTreeMapNode> neighbourParents) {
		if (cell != null) {
			neighbourParents.add(cell.getParent());
		}
	}

	private static boolean hasNeighboursOutsideDomain(List<VoronoiCell> list) {
		for (VoronoiCell cell : list) {
			if (cell == VoronoiCell.outsideDomainCell) {
				return true;
			}
		}
		return false;
	}

	private static <T> void addIfNotContained(T elementToAdd, List<T> list) {
		if (!list.contains(elementToAdd)) {
			list.add(elementToAdd);
		}
	}

}
