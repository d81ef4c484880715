/*
 * Lays out a parent shape's children as cells of a weighted power diagram whose areas approach
 * each child's share of sumSizes. breadthFirstLayout calls computeVoronoiTreemap, which seeds one
 * site per child at random inside the shape and gives every site the same tiny weight. It then
 * repeats a round of steps: move each site to its cell's centroid and cap its weight, rebuild the
 * diagram, rescale each weight by target area over current area, rebuild again, and measure the
 * error. The loop stops once the error falls below errorThreshold or after maximalIterationNumber
 * rounds. The children, sites and weights arrays are matched by index throughout.
 */
package com.zalrora.swing.fastvoronoi;

import com.macrofocus.geom.PathIterator;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.zalrora.AbstractAlgorithm;
import com.zalrora.AbstractLabeling;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapWorker;
import com.zalrora.swing.fastvoronoi.polygon.PolygonSimple;

import java.awt.geom.Line2D;
import java.util.Random;

/**
 * Fast Voronoi Treemaps Algorithm.
 *
 */
public class FastVoronoiAlgorithm extends AbstractAlgorithm {
    /**
     * Upper bound on refinement rounds; each round builds the power diagram twice.
     */
    private static int maximalIterationNumber = 2000;
    /**
     * Convergence limit for computeError, the fraction of the total area that sits in the wrong
     * cells.
     */
    private static double errorThreshold = 0.05;
    /**
     * Starting weight of every site and the floor that adaptWeights keeps weights above.
     */
    private static double smallestWeight = 1e-8;


    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        // A single child needs no diagram and takes the parent's shape unchanged.
        if (children.length > 1) {
            try {
                VoronoiDiagram v = computeVoronoiTreemap(shape, children, sumSizes);

                for (int i = 0; i < children.length; i++) {
                    MutableTreeMapNode child = children[i];
                    child.setShape(v.getClippedPolygon(i));
                }
            } catch (Exception e) {
                // On any failure every child gets a null shape, so no partial layout is left
                // behind.
                e.printStackTrace();
                for (int i = 0; i < children.length; i++) {
                    MutableTreeMapNode child = children[i];
                    child.setShape(null);
                }
            }
        } else {
            children[0].setShape(shape);
        }

