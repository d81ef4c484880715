// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.crossplatform.swing;

import com.macrofocus.crossplatform.CPCanvas;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Hands the AWT input events of a component to CPCanvas listeners.
 */
public class SwingCanvasHandler {
    private final JComponent component;

    public SwingCanvasHandler(JComponent component) {
        this.component = component;
    }

    public void addMouseListener(CPCanvas.MouseListener l) {
        component.addMouseListener(l);
    }

    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        component.addMouseMotionListener(l);
    }

    public void addMouseWheelListener(CPCanvas.MouseWheelListener l) {
        component.addMouseWheelListener(l);
    }

    public void addKeyListener(CPCanvas.KeyListener l) {
        component.addKeyListener(l);
    }

    public void addContextMenuListener(CPCanvas.ContextMenuListener l) {
        component.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            private void popup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    l.contextMenu(e.getX(), e.getY());
                }
            }
        });
    }
}
