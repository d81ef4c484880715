/*
 * Builds a PlacedWord for each child, sorts the words, and searches for a free spot for each one,
 * using either the Archimedean spiral or a PositionIterator over the shape. Each word lives in a
 * local frame centred on the origin, so the search changes only its translation. After the search,
 * fit maps every placed shape into the parent's bounds. breadthFirstLayout returns true when the
 * worker is cancelled and false otherwise. Child shapes are cleared while the words are built, so
 * a cancelled run can leave nodes without a shape.
 */
package com.zalrora.tagcloud;

import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPFont;
import com.zalrora.AbstractAlgorithm;
import com.zalrora.DefaultTreeMapFieldSettings;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The tag cloud layout: each child becomes a word scaled by its share, and the words, largest
 * first, move out from the centre along the spiral until they overlap none placed before. The
 * cloud is then fitted into the parent's bounds, keeping its proportions.
 */
public abstract class AbstractTagCloudAlgorithm<F> extends AbstractAlgorithm implements TagCloudAlgorithm<F> {
    /**
     * SUBDIVISIONS sets the depth of each word's box tree. GROWTH enlarges every box by 25% so
     * that neighbouring words keep a gap.
     */
    private static final int SUBDIVISIONS = 6;
    private static final double GROWTH = 1.25;

    private final TextShapeFactory<F> textShapeFactory;
    private final OrientationMode orientationMode;
    private final Spiral spiral;
    private final CPFont<F> font;

    protected AbstractTagCloudAlgorithm(TextShapeFactory<F> textShapeFactory, CPColorFactory<?, F> factory) {
        this(textShapeFactory, factory, OrientationMode.AllHorizontal, Spiral.Rectangular, DefaultTreeMapFieldSettings.getDefaultLabelingFont(factory));
    }

    protected AbstractTagCloudAlgorithm(TextShapeFactory<F> textShapeFactory, CPColorFactory<?, F> factory, OrientationMode orientationMode, Spiral spiral, CPFont<F> font) {
        this.textShapeFactory = textShapeFactory;
        this.orientationMode = orientationMode;
        this.spiral = spiral;
        this.font = font;
    }

    @Override
    public F getFont() {
        return font.getNativeFont();
    }

    @Override
    public boolean isRenderingLeafLabelsSupported() {
        // Labels are the words themselves, so leaf labels are not rendered separately.
        return false;
    }

    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode[] children, double sumSizes, int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {
        // A fixed seed turns the same words upright on every layout.
        final Random random = new Random(1);
        final List<Word> words = new ArrayList<>();
        for (MutableTreeMapNode child : children) {
            // Cancellation is checked once per child here and on every step of the search below.
            if (worker != null && worker.isCancelled()) {
                return true;
            }
            // A random value is drawn only in mixed orientation, so which words turn upright
            // depends on the order of the children.
            final boolean vertical = orientationMode == OrientationMode.HorizontalAndVertical && random.nextBoolean();
            // Each word is scaled by its share of the total: a child of size 30 out of a sum of
            // 120 gets a scale of 0.25.
            words.add(new PlacedWord(child, textShapeFactory.createTextShape(child.toString(), font), child.getSize() / sumSizes, vertical));
            child.setShape(null);
        }
        // With no children, nothing is placed and fit is never reached.
        if (words.isEmpty()) {
            return false;
        }
        // compareTo orders by size ascending, so reversing it puts the largest word first.
        Collections.sort(words, Collections.reverseOrder());

        // After the sort, the last word is the smallest. The spiral's spacing is 5% of that word's
        // height, so a height of 20 gives a spacing of 1.
        final ArchimedeanSpiral archimedean = spiral == Spiral.Archimedean
                ? new ArchimedeanSpiral(words.get(words.size() - 1).getShapeForLayout().getBounds2D().getHeight() * 0.05) : null;
        final PositionIterator positionIterator = new PositionIterator(shape);
        final Point2d position = new Point2d();
        final List<Word> placed = new ArrayList<>();
        double largestSide = 0;
        for (Word word : words) {
            final Rectangle2D bounds = word.getShapeForLayout().getBounds2D();
            final double side = Math.max(bounds.getWidth(), bounds.getHeight());
            largestSide = Math.max(largestSide, side);
            // The step grows with the largest word so far. For example, side 40 with largestSide
            // 200 gives max(4, 10) = 10.
            positionIterator.resetIterator(Math.max(side / 10, largestSide / 20));
            // Starting at one full turn gives a radius of 2π times the spacing from the first
            // step.
            double theta = 2 * Math.PI;
            // The first test happens before any move, so the first word, with nothing yet placed,
            // stays at its initial location.
            while (intersects(word, placed)) {
                if (worker != null && worker.isCancelled()) {
                    return true;
                }
                if (archimedean != null) {
                    archimedean.get(theta, position);
                    // Since the arc length is about r times the change in angle, a step of 1 /
                    // (2r) advances roughly half a unit along the curve. For r = 10, that is 0.05
                    // radians.
                    theta += 1 / (2 * archimedean.getRadius(theta));
                } else {
                    positionIterator.getNextPosition(position);
                }
                // setLocation moves both the shape used for layout and the translation of the box
                // tree, which the next intersects call tests.
                word.setLocation(position);
            }
            placed.add(word);
        }

        fit(shape.getBounds2D(), placed);
        return false;
    }

