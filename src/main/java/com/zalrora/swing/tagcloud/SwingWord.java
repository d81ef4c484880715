/*
 * Represents one tag-cloud word: its text, its share of the total size, the tree-map node it
 * stands for and its outline in layout units. The constructor measures the text at 40 points,
 * shifts the outline by half its size, scales it by the size share and, for vertical words,
 * rotates it a quarter turn. Bounding boxes built from that outline serve fast intersection tests,
 * and setLocation must move both the location and the boxes so that tests and getShapeForLayout
 * agree.
 */
package com.zalrora.swing.tagcloud;

import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.Rectangle2D;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.tagcloud.HierarchicalBoundingBoxes;
import com.zalrora.tagcloud.Orientation;
import com.zalrora.tagcloud.Point2d;
import com.zalrora.tagcloud.TextShape;
import com.zalrora.tagcloud.Word;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

/**
 * Each word is immutable except for location.
 */

public class SwingWord implements Word {

    private final String text;

    /**
     * Fraction of the total size; it is the scale factor of the outline and the sort key.
     */
    private final double size;

    private final MutableTreeMapNode treeMapNode;

    /**
     * Offset added to the stored outline when a layout shape is requested.
     */
    private final Point2d location = new Point2d();

    /**
     * Outline in layout units placed about the origin, before any location offset.
     */
    private final TextShape normedAndCenteredShape;

    /**
     * Built from the outline and kept translated to the location; used by intersects instead of
     * the full outline.
     */
    private HierarchicalBoundingBoxes hierarchicalBoundingBoxes;

    /**
     * Changes the font of g to a 40-point derivation of its current font, so g's font is left
     * changed after the call.
     */
    public SwingWord(Graphics2D g, String text, double size,
                     MutableTreeMapNode treeMapNode, Orientation orientation, int nSubdivisions) {
        this.text = text;
        this.size = size;
        this.treeMapNode = treeMapNode;

        final Font font = g.getFont().deriveFont(40f);
        g.setFont(font);
        final FontRenderContext frc = g.getFontRenderContext();
        final TextLayout textLayout = new TextLayout(text, font, frc);
        final SwingTextShape outline = new SwingTextShape(text, new SwingGeneralPath((java.awt.geom.GeneralPath) textLayout.getOutline(null)));

        Rectangle2D renderSizeBounds = outline.getBounds2D();
        // Shifts left by half the width and down by half the height, e.g. a 200x40 outline is
        // moved by (-100, 20).
        SwingTextShape centeredShape = (SwingTextShape) outline.createTransformedShape(AffineTransform.getTranslateInstance(
                -renderSizeBounds.getWidth() / 2.0, renderSizeBounds.getHeight() / 2.0));

        // Shrinks the 40-point outline to the size share: with size 0.1, a 200-wide outline
        // becomes 20 wide.
        SwingTextShape normedAndCenteredShape = (SwingTextShape) centeredShape.createTransformedShape(AffineTransform.getScaleInstance(size, size));

        // A quarter-turn rotation about the origin turns the word vertical after scaling.
        if (orientation == Orientation.Vertical) {
            normedAndCenteredShape = (SwingTextShape) normedAndCenteredShape.createTransformedShape(AffineTransform.getRotateInstance(Math.PI / 2));
        }
        this.normedAndCenteredShape = normedAndCenteredShape;
        this.hierarchicalBoundingBoxes = new HierarchicalBoundingBoxes(normedAndCenteredShape, nSubdivisions, 1.25);
     }

    /**
     * Only works against another SwingWord, since the other word's boxes are read after a cast.
     */
    public boolean intersects(Word otherWord) {
        return hierarchicalBoundingBoxes.intersects(((SwingWord) otherWord).hierarchicalBoundingBoxes);
    }

    public double getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public MutableTreeMapNode getTreeMapNode() {
        return treeMapNode;
    }

    @Override
    public int compareTo(Word anotherWord) {
        // Ascending by size, so larger words sort later.
        return new Double(size).compareTo(((SwingWord) anotherWord).getSize());
    }

    /**
     * Updates the stored location and the bounding-box translation together; moving only one would
     * let intersection tests disagree with the returned layout shape.
     */
    public void setLocation(double xPos, double yPos) {
        location.set(xPos, yPos);
        hierarchicalBoundingBoxes.setTranslation(xPos, yPos);
    }

    public TextShape getShapeForLayout() {
        // Builds a new translated copy on each call, leaving the stored outline at the origin.
        return (TextShape) normedAndCenteredShape.createTransformedShape(AffineTransform.getTranslateInstance(location.x, location.y));
    }

    public void setLocation(Point2d position) {
        setLocation(position.x, position.y);
    }

    @Override
    public String toString() {
        return "Word{" +
                "text='" + text + '\'' +
                ", size=" + size +
                ", child=" + treeMapNode +
                ", location=" + location +
                ", normedAndCenteredShape=" + normedAndCenteredShape +
                ", hierarchicalBoundingBoxes=" + hierarchicalBoundingBoxes +
                '}';
    }
}
