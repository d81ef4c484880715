/*
 * Turns each Voronoi cell's region in a raster into an outline and stores that outline as the
 * shape of the cell's child node. A marching-squares walk gives an origin and a list of steps,
 * which are replayed into a polygon. With no vertex list, that polygon becomes the shape. With a
 * vertex list, the walk is replayed a second time and cut into segments at the perimeter points
 * that lie near a vertex. Each segment is then either taken from the parent's smoothed outline or
 * rebuilt as a linear or spline piece, and the pieces are joined in perimeter order into one path.
 * A single segment container is shared by all cells of one call.
 */
package com.zalrora.swing.voronoi;

import com.macrofocus.geom.Polygon;
import com.macrofocus.geom.Shape;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.swing.voronoi.smoothing.Direction;
import com.zalrora.swing.voronoi.smoothing.DoubleSpline;
import com.zalrora.swing.voronoi.smoothing.LineSegment;
import com.zalrora.swing.voronoi.smoothing.LineSegmentContainer;
import com.zalrora.swing.voronoi.smoothing.LinearSegment;
import com.zalrora.swing.voronoi.smoothing.SegmentDirection;
import com.zalrora.swing.voronoi.smoothing.SegmentLocation;
import com.zalrora.swing.voronoi.smoothing.SmoothVoronoiCellShape;
import com.zalrora.swing.voronoi.smoothing.SmoothedSegment;
import com.zalrora.swing.voronoi.smoothing.Smoother;
import com.zalrora.swing.voronoi.smoothing.Vertex;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains methods which convert the binary voronoi raster into a shape for the specified cells
 * using the marching squares algorithm.
* The marching squares algorithm is a polygonisation of the generated binary image.
* When vertexes are given, the extracted outline is split at the vertexes into line segments,
* which are covered with SmoothVoronoiCellShape to support the return of a smooth area.
 */
public class ShapeConverter {
    
    private final static Point2i polygonPoint = new Point2i();
    
