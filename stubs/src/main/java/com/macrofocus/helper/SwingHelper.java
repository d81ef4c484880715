// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.helper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Swing layout helpers.
 */
public class SwingHelper {
    /**
     * Sizes the child to its preferred size and places it centred at the bottom of the parent,
     * which has no layout manager.
     */
    public static void centerBottom(Container parent, Component child) {
        final Dimension size = child.getPreferredSize();
        child.setBounds((parent.getWidth() - size.width) / 2, parent.getHeight() - size.height, size.width, size.height);
    }
}
