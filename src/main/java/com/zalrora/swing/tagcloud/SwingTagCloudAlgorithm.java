/*
 * Plugs Swing text measurement into the shared tag-cloud algorithm: the base class asks a
 * TextShapeFactory for each word's shape, and here the factory returns the AWT glyph outline of
 * the text. Both constructors pass the Swing factory and the Swing platform factory to the base;
 * the second also supplies orientation mode, spiral type and font.
 */
package com.zalrora.swing.tagcloud;

import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.igraphics.swing.SwingIHeadless;
import com.zalrora.tagcloud.AbstractTagCloudAlgorithm;
import com.zalrora.tagcloud.RectangularTextShape;
import com.zalrora.tagcloud.TagCloudAlgorithm;
import com.zalrora.tagcloud.TextShape;
import com.zalrora.tagcloud.TextShapeFactory;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public class SwingTagCloudAlgorithm extends AbstractTagCloudAlgorithm<Font> {

    public SwingTagCloudAlgorithm() {
        super(new SwingTextShapeFactory(), SwingFactory.getInstance());
    }

    public SwingTagCloudAlgorithm(TagCloudAlgorithm.OrientationMode orientationMode, TagCloudAlgorithm.Spiral spiral, CPFont<Font> font){
        super(new SwingTextShapeFactory(), SwingFactory.getInstance(), orientationMode, spiral, font);
    }

    /**
     * Every call reuses and changes the font of the one Graphics2D held by this factory instance.
     */
    private static class SwingTextShapeFactory implements TextShapeFactory<Font> {

        private BufferedImage imageToHaveGraphics = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);

        private Graphics2D g = imageToHaveGraphics.createGraphics();

        public SwingTextShapeFactory(){
        }

        public TextShape createTextShape(String text, CPFont<Font> font) {
            // The render context is taken from the graphics after its font is set; the TextLayout
            // itself is built with the native font as given.
            g.setFont(font.getNativeFont().deriveFont(40f));
            final FontRenderContext frc = g.getFontRenderContext();
            final TextLayout textLayout = new TextLayout(text, font.getNativeFont(), frc);
            // Casts the outline to GeneralPath and wraps it so the shape can be transformed and
            // cloned through the geometry library.
            return new SwingTextShape(text, new SwingGeneralPath((GeneralPath) textLayout.getOutline(null)));
        }
    }


    /**
     * Builds shapes from RectangularTextShape measured with a headless graphics rather than from
     * glyph outlines.
     */
    private static class RectangularTextShapeFactory implements TextShapeFactory<Font> {

        final SwingIHeadless headless = new SwingIHeadless();

        public TextShape createTextShape(String text, CPFont<Font> font) {
            return new RectangularTextShape(headless, font, text);
        }
    }
}
