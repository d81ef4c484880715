package com.zalrora.swing.voronoi.debug;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapField;

/**
 * Debug node that holds its own size, sum size, colour and shape; the tree queries answer with
 * fixed values rather than real structure.
 */
public class MyMutableTreeMapNode implements MutableTreeMapNode {
    private Shape shape;
    private CPColor c;
    private double size;
    private double sumSize;
    private final String name;


    /**
     * The int size is stored as a double; sumSize stays 0 until setSumSize is called.
     */
    public MyMutableTreeMapNode(String name, int size) {
        this.name = name;
        this.size = size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public void setSumSize(double sumSize) {
        this.sumSize = sumSize;
    }

    public double getSumSize() {
        return sumSize;
    }

    public void setColor(CPColor c) {
        this.c = c;
    }

    public CPColor getColor() {
        return c;
    }

    @Override
    public void setShape(Shape shape) {
        this.shape = shape;
    }

    @Override
    public double getSize() {
        return size;

    }

    @Override
    public Shape getShape() {
        return shape;
    }

    public void setNestedShape(Shape shape) {
    }

    public Shape getNestedShape() {
        return shape;
    }

    /**
     * Returns null until a shape has been set.
     */
    public Rectangle2D getBounds() {
        if (shape != null) {
            return shape.getBounds2D();
        }

        return null;
    }

    /**
     * Always level 0, and both leaf checks report false, so every node looks like a non-leaf at
     * the root level.
     */
    public int getLevel() {
        return 0;
    }

    public TreeMapField getGroupByField() {
        return null;
    }

    public TreeMapField getChildrenGroupByField() {
        return null;
    }

    public boolean hasNoChildren() {
        return false;
    }

    public boolean isLeaf() {
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
