/*
 * Holds a word's text with its glyph outline and forwards the bounds, containment, intersection
 * and path-iterator queries of TextShape to that path. createTransformedShape builds a clone and
 * transforms it, while transform changes this instance's path directly.
 */
package com.zalrora.swing.tagcloud;

import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.GeneralPath;
import com.macrofocus.geom.PathIterator;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPFont;
import com.zalrora.tagcloud.TextShape;

public class SwingTextShape implements TextShape {

    private final String text;
    /**
     * The path every geometric query is answered from; transform changes it directly.
     */
    private final GeneralPath shape;

    public SwingTextShape(String text, GeneralPath shape) {
        this.shape = shape;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public CPFont getFont() {
        return null;
    }

    public boolean isTextOutline() {
        return true;
    }

    @Override
    public Rectangle2D getBounds2D() {
        return shape.getBounds2D();
    }

    @Override
    public boolean contains(Point2D p) {
        return shape.contains(p);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return shape.intersects(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return shape.getPathIterator(at);
    }

    public PathIterator getPathIterator() {
        return getPathIterator(null);
    }

    public PathIterator getFlattenPathIterator(double flatness) {
        return getPathIterator(null);
    }

    /**
     * Applies the transform to a clone and returns it; a null transform yields the untransformed
     * clone, and a failed clone returns null after printing the stack trace.
     */
    @Override
    public final synchronized Shape createTransformedShape(AffineTransform at) {
        try {
            SwingTextShape copy = clone();
            if (at != null) {
                copy.transform(at);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Applies an affine transformation to this object.
     */
    public final void transform(AffineTransform at) {
        // Changes this shape in place, unlike createTransformedShape.
        shape.transform(at);
    }

    @Override
    public final SwingTextShape clone() throws CloneNotSupportedException {
        // Wraps a clone of the path with the same text, so transforming the copy goes through a
        // separate path object.
        return new SwingTextShape(text, (GeneralPath) shape.clone());
    }

}
