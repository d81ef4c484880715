package com.zalrora.tagcloud;

import com.macrofocus.igraphics.CPFont;

/**
 * Makes the shape of a text in a font, at the font's size and with its baseline at y = 0.
 */
public interface TextShapeFactory<F> {
    /**
     * Called once per child on each layout, with the child's toString as the text.
     */
    TextShape createTextShape(String text, CPFont<F> font);
}
