/*
 * Checks SwingTGraphics by drawing onto a 100 by 100 ARGB image and reading its pixels back. Each
 * test gets a fresh image, a graphics over it, and antialiasing off. The static helpers wrap AWT
 * colours and images into the CPColor and CPImage types the graphics takes. painted tells a
 * touched pixel by its alpha.
 */
package com.zalrora.swing.crossplatform;

import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.Polygon;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPImage;
import com.macrofocus.igraphics.swing.SwingColor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.*;

class SwingTGraphicsTest {
    private BufferedImage image;
    private SwingTGraphics g;

    @BeforeEach
    void setUp() {
        image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        g = new SwingTGraphics(image.createGraphics());
        // Hard edges keep outlines from leaving partly transparent pixels. The clipped-image test
        // turns antialiasing on again for its second half.
        g.setAntialias(false);
    }

    static CPColor<Color> color(Color c) {
        return new SwingColor(c);
    }

    static CPImage image(BufferedImage img) {
        return new CPImage() {
            public Object getNativeImage() {
                return img;
            }

            public int getWidth() {
                return img.getWidth();
            }

            public int getHeight() {
                return img.getHeight();
            }
        };
    }

    /**
     * A new ARGB image starts at zero everywhere. The unsigned shift keeps only the alpha byte, so
     * 0xFF0000FF gives 255 and an untouched pixel gives 0.
     */
    private boolean painted(int x, int y) {
        return (image.getRGB(x, y) >>> 24) != 0;
    }

