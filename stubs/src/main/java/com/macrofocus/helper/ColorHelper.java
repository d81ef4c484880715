// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.helper;

import java.awt.Color;

/**
 * Colour arithmetic.
 */
public class ColorHelper {
    /**
     * The relative luminance, from 0 for black to 1 for white.
     */
    public static double lum(Color color) {
        return (0.2126 * color.getRed() + 0.7152 * color.getGreen() + 0.0722 * color.getBlue()) / 255;
    }

    /**
     * Each component multiplied by the factor (below 1).
     */
    public static Color darker(Color color, double factor) {
        return new Color((int) (color.getRed() * factor), (int) (color.getGreen() * factor), (int) (color.getBlue() * factor), color.getAlpha());
    }

    /**
     * Each component divided by the factor (below 1), as Color.brighter does with its own factor:
     * black turns grey and small components are lifted first, so that every colour can brighten.
     */
    public static Color brighter(Color color, double factor) {
        final int least = (int) (1.0 / (1.0 - factor));
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        if (r == 0 && g == 0 && b == 0) {
            return new Color(least, least, least, color.getAlpha());
        }
        if (r > 0 && r < least) r = least;
        if (g > 0 && g < least) g = least;
        if (b > 0 && b < least) b = least;
        return new Color(Math.min((int) (r / factor), 255), Math.min((int) (g / factor), 255), Math.min((int) (b / factor), 255), color.getAlpha());
    }

    /**
     * The same hue and brightness with half the saturation.
     */
    public static Color desaturateColor(Color color) {
        final float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        final int rgb = Color.HSBtoRGB(hsb[0], hsb[1] / 2, hsb[2]);
        return new Color((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, color.getAlpha());
    }
}