    /**
     * Converts the binary voronoi raster to a shape.
     * 
     * @param cells the voronoi cells
     * @param outputRaster the binary voronoi raster
     * @param vertexes the vertexes
     * @param parent the parent
     */
    public static void getShapeByMarchingSquares(VoronoiCell[] cells, VoronoiOutputRaster outputRaster, List<Vertex> vertexes, Shape parent) {
        /**
         * A container which contains, if not already included, 
         * all line segments of all cells.
         *
         */
        LineSegmentContainer segmentContainer = new LineSegmentContainer();
        // A null vertex list selects the plain polygon outline. An empty list takes the other
        // branch: no perimeter point maps to a corner, so the whole walk becomes one segment and
        // is drawn as a linear piece.
        if (vertexes == null) {
            for (VoronoiCell cell : cells) {
                MarchingSquares marchingSquares = new MarchingSquares(outputRaster.getWidth(), outputRaster.getHeight(), cell, outputRaster);
                Path path = marchingSquares.identifyPerimeter();
                // A null path means no perimeter was found for the cell, and its child's shape is
                // cleared.
                if (path != null) {
                    Polygon polygon = new Polygon();
                    int x = path.getOriginX();
                    int y = path.getOriginY();
                    // Each step moves the current point by its screenX and screenY, and every step
                    // adds one point after the origin. For example, steps (+1,0), (+1,0), (0,+1)
                    // from (3,4) give the points (3,4), (4,4), (5,4), (5,5).
                    polygon.addPoint(x, y);
                    for (Direction direction : path.getDirections()) {
                        x += direction.screenX;
                        y += direction.screenY;
                        polygon.addPoint(x, y);
                    }     
                    cell.getChild().setShape(polygon);
                } else {
                    cell.getChild().setShape(null);
                }
            }
        } else {
            // Each cell gets its own direction map. The segment container is reused across cells,
            // so segments added while walking earlier cells stay in it.
            for (VoronoiCell cell : cells) {
                /**
                 * A map which contains for every line segment the
                 * direction the line segment is spanned.
                 */
                Map<LineSegment, SegmentDirection> lineSegmentDirectionMap = new LinkedHashMap<>();
                MarchingSquares marchingSquares = new MarchingSquares(outputRaster.getWidth(), outputRaster.getHeight(), cell, outputRaster);
                Path path = marchingSquares.identifyPerimeter();
                if (path != null) {
                    Polygon polygon = new Polygon();
                    int x = path.getOriginX();
                    int y = path.getOriginY();
                    polygon.addPoint(x, y);
                    for (Direction direction : path.getDirections()) {
                        x += direction.screenX;
                        y += direction.screenY;
                        polygon.addPoint(x, y);
                    }
                    Point2i point;
                    /**
                     * Generates a map for the points next to the 
                     * corner for which the polygon exploration 
                     * shall be abrogated and the corners returned.
                     */
                    Map<Point2i, Vertex> pointVertexMap = new HashMap<>(vertexes.size());
                    for (Vertex vertex : vertexes) {
                        double minDistSquared = Double.MAX_VALUE;
                        Point2i nearestPoint = new Point2i();
                        point = new Point2i();
                        Point2d point2d = new Point2d();
                        for (int nPolygonPoint = 0; nPolygonPoint < polygon.npoints; nPolygonPoint++) {
                            point.set(polygon.xpoints[nPolygonPoint], polygon.ypoints[nPolygonPoint]);
                            point2d.set(point.x, point.y);
                            double distanceSquared = vertex.getLocation().distanceSquared(point2d);
                            // The strict comparison keeps the first polygon point among equally
                            // near ones.
                            if (distanceSquared < minDistSquared) {
                                // The coordinates are copied, because point is overwritten on the
                                // next iteration; every vertex also gets its own key object.
                                nearestPoint.set(point);
                                minDistSquared = distanceSquared;
                            }
                        }
                        // Very close (1px) has some rounding errors -> < 4
                        if (minDistSquared < 4) {
                            pointVertexMap.put(nearestPoint, vertex);
                        }
                    }
                    /**
                     * the first initialized line segment.
                     * used to check if the last segment is equal with
                     * the first element. 
                     */
                    LineSegment startSegment = new LineSegment();
                    /**
                     * used to track the current line segment.
                     */
                    LineSegment currentSegment = startSegment;
                    /**
                     * Check if the vertex starts with an corner.
                     */
                    Vertex vertexLocation = getVertexByMap(x, y, pointVertexMap);
                    // x and y are not reset after the first walk, so this lookup is made at the
                    // walk's end point, which for a closed perimeter is the origin. A corner there
                    // opens the first segment.
                    if (vertexLocation != null) {
                        currentSegment.setStartVertex(vertexLocation); 
                    }
                    Direction prevDirection = null;
                    /**
                     * counts the corner changes to decide if a segment is 
                     * a linear segment to improve the drawing.
                     */
                    int dirChanges = 0;
                    /**
                     * the turns before the first corner, counted again when that stretch is
                     * joined with the last one.
                     */
                    int leadingDirChanges = 0;
                    // The directions are replayed from that same point, so each step lands on the
                    // same perimeter points as in the first walk.
                    for (Direction direction : path.getDirections()) {
                        x += direction.screenX;
                        y += direction.screenY;
                        // A turn is counted whenever a step differs from the one before it. The
                        // step that reaches a corner counts in the segment it closes, and a turn
                        // on the first step after a corner counts in the new segment.
                        if (prevDirection != null && !prevDirection.equals(direction)) {
                            dirChanges++;
                        }
                        vertexLocation = getVertexByMap(x, y, pointVertexMap);
                        // A point that maps to the current segment's own start vertex does not
                        // close the segment, so it is appended like a point without a corner. A
                        // corner point itself goes into neither segment's points; it is only set
                        // as the end and start vertex.
                        if (vertexLocation == null || vertexLocation.equals(currentSegment.getStartVertex())) {
                            currentSegment.addPoint(x, y);
                        } else {
                            currentSegment.setEndVertex(vertexLocation);
                            // Zero or one turn marks the segment straight: an L-shaped run is
                            // straight, while a staircase with two turns is not.
                            boolean straight = isStraight(dirChanges);
                            currentSegment.setStraight(straight);
                            // The stretch before the first corner has no start vertex yet. It
                            // stays as startSegment with the end vertex just set, and only its
                            // turn count is saved for the merge after the loop.
                            if (currentSegment.getStartVertex() != null) {
                                addToContainerAndMap(currentSegment, segmentContainer, lineSegmentDirectionMap);
                            } else {
                                leadingDirChanges = dirChanges;
                            }
                            currentSegment = new LineSegment();
                            currentSegment.setStartVertex(vertexLocation);
                            dirChanges = 0;
                        }
                        prevDirection = direction;
                    }
                    // The perimeter is closed. The leading stretch without a corner and the
                    // trailing stretch from the last corner are one run around the origin, so the
                    // trailing points are put in front and the merged segment starts at the last
                    // corner found. A walk that found no corner has only the start segment.
                    if (startSegment.getStartVertex() == null) {
                        // If currentSegment is still startSegment, no corner was met at all, and
                        // startSegment keeps a null start, a null end and every point of the walk.
                        if (currentSegment != startSegment) {
                            startSegment.setStartVertex(currentSegment.getStartVertex());
                            startSegment.insertPointsAtStart(currentSegment.getPoints());
                        }
                        // The turns of both stretches count, and the one where they meet at the
                        // origin.
                        int turnAtOrigin = path.getDirections().get(0).equals(prevDirection) ? 0 : 1;
                        // With no leading turns, one trailing turn and a first step that differs
                        // from the last, the count is 0 + 1 + 1 = 2, so the merged segment is
                        // curved. The walk needs at least one direction here, because its first
                        // one is read.
                        startSegment.setStraight(isStraight(leadingDirChanges + dirChanges + turnAtOrigin)); 
                        // The merged segment is added after all the others, so it comes last in
                        // the map and in the joined path.
                        addToContainerAndMap(startSegment, segmentContainer, lineSegmentDirectionMap);
                    }
                    /**
                     * All points which could be converted 
                     * to real corners and are exterior points
                     * of the polygon which has been 
                     * extracted from the raster data.
                     */
                    List<Vertex> cornersOfChild = new ArrayList<>(vertexes.size());
                    int nSegments = lineSegmentDirectionMap.size();
                    List<SmoothedSegment> smoothedSegments = 
                                new ArrayList<SmoothedSegment>(nSegments) {
                        @Override
                        public boolean add(SmoothedSegment smoothedSegment) {
                            return super.add(smoothedSegment);
                        }
                    };
                    // key -> lineSegment
                    // value -> direction of key
                    for (Map.Entry<LineSegment, SegmentDirection> lineSegmentDirMapEntry : lineSegmentDirectionMap.entrySet()) {
                        LineSegment currentLineSegment = lineSegmentDirMapEntry.getKey();
                        Vertex startVertex = currentLineSegment.getStartVertex();
                        Vertex endVertex = currentLineSegment.getEndVertex();
                        // Membership uses equals, so each corner appears once; a walk with no
                        // corner puts a single null into the list.
                        if (!cornersOfChild.contains(startVertex)) {
                            cornersOfChild.add(startVertex);
                        }
                        if (!cornersOfChild.contains(endVertex)) {
                            cornersOfChild.add(endVertex);
                        }
                        /**
                         * If both vertexes are converted parent shapes, create connection
                         */
                        if (startVertex != null && endVertex != null && 
                            !currentLineSegment.isStraight() && 
                            startVertex.isTouchingParentSpline() && endVertex.isTouchingParentSpline()
                            && parent instanceof SmoothVoronoiCellShape) {
                            // This point is reached only for a curved segment whose two vertexes
                            // are both set and both touch the parent's spline, and whose parent is
                            // a smoothed cell shape.
                            SegmentLocation nearestCurveLocationStart = null;
                            SegmentLocation nearestCurveLocationEnd = null;
                            SmoothVoronoiCellShape parentShape = (SmoothVoronoiCellShape) parent;
                            // When both vertexes belong to parent segments, the parent's segment
                            // between them is taken as it is. If the parent has no such segment,
                            // the nearest-location search below is tried instead.
                            if (startVertex.isVertexOfParentSegment() &&
                                    endVertex.isVertexOfParentSegment()) {
                                SmoothedSegment smoothedSegment = parentShape.getSegment(startVertex, endVertex);
                                if (smoothedSegment != null) {
                                    smoothedSegments.add(smoothedSegment);
                                    continue;
                                }
                            } else if (startVertex.isVertexOfParentSegment()) {
                                // try to find nearest on endVertex
                                // check if connected with start vertex 
                                // if yes, use this
                                nearestCurveLocationEnd = getNearestSegmentLocation(endVertex, parentShape);
                                // Only the end vertex is searched across the whole parent. The
                                // start is then placed on that same segment if the segment has the
                                // start vertex at one of its ends, so both ends land on one parent
                                // segment.
                                if (nearestCurveLocationEnd != null) {
                                    SmoothedSegment nearestSegment = nearestCurveLocationEnd.getSmoothedSegment();
                                    if (getConnectingSegments(startVertex, parentShape).contains(nearestSegment)) {  
                                        nearestCurveLocationStart = nearestSegment.getNearestSegmentLocation(startVertex);
                                    }
                                }
                            } else if (endVertex.isVertexOfParentSegment()) {
                                // This mirrors the case above with start and end swapped.
                                nearestCurveLocationStart = getNearestSegmentLocation(startVertex, parentShape);
                                if (nearestCurveLocationStart != null) {
                                    SmoothedSegment nearestSegment = nearestCurveLocationStart.getSmoothedSegment();
                                    if (getConnectingSegments(endVertex, parentShape).contains(nearestSegment)) {
                                        nearestCurveLocationEnd = nearestSegment.getNearestSegmentLocation(endVertex);
                                    }
                                }
                            }
                            // Any end still without a location takes the nearest location over all
                            // parent segments. This includes both ends when neither vertex belongs
                            // to a parent segment.
                            if (nearestCurveLocationStart == null) {
                                nearestCurveLocationStart = getNearestSegmentLocation(startVertex, parentShape);
                            }
                            if (nearestCurveLocationEnd == null) {
                                nearestCurveLocationEnd = getNearestSegmentLocation(endVertex, parentShape);
                            }
                            
                            // A sub-segment is cut only when both locations lie on the identical
                            // parent segment object. If they lie on different segments, or the
                            // parent has none, the segment is rebuilt from its own points below.
                            if (nearestCurveLocationStart != null &&
                                    nearestCurveLocationEnd != null &&
                                    nearestCurveLocationStart.getSmoothedSegment() == 
                                    nearestCurveLocationEnd.getSmoothedSegment()) {
                                SmoothedSegment commonSegment = nearestCurveLocationStart.getSmoothedSegment();
                                SmoothedSegment smoothedSegment = commonSegment.getSubSegment(
                                        nearestCurveLocationStart, nearestCurveLocationEnd);
                                smoothedSegments.add(smoothedSegment);
                                continue;
                            }
                        }
                        // A segment with no start vertex, a straight segment, or one with fewer
                        // than 5 points becomes a linear piece. Only curved segments of 5 or more
                        // points that start at a corner get a DoubleSpline.
                        List<Point2d> points = currentLineSegment.getPoints();
                        int nPoints = points.size();
                        // This is the same value as the entry's: the direction that was stored
                        // when the segment went through the container.
                        SegmentDirection direction = lineSegmentDirectionMap.get(currentLineSegment);
                        /**
                         * Create the spline by double spline operation
                         */
                        if (currentLineSegment.getStartVertex() == null || 
                            currentLineSegment.isStraight() ||
                            nPoints < 5) {
                            LinearSegment linearSegment = new LinearSegment(currentLineSegment, direction);
                            smoothedSegments.add(linearSegment);
                        } else {
                            DoubleSpline doubleSpline = new DoubleSpline(currentLineSegment, direction);
                            smoothedSegments.add(doubleSpline);
                        }
                    }
                    MutableTreeMapNode child = cell.getChild();
                    // The path joins the pieces in list order, so reused parent pieces and rebuilt
                    // ones keep their order around the perimeter.
                    GeneralPath generalPath = Smoother.createGeneralPath(smoothedSegments);
                    // The area stored with the smoothed shape is that of the raster polygon, not
                    // of the smoothed path.
                    child.setShape(new SmoothVoronoiCellShape(generalPath, 
                            VoronoiAlgorithm.calculatePolygonArea(polygon), cornersOfChild, 
                            smoothedSegments));
                    // Only this branch stores the raster polygon on the cell; the plain branch
                    // sets the child's shape alone.
                    cell.setPolygon(polygon);
                } else {
                    // A cell without a perimeter gets no shape and adds nothing to the shared
                    // segment container.
                    cell.getChild().setShape(null);
                }
            }
        }
    }

