/*
 * Lays out treemap children as cells of a weighted Voronoi diagram computed on a pixel raster, so
 * that each cell's share of the parent shape approaches the child's share of the summed sizes.
 * startLayout first estimates the whole job as pixels times cells for every node with children and
 * resets the shared timing and counters, so it must run before the breadthFirstLayout calls for
 * each parent. For each parent, breadthFirstLayout builds one cell per child with a positive
 * share. run then repeats tessellation, generator moves and weight updates, after which the raster
 * is cleared of isolated pixels, corners are detected and smooth shapes are assigned. One raster,
 * one thread pool and one random source are reused across all parents, and progress is derived
 * from the pixel-cells processed so far.
 */
package com.zalrora.swing.voronoi;

import com.macrofocus.common.collection.PluggableCollectionFactory;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Polygon;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.zalrora.AbstractAlgorithm;
import com.zalrora.AbstractLabeling;
import com.zalrora.Algorithm;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapModel;
import com.zalrora.TreeMapWorker;
import com.zalrora.swing.voronoi.debug.Debugger;
import com.zalrora.swing.voronoi.smoothing.CornerDetector;
import com.zalrora.swing.voronoi.smoothing.SmoothVoronoiCellShape;
import com.zalrora.swing.voronoi.smoothing.Vertex;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Instances hold mutable per-layout state (raster, counters, timing, random source), so two
 * layouts running at once on one instance would share it.
 */
public class VoronoiAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {
    /**
     * getDistance subtracts the weight from the plain Euclidean distance for AW and from the
     * squared distance for PW; run updates the weights with one multiplicative rule for both.
     */
    public static enum WeightType {
        AW, PW
    }

    private static final boolean ITERATION_DEBUG = false;
    private static final boolean TIME_DEBUG = false;
    private static final boolean PROGRESS_DEBUG = false;
    private static final boolean ACCURACY_DEBUG = false;
    private static final boolean SMOOTHING_DEBUG = false;
    /**
     * When true, corners of a smoothed parent domain are added to the vertexes detected in each
     * child raster before shapes are built.
     */
    private static final boolean SMOOTHING = true;

    /**
     * Lower bound on passes per run even once every cell is within epsilon; maxIterations caps the
     * passes between restarts.
     */
    private final int minIterations;
    private final int maxIterations;
    /**
     * Number of times run may reset its pass count when it would end unstable with an empty cell.
     */
    private final int maxRestarts;
    private final int seed;
    /**
     * Threshold on each cell's absolute error between current and desired normalized area; a pass
     * is stable only when every cell is below it.
     */
    private double epsilon;
    private final WeightType weightType;

    private long startMillis = 0;
    protected double delta;
    /**
     * Signed error of the worst cell in the latest pass: positive when that cell is larger than
     * desired.
     */
    private double maxError = 0;
    private VoronoiRandom random;
    /**
     * A single raster serves every run call and is returned from it, so the next parent's layout
     * overwrites its contents.
     */
    private final VoronoiOutputRaster outputRaster = new VoronoiOutputRaster();
    private final int pixelCellsPerSec = 1_000_000;
    /**
     * Filled by startLayout in the order the work was estimated: for each node, the estimated
     * pixel-cells still left after that node is done.
     */
    private final Map<MutableTreeMapNode, Integer> nodeRemainingPixelCells = new LinkedHashMap<>();


    /**
     * run scales the domain down only when its area exceeds this value, and maps the cells back to
     * full size afterwards.
     */
    private final double maxDomainArea = Double.MAX_VALUE;
    /**
     * Pool with one thread per available processor; computeVoronoiTessellation splits the raster
     * rows across it.
     */
    private final ExecutorService executor;
    private final int nAvailableProcessors;
    /**
     * Sum, over all nodes with children, of their estimated pixels times their number of children;
     * set by startLayout and used as the denominator of progress.
     */
    private int estimatedPixelCells;

    public VoronoiAlgorithm() {
        // Defaults: epsilon 1e-4, delta -0.4844, at least 1 and at most 100 passes, seed 11, up to
        // 20 restarts, additively weighted distances.
        this(1e-4, -0.4844, 1, 100, 11, 20, WeightType.AW);
    }

