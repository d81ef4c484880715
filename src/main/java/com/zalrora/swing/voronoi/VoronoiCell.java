/*
 * Holds one cell of a tessellation: its site position and weight, the normalized area it should
 * reach, and shape data gathered from the pixels assigned to it. Callers clear the shape data with
 * resetCellShapeData, pass each member pixel to addPixelForAreaAndCenterOfMassDetermination, and
 * then read the pixel count, bounding box and center of mass derived from those running sums. The
 * shared outsideDomainCell instance marks pixels that belong to no cell. Cells sort by their
 * current pixel count.
 */
package com.zalrora.swing.voronoi;

import com.macrofocus.geom.Polygon;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.swing.voronoi.smoothing.LineSegment;

import java.util.ArrayList;
import java.util.List;

public class VoronoiCell implements Comparable<VoronoiCell> {

    private int yMax = 0; // part of the bounding box of the cell's pixels
    private double desiredNormalizedArea;

    // fitting parameters
    private int currentArea;
    private final Point2d position;
    public double weight; // weight of cell
    private double currentNormalizedArea;

    // data for center of mass computation
    private long xValueSum = 0;
    private long yValueSum = 0;
    /**
     * getCenterOfMass overwrites and returns this one object, so every caller receives the same
     * instance.
     */
    private final Point2d centerOfMass = new Point2d();

    // bounding box of the cell's pixels
    private int xMin = Integer.MAX_VALUE;
    /**
     * Maxima start at 0 and minima at Integer.MAX_VALUE, so the first added pixel sets both
     * minima.
     */
    private int xMax = 0;
    private int yMin = Integer.MAX_VALUE;

    private final MutableTreeMapNode child;
    private final MutableTreeMapNode parent;

    private double errorAbsolute;
    private final List<LineSegment> lineSegments = new ArrayList<LineSegment>();
    private Polygon polygon;

    /**
     * A single sentinel with desired area 1 and no child or parent; toString tests identity
     * against it so the null child is never dereferenced.
     */
    public static final VoronoiCell outsideDomainCell = new VoronoiCell(1, null, null);

    public VoronoiCell(double desiredNormalizedArea, MutableTreeMapNode child, MutableTreeMapNode parent) {
        this.desiredNormalizedArea = desiredNormalizedArea;
        this.child = child;
        this.position = new Point2d();
        this.parent = parent;
        this.weight = 1.0;
    }

    // scale all the coordinates by scale
    public void scale(double scale) {
        this.desiredNormalizedArea *= scale;
        this.position.scale(scale);

        // The compound assignments cast each product back to long or int and drop any fraction, so
        // scale 0.5 turns an xMin of 7 into 3.
        this.xValueSum *= scale;
        this.yValueSum *= scale;
        this.centerOfMass.scale(scale);

        this.xMin *= scale;
        this.xMax *= scale;
        this.yMin *= scale;
        this.yMax *= scale;
    }

    public int getCurrentArea() {
        return currentArea;
    }

    public double getDesiredNormalizedArea() {
        return desiredNormalizedArea;
    }

    public Point2d getPosition() {
        return position;
    }

    public double getWeight() {
        return weight;
    }

    public void setPosition(int x, int y) {
        position.set(x, y);
    }

    public void setPosition(Point2d position) {
        this.position.set(position);
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setCurrentNormalizedArea(double currentNormalizedArea) {
        this.currentNormalizedArea = currentNormalizedArea;
    }

    public double getCurrentNormalizedArea() {
        return currentNormalizedArea;
    }

    /**
     * Synchronized so several threads can feed pixels into one cell; each call counts one pixel
     * and folds its coordinates into the bounding box and the sums.
     */
    public synchronized void addPixelForAreaAndCenterOfMassDetermination(int x, int y) {
        currentArea++;

        this.xMin = Math.min(x, this.xMin);
        this.xMax = Math.max(x, this.xMax);
        this.yMin = Math.min(y, this.yMin);
        this.yMax = Math.max(y, this.yMax);

        xValueSum += x;
        yValueSum += y;
    }


    // reset data structures containing shape information, before recomputing in a new domain
    public void resetCellShapeData() {
        xValueSum = 0;
        yValueSum = 0;

        xMin = Integer.MAX_VALUE;
        xMax = 0;
        yMin = Integer.MAX_VALUE;
        yMax = 0;

        // Position, weight and desired area are kept, so the next pass starts from the same site.
        currentArea = 0;

    }


    public Point2d getCenterOfMass() {
        // The mean of all added coordinates: pixels (2,3) and (4,5) give sums 6 and 8 over area 2,
        // so the result is (3,4). With no pixels counted both sums are zero and both coordinates
        // become NaN.
        centerOfMass.x = (double) xValueSum / currentArea;
        centerOfMass.y = (double) yValueSum / currentArea;
        return centerOfMass;
    }

    public MutableTreeMapNode getChild() {
        return child;
    }

    // as opposed to an = operator that simply points to a different memory location, this
    // sets each data member from the cell argument.
    public void set(VoronoiCell cell) {
        // The final child and parent stay as they are, and errorAbsolute, lineSegments and polygon
        // are not copied.
        this.currentArea = cell.currentArea;
        this.centerOfMass.set(cell.centerOfMass);
        this.desiredNormalizedArea = cell.desiredNormalizedArea;
        this.currentNormalizedArea = cell.currentNormalizedArea;
        this.position.set(cell.position);
        this.weight = cell.weight;
        this.xMax = cell.xMax;
        this.xMin = cell.xMin;
        this.xValueSum = cell.xValueSum;
        this.yMax = cell.yMax;
        this.yMin = cell.yMin;
        this.yValueSum = cell.yValueSum;
    }

    public void setErrorAbsolute(double errorAbsolute) {
        this.errorAbsolute = errorAbsolute;
    }

    public double getErrorAbsolute() {
        return errorAbsolute;
    }

    public void setLineSegments(List<LineSegment> lineSegments) {
        // Copies the elements into this cell's own list, so later changes to the argument list do
        // not reach it.
        this.lineSegments.clear();
        this.lineSegments.addAll(lineSegments);
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    @Override
    public int compareTo(VoronoiCell o) {
        // Ascending by pixel count; the int areas are compared as doubles.
        return Double.compare(currentArea, o.currentArea);
    }

    @Override
    public String toString() {
        if (this != outsideDomainCell) {
            return String.format("%s, A=%d, desired A=%.3e, normalizedA=%.3e, weight=%.3e", child.toString(), currentArea, desiredNormalizedArea, currentNormalizedArea, weight);
        } else {
            return "Outside Domain Cell";
        }
    }

    public MutableTreeMapNode getParent() {
        return parent;
    }
}
