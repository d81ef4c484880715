package com.zalrora;

import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the treemap's hierarchy: the root, a group of rows, or a row. N is the node's own
 * type.
 */
public abstract class AbstractTreeMapNode<N extends AbstractTreeMapNode<N, Row, Column, Color, Font>, Row, Column, Color, Font> implements MutableTreeMapNode {
    final N parent;
    final List<N> children = new ArrayList<>();
    String name;
    final Row row;
    TreeMapField childrenGroupByField;
    double size;
    CPColor<Color> color;
    CPImage image;
    /**
     * Volatile, so a shape set on one thread is seen by another without locking.
     */
    private volatile Shape shape;

    protected AbstractTreeMapNode(N parent, String name, Row row) {
        this.parent = parent;
        this.name = name;
        this.row = row;
    }

    /**
     * The size and the other fields are written directly by code in this package, with no setter
     * here.
     */
    @Override
    public double getSize() {
        return size;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public void setShape(Shape shape) {
        this.shape = shape;
    }

    @Override
    public String toString() {
        return name;
    }
}
