package com.zalrora.crossplatform;

import com.macrofocus.labeling.EnhancedLabel;

/**
 * Measures labels, also when no drawing surface is at hand.
 */
public interface Headless<C, F> {
    /**
     * g may be null when no drawing surface is at hand. width and height bound the label.
     */
    PreferredSize sizeLabel(EnhancedLabel<C, F> label, TGraphics<C, F> g, int width, int height);
}
