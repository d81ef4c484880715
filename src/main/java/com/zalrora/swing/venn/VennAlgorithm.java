/*
 * Lays out the first maxSize children of a node as circles whose overlaps reflect the
 * grandchildren they share. For each non-empty subset of those children it keeps the grandchild
 * names found under every member and under no other chosen child, and distribute splits each such
 * grandchild's sizes over that subset and smaller subsets by repeated minimums. The region areas,
 * labelled by member names joined with "&", go to VennAnalytic, whose centers and diameters are
 * fitted into a square inside the shape's bounds and set on each child. startLayout must run
 * first, since it stores the model that the layout and distribute read.
 */
package com.zalrora.swing.venn;

import com.google.common.collect.Sets;
import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.zalrora.AbstractAlgorithm;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapModel;
import com.zalrora.TreeMapWorker;

import edu.uic.ncdm.venn.VennAnalytic;
import edu.uic.ncdm.venn.VennDiagram;
import edu.uic.ncdm.venn.data.VennData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Treemap algorithm for Venn diagrams. Every node is represented as an ellipse.
 */
public class VennAlgorithm<N, Row, Column, Color, Font> extends AbstractAlgorithm<N, Row, Column, Color, Font> {
    /**
     * Set by startLayout and read by breadthFirstLayout, distribute and findChild to get the
     * children of each node.
     */
    private TreeMapModel<MutableTreeMapNode, ?, ?, Color, Font> model;

    /**
     * How many children take part; the number of regions grows as 2^n - 1, so the default 5 gives
     * 31 regions.
     */
    private final int maxSize;


    // << constructors
    public VennAlgorithm() {
        this(5);
    }

    public VennAlgorithm(int maxSize) {
        this.maxSize = maxSize;
    }

