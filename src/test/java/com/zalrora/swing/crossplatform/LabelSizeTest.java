/*
 * Tests the Swing headless label measurer and painter with a fixed 20-point sans-serif label in
 * black on white. It checks measuring without graphics or a window, and handing measurement to a
 * given graphics with matching results. It also checks that results on the event thread share one
 * renderer, and that painting puts text pixels into an image.
 */
package com.zalrora.swing.crossplatform;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.labeling.EnhancedLabel;
import com.zalrora.crossplatform.PreferredSize;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

class LabelSizeTest {
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 20);

    /**
     * An anonymous label with fixed text, font and colours and no effect.
     */
    static EnhancedLabel<Color, Font> label(String text) {
        return new EnhancedLabel<>() {
            public String getText() {
                return text;
            }

            public Font getFont() {
                return FONT;
            }

            public Color getForeground() {
                return Color.BLACK;
            }

            public Color getBackground() {
                return Color.WHITE;
            }

            public Effect getEffect() {
                return null;
            }
        };
    }

    @Test
    void headlessMeasuresWithoutAWindow() {
        final SwingHeadless headless = new SwingHeadless();
        final Dimension short1 = headless.sizeLabel(label("Ab"), null, 0, 0).getPreferredSize();
        final Dimension long1 = headless.sizeLabel(label("Ab Ab Ab Ab"), null, 0, 0).getPreferredSize();
        // Four copies of the text plus spaces must be wider than three single copies, and the
        // height at least the font's 20 points.
        assertTrue(long1.width > short1.width * 3, short1.width + " " + long1.width);
        assertTrue(short1.height >= 20);
    }

    @Test
    void headlessHandsOnToTheGraphicsWhenThereIsOne() {
        final BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        final SwingTGraphics g = new SwingTGraphics(image.createGraphics());
        final PreferredSize size = new SwingHeadless().sizeLabel(label("Ab Ab"), g, 0, 0);
        // With graphics given, sizing returns the label-backed size object.
        assertInstanceOf(EnhancedJLabelPreferredSize.class, size);
        final Dimension preferred = size.getPreferredSize();
        final Dimension minimum = size.getMinimumSize();
        // Minimum width equals preferred width, and maximum width is no smaller.
        assertEquals(preferred.width, minimum.width);
        assertTrue(size.getMaximumSize().width >= preferred.width);
        final Dimension offscreen = new SwingHeadless().sizeLabel(label("Ab Ab"), null, 0, 0).getPreferredSize();
        // Measuring with and without graphics agrees within 2 pixels.
        assertEquals(offscreen.width, preferred.width, 2.0);
    }

    @Test
    void theEventThreadReusesOneRendererThatAnEarlierResultFollows() throws Exception {
        final AtomicReference<PreferredSize> first = new AtomicReference<>();
        final AtomicReference<Dimension> later = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            first.set(new SwingHeadless().sizeLabel(label("Ab"), null, 0, 0));
            later.set(new SwingHeadless().sizeLabel(label("Ab Ab Ab"), null, 0, 0).getPreferredSize());
        });
        // The first result is read only after the second measurement, and reports the second
        // label's width. So on the event thread a result reads the shared renderer when asked,
        // rather than keeping its own size.
        assertEquals(later.get().width, first.get().getPreferredSize().width);
    }

    @Test
    void paintsALabel() {
        final BufferedImage image = new BufferedImage(200, 40, BufferedImage.TYPE_INT_ARGB);
        final SwingTGraphics g = new SwingTGraphics(image.createGraphics());
        g.paintLabel(label("Label"), 0, 0, 200, 40);
        int black = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 40; y++) {
                // Counts pixels whose colour bits are black and that are not fully transparent;
                // untouched pixels of the new ARGB image have zero alpha.
                if ((image.getRGB(x, y) & 0xffffff) == 0 && (image.getRGB(x, y) >>> 24) > 0) {
                    black++;
                }
            }
        }
        assertTrue(black > 20, "the label's text is painted in its colour");
    }
}
