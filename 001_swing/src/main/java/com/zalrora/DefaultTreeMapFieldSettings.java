package com.zalrora;

import com.macrofocus.common.properties.MutableProperties;
import com.macrofocus.common.properties.MutableProperty;

/**
 * The settings of one level of the treemap, such as its layout algorithm. They live in the
 * treemap settings' properties, so a change is told to the same listeners.
 */
public class DefaultTreeMapFieldSettings<Color, Font> {
    private final MutableProperty<Algorithm> algorithm;

    DefaultTreeMapFieldSettings(MutableProperties properties) {
        algorithm = properties.createProperty("algorithm", new SquarifiedAlgorithm());
    }

    public Algorithm getAlgorithm() {
        return algorithm.getValue();
    }

    public void setAlgorithm(Algorithm algorithm) {
        this.algorithm.setValue(algorithm);
    }
}
