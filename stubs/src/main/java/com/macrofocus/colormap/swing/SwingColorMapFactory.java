// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.colormap.swing;

import com.macrofocus.colormap.ColorMap;
import com.macrofocus.colormap.ColorMapFactory;
import com.macrofocus.igraphics.swing.SwingColor;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Colour maps of java.awt colours: numbers onto a blue to red gradient over their range, other
 * values onto a palette in the order they first appear, and a missing value onto grey.
 */
public class SwingColorMapFactory implements ColorMapFactory<Color> {
    private static final SwingColorMapFactory instance = new SwingColorMapFactory();

    private static final SwingColor MISSING = new SwingColor(Color.LIGHT_GRAY);
    private static final SwingColor LOW = new SwingColor(new Color(49, 99, 206));
    private static final SwingColor HIGH = new SwingColor(new Color(214, 55, 46));
    private static final Color[] PALETTE = {
            new Color(78, 121, 167), new Color(242, 142, 43), new Color(225, 87, 89), new Color(118, 183, 178),
            new Color(89, 161, 79), new Color(237, 201, 72), new Color(176, 122, 161), new Color(255, 157, 167),
            new Color(156, 117, 95), new Color(186, 176, 172)};

    public static SwingColorMapFactory getInstance() {
        return instance;
    }

    @Override
    public ColorMap<Color> createColorMap(Iterable<?> values) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        final Map<Object, SwingColor> categories = new LinkedHashMap<>();
        for (Object value : values) {
            if (value instanceof Number) {
                min = Math.min(min, ((Number) value).doubleValue());
                max = Math.max(max, ((Number) value).doubleValue());
            } else if (value != null && !categories.containsKey(value)) {
                categories.put(value, new SwingColor(PALETTE[categories.size() % PALETTE.length]));
            }
        }
        final double low = min;
        final double range = max - min;
        return value -> {
            if (value instanceof Number) {
                final double t = range > 0 ? (((Number) value).doubleValue() - low) / range : 0.5;
                return t <= 0 ? LOW : t >= 1 ? HIGH : new SwingColor(mix(LOW.getNativeColor(), HIGH.getNativeColor(), t));
            }
            return categories.getOrDefault(value, MISSING);
        };
    }

    private static Color mix(Color a, Color b, double t) {
        return new Color((int) Math.round(a.getRed() + (b.getRed() - a.getRed()) * t),
                (int) Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * t),
                (int) Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * t));
    }
}
