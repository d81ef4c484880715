/*
 * A minimal MutableTreeMapNode for debugging that holds a name, a size, a shape and a colour.
 * toString returns the name, which Debugger uses to match cells by prefix and by name when saving
 * and loading. The hierarchy queries return fixed values.
 */
package com.zalrora.swing.voronoi.debug;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapField;

public class MyMutableTreeMapNode implements MutableTreeMapNode {

    private Shape shape;
    private CPColor color;
    private double size;
    /**
     * Only stored and returned; nothing in this class derives it.
     */
    private double sumSize;
    private final String name;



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

    public void setColor(CPColor color) {
        this.color = color;
    }

    public CPColor getColor() {
        return color;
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

    /**
     * Ignores its argument; getNestedShape returns the main shape instead.
     */
    public void setNestedShape(Shape shape) {

    }

    public Shape getNestedShape() {
        return shape;
    }

    public Rectangle2D getBounds() {
        if (shape != null) {
            return shape.getBounds2D();
        } else {
            return null;
        }
    }

    /**
     * Always 0. Likewise, both group-by fields are null, and hasNoChildren and isLeaf are both
     * false whatever the node holds.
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
