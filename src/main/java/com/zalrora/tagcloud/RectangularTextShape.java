/*
 * Gives a word's text the shape of its bounding rectangle, as measured by the headless graphics
 * for the font, and forwards every shape query to that rectangle. A transformed copy wraps the
 * transformed rectangle in a new instance, so a moved or turned word is still a TextShape.
 */
package com.zalrora.tagcloud;

import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.PathIterator;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.igraphics.IHeadless;

/**
 * The shape of a text taken as its bounding rectangle, with the baseline at y = 0.
 */
public class RectangularTextShape<F> implements TextShape {
    private final Shape rectangle;

    public RectangularTextShape(IHeadless<F> headless, CPFont<F> font, String text) {
        // The bounds come from the headless string measurement, so word overlap tests compare
        // these rectangles and not the outlines of the letters.
        this(headless.getStringBounds(text, font));
    }

    private RectangularTextShape(Shape rectangle) {
        this.rectangle = rectangle;
    }

    @Override
    public Rectangle2D getBounds2D() {
        return rectangle.getBounds2D();
    }

    @Override
    public boolean contains(Point2D p) {
        return rectangle.contains(p);
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return rectangle.intersects(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return rectangle.getPathIterator(at);
    }

    @Override
    public Shape createTransformedShape(AffineTransform at) {
        // Wrapping keeps the result a TextShape, and later queries on it go to the transformed
        // shape rather than to the original rectangle.
        return new RectangularTextShape<F>(rectangle.createTransformedShape(at));
    }
}
