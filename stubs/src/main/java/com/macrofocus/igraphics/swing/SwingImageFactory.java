// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.igraphics.swing;

import com.macrofocus.igraphics.ImageFactory;

/**
 * The Swing image factory, shared as one instance.
 */
public class SwingImageFactory implements ImageFactory {
    private static final SwingImageFactory instance = new SwingImageFactory();

    public static SwingImageFactory getInstance() {
        return instance;
    }
}