    public VoronoiAlgorithm(double epsilon, double delta, int minIterations, int maxIterations, int seed, int maxRestarts, WeightType weightType) {
        this.epsilon = epsilon;
        this.delta = delta;
        this.minIterations = minIterations;
        this.maxIterations = maxIterations;
        this.maxRestarts = maxRestarts;
        this.seed = seed;
        this.weightType = weightType;

        // The max keeps the pool size at least 1, and with it the band count in
        // computeVoronoiTessellation, so the row split never divides by zero.
        nAvailableProcessors = Math.max(Runtime.getRuntime().availableProcessors(), 1);
        executor = SwingFactory.getInstance().newFixedThreadPool(VoronoiAlgorithm.class.getSimpleName(), 0, nAvailableProcessors);

        random = new PrecomputedRandom(seed, 10000);
    }

    /**
     * Accepts any shape; calculateArea falls back to a generic area computation for types it does
     * not recognise.
     */
    public boolean isCompatible(Shape shape) {
        return true;
    }

    public boolean isSpaceFilling() {
        return false;
    }


    @Override
    public void startLayout(final Rectangle2D bounds, TreeMapModel<N, Row, Column, Color, Font> model,
                            N root, final TreeMapWorker worker) {

        // Rewinds the random source before any cell is placed, so initializePositions in every
        // layout begins from its reset state.
        random.reset();

        // Estimate pixel cells

        final Map<N, Integer> nodePixelsMap = new LinkedHashMap<>();
        final Map<N, Integer> nodePixelCellsMap = new LinkedHashMap<>();
        final Map<N, Double> nodeSumSizesMap = new HashMap<>();
        nodeRemainingPixelCells.clear();
        // The root's pixel budget is its bounds area truncated to int; e.g. bounds of 400 by 300
        // give 120000 pixels.
        final int diagramPixels = (int) (bounds.getWidth() * bounds.getHeight());
        final int diagramPixelsForCalc = Math.min(diagramPixels, Integer.MAX_VALUE);
        nodePixelsMap.put(root, diagramPixels);

        {


            // Only the root's direct children are counted here; their sizes total the denominator
            // used later to split the root's pixels among them.
            int nRootChildren = 0;
            double sumSizes = 0;
            for (N child : model.getChildren(root)) {
                final double size = model.getSize(child);
                sumSizes += size;
                nRootChildren++;
            }
            nodeSumSizesMap.put(root, sumSizes);

            // Deeper nodes are visited in the order of the iterator from the algorithm configured
            // for the root's children grouping field.
            Algorithm algorithm = model.getSettings().getFieldSettings(model.getChildrenGroupByField(root)).getAlgorithm();
            final Iterable<N> iterator = algorithm.iterator(model, root);

            // Every pixel of a domain is compared against every cell, so the work is pixels times
            // cells; 120000 pixels and 3 children give 360000.
            final int rootPixelCells = diagramPixelsForCalc * nRootChildren;
            nodePixelCellsMap.put(root, rootPixelCells);
            estimatedPixelCells = rootPixelCells;
            for (final N node : iterator) {
                // The root and leaves are skipped: the root was handled above, and leaves are
                // never tessellated.
                if (node != root && !model.hasNoChildren(node)) {
                    int nCells = 0;
                    sumSizes = 0;
                    for (N child : model.getChildren(node)) {
                        double size = model.getSize(child);
                        sumSizes += size;
                        nCells++;
                    }
                    nodeSumSizesMap.put(node, sumSizes);

                    // The parent must already have been visited so that its pixel count and size
                    // sum are in the maps; if a child came first, the lookups return null and
                    // unboxing throws a NullPointerException.
                    final N parent = model.getParent(node);
                    final int parentPixels = nodePixelsMap.get(parent);
                    final double parentSumSizes = nodeSumSizesMap.get(parent);
                    double size = model.getSize(node);
                    // A node's pixels are its parent's pixels scaled by the node's share of its
                    // siblings' total size. For example, a parent of 120000 pixels whose
                    // children's sizes sum to 60, and a node of size 20, give 40000 pixels; with 5
                    // children that is 200000 pixel-cells.
                    final int pixels = (int) (parentPixels * size / parentSumSizes);
                    nodePixelsMap.put(node, pixels);
                    final int pixelsForCalc = Math.min(pixels, Integer.MAX_VALUE);
                    final int pixelCells = pixelsForCalc * nCells;
                    estimatedPixelCells += pixelCells;
                    nodePixelCellsMap.put(node, pixelCells);
                }
            }
        }

        {
            // LinkedHashMap keeps the estimation order, so each node maps to the total minus
            // everything up to and including itself. With a root of 360000 and one node of 200000
            // in a total of 560000, the root maps to 200000 and the node to 0.
            int accPixelCells = 0;
            for (final N node : nodePixelCellsMap.keySet()) {
                final int pixelCells = nodePixelCellsMap.get(node);
                accPixelCells += pixelCells;
                // The cast requires the model's node objects to be MutableTreeMapNode instances;
                // otherwise it throws ClassCastException.
                nodeRemainingPixelCells.put((MutableTreeMapNode) node, estimatedPixelCells - accPixelCells);
            }
        }

        final Debugger debugger = Debugger.instance();
        debugger.setEstimatedPixelCells(estimatedPixelCells);

        // Timing and the processed pixel-cell count start here, so the progress that
        // estimateProgress reports covers only this layout.
        startMillis = System.currentTimeMillis();
        actualPixelCells = 0;
        debugger.clearErrorValues();
    }