        // Every path returns false.
        return false;
    }

    /**
     * Any shape is accepted; SimpleVoronoiDiagram clips against the bounding rectangle of shapes
     * that are not a PolygonSimple.
     */
    public boolean isCompatible(Shape shape) {
        return true;
    }

    private VoronoiDiagram computeVoronoiTreemap(Shape shape, MutableTreeMapNode[] children, double sumSizes) {
        // The total area turns each child's size into a target area: totalArea * size / sumSizes.
        double totalArea = AbstractLabeling.getArea(shape);
        assert !Double.isNaN(totalArea);
        assert !Double.isInfinite(totalArea);

        Site[] sites = initSites(shape, children);
        double[] weights = initWeights(sumSizes, children);

        double error = Double.POSITIVE_INFINITY;
        // An initial diagram is built before the loop so the first round already has cells to take
        // centroids from.
        VoronoiDiagram voronoiDiagram = computePowerDiagram(shape, sites, weights);

        for (int i = 1; i <= maximalIterationNumber; i++) {
            adaptPositionsWeights(children, voronoiDiagram, sites, weights);
            voronoiDiagram = computePowerDiagram(shape, sites, weights);

            adaptWeights(totalArea, children, sumSizes, voronoiDiagram, sites, weights);
            voronoiDiagram = computePowerDiagram(shape, sites, weights);

            error = computeError(totalArea, children, sumSizes, voronoiDiagram, sites, weights);
            // Convergence condition
            if (error < errorThreshold) {
                return voronoiDiagram;
            }
        }

        // Without convergence, the diagram from the last round is returned anyway.
        return voronoiDiagram;
    }

    private Site[] initSites(Shape shape, MutableTreeMapNode[] children) {
        Site[] sites = new Site[children.length];

        Rectangle2D bounds = shape.getBounds2D();
        // The fixed seed gives the same starting sites for the same shape and child count, so
        // repeated layouts match.
        Random random = new Random(0);

        for (int i = 0; i < sites.length; i++) {
            double x, y;
            // Rejection sampling: points are drawn in the bounding box until one falls inside the
            // shape itself.
            do {
                x = bounds.getX() + random.nextDouble() * bounds.getWidth();
                y = bounds.getY() + random.nextDouble() * bounds.getHeight();
            } while (!shape.contains(new Point2D.Double(x, y)));

            sites[i] = new Site(new Point2D.Double(x, y));
        }

        return sites;
    }

    /**
     * Equal weights make the first diagram an ordinary Voronoi diagram of the random sites.
     */
    private double[] initWeights(double sumSizes, MutableTreeMapNode[] children) {
        double[] weights = new double[children.length];
        for (int i = 0; i < weights.length; i++) {
            weights[i] = smallestWeight;
        }
        return weights;
    }

    private VoronoiDiagram computePowerDiagram(Shape shape, Site[] sites, double[] weights) {
        return new SimpleVoronoiDiagram(shape, sites, weights);
    }


    /**
     * Moves each site with a clipped cell to that cell's centroid and shrinks its weight so the
     * weighted circle stays inside the unclipped cell.
     */
    private void adaptPositionsWeights(MutableTreeMapNode[] children, VoronoiDiagram voronoiDiagram, Site[] sites, double[] weights) {
        for (int i = 0; i < sites.length; i++) {
            Shape polygon = voronoiDiagram.getClippedPolygon(i);
            if (polygon != null) {
                Point2D centroid;

                // PolygonSimple computes its own centroid, which is converted to the geometry
                // library's point type; other shapes use AbstractLabeling.
                if (polygon instanceof PolygonSimple) {
                    com.zalrora.swing.fastvoronoi.polygon.Point2D c = ((PolygonSimple) polygon).getCentroid();
                    centroid = new Point2D.Double(c.getX(), c.getY());
                } else {
                    centroid = AbstractLabeling.getCentroid(polygon);
                }

                // A non-finite centroid, as from a degenerate cell, is replaced by the centre of
                // the cell's bounding box.
                if (Double.isInfinite(centroid.getX()) || Double.isInfinite(centroid.getY()) || Double.isNaN(centroid.getX()) || Double.isNaN(centroid.getY())) {
                    Rectangle2D polygonBounds2D = polygon.getBounds2D();
                    sites[i].setPosition(new Point2D.Double(polygonBounds2D.getCenterX(), polygonBounds2D.getCenterY()));
                } else {
                    sites[i].setPosition(centroid);
                }

                double distanceBorder = distanceToBorder(centroid, voronoiDiagram.getPolygon(i));
                // The weight's square root acts as a radius and is capped by the border distance:
                // weight 100 (root 10) with the border 4 away becomes 16, while with the border 12
                // away it stays 100.
                weights[i] = Math.pow(Math.min(Math.sqrt(weights[i]), distanceBorder), 2);
            }
        }
    }

    /**
     * Scales each weight's square root by target area over current area, caps it by the distance
     * to the nearest other site, and squares it back. For example, target 200 and current 100 give
     * a factor of 2, so weight 25 (root 5) becomes 10; with a neighbour 8 away, the new weight is
     * 64.
     */
    private void adaptWeights(double totalArea, MutableTreeMapNode[] children, double sumSizes, VoronoiDiagram voronoiDiagram, Site[] sites, double[] weights) {
        Site[] nearestNeighbor = nearestNeighbor(voronoiDiagram, sites);
        for (int i = 0; i < sites.length; i++) {
            Shape polygon = voronoiDiagram.getClippedPolygon(i);
            // Sites with no clipped cell or no qualifying neighbour keep their weight.
            if (polygon != null && nearestNeighbor[i] != null) {
                double currentArea = AbstractLabeling.getArea(polygon);
                double targetArea = totalArea * children[i].getSize() / sumSizes;
                // A zero current area makes the factor infinite, and the min with wmax then sets
                // the radius to the neighbour distance.
                double adapt = targetArea / currentArea;
                double wnew = Math.sqrt(weights[i]) * adapt;

                // The weight is bounded by the distance to the nearest neighbouring site
                assert sites[i].getPosition() != null;
                assert nearestNeighbor[i] != null;
                double wmax = sites[i].getPosition().distance(nearestNeighbor[i].getPosition());
                weights[i] = Math.pow(Math.min(wnew, wmax), 2);
                // The floor keeps weights positive, so the next round's square root stays above
                // zero.
                weights[i] = Math.max(weights[i], smallestWeight);
            }
        }
    }

    /**
     * For each site, finds the closest other site that has a clipped cell, comparing squared
     * distances; the entry stays null when there is no such site.
     */
    private Site[] nearestNeighbor(VoronoiDiagram voronoiDiagram, Site[] sites) {
        Site nearestNeighbor[] = new Site[sites.length];
        for (int i = 0; i < sites.length; i++) {
            Site site = sites[i];
            Double minDistance = Double.MAX_VALUE;
            for (int j = 0; j < sites.length; j++) {
                if (i != j) {
                    Site site1 = sites[j];
                    Shape polygon = voronoiDiagram.getClippedPolygon(j);
                    if (polygon != null) {
                        double distance = site.getPosition().distanceSq(site1.getPosition());
                        if (distance < minDistance) {
                            nearestNeighbor[i] = site1;
                            minDistance = distance;
                        }
                    }
                }
            }
        }
        return nearestNeighbor;
    }

    /**
     * Sums |current - target| area over the cells that exist and divides by twice the total area.
     * Each misplaced unit is counted once in the cell that has too much and once in the cell that
     * has too little, hence the halving. With a total of 100, targets 60/40 and areas 70/30, the
     * result is 20/200 = 0.1, which is still above the 0.05 threshold.
     */
    private double computeError(double totalArea, MutableTreeMapNode[] children, double sumSizes, VoronoiDiagram voronoiDiagram, Site[] sites, double[] weights) {
        double error = 0;
        for (int i = 0; i < sites.length; i++) {
            Site site = sites[i];
            Shape polygon = voronoiDiagram.getClippedPolygon(i);
            if (polygon != null) {
                double currentArea = AbstractLabeling.getArea(polygon);
                double targetArea = totalArea * children[i].getSize() / sumSizes;
                error += Math.abs(currentArea - targetArea);
            }
        }

        return error / (2 * totalArea);
    }

    /**
     * Returns the smallest point-to-segment distance from the point to any edge of the path.
     * Vertex coordinates are truncated to ints before measuring, and segment types other than
     * move, line and close throw an Error.
     */
    private double distanceToBorder(com.macrofocus.geom.Point2D point, com.macrofocus.geom.Shape shape) {
        PathIterator pi = shape.getPathIterator(null);
        double[] data = new double[6];
        // The start point is remembered so that a close segment can measure the edge back to it.
        int previousX = 0, previousY = 0, startX = 0, startY = 0;
        double minDistance = Double.MAX_VALUE;

        while (!pi.isDone()) {
            int segType = pi.currentSegment(data);
            switch (segType) {
                case 0: // move to
                    previousX = startX = (int) data[0];
                    previousY = startY = (int) data[1];
                    break;
                case 1: // line to
                    int currentX = (int) data[0];
                    int currentY = (int) data[1];

                    double distance = Line2D.ptSegDist(previousX, previousY, currentX, currentY, point.getX(), point.getY());
                    if (distance < minDistance)
                        minDistance = distance;

                    previousX = currentX;
                    previousY = currentY;
                    break;
                // Close measures the edge back to the start as well.
                case 4: // close
                    minDistance = Math.min(minDistance, Line2D.ptSegDist(previousX, previousY, startX, startY, point.getX(), point.getY()));
                    break;
                default:
                    throw new Error("Segmented type unsupported");
            }
            pi.next();
        }

        return minDistance;
    }

    @Override
    public String toString() {
        // Display name of the algorithm.
        return "Fast Voronoi";
    }

}
