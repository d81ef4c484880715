/*
 * Stamps a Swing component onto a TGraphics through one shared static CellRendererPane, which
 * paints the component at the given bounds relative to its parent container. ComponentPainter uses
 * it as its default implementation.
 */
package com.zalrora.swing.plaf.basic;

import com.zalrora.crossplatform.TGraphics;
import com.zalrora.swing.crossplatform.SwingTGraphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.CellRendererPane;

public class CellRendererPaneComponentPainter implements ComponentPainter.Impl<Color, Font> {

    private static CellRendererPane cellRendererPane = new CellRendererPane();

    @Override
    public void paintComponent(TGraphics<Color, Font> g, Component c, Container p, int x, int y, int w, int h) {
        // Only a SwingTGraphics works here, since its AWT graphics is taken directly; any other
        // TGraphics fails with ClassCastException.
        cellRendererPane.paintComponent(((SwingTGraphics) g).gc, c, p, x, y, w, h);
    }
}
