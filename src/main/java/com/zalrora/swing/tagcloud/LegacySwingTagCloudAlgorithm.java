/*
 * Lays out a word cloud from the children of a tree-map node and gives each placed child a shape
 * fitted to the target shape. breadthFirstLayout turns the first children into SwingWord outlines
 * sized by their share of the total size, sorts them largest first and moves each along a
 * rectangular or Archimedean spiral until newWordIntersectsPlacedWords reports no overlap.
 * createDiagramShapes then scales and centres the placed words into the target bounds. Font,
 * orientation mode and spiral type live in a shared MutableProperties set that is read on every
 * layout.
 */
package com.zalrora.swing.tagcloud;

import com.macrofocus.common.properties.MutableProperties;
import com.macrofocus.common.properties.MutableProperty;
import com.macrofocus.common.properties.SimpleProperties;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.igraphics.swing.SwingFont;
import com.zalrora.AbstractAlgorithm;
import com.zalrora.DefaultTreeMapFieldSettings;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.TreeMapWorker;
import com.zalrora.tagcloud.ArchimedeanSpiral;
import com.zalrora.tagcloud.Orientation;
import com.zalrora.tagcloud.Point2d;
import com.zalrora.tagcloud.PositionIterator;
import com.zalrora.tagcloud.TagCloudAlgorithm;
import com.zalrora.tagcloud.TextShape;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Tag cloud layout that measures the words with Swing font outlines.
 *
 * @see com.zalrora.swing.tagcloud.SwingTagCloudAlgorithm
 */
public class LegacySwingTagCloudAlgorithm extends AbstractAlgorithm implements TagCloudAlgorithm {

    /**
     * Words measured in the current layout; cleared at the start of each call and later sorted
     * into descending size for placement.
     */
    private final List<SwingWord> words = new ArrayList<SwingWord>();

    /**
     * Placed word that caused the most recent collision, tested first on the next check; reset to
     * null before placement starts.
     */
    private SwingWord lastIntersectedWord;

