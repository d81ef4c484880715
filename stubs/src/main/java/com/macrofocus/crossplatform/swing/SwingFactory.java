// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.crossplatform.swing;

import com.macrofocus.crossplatform.CPHelper;
import com.macrofocus.igraphics.CPColorFactory;

import java.awt.Color;
import java.awt.Font;

/**
 * The Swing implementation of the cross-platform factory, shared as one instance.
 */
public class SwingFactory implements CPColorFactory<Color, Font>, CPHelper {
    private static final SwingFactory instance = new SwingFactory();

    public static SwingFactory getInstance() {
        return instance;
    }

    @Override
    public boolean isAssignableFrom(Class target, Class type) {
        return target.isAssignableFrom(type);
    }
}