    @Override
    public boolean breadthFirstLayout(final Shape shape, MutableTreeMapNode parent, final MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, final TreeMapWorker worker) {
        final long layoutStart = System.currentTimeMillis();
        final List<VoronoiCell> cellList = new ArrayList<>();

        for (MutableTreeMapNode child : children) {
            // Children with zero or negative size get no cell and are not passed to run or to the
            // shape conversion.
            final double normalizedDesiredArea = child.getSize() / sumSizes;
            if (normalizedDesiredArea > 0) {
                final VoronoiCell newCell = new VoronoiCell(normalizedDesiredArea, child, parent);
                cellList.add(newCell);
            }
        }

        final VoronoiCell[] cells = cellList.toArray(new VoronoiCell[cellList.size()]);

        // The branch depends on the child count, not on how many cells were built, so two children
        // where one has zero size still go through run with a single cell. The children array must
        // not be empty, because the else branch reads children[0].
        if (children.length > 1) {
            VoronoiOutputRaster voronoiOutputRaster = run(shape, cells, worker, parent);
            // run returns null when the layout was cancelled or the domain area could not be
            // computed; the method then returns without shapes or progress.
            if (voronoiOutputRaster == null) {
                return false;
            }

            // The cleanup runs before corner detection, which reads the same raster.
            removeSingleDiagonallySeparatedPixels(voronoiOutputRaster);

            // CornerDetector may return null; the domain corners below are then skipped and the
            // null list is passed on.
            final List<Vertex> vertexes = CornerDetector.detect(voronoiOutputRaster, shape);

            if (SMOOTHING && vertexes != null) {
                if (shape instanceof SmoothVoronoiCellShape) {
                    // Add corners of domain shape
                    final List<Vertex> domainVertexes = ((SmoothVoronoiCellShape) shape).getVertexes();
                    if (domainVertexes != null) {
                        for (final Vertex domainVertex : domainVertexes) {
                            // A domain vertex is marked as belonging to a parent segment unless it
                            // is a rectangle corner.
                            final boolean vertexOfParentSegment = !domainVertex.isRectangleCorner();
                            vertexes.add(new Vertex(domainVertex, vertexOfParentSegment));
                        }
                    }
                }
            }

            // Assign smooth shapes
            ShapeConverter.getShapeByMarchingSquares(cells, voronoiOutputRaster, vertexes, shape);
        } else {
            // A lone child takes over the parent's shape unchanged; no tessellation is run for it.
            children[0].setShape(parent.getShape());
        }

        // Per-cell statistics go to the debugger after shapes are assigned, and cells whose area
        // ended at zero are counted separately.
        for (int j = 0; j < cells.length; j++) {
            final VoronoiCell cell = cells[j];
            if (cell.getCurrentArea() == 0)
                Debugger.instance().incZeroAreaCellsCount();
            Debugger.instance().addError(cell.getErrorAbsolute());
        }


        final double progress = estimateProgress(shape, parent, layoutStart, cells);
        // Truncation keeps the reported percentage at 99 or below while progress does not exceed
        // 1; e.g. progress 0.5 gives 49.
        int percentProgress = (int) (progress * 99);
        if (worker != null) {
            worker.setProgress(percentProgress);
        }


        // Returns false on every path.
        return false;
    }

