/*
 * Allocates an offscreen image with alpha, sized in physical pixels for a logical width and
 * height, using the X scale of the target device's default transform (1 when there is no
 * graphics). createGraphics returns a graphics on that image that carries the source graphics'
 * rendering hints, or the desktop font hints. It is prescaled, so callers draw in logical units.
 */
package com.zalrora.swing.crossplatform;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.Map;

public class SwingImage {
    private final int width;
    private final int height;
    private final int physicalWidth;
    private final int physicalHeight;
    private final double scaleFactor;
    private final BufferedImage image;
    private final Graphics2D g2;

    public SwingImage(Graphics2D g2, int width, int height) {
        this.g2 = g2;
        this.width = width;
        this.height = height;
        this.scaleFactor = SwingImage.findCurrentScaleFactor(g2);
        // Floor keeps the image within the scaled area; for example, width 101 at scale 1.25 gives
        // 126.25 and so 126 pixels.
        this.physicalWidth = (int) Math.floor(width * scaleFactor);
        this.physicalHeight = (int) Math.floor(height * scaleFactor);
        final GraphicsConfiguration gc = g2 != null ? g2.getDeviceConfiguration() : null;
        if (gc != null) {
            // A compatible image matches the device's pixel layout, and TRANSLUCENT gives it an
            // alpha channel; without a configuration a plain ARGB image is used instead.
            image = gc.createCompatibleImage(physicalWidth, physicalHeight, Transparency.TRANSLUCENT);
        }
        else {
            image = new BufferedImage(physicalWidth, physicalHeight, BufferedImage.TYPE_INT_ARGB);
        }
    }

    public static double findCurrentScaleFactor(Graphics2D g2) {
        if (g2 != null) {
            // Only the X scale is read, so the same factor serves both axes.
            return g2.getDeviceConfiguration().getDefaultTransform().getScaleX();
        }
        else {
            return 1;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public Graphics2D createGraphics() {
        final Graphics2D g = image.createGraphics();
        if (g2 != null) {
            g.addRenderingHints(g2.getRenderingHints());
        }
        else {
            Toolkit tk = Toolkit.getDefaultToolkit();
            // The toolkit's desktop font hints hold the platform text antialiasing settings; the
            // property may be absent, hence the null check.
            final Map map = (Map) (tk.getDesktopProperty("awt.font.desktophints"));

            if (map != null) {
                g.addRenderingHints(map);
            }
        }

        // Scaling is applied only above 1; at scale 2, for example, a 100x50 logical drawing fills
        // the 200x100 image.
        if (scaleFactor > 1) {
            g.scale(scaleFactor, scaleFactor);
        }

        return g;
    }

    public BufferedImage getImage() {
        return image;
    }
}