    /**
     * A 1x1 grayscale image whose Graphics2D supplies the font render context used to measure text
     * outlines.
     */
    private BufferedImage imageToHaveGraphics = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);

    /**
     * Upper bound on how many children become words.
     */
    private int maxTags = 500;

    /**
     * Passed to each SwingWord to build its hierarchical bounding boxes.
     */
    private int nSubdivisions = 6;

    /**
     * Backs the font, orientationMode and spiral properties so callers can change them through
     * getProperties.
     */
    private final MutableProperties properties = new SimpleProperties();
    private final MutableProperty<CPFont<Font>> font;
    private final MutableProperty<OrientationMode> orientationMode;
    private final MutableProperty<Spiral> spiral;

    public LegacySwingTagCloudAlgorithm() {
        font = properties.createProperty("font", DefaultTreeMapFieldSettings.getDefaultLabelingFont(SwingFactory.getInstance()));
        orientationMode = properties.createProperty("orientationMode", OrientationMode.AllHorizontal);
        spiral = properties.createProperty("spiral", Spiral.Rectangular);
    }

    /**
     * Creates the same default properties as the no-argument constructor and then overwrites them,
     * wrapping the AWT font in a SwingFont.
     */
    public LegacySwingTagCloudAlgorithm(OrientationMode orientationMode, Spiral spiral, Font font) {
        this.font = properties.createProperty("font", DefaultTreeMapFieldSettings.getDefaultLabelingFont(SwingFactory.getInstance()));
        this.orientationMode = properties.createProperty("orientationMode", OrientationMode.AllHorizontal);
        this.spiral = properties.createProperty("spiral", Spiral.Rectangular);

        this.orientationMode.setValue(orientationMode);
        this.spiral.setValue(spiral);
        this.font.setValue(new SwingFont(font));
    }

    public MutableProperties getProperties() {
        return properties;
    }

    /**
     * Returns true when the worker is cancelled, leaving child shapes as they were, and false once
     * every child shape has been reset and the placed words have their scaled shapes.
     */
    @Override
    public boolean breadthFirstLayout(Shape shape, MutableTreeMapNode parent, MutableTreeMapNode children[], double sumSizes,
                                      int horizontalVanishingPoint, int verticalVanishingPoint, TreeMapWorker worker) {

        System.currentTimeMillis();

        words.clear();
        final List<SwingWord> placedWords = new ArrayList<SwingWord>();

        // The fixed seed makes the random vertical or horizontal choices repeat identically for
        // the same children on every layout.
        Random random = new Random(1);
        final Graphics2D g = (Graphics2D) imageToHaveGraphics.getGraphics();

        // With no font set, the graphics keeps its own default font, which SwingWord then derives
        // its 40-point measuring font from.
        if (font.getValue() != null) {
            g.setFont(font.getValue().getNativeFont());
        }
        Orientation orientation;
        boolean vertical;
        // Children past maxTags get no word; for example 800 children with maxTags 500 yield 500
        // words.
        int count = Math.min(maxTags, children.length);
        for (int i = 0; i < count; i++) {

            // exit if the rendering has been cancelled by the user
            if (worker != null && worker.isCancelled()) {
                g.dispose();
                return true;
            }

            final MutableTreeMapNode treeMapNode = children[i];
            final String nodeTitle = treeMapNode.toString();

            // Only HorizontalAndVertical draws from the random generator; any other mode gives
            // horizontal words.
            switch (orientationMode.getValue()) {
                case AllHorizontal: {
                    vertical = false;
                    break;
                }
                case HorizontalAndVertical: {
                    vertical = random.nextBoolean();
                    break;
                }
                default: {
                    vertical = false;
                }
            }

            if (vertical) {
                orientation = Orientation.Vertical;
            } else {
                orientation = Orientation.Horizontal;
            }
            // The word's scale is its fraction of the total size, e.g. size 30 with sumSizes 120
            // gives 0.25.
            final double p = treeMapNode.getSize() / sumSizes;
            final SwingWord word = new SwingWord(g, nodeTitle, p, treeMapNode, orientation, nSubdivisions);
            words.add(word);
        }
        // The words are measured; the graphics is needed no more.
        g.dispose();

        // exit if the rendering has been cancelled by the user
        if (worker != null && worker.isCancelled()) return true;

        // sort them by size. The biggest must be placed first
        Collections.sort(words);
        // compareTo orders by ascending size, so reversing places the largest word first.
        Collections.reverse(words);

        // create a spiral if we need it
        final ArchimedeanSpiral spiral;
        switch (this.spiral.getValue()) {
            case Archimedean: {
                // The spiral's parameter comes from the smallest word, the last after reversal, at
                // 5% of its outline height.
                spiral = new ArchimedeanSpiral(words.get(words.size() - 1).getShapeForLayout().getBounds2D().getHeight() * 0.05);
                break;
            }
            default:
            case Rectangular: {
                spiral = null;
                break;
            }
        }

        // Shared across words and only overwritten by spiral steps; a word is first tested at its
        // own initial location before any step.
        Point2d position = new Point2d(0, 0);
        // Produces rectangular-spiral positions within the target shape; reset per word with that
        // word's step size.
        PositionIterator positionIterator = new PositionIterator(shape);

        double totalMaximumSideLength = 0;
        lastIntersectedWord = null;
        int counter = 0;
        for (SwingWord word : words) {
            if (worker != null && worker.isCancelled()) return true;

            double wordWidth = word.getShapeForLayout().getBounds2D().getWidth();
            double wordHeight = word.getShapeForLayout().getBounds2D().getHeight();
            Math.min(wordWidth, wordHeight);
            double maximumSideLength = Math.max(wordWidth, wordHeight);
            totalMaximumSideLength = Math.max(maximumSideLength, totalMaximumSideLength);
            // Step is a tenth of the word's longer side but at least a twentieth of the longest
            // side seen so far; e.g. a first word 400 wide then a word 100 wide gives 40, then
            // max(10, 20) = 20.
            double stepSize = maximumSideLength / 10.0;
            stepSize = Math.max(stepSize, totalMaximumSideLength / 20.0);
            positionIterator.resetIterator(stepSize);

            // Initialisation needed by (archimedean) spiral only
            double theta = 2 * Math.PI;
            int stepIncreaseCounter = 0;
            // Keeps moving the word until it overlaps no placed word; the first word meets an
            // empty list and stays where it starts.
            while (newWordIntersectsPlacedWords(word, placedWords)) {
                if (spiral != null) {
                    // Archimedean Spiral
                    spiral.get(theta, position);
                    double d = 2.0 * spiral.getRadius(theta);
                    // The angle step is 1 / (2 * radius), so it shrinks as the spiral widens and
                    // outer turns are sampled as densely as inner ones.
                    double dTheta = 0.5 / d * 2.0;
                    theta += dTheta;
                } else {
                    // Rectangular Spiral
                    if (stepIncreaseCounter > 100) {
                        // After 101 positions without a free spot the step doubles, so large
                        // crowded layouts spread out faster.
                        positionIterator.doubleStepSize();
                        stepIncreaseCounter = 0;
                    }
                    positionIterator.getNextPosition(position);
                    stepIncreaseCounter++;
                }
                // Moves both the word's location and its bounding boxes so the next intersection
                // test sees the new position.
                word.setLocation(position);

                counter++;
            }
            placedWords.add(word);
            counter++;
        }

        // clear all shapes; only the placed words get a shape once the layout has been normalized
        for (MutableTreeMapNode realChild : children) realChild.setShape(null);
        // Runs after every child shape is cleared, so children beyond maxTags are left with a null
        // shape.
        createDiagramShapes(shape, placedWords);

        return false;
    }

    /**
     * Scales the layout uniformly to fit inside the target bounds and centres it along the slack
     * axis before assigning shapes to tree-map nodes.
     */
    private void createDiagramShapes(Shape shape, List<SwingWord> placedWords) {
        // Starts as an empty rectangle at the origin, so the AWT union also always contains (0,
        // 0).
        Rectangle2D diagramBoundsNormed = new Rectangle2D.Double();
        for (SwingWord placedWord : placedWords) {
            com.macrofocus.geom.Rectangle2D bounds2D = placedWord.getShapeForLayout().getBounds2D();
            diagramBoundsNormed.add(new Rectangle2D.Double(bounds2D.getX(), bounds2D.getY(), bounds2D.getWidth(), bounds2D.getHeight()));
        }

        final com.macrofocus.geom.Rectangle2D domainBoundsAbsolute = shape.getBounds2D();
        double domainAspect = domainBoundsAbsolute.getWidth() / domainBoundsAbsolute.getHeight();
        double diagramAspect = diagramBoundsNormed.getWidth() / diagramBoundsNormed.getHeight();
        final double scale;
        // Fits the relatively wider side: target 800x400 (aspect 2) and layout 100x100 (aspect 1)
        // gives scale 400/100 = 4.
        if (diagramAspect > domainAspect) {
            scale = domainBoundsAbsolute.getWidth() / diagramBoundsNormed.getWidth();
        } else {
            scale = domainBoundsAbsolute.getHeight() / diagramBoundsNormed.getHeight();
        }

        double widthDiff = domainBoundsAbsolute.getWidth() - diagramBoundsNormed.getWidth() * scale;
        double heightDiff = domainBoundsAbsolute.getHeight() - diagramBoundsNormed.getHeight() * scale;
        // Maps the layout's corner onto the target's corner and adds half the leftover space; with
        // the example above 400 pixels remain in width, so x shifts by 200.
        Point2d offsetAbsolute = new Point2d(
                domainBoundsAbsolute.getX() - diagramBoundsNormed.getX() * scale + widthDiff / 2,
                domainBoundsAbsolute.getY() - diagramBoundsNormed.getY() * scale + heightDiff / 2);

        for (SwingWord word : placedWords) {
            Shape s = getShape(offsetAbsolute, scale, word.getShapeForLayout());
            word.getTreeMapNode().setShape(s);
        }
    }

    /**
     * Applies a uniform scale followed by a translation: each point (x, y) goes to (scale * x +
     * offset.x, scale * y + offset.y).
     */
    public Shape getShape(Point2d offsetAbsolute, double scale, TextShape shape) {
        AffineTransform transform = new AffineTransform(scale, 0, 0, scale, offsetAbsolute.x, offsetAbsolute.y);
        return shape.createTransformedShape(transform);
    }

    /**
     * A hit on lastIntersectedWord ends the check early; otherwise the first colliding placed word
     * becomes the new lastIntersectedWord.
     */
    public boolean newWordIntersectsPlacedWords(SwingWord word, List<SwingWord> placedWords) {

        // Check the most recently intersected word first
        if ((lastIntersectedWord != null) && (word.intersects(lastIntersectedWord))) {
            return true;
        }

        // Skips lastIntersectedWord because it has just been tested above.
        for (SwingWord placedWord : placedWords) {
            if (placedWord != lastIntersectedWord) {
                if (word.intersects(placedWord)) {
                    lastIntersectedWord = placedWord;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only rectangular target shapes are accepted.
     */
    public boolean isCompatible(Shape shape) {
        return shape instanceof com.macrofocus.geom.Rectangle2D;
    }

    public boolean isRenderingLeafLabelsSupported() {
        return false;
    }

    public boolean isRenderingParentLabelSupported() {
        return false;
    }

    public int getMaxTags() {
        return maxTags;
    }

    public void setMaxTags(int maxTags) {
        this.maxTags = maxTags;
    }

    public int getnSubdivisions() {
        return nSubdivisions;
    }

    public void setnSubdivisions(int nSubdivisions) {
        this.nSubdivisions = nSubdivisions;
    }

    @Override
    public Font getFont() {
        return font.getValue().getNativeFont();
    }

    public Spiral getSpiral() {
        return spiral.getValue();
    }

    public OrientationMode getOrientationMode() {
        return orientationMode.getValue();
    }

    public boolean isSpaceFilling() {
        return false;
    }

    @Override
    public String toString() {
        return "Tag Cloud";
    }
}
