// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics.swing;

import com.macrofocus.igraphics.CPColor;

import java.awt.Color;

/**
 * A cross-platform colour over a java.awt.Color.
 */
public class SwingColor implements CPColor<Color> {
    private final Color color;

    public SwingColor(Color color) {
        this.color = color;
    }

    public SwingColor(int red, int green, int blue, int alpha) {
        this(new Color(red, green, blue, alpha));
    }

    @Override
    public Color getNativeColor() {
        return color;
    }

    @Override
    public int getRed() {
        return color.getRed();
    }

    @Override
    public int getGreen() {
        return color.getGreen();
    }

    @Override
    public int getBlue() {
        return color.getBlue();
    }

    @Override
    public int getAlpha() {
        return color.getAlpha();
    }
}
