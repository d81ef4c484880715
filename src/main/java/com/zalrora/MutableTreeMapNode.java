package com.zalrora;

import com.macrofocus.geom.Shape;

/**
 * A node as a layout sees it: it reads the size and writes the shape; toString is the node's
 * name.
 */
public interface MutableTreeMapNode {
    /**
     * SquarifiedAlgorithm treats a negative size as 0.
     */
    double getSize();

    Shape getShape();

    /**
     * Null means not laid out; the model gives such a node's children no shapes.
     */
    void setShape(Shape shape);
}