    public void startLayout(Rectangle2D bounds, TreeMapModel<N, Row, Column, Color, Font> model, N root, TreeMapWorker worker) {
        // The cast is unchecked, so a model whose nodes are not MutableTreeMapNode fails only
        // later, when children are read.
        this.model = (TreeMapModel<MutableTreeMapNode, ?, ?, Color, Font>) model;
        super.startLayout(bounds, model, root, worker);
    }

    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes,
                               int horizontalVanishingPoint, int verticalVanishingPoint, final TreeMapWorker worker) {

        // Get the first maxSize children

        final int length = Math.min(maxSize, children.length);
        // Insertion order keeps the chosen children in array order.
        final Set<MutableTreeMapNode> set = new LinkedHashSet<MutableTreeMapNode>();
        for (int i = 0; i < length; i++) {
            set.add(children[i]);
        }

        // Build the powerset
        final Set<Set<MutableTreeMapNode>> powerSet = Sets.powerSet(set);

        // Populate and print intersections according to the model

        final int matrixSize = powerSet.size() - 1;
        // One row per non-empty subset: for 3 children the power set has 8 members, so matrixSize
        // is 7.
        String[][] data = new String[matrixSize][1];
        double[] areas = new double[matrixSize];

        // Keys follow power set iteration order, which fixes the row order of data and areas built
        // later.
        Map<Set<MutableTreeMapNode>, Double> intersectionArea = new LinkedHashMap<Set<MutableTreeMapNode>, Double>();


        // Every non-empty subset is seeded with 0 so that distribute, which also writes to smaller
        // subsets, always finds its key.
        for (Set<MutableTreeMapNode> intersection : powerSet) {
            if (!intersection.isEmpty()) {
                System.err.println(intersection);
                intersectionArea.put(intersection, 0.0);
            }
        }

        // Compute intersection of children according to the model

        for (Set<MutableTreeMapNode> intersection : powerSet) {
            if (!intersection.isEmpty()) {

                // Starts from the children of whichever member the set yields first; the break
                // stops after that one member.
                Set<MutableTreeMapNode> industries = null;
                for (MutableTreeMapNode node : intersection) {
                    if (industries == null) {
                        industries = new HashSet<MutableTreeMapNode>();
                        for (MutableTreeMapNode industry : model.getChildren(node)) {
                            industries.add(industry);
                        }
                        break; // pick only the first one
                    }
                }

                // intersect industries of all countries in intersection

                for (MutableTreeMapNode country : intersection) {
                    // Keeps only names that every member also has as a child; names are compared
                    // by toString because each parent has its own node objects, so A with {x, y}
                    // and B with {y} leave {y}.
                    List<MutableTreeMapNode> toRemove = new ArrayList<MutableTreeMapNode>();
                    for (MutableTreeMapNode industry : industries) {
                        boolean found = false;
                        for (MutableTreeMapNode child : model.getChildren(country)) {
                            if (child.toString().equals(industry.toString())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            toRemove.add(industry);
                        }
                    }
                    for (MutableTreeMapNode mutableTreeMapNode : toRemove) {
                        industries.remove(mutableTreeMapNode);
                    }
                }

                // subtract industries of all countries not in intersection

                for (MutableTreeMapNode country : set) {
                    // Drops names held by any chosen child outside the subset, so each name is
                    // counted only in the largest subset of holders: y under A, B and C is removed
                    // for {A, B} but kept for {A, B, C}.
                    if (!intersection.contains(country)) {
                        List<MutableTreeMapNode> toRemove = new ArrayList<MutableTreeMapNode>();
                        for (MutableTreeMapNode industry : industries) {
                            boolean found = false;
                            for (MutableTreeMapNode child : model.getChildren(country)) {
                                if (child.toString().equals(industry.toString())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                toRemove.add(industry);
                            }
                        }
                        for (MutableTreeMapNode mutableTreeMapNode : toRemove) {
                            industries.remove(mutableTreeMapNode);
                        }
                    }
                }

                // Allocate area of intersection among industries

                if (!industries.isEmpty()) {

                    // Each surviving name adds its shared share to this subset and passes the
                    // leftover to smaller subsets.
                    for (MutableTreeMapNode industry : industries) {
                        distribute(intersectionArea, intersection, industry, 0);
                    }
                    
                }

            }
        }

        // Create intersection array
        int row = 0;
        // Builds the label of each region from its members in set order, for example "A&B".
        for (Set<MutableTreeMapNode> key : intersectionArea.keySet()) {
            String inter = null;
            for (MutableTreeMapNode treeMapNode : key) {
                if (inter == null) {
                    inter = treeMapNode.toString();
                } else {
                    inter += "&" + treeMapNode.toString();
                }
            }

            data[row][0] = inter;
            // Seeded regions that received nothing keep an area of 0.
            areas[row] = intersectionArea.get(key);
            System.out.println(inter + ":  " + areas[row]);
            row++;
        }

        VennData vennData = new VennData(data, areas, true);
        VennAnalytic vennAnalytic = new VennAnalytic();
        vennAnalytic.computeInitialConfiguration();
        VennDiagram vennDiagram = vennAnalytic.compute(vennData);

        // Union of the bounding squares of all circles, in the diagram's own coordinates.
        java.awt.geom.Rectangle2D bounds = null;
        final Rectangle2D bounds2D = shape.getBounds2D();
        // Side of the target square: one less than the shorter side of the shape's bounds.
        final double size = Math.min(bounds2D.getWidth(), bounds2D.getHeight()) - 1;

        for (int i = 0; i < length; i++) {
            double radius = vennDiagram.diameters[i] / 2;
            double x = vennDiagram.centers[i][0] - radius;
            double y = vennDiagram.centers[i][1] - radius;

            java.awt.geom.Rectangle2D b = new java.awt.geom.Rectangle2D.Double(x, y, vennDiagram.diameters[i], vennDiagram.diameters[i]);
            if (bounds == null) {
                bounds = b;
            } else {
                bounds.add(b);
            }
        }


        for (int i = 0; i < length; i++) {
            MutableTreeMapNode child = children[i];

            double radius = vennDiagram.diameters[i] / 2;
            // Dividing by the larger side of the union maps it into 0..1 on both axes while
            // keeping its aspect; a 200 by 100 union with size 300 turns a circle of diameter 100
            // at the union's left edge into x 0 and width 150.
            final double scale = Math.max(bounds.getWidth(), bounds.getHeight());

            double x = (vennDiagram.centers[i][0] - radius - bounds.getX()) / scale;
            double y = (vennDiagram.centers[i][1] - radius - bounds.getY()) / scale;

            double scaledX = bounds2D.getX() + x * size;
            double scaledY = bounds2D.getY() + y * size;
            double width = vennDiagram.diameters[i] * size / scale;

            // Width and height are equal, so each child gets a circle.
            child.setShape(new Ellipse2D.Double(scaledX, scaledY, width, width));
        }

        System.err.println();
        // Stress of the computed diagram, printed with four decimals.
        System.err.println("Stress: " + new DecimalFormat("0.0000").format(vennDiagram.stress));


        return false;
    }

    /**
     * Allocate area from a particular industry among countries in intersection
     *
     * @param intersectionArea    areas allocated for intersections
     * @param intersection        a set of intersecting countries
     * @param industry            the industry to allocate among the countries
     * @param alreadyDistributed  area already distributed to the intersecting countries
     */
    private void distribute(Map<Set<MutableTreeMapNode>, Double> intersectionArea, Set<MutableTreeMapNode> intersection, MutableTreeMapNode industry, double alreadyDistributed) {

        // Find the smallest share of the industry among countries already noted for intersection

        double commonArea = Double.MAX_VALUE;

        // commonArea is the smallest remaining share among members: sizes 10 and 6 with 0
        // distributed give 6, and a zero share gives 0.
        for (MutableTreeMapNode country : intersection) {
            // The name is present under every member because breadthFirstLayout kept only names
            // shared by all members, and recursive calls pass only subsets of those members.
            MutableTreeMapNode child = findChild(model, country, industry.toString());
            commonArea = Math.min(commonArea, child.getSize() - alreadyDistributed);
        }

        // Add commonArea to intersectionArea for intersection

        if (intersectionArea.containsKey(intersection)) {
            // Adds to any area already given to this subset by other names.
            intersectionArea.put(intersection, intersectionArea.get(intersection) + commonArea);
        } else {
            // Reached only when the subset was never seeded in intersectionArea.
            throw new IllegalStateException();
        }

        // Subtract commonArea from countries whose industry size is equal to commonArea
        // and allocate remaining industry among countries with larger shares

        Set<MutableTreeMapNode> up = new LinkedHashSet<MutableTreeMapNode>(intersection);
        // Members whose remaining share is used up leave the set; the member that gave the minimum
        // always leaves, so each recursive call has fewer members. With A 10 and B 6, 6 goes to
        // {A, B}, B leaves, and the call for {A} with 6 already distributed adds 4 to {A}.
        for (MutableTreeMapNode country : intersection) {
            MutableTreeMapNode child = findChild(model, country, industry.toString());
            if (child.getSize() - alreadyDistributed <= commonArea) {
                up.remove(country);
            }
        }
        if (!up.isEmpty()) {
            distribute(intersectionArea, up, industry, alreadyDistributed + commonArea);
        }

    }


    /**
     * Returns the first child of parent whose toString equals name, or null when none matches.
     */
    private static <Color, Font> MutableTreeMapNode findChild(TreeMapModel<MutableTreeMapNode, ?, ?, Color, Font> model, MutableTreeMapNode parent, String name) {
        for (MutableTreeMapNode child : model.getChildren(parent)) {
            if (child.toString().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Accepts any shape.
     */
    public boolean isCompatible(Shape shape) {
        return true;
    }
}
