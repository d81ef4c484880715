// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics.swing;

import com.macrofocus.igraphics.IGraphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * The lower-level drawing surface over a Swing Graphics2D.
 */
public class SwingIGraphics implements IGraphics<Color, Font> {
    private final Graphics2D g;

    public SwingIGraphics(Graphics2D g) {
        this.g = g;
    }
}
