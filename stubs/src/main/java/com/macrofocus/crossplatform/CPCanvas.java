// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.crossplatform;

/**
 * A drawing surface's input events; on Swing they are the AWT events of the component.
 */
public interface CPCanvas {
    interface MouseListener extends java.awt.event.MouseListener {
    }

    interface MouseMotionListener extends java.awt.event.MouseMotionListener {
    }

    interface MouseWheelListener extends java.awt.event.MouseWheelListener {
    }

    interface KeyListener extends java.awt.event.KeyListener {
    }

    /**
     * Told when the platform's context-menu gesture happens at a point.
     */
    interface ContextMenuListener {
        void contextMenu(int x, int y);
    }
}