    private double estimateProgress(Shape domain, MutableTreeMapNode parent, long layoutStart, VoronoiCell[] cells) {
        long layoutEndMillis = System.currentTimeMillis();
        // layoutDuration covers only this parent; durationSec is measured from startLayout.
        double layoutDuration = toSecs(layoutEndMillis - layoutStart);
        double durationSec = toSecs(layoutEndMillis - startMillis);
        // This domain's area, truncated to int, times its cell count is the work just done, and it
        // is added to the running total.
        final int pixels = (int) Math.min(calculateArea(domain), Double.MAX_VALUE);
        final int pixelCells = pixels * cells.length;
        actualPixelCells += pixelCells;
        Debugger.instance().setActualPixelCells(actualPixelCells);
        Debugger.instance().setTotalAlgorithmDuration(durationSec);
        double pixelCellsPerSec = actualPixelCells / durationSec;
        averager.add(pixelCellsPerSec);
        pixelCellsPerSec = averager.getAverage();
        // Progress is processed over estimated pixel-cells, and the remaining time assumes
        // constant throughput; e.g. 2 s elapsed at 0.25 progress leaves 2 / 0.25 - 2 = 6 s.
        double estimatedProgress = (double)actualPixelCells / estimatedPixelCells;
        double remainingTimeEstimation = durationSec / estimatedProgress - durationSec;

        final Debugger.DataEntry dataEntry = new Debugger.DataEntry(
                parent.toString(), durationSec, estimatedProgress,
                remainingTimeEstimation, pixelCells, pixels,
                cells.length, layoutDuration);
        Debugger.instance().add(dataEntry, false);
        return estimatedProgress;
    }


    /**
     * Reassigns every raster pixel that shares no edge with a pixel of its own cell to the cell
     * that occurs most often among its four edge neighbours. Pixels are scanned column by column
     * and changed in place, so later pixels see earlier reassignments.
     */
    private void removeSingleDiagonallySeparatedPixels(VoronoiOutputRaster voronoiOutputRaster) {
        final Rectangle domainBounds = voronoiOutputRaster.getDomainBounds();
        final Collection<VoronoiCell> neighbourCells = new ArrayList<>(4);
        final Map<VoronoiCell, Integer> cellNeighbourCountMap = new HashMap<>();
        for (int x = domainBounds.x; x < domainBounds.x + domainBounds.width; x++) {
            for (int y = domainBounds.y; y < domainBounds.y + domainBounds.height; y++) {
                final VoronoiCell cell = voronoiOutputRaster.get(x, y);
                final VoronoiCell north = voronoiOutputRaster.get(x, y - 1);
                final VoronoiCell south = voronoiOutputRaster.get(x, y + 1);
                final VoronoiCell west = voronoiOutputRaster.get(x - 1, y);
                final VoronoiCell east = voronoiOutputRaster.get(x + 1, y);
                neighbourCells.clear();
                Collections.addAll(neighbourCells, north, south, west, east);
                // A pixel with at least one same-cell edge neighbour is kept; only isolated pixels
                // are replaced, including those that touch their cell only at a corner.
                boolean connected = false;
                for (final VoronoiCell neighbourCell : neighbourCells) {
                    if (cell == neighbourCell) {
                        connected = true;
                        break;
                    }
                }
                if (connected) {
                    continue;
                }

                // Single cell to remove!
                // update neighbouring cells
                cellNeighbourCountMap.clear();
                // Counts how often each neighbour cell occurs; e.g. north and south B, west C and
                // east D give B 2, C 1 and D 1, so the pixel becomes B.
                for (final VoronoiCell neighbourCell : neighbourCells) {
                    if (cellNeighbourCountMap.containsKey(neighbourCell)) {
                        int neighbourCount = cellNeighbourCountMap.get(neighbourCell);
                        neighbourCount++;
                        cellNeighbourCountMap.put(neighbourCell, neighbourCount);
                    } else {
                        cellNeighbourCountMap.put(neighbourCell, 1);
                    }
                }
                int maxNeighbourCount = 0;
                // The map always holds at least one neighbour, so this initial value is always
                // replaced; among neighbours tied for the top count, the first one the HashMap
                // yields wins because the comparison is strict.
                VoronoiCell maxNeighbourCountCell = west;
                for (final VoronoiCell neighbourCell : cellNeighbourCountMap.keySet()) {
                    final Integer neighbourCount = cellNeighbourCountMap.get(neighbourCell);
                    if (neighbourCount > maxNeighbourCount) {
                        maxNeighbourCount = neighbourCount;
                        maxNeighbourCountCell = neighbourCell;
                    }
                }
                voronoiOutputRaster.set(x, y, maxNeighbourCountCell);
            }
        }
    }

