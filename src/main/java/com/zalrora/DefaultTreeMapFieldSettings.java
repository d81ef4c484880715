package com.zalrora;

import com.macrofocus.common.properties.MutableProperties;
import com.macrofocus.common.properties.MutableProperty;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPFont;

/**
 * The settings of one level of the treemap, such as its layout algorithm. They live in the
 * treemap settings' properties, so a change is told to the same listeners.
 */
public class DefaultTreeMapFieldSettings<Color, Font> {
    /**
     * Algorithm and labeling are properties, so changing them notifies the settings' listeners.
     * The colours are plain fields, fixed at construction.
     */
    private final MutableProperty<Algorithm> algorithm;
    private final MutableProperty<AbstractLabeling> labeling;
    private final CPColor<Color> borderColor;
    private final CPColor<Color> probingColor;
    private final CPColor<Color> selectionColor;

    DefaultTreeMapFieldSettings(MutableProperties properties, CPColorFactory<Color, Font> factory) {
        // The defaults are the squarified layout and the SURROUND labeling.
        algorithm = properties.createProperty("algorithm", new SquarifiedAlgorithm());
        labeling = properties.createProperty("labeling", LabelingFactory.SURROUND);
        // An opaque dark grey.
        borderColor = factory.createColor(64, 64, 64, 255);
        probingColor = factory.getBlack();
        selectionColor = factory.getRed();
    }

    /**
     * A plain sans-serif font at 12 points.
     */
    public static <F> CPFont<F> getDefaultLabelingFont(CPColorFactory<?, F> factory) {
        // The style uses AWT's PLAIN constant.
        return factory.createFont("SansSerif", java.awt.Font.PLAIN, 12);
    }

    public CPColor<Color> getBorderColor() {
        return borderColor;
    }

    /**
     * The outline of the nodes under the pointer.
     */
    public CPColor<Color> getProbingColor() {
        return probingColor;
    }

    public CPColor<Color> getSelectionColor() {
        return selectionColor;
    }

    public AbstractLabeling getLabeling() {
        return labeling.getValue();
    }

    public void setLabeling(AbstractLabeling labeling) {
        this.labeling.setValue(labeling);
    }

    public Algorithm getAlgorithm() {
        return algorithm.getValue();
    }

    public void setAlgorithm(Algorithm algorithm) {
        this.algorithm.setValue(algorithm);
    }
}