    /**
     * Returns all segments of the parent which contains the given vertex.
     */
    private static List<SmoothedSegment> getConnectingSegments(Vertex vertex, SmoothVoronoiCellShape parentShape) {
        List<SmoothedSegment> lineSegments = new ArrayList<>();
        List<SmoothedSegment> parentLineSegments = parentShape.getSmoothedSegments();
        for (SmoothedSegment parentLineSegment : parentLineSegments) {
            // Each parent segment must have both vertexes set, since equals is called on them; a
            // match at either end counts.
            if (parentLineSegment.getStartVertex().equals(vertex) ||
                    parentLineSegment.getEndVertex().equals(vertex)) {
                lineSegments.add(parentLineSegment);
            } 
        }
        return lineSegments;
    } 

    private static SegmentLocation getNearestSegmentLocation(Vertex vertex, SmoothVoronoiCellShape parent) {
        Collection<SmoothedSegment> lineSegments = parent.getSmoothedSegments();
        // A parent without segments yields null, which callers treat as no location found.
        if (lineSegments.isEmpty()) {
            return null;
        }
        Iterator<SmoothedSegment> segmentIterator = lineSegments.iterator();
        SmoothedSegment firstSegment = segmentIterator.next();
        SegmentLocation firstLocation = firstSegment.getNearestSegmentLocation(vertex);
        // A single segment's location is returned directly. Otherwise the location with the
        // smallest squared distance wins, and on a tie the earlier segment is kept.
        if (lineSegments.size() < 2) {
            return firstLocation;
        } else {
            SegmentLocation nearestLocation = firstLocation;
            double minDistanceSq = firstLocation.getMinSquaredDistance();
            while (segmentIterator.hasNext()) {
                SmoothedSegment lineSegment = segmentIterator.next();
                SegmentLocation nearestLocationInSegment = lineSegment.getNearestSegmentLocation(vertex);
                double distanceSq = nearestLocationInSegment.getMinSquaredDistance();
                if (distanceSq < minDistanceSq) {
                    nearestLocation = nearestLocationInSegment;
                    minDistanceSq = distanceSq;
                }
            }
            return nearestLocation;
        }
    }