    private double toSecs(long millis) {
        return millis / 1000.0;
    }

    private int actualPixelCells = 0;
    private final MovingAverager averager = new MovingAverager(10);

    /**
     * Repeats the weighted Voronoi optimisation of cells over the domain and returns the shared
     * raster holding the last tessellation, or null on cancellation or when the area cannot be
     * computed.
     */
    public VoronoiOutputRaster run(final Shape unscaledDomain, VoronoiCell[] cells, TreeMapWorker worker, MutableTreeMapNode parent) {
        Double outputArea = calculateArea(unscaledDomain);
        if (outputArea == null) {
            return null;
        }
        final com.macrofocus.geom.Rectangle unscaledDomainBounds = new com.macrofocus.geom.Rectangle(unscaledDomain.getBounds());

        // The scale is the square root of the area ratio, applied to both axes, so the scaled
        // domain's area equals maxDomainArea.
        final boolean scaled = outputArea > maxDomainArea;
        final double scale;
        final Shape domain;
        if (scaled) {
            scale = Math.sqrt(maxDomainArea / outputArea);
            AffineTransform scaleTransform = AffineTransform.getScaleInstance(scale, scale);
            domain = scaleTransform.createTransformedShape(unscaledDomain);
            outputArea = maxDomainArea;
        } else {
            scale = 1;
            domain = unscaledDomain;
        }

        outputRaster.setDomain(domain);

        // Generators are placed once per run; the restarts below keep the current positions and
        // weights.
        initializePositions(cells, domain, outputArea);
        int nIterations = 0;
        int nRestarts = 0;
        boolean proceed = true;
        boolean stable;
        double deltaForLayout = delta;

        // Each pass tessellates, measures errors, then moves generators and updates weights, so
        // the raster returned afterwards reflects the positions and weights from before the last
        // move and update.
        do {
            if (worker != null && worker.isCancelled()) {
                return null;
            }
            computeVoronoiTessellation(outputRaster, cells, domain);
            stable = true;
            double maxErrorAbsolute = 0;
            maxError = 0;
            for (final VoronoiCell cell : cells) {
                if (worker != null && worker.isCancelled()) {
                    return null;
                }
                // A zero domain area yields a normalized area of 0 instead of a division by zero.
                final double normalizedArea = (outputArea != 0) ? cell.getCurrentArea() / outputArea : 0;
                cell.setCurrentNormalizedArea(normalizedArea);
                final double desiredArea = cell.getDesiredNormalizedArea();
                final double error = normalizedArea - desiredArea;
                final double errorAbsolute = Math.abs(error);
                cell.setErrorAbsolute(errorAbsolute);
                // A single cell at or above epsilon makes the whole pass unstable.
                if (errorAbsolute >= epsilon) {
                    stable = false;
                }

                if (errorAbsolute > maxErrorAbsolute) {
                    maxError = error;
                    maxErrorAbsolute = errorAbsolute;
                    Debugger.instance().setMaxErrorCell(cell);
                }
            }

            moveGenerators(cells, domain);
            for (VoronoiCell cell : cells) {
                // Weights use the PW rule whatever weightType is set to; the desired area must be
                // positive, which breadthFirstLayout ensures by building cells only for positive
                // shares.
                adjustWeightPW(cell);
            }
            nIterations++;
            // The loop continues while unstable or below minIterations, but never beyond
            // maxIterations; with the defaults a stable first pass stops after 1 pass and an
            // unstable run stops after 100.
            proceed = (!stable || nIterations < minIterations) && nIterations < maxIterations;

            double maxDeltaValue = -0.4844;
            // A run that would end unstable with an empty cell resets its pass count and continues
            // from the current state, up to maxRestarts times; with the defaults that is at most
            // 21 × 100 = 2100 passes.
            if (!proceed && !stable && nRestarts < maxRestarts) {
                for (VoronoiCell cell : cells) {
                    if (cell.getCurrentArea() == 0) {
                        deltaForLayout /= 10;
                        deltaForLayout = Math.min(deltaForLayout, maxDeltaValue);
                        nIterations = 0;
                        nRestarts++;
                        proceed = true;
                        break;
                    }
                }
            }
        } while (proceed);


        // After a scaled run, cells are scaled back by the inverse factor and tessellated once
        // more on the full domain, so the returned raster matches the unscaled size.
        if (scaled) {
            outputRaster.setDomain(unscaledDomainBounds);

            for (final VoronoiCell cell : cells) {
                double reverseScale = 1.0 / scale;
                cell.scale(reverseScale);
            }
            computeVoronoiTessellation(outputRaster, cells, unscaledDomain);
        }

        return outputRaster;
    }