    private static boolean intersects(Word word, List<Word> placed) {
        for (Word other : placed) {
            if (word.intersects(other)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scales the cloud to the tighter side of the bounds and centres it along the other.
     */
    private static void fit(Rectangle2D domain, List<Word> words) {
        // words is never empty here, because breadthFirstLayout returns before fit when it has no
        // words, so these infinities are always replaced.
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        for (Word word : words) {
            final Rectangle2D b = word.getShapeForLayout().getBounds2D();
            minX = Math.min(minX, b.getX());
            minY = Math.min(minY, b.getY());
            maxX = Math.max(maxX, b.getX() + b.getWidth());
            maxY = Math.max(maxY, b.getY() + b.getHeight());
        }
        // The tighter axis sets the scale. A 400 × 200 domain with a 100 × 100 cloud gives scale
        // 2, and the 200 units left over in width centre the cloud with 100 on each side.
        final double scale = Math.min(domain.getWidth() / (maxX - minX), domain.getHeight() / (maxY - minY));
        final double offsetX = domain.getX() - minX * scale + (domain.getWidth() - (maxX - minX) * scale) / 2;
        final double offsetY = domain.getY() - minY * scale + (domain.getHeight() - (maxY - minY) * scale) / 2;
        final AffineTransform transform = new AffineTransform(scale, 0, 0, scale, offsetX, offsetY);
        for (Word word : words) {
            // Each node receives its word's translated layout shape, mapped into the domain.
            word.getTreeMapNode().setShape(word.getShapeForLayout().createTransformedShape(transform));
        }
    }

    /**
     * A word centred on the origin, scaled by its share and turned upright when vertical, with the
     * bounding boxes its collisions are tested with.
     */
    private static class PlacedWord implements Word {
        private final MutableTreeMapNode node;
        private final double size;
        private final TextShape shape;
        private final HierarchicalBoundingBoxes boxes;
        private final Point2d location = new Point2d();

        /**
         * The text is centred on the origin first, so that scaling and the quarter turn happen
         * about the word's centre. The box tree is then built from the finished local shape.
         */
        PlacedWord(MutableTreeMapNode node, TextShape text, double size, boolean vertical) {
            this.node = node;
            this.size = size;
            final Rectangle2D b = text.getBounds2D();
            Shape s = text.createTransformedShape(AffineTransform.getTranslateInstance(-b.getX() - b.getWidth() / 2, -b.getY() - b.getHeight() / 2));
            s = s.createTransformedShape(AffineTransform.getScaleInstance(size, size));
            if (vertical) {
                s = s.createTransformedShape(AffineTransform.getRotateInstance(Math.PI / 2));
            }
            this.shape = (TextShape) s;
            this.boxes = new HierarchicalBoundingBoxes(shape, SUBDIVISIONS, GROWTH);
        }

        @Override
        public boolean intersects(Word otherWord) {
            // Every word in the layout list is a PlacedWord, which is what makes this cast hold.
            return boxes.intersects(((PlacedWord) otherWord).boxes);
        }

        @Override
        public double getSize() {
            return size;
        }

        @Override
        public MutableTreeMapNode getTreeMapNode() {
            return node;
        }

        @Override
        public void setLocation(Point2d position) {
            // Keeping the location and the box translation equal is what makes collision tests
            // match the shape that fit later uses.
            location.set(position.x, position.y);
            boxes.setTranslation(position.x, position.y);
        }

        @Override
        public TextShape getShapeForLayout() {
            // A new translated shape is built on every call.
            return (TextShape) shape.createTransformedShape(AffineTransform.getTranslateInstance(location.x, location.y));
        }

        @Override
        public int compareTo(Word word) {
            return Double.compare(size, word.getSize());
        }
    }
}
