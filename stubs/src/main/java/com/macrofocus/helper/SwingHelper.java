// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.helper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * Swing layout and input helpers.
 */
public class SwingHelper {
    /**
     * Sizes the child to its preferred size, places it centred at the bottom of the parent, which
     * has no layout manager, and lays it out, so that it paints outside a window too.
     */
    public static void centerBottom(Container parent, Component child) {
        final Dimension size = child.getPreferredSize();
        child.setBounds((parent.getWidth() - size.width) / 2, parent.getHeight() - size.height, size.width, size.height);
        child.doLayout();
    }

    /**
     * Whether the event holds the key that adds to a selection: Command on a Mac, Control elsewhere.
     */
    public static boolean isMultipleSelectionKey(MouseEvent e) {
        return System.getProperty("os.name", "").startsWith("Mac") ? e.isMetaDown() : e.isControlDown();
    }
}
