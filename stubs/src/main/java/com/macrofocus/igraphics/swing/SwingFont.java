// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics.swing;

import com.macrofocus.igraphics.CPFont;

import java.awt.Font;

/**
 * A cross-platform font over a java.awt.Font.
 */
public class SwingFont implements CPFont<Font> {
    private final Font font;

    public SwingFont(Font font) {
        this.font = font;
    }

    @Override
    public Font getNativeFont() {
        return font;
    }
}