    /**
     * Returns the domain area using a closed formula for smoothed cells, rectangles, ellipses and
     * polygons, and AbstractLabeling.getArea for anything else; e.g. an ellipse of 100 by 60 gives
     * π·100·60/4 ≈ 4712.4.
     */
    private Double calculateArea(Shape shape) {
        Double outputArea;
        if (shape instanceof SmoothVoronoiCellShape) {
            outputArea = ((SmoothVoronoiCellShape) shape).getArea();
        } else if (shape instanceof Rectangle2D) {
            Rectangle2D rectangle = (Rectangle2D) shape;
            outputArea = rectangle.getWidth() * rectangle.getHeight();
        } else if (shape instanceof Ellipse2D) {
            final Rectangle2D bounds = shape.getBounds2D();
            outputArea = Math.PI * bounds.getWidth() * bounds.getHeight() / 4;
        } else if (shape instanceof Polygon) {
            outputArea = calculatePolygonArea((Polygon) shape);
        } else if (shape instanceof Path2D) {
            outputArea = AbstractLabeling.getArea(shape);
        } else {
            outputArea = AbstractLabeling.getArea(shape);
        }
        // The assertion only runs when assertions are enabled; otherwise a null area reaches run,
        // which then returns null.
        assert outputArea != null : shape;
        return outputArea;
    }

    /**
     * Caps the weight at -delta, then raises it by its magnitude times the relative area
     * shortfall; e.g. weight 2, desired 0.2 and current 0.1 give 2 + 2·0.5 = 3.
     */
    private void adjustWeightSud(VoronoiCell cell, double delta) {
        double currentWeight = cell.getWeight();
        if (currentWeight > -delta) {
            currentWeight = -delta;
        }
        final double desiredArea = cell.getDesiredNormalizedArea();
        final double normalizedArea = cell.getCurrentNormalizedArea();
        final double weight = currentWeight + Math.abs(currentWeight) * (desiredArea - normalizedArea) / desiredArea;
        cell.setWeight(weight);
    }


    /**
     * Pushes a weight whose magnitude is below delta out to ±delta, then applies the same
     * relative-shortfall step as adjustWeightSud; a weight of exactly zero stays zero because
     * signum(0) is 0.
     */
    private void adjustWeightAW(VoronoiCell cell, double delta) {
        double currentWeight = cell.getWeight();
        if (Math.abs(currentWeight) < delta) {
            currentWeight = Math.signum(currentWeight) * delta;
        }
        final double desiredNormalizedArea = cell.getDesiredNormalizedArea();
        final double currentNormalizedArea = cell.getCurrentNormalizedArea();
        final double weight = currentWeight + Math.abs(currentWeight) * (desiredNormalizedArea - currentNormalizedArea) / desiredNormalizedArea;
        cell.setWeight(weight);
    }

    /**
     * Multiplies the weight by 1 plus the relative shortfall, then floors it at 0.01 so it stays
     * positive. For example, desired 0.25 and current 0.2 turn weight 10 into 12, while a cell at
     * twice its desired area or more would reach zero or below and is set to 0.01.
     */
    private void adjustWeightPW(VoronoiCell cell) {
        double currentWeight = cell.getWeight();
        final double desiredArea = cell.getDesiredNormalizedArea();
        final double normalizedArea = cell.getCurrentNormalizedArea();
        currentWeight *= 1 + (desiredArea - normalizedArea) / desiredArea;
        final double minWeight = 0.01;
        if (currentWeight < minWeight) {
            currentWeight = minWeight;
        }
        cell.setWeight(currentWeight);
    }

