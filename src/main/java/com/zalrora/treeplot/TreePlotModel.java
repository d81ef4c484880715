package com.zalrora.treeplot;

import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.common.selection.MutableSingleSelection;
import com.macrofocus.igraphics.CPColor;
import com.zalrora.DefaultTreeMapSettings;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapListener;

/**
 * The hierarchy of a tree plot: the children of its current root are placed by their values of
 * the X and Y variables and sized by their size.
 */
public interface TreePlotModel<N, Row, Column, Color, Font> {
    DefaultTreeMapSettings<Color, Font> getSettings();

    /**
     * Told when the nodes, the current root or the variables change.
     */
    void addListener(TreeMapListener listener);

    N getRoot();

    boolean isRoot(N node);

    N getCurrentRoot();

    /**
     * Listeners of the model are told of the new current root.
     */
    void setCurrentRoot(N node);

    N getParent(N node);

    Iterable<N> getChildren(N node);

    /**
     * True for a node without children.
     */
    boolean isLeaf(N node);

    double getSize(N node);

    CPColor<Color> getColor(N node);

    /**
     * The field placed on the X axis.
     */
    MutableSingleSelection<TreeMapField> getXVariable();

    /**
     * The field placed on the Y axis.
     */
    MutableSingleSelection<TreeMapField> getYVariable();

    /**
     * The node's value of the X variable, the mean over its rows for a group; null without one.
     */
    Double getX(N node);

    /**
     * Same as getX, for the Y variable.
     */
    Double getY(N node);

    MutableSelection<N> getProbing();

    MutableSelection<N> getSelection();
}