    @Test
    void fillsAndStrokesShapes() {
        g.setFill(color(Color.RED));
        g.fill(new Rectangle(0, 0, 10, 10));
        g.fill(new Rectangle2D.Double(20.5, 0, 10, 10));
        // Circle of radius 10 centred at (50, 10). The corner (41, 1) is about 12.7 from the
        // centre, so it lies outside.
        g.fill(new Ellipse2D.Double(40, 0, 20, 20));
        // The hypotenuse runs from (20, 50) to (0, 70), so a point is inside when x + (y − 50)
        // stays under 20. (3, 53) gives 6 and is inside; (18, 68) gives 36 and is outside.
        final Polygon triangle = new Polygon();
        triangle.addPoint(0, 50);
        triangle.addPoint(20, 50);
        triangle.addPoint(0, 70);
        g.fill(triangle);
        // After the move the circle is centred at (70, 70), and (61, 61) is again about 12.7 away.
        final Shape moved = AffineTransform.getTranslateInstance(60, 60).createTransformedShape(new Ellipse2D.Double(0, 0, 20, 20));
        g.fill(moved);
        g.setStroke(color(Color.BLUE));
        // Only the outline is drawn, so (70, 10) on the left edge turns blue and (80, 10) inside
        // stays empty.
        g.stroke(new Rectangle(70, 0, 20, 20));

        assertEquals(Color.RED.getRGB(), image.getRGB(5, 5));
        assertEquals(Color.RED.getRGB(), image.getRGB(25, 5));
        assertEquals(Color.RED.getRGB(), image.getRGB(50, 10));
        assertFalse(painted(41, 1), "the ellipse leaves its bounding box corners");
        assertEquals(Color.RED.getRGB(), image.getRGB(3, 53));
        assertFalse(painted(18, 68), "the triangle's far corner stays empty");
        assertEquals(Color.RED.getRGB(), image.getRGB(70, 70));
        assertFalse(painted(61, 61));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(70, 10));
        assertFalse(painted(80, 10), "a stroke leaves the inside empty");
    }

    @Test
    void drawsAndMeasuresText() {
        g.setFill(color(Color.BLACK));
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 20));
        // Widths come from the font just set. Four wide letters must measure more than three
        // single ones.
        final double width = g.getStringWidth("WWWW");
        assertTrue(width > g.getStringWidth("W") * 3, "width grows with the text");
        assertEquals(0, g.getStringWidth(null));
        g.fillText("WWWW", 0, 30);
        int count = 0;
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                if (painted(x, y)) {
                    count++;
                }
            }
        }
        assertTrue(count > 50, "the text is painted");
    }

    @Test
    void dashedLinesHaveGaps() {
        g.setStroke(color(Color.BLACK));
        // Five on, five off: pixel 2 is in the first dash, 7 in the first gap and 12 in the second
        // dash.
        g.setLineDash(new double[]{5, 5});
        g.strokeLine(0, 10, 99, 10);
        assertTrue(painted(2, 10));
        assertFalse(painted(7, 10));
        assertTrue(painted(12, 10));
        // The test expects setLineWidth to reset the dash, so the second line is solid at pixel 7.
        g.setLineWidth(1);
        g.strokeLine(0, 20, 99, 20);
        assertTrue(painted(7, 20), "a new line width drops the dash");
    }

    @Test
    void restoreBringsBackTransformAndClip() {
        g.setFill(color(Color.GREEN));
        g.save();
        // Clip and fill both use the translated space, so the 40 by 40 fill is cut to 50..60. That
        // leaves (55, 55) painted and (65, 65) empty.
        g.translate(50, 50);
        g.clip(new Rectangle(0, 0, 10, 10));
        g.fillRect(0, 0, 40, 40);
        // Undoing both lets the next fill land at the origin, and hitClip then passes even far
        // from it.
        g.restore();
        g.fillRect(0, 0, 5, 5);

        assertTrue(painted(55, 55));
        assertFalse(painted(65, 65), "the clip held while saved");
        assertTrue(painted(2, 2), "the translation is gone after restore");
        assertTrue(g.hitClip(new Rectangle(90, 90, 5, 5)), "no clip is left after restore");
    }

    @Test
    void hintsFollowTheirFlags() {
        g.setInterpolationBilinear(true);
        assertTrue(g.isInterpolationBilinear());
        g.setInterpolationBilinear(false);
        assertFalse(g.isInterpolationBilinear());
        g.setTextAntialias(true);
        assertTrue(g.isTextAntialias());
        g.setTextAntialias(false);
        assertFalse(g.isTextAntialias());
    }

    @Test
    void clipBoundsWithAndWithoutAClip() {
        final Rectangle given = new Rectangle(1, 2, 3, 4);
        // Without a clip, getClipBounds returns the very rectangle passed in; with one, it returns
        // the clip's own bounds.
        assertNull(g.getClipRect(), "an image's graphics has no clip");
        assertSame(given, g.getClipBounds(given));
        g.clip(new Rectangle(10, 20, 30, 40));
        final Rectangle bounds = g.getClipBounds(given);
        assertEquals(10, bounds.x);
        assertEquals(40, bounds.height);
        assertEquals(30, g.getClipRect().width);
    }

    @Test
    void drawsNativeAndClippedImages() {
        final BufferedImage source = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D sg = source.createGraphics();
        sg.setColor(Color.MAGENTA);
        sg.fillRect(0, 0, 10, 10);
        sg.dispose();

        // The 10 by 10 source is first drawn unscaled at the origin. It is then stretched into
        // 20..40 by 0..20, which holds (38, 18).
        assertTrue(g.drawNativeImage(source, 0, 0));
        g.drawImage(image(source), 20, 0, 20, 20);
        assertEquals(Color.MAGENTA.getRGB(), image.getRGB(5, 5));
        assertEquals(Color.MAGENTA.getRGB(), image.getRGB(38, 18), "scaled to the given size");

        // Antialiasing off takes the hard clip of AbstractTGraphics, on the soft mask.
        final Ellipse2D.Double circle = new Ellipse2D.Double(0, 50, 40, 40);
        g.drawClippedImage(image(source), 0, 50, 10, 10, 40, 40, new Rectangle(0, 50, 40, 40), circle);
        g.setAntialias(true);
        final Ellipse2D.Double circle2 = new Ellipse2D.Double(50, 50, 40, 40);
        g.drawClippedImage(image(source), 50, 50, 10, 10, 40, 40, new Rectangle(50, 50, 40, 40), circle2);
        // Each circle is centred at (offset + 20, 70) with radius 20. (offset + 1, 51) lies about
        // 26.9 away, so either clip path must leave it empty.
        for (int offset : new int[]{0, 50}) {
            assertEquals(Color.MAGENTA.getRGB(), image.getRGB(offset + 20, 70));
            assertFalse(painted(offset + 1, 51), "the corner outside the circle stays empty");
        }
    }
}
