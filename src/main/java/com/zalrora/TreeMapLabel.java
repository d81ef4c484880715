/*
 * Holds a label's text, colours and effect as given to the constructor, unchanged after that, for
 * the EnhancedLabel interface.
 */
package com.zalrora;

import com.macrofocus.labeling.EnhancedLabel;

/**
 * A label's text with the colours and effect it is shown in, in the platform's default font.
 */
public class TreeMapLabel<Color, Font> implements EnhancedLabel<Color, Font> {
    /**
     * No field is checked for null, and each getter returns the reference the constructor got.
     */
    private final String text;
    private final Color foreground;
    private final Color background;
    private final Effect effect;

    public TreeMapLabel(String text, Color foreground, Color background, Effect effect) {
        this.text = text;
        this.foreground = foreground;
        this.background = background;
        this.effect = effect;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Font getFont() {
        return null;
    }

    @Override
    public Color getForeground() {
        return foreground;
    }

    @Override
    public Color getBackground() {
        return background;
    }

    @Override
    public Effect getEffect() {
        return effect;
    }
}
