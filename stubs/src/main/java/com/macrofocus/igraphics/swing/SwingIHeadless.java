// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics.swing;

import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.igraphics.IHeadless;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * Measures text with antialiased, fractional font metrics and no screen.
 */
public class SwingIHeadless implements IHeadless<Font> {
    private final FontRenderContext frc = new FontRenderContext(null, true, true);

    @Override
    public Rectangle2D getStringBounds(String text, CPFont<Font> font) {
        final java.awt.geom.Rectangle2D r = font.getNativeFont().getStringBounds(text, frc);
        return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }
}
