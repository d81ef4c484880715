package com.zalrora.tagcloud;

import com.zalrora.MutableTreeMapNode;

/**
 * A child of the tag cloud shown as text; words order by their size.
 */
public interface Word extends Comparable<Word> {
    boolean intersects(Word otherWord);

    double getSize();

    MutableTreeMapNode getTreeMapNode();

    /**
     * The layout passes the same point for every move, so an implementation copies its
     * coordinates.
     */
    void setLocation(Point2d position);

    /**
     * The word's shape at its location.
     */
    TextShape getShapeForLayout();
}