    /**
     * The lowest value wins the pixel, so a larger weight enlarges its cell; e.g. a generator at
     * (10,10) with weight 2 gives pixel (13,14) a value of 5 - 2 = 3 under AW and 25 - 2 = 23
     * under PW.
     */
    private double getDistance(VoronoiCell cell, int x, int y) {
        final Point2d center = cell.getPosition();
        final double deltaX = center.x - x;
        final double deltaY = center.y - y;
        final double distanceSquared = deltaX * deltaX + deltaY * deltaY;
        final double distance;
        switch (weightType) {
            case PW:
                distance = distanceSquared;
                break;
            case AW:
            default:
                distance = Math.sqrt(distanceSquared);
        }

        return distance - cell.getWeight();
    }


    private final List<Future<Object>> futures = PluggableCollectionFactory.getInstance().copyOnWriteArrayList();

    /**
     * Assigns every in-domain pixel of the domain's bounds to the cell with the lowest weighted
     * distance and accumulates each cell's area and center-of-mass data, processing bands of rows
     * in parallel.
     */
    private void computeVoronoiTessellation(final VoronoiOutputRaster voronoiOutputRaster, final VoronoiCell[] cells, Shape domain) {

        // The reset comes first so that area and center of mass reflect only this tessellation.
        for (final VoronoiCell cell : cells) {
            cell.resetCellShapeData();
        }
        final com.macrofocus.geom.Rectangle domainBounds = domain.getBounds();

        final int nRows = domainBounds.height;
        if (domainBounds.width <= 0 || nRows <= 0)
            return;

        // Each band has nRows / nTasks rows and the last band also takes the remainder; e.g. 10
        // rows on 4 processors give bands 0-2, 2-4, 4-6 and 6-10.
        final int nTasks = Math.min(nAvailableProcessors, nRows);
        final int nRowsPerTask = nRows / nTasks;




        final List<Callable<Object>> todo = new ArrayList<>(nTasks);
        for (int nTask = 0; nTask < nTasks; nTask++) {
            final int fromRow = nTask * nRowsPerTask;
            final int toRow = nTask < (nTasks - 1) ? fromRow + nRowsPerTask : nRows;
            todo.add(new Callable<Object>() {
                private int from = fromRow;
                private int to = toRow;

                @Override
                public Object call() throws Exception {
                    if (cells.length == 0)
                        return null;
                    for (int x = domainBounds.x; x < domainBounds.x + domainBounds.width; x++) {
                        for (int y = domainBounds.y + from; y < domainBounds.y + to; y++) {
                            // Pixels marked as outside the domain keep that mark and are never
                            // counted for any cell.
                            if (voronoiOutputRaster.get(x, y) != VoronoiCell.outsideDomainCell) {
                                VoronoiCell minimumDistanceCell = cells[0];
                                double minimumDistance = getDistance(minimumDistanceCell, x, y);
                                if (cells.length > 1) {
                                    for (int nCell = 1; nCell < cells.length; nCell++) {
                                        final VoronoiCell cell = cells[nCell];
                                        final double accurateDistance = getDistance(cell, x, y);
                                        // The comparison is strict, so on equal distances the cell
                                        // earlier in the array keeps the pixel.
                                        if (accurateDistance < minimumDistance) {
                                            minimumDistanceCell = cell;
                                            minimumDistance = accurateDistance;
                                        }
                                    }
                                }
                                voronoiOutputRaster.set(x, y, minimumDistanceCell);
                                minimumDistanceCell.addPixelForAreaAndCenterOfMassDetermination(x, y);
                            }
                        }
                    }
                    return null;
                }
            });
        }

        try {
            // invokeAll blocks until every band has finished; a failure or interruption in a band
            // is printed and not rethrown, so the method returns normally and run continues with
            // whatever the raster and cells hold.
            List<Future<Object>> answers = executor.invokeAll(todo);
            for (Future<Object> answer : answers) {
                try {
                    answer.get();
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.getCause().printStackTrace();
                }
            }

        } catch (InterruptedException local) {
            // pass
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves each non-empty cell's generator to its center of mass when that point lies in the
     * domain, then shrinks all weights together when any pair of generators is close relative to
     * their weights.
     */
    private void moveGenerators(VoronoiCell[] cells, Shape shape) {
        for (VoronoiCell cell : cells) {
            if (cell.getCurrentArea() > 0) {
                final Point2d centerOfMass = cell.getCenterOfMass();
                // By operator precedence this reads (rectangle and inside its bounds) or
                // shape.contains, so a rectangle that fails the bounds check still gets a
                // shape.contains test.
                if (shape instanceof Rectangle2D && shape.getBounds().contains(centerOfMass.x, centerOfMass.y)
                        || shape.contains(new Point2D.Double(centerOfMass.x, centerOfMass.y))) {
                    cell.setPosition(centerOfMass);
                }
            }
        }

        // Shrink all weights if neighbouring generators are too close relative to their weights
        double factorWeight = Double.MAX_VALUE;
        for (int i = 0; i < cells.length; i++) {
            for (int j = i + 1; j < cells.length; j++) {
                final Point2d pI = cells[i].getPosition();
                final Point2d pJ = cells[j].getPosition();
                // f is a tenth of the squared distance over the weight sum; e.g. generators 4
                // apart with weights 10 and 10 give 16 / 20 · 0.1 = 0.08.
                final double f = pI.distanceSquared(pJ) / (cells[i].getWeight() + cells[j].getWeight()) * 0.1;

                // A non-positive f, from coincident generators or a non-positive weight sum, is
                // ignored.
                if (0 < f && f < factorWeight) {
                    factorWeight = f;
                }
            }

        }

        // Only a smallest factor below 1 scales the weights, e.g. all by 0.08 in the example
        // above; with fewer than two cells factorWeight stays at Double.MAX_VALUE and nothing
        // changes.
        if (factorWeight < 1) {
            for (final VoronoiCell cell : cells) {
                cell.weight *= factorWeight;
            }
        }
    }

    /**
     * Places each cell's generator at a random integer point inside the shape, at least the
     * minimal distance from the generators placed before it.
     */
    private void initializePositions(VoronoiCell[] cells, Shape shape, double domainArea) {

        double averageAreaPerCell = domainArea / cells.length;

        final com.macrofocus.geom.Rectangle bounds = shape.getBounds();
        final List<Point2d> usedPositions = new ArrayList<>();
        // The cast truncates the value. It is the square of half the side of an average cell, as
        // it is compared against squared distances.
        final int minimalDistanceSquaredAllowed = (int) (averageAreaPerCell / 4);
        int maxIterationsPerCell = 10000;
        for (final VoronoiCell cell : cells) {
            boolean positionFound = false;
            int x, y;
            maxIterationsPerCell = 10000;
            for (int nIterations = 0; ; ) {
                x = (int) (bounds.x + (random.nextDouble() * bounds.width));
                y = (int) (bounds.y + (random.nextDouble() * bounds.height));

                if (shape instanceof Rectangle2D && bounds.contains(x, y) || shape.contains(new Point2D.Double(x, y))) {
                    boolean tooSmallDistanceFound = false;
                    for (Point2d position : usedPositions) {
                        if (position.getDistanceSquared(x, y) < minimalDistanceSquaredAllowed) {
                            tooSmallDistanceFound = true;
                            break;
                        }
                    }
                    positionFound = !tooSmallDistanceFound;
                }

                // The check runs after each draw, so a cell gets up to 10001 draws; after the last
                // one, the latest point is used even if it is outside the shape or too close.
                if (nIterations++ >= maxIterationsPerCell || positionFound) {
                    break;
                }

            }

            cell.setPosition(x, y);
            usedPositions.add(new Point2d(x, y));
        }
    }

    /**
     * Returns the area of a closed polygon. The result is always non-negative, regardless of the
     * orientation of its points.
     *
     * @return the area of the polygon
     */
    public static double calculatePolygonArea(Polygon polygon) {
        // Shoelace formula
        double sum = 0;
        for (int i = 0; i < polygon.npoints; i++) {
            int iPlus1 = i + 1;
            if (iPlus1 == polygon.npoints)
                iPlus1 = 0;
            // iPlus1 wraps to 0 so the last edge closes the polygon; e.g. (0,0), (4,0), (0,3) sum
            // to 0 + 12 + 0 = 12, giving area 6, and fewer than three points give 0.
            sum += polygon.xpoints[i] * polygon.ypoints[iPlus1] - polygon.xpoints[iPlus1] * polygon.ypoints[i];
        }

        return Math.abs(sum / 2);
    }



    /**
     * toString returns this same name.
     */
    String getName() {
        return "Voronoi";
    }

    @Override
    public String toString() {
        return getName();
    }
}
