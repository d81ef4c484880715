// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics.swing;

import com.macrofocus.igraphics.CPImage;
import com.macrofocus.igraphics.ImageFactory;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The Swing image factory, shared as one instance: images and icons become cross-platform
 * images.
 */
public class SwingImageFactory implements ImageFactory {
    private static final SwingImageFactory instance = new SwingImageFactory();

    public static SwingImageFactory getInstance() {
        return instance;
    }

    @Override
    public CPImage createImage(Object value) {
        final BufferedImage image;
        if (value instanceof BufferedImage) {
            image = (BufferedImage) value;
        } else if (value instanceof Icon || value instanceof Image) {
            final Icon icon = value instanceof Icon ? (Icon) value : new ImageIcon((Image) value);
            image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
            final Graphics2D g = image.createGraphics();
            icon.paintIcon(null, g, 0, 0);
            g.dispose();
        } else {
            return null;
        }
        return new CPImage() {
            @Override
            public Object getNativeImage() {
                return image;
            }

            @Override
            public int getWidth() {
                return image.getWidth();
            }

            @Override
            public int getHeight() {
                return image.getHeight();
            }
        };
    }
}