    private static void addToContainerAndMap(LineSegment currentSegment, LineSegmentContainer segmentContainer, Map<LineSegment, SegmentDirection> lineSegmentDirectionMap) {
        // The container is shared by all cells of one call. The map key is the container's
        // reference for this segment, stored with the direction the container reports for this
        // addition.
        SegmentDirection segmentDirection = segmentContainer.addIfNotContained(currentSegment);
        lineSegmentDirectionMap.put(segmentContainer.getReference(currentSegment), segmentDirection);
    }

    private static boolean isStraight(int dirChanges) {
        return dirChanges <= 1;
    }

    private static LineSegment getParentLineSegment(Vertex vertex, SmoothVoronoiCellShape parent) {
        List<SmoothedSegment> lineSegments = parent.getSmoothedSegments();
        for (SmoothedSegment smoothedSegment : lineSegments) {
            for (Point2d point : smoothedSegment.getLineSegment().getPoints()) {
                if (vertex.isPixelNextToCorner(point)) {
                    return smoothedSegment.getLineSegment();
                }
            }
        }
        return null;
    }    
    
    private static Vertex getVertexByNextTo(int x, int y, List<Vertex> vertexes) {
        for (Vertex vertex : vertexes) {
            if (vertex.isPixelNextToCorner(x, y)) {
                return vertex;
            }
        }
        return null;
    }
    
    /**
     * Finds the corner tied to an exact perimeter point by scanning every entry and comparing
     * coordinates rather than hashing, so each step of the walk costs one pass over the mapped
     * vertexes. If two entries share coordinates, whichever the map yields first wins.
     */
    private static Vertex getVertexByMap(int x, int y, Map<Point2i, Vertex> pointVertexMap) {
        Point2i point;
        for (Map.Entry<Point2i, Vertex> pointVertexMapEntry : pointVertexMap.entrySet()) {
            point = pointVertexMapEntry.getKey();
            if (point.x == x && point.y == y) {
                return pointVertexMapEntry.getValue();
            }
        }
        return null;
    }
    
}
