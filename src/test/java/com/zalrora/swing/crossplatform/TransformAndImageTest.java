/*
 * Checks the conversion between AWT and cross-platform affine transforms, a converted transform
 * applied through SwingTGraphics, and the size and scale of SwingImage buffers.
 */
package com.zalrora.swing.crossplatform;

import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.*;

class TransformAndImageTest {
    @Test
    void convertsTransformsBothWays() {
        // All six matrix entries differ, so a round trip that swapped any two of them would fail
        // the equality.
        final AffineTransform awt = new AffineTransform(2, 0.5, -0.25, 3, 10, 20);
        final AffineTransform back = AffineTransformHelper.from(AffineTransformHelper.convert(awt));
        assertEquals(awt, back);
        assertNull(AffineTransformHelper.from(null));
        assertNull(AffineTransformHelper.convert(null));
    }

    @Test
    void transformAppliesTheConvertedMatrix() {
        final BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
        final SwingTGraphics g = new SwingTGraphics(image.createGraphics());
        // A pure translation by 30 moves the 5 by 5 fill to 30..35, leaving the origin
        // transparent.
        g.transform(AffineTransformHelper.convert(new AffineTransform(1, 0, 0, 1, 30, 30)));
        g.setFill(new com.macrofocus.igraphics.swing.SwingColor(Color.RED));
        g.fillRect(0, 0, 5, 5);
        assertEquals(Color.RED.getRGB(), image.getRGB(32, 32));
        assertEquals(0, image.getRGB(2, 2));
    }

    @Test
    void offscreenImageAtTheGraphicsScale() {
        final Graphics2D target = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
        // For a BufferedImage's graphics the test expects scale 1, so the buffer has exactly the
        // requested 30 by 20 pixels.
        final SwingImage img = new SwingImage(target, 30, 20);
        assertEquals(1.0, img.getScaleFactor());
        assertEquals(30, img.getImage().getWidth());
        assertEquals(20, img.getImage().getHeight());
        final Graphics2D g = img.createGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 30, 20);
        assertEquals(Color.BLUE.getRGB(), img.getImage().getRGB(29, 19));

        // Without a graphics to match, an ARGB image of the requested size is still made.
        final SwingImage plain = new SwingImage(null, 7, 5);
        assertEquals(BufferedImage.TYPE_INT_ARGB, plain.getImage().getType());
        assertEquals(7, plain.getImage().getWidth());
    }
}
