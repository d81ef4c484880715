package com.zalrora;

import com.macrofocus.common.selection.MutableSelection;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPImage;

/**
 * The hierarchy of a treemap over its data, with its settings and its layout.
 */
public interface TreeMapModel<N, Row, Column, Color, Font> {
    /**
     * The settings are read on each use, for example by the tooltip for its background and border
     * colours.
     */
    DefaultTreeMapSettings<Color, Font> getSettings();

    /**
     * Blocks until the layout running in the background is done.
     */
    void waitUntilReady();

    int getColumnCount();

    TreeMapField getTreeMapField(int column);

    void addListener(TreeMapListener listener);

    N getRoot();

    /**
     * True only for the top of the whole hierarchy. The current root may be deeper than this.
     */
    boolean isRoot(N node);

    /**
     * The node the view shows as its top, which the drill actions move down and up one level at a
     * time.
     */
    N getCurrentRoot();

    void setCurrentRoot(N node);

    N getParent(N node);

    Iterable<N> getChildren(N node);

    /**
     * True for a leaf. The details frame takes such nodes as its rows.
     */
    boolean hasNoChildren(N node);

    /**
     * The node first, then its descendants one level at a time.
     */
    Iterable<N> breadthFirstIterator(N node);

    double getSize(N node);

    CPColor<Color> getColor(N node);

    /**
     * The field that groups the children of the node; null when they are rows.
     */
    TreeMapField getChildrenGroupByField(N node);

    /**
     * The bounds of the node's shape, or null before it is laid out.
     */
    Rectangle2D getBounds(N node);

    /**
     * The image of the node's background field, or null.
     */
    CPImage getImage(N node);

    /**
     * The value of a field in the node's row; null for a group.
     */
    Object getValue(N node, TreeMapField field);

    /**
     * The nodes under the pointer.
     */
    MutableSelection<N> getProbing();

    /**
     * The nodes whose data rows the details frame lists. Any change to it rebuilds that frame.
     */
    MutableSelection<N> getSelection();
}
