/*
 * Singleton front for painting a Swing component into a TGraphics at given bounds; every call goes
 * to the static impl, which starts as a CellRendererPaneComponentPainter and can be replaced.
 */
package com.zalrora.swing.plaf.basic;

import com.zalrora.crossplatform.TGraphics;

import java.awt.Component;
import java.awt.Container;

public class ComponentPainter<Color,Font> {

    /**
     * Public and reassignable: replacing it changes how every caller paints components,
     * BasicTreePlotUI's tooltips among them.
     */
    public static Impl impl = new CellRendererPaneComponentPainter();


    private static ComponentPainter ourInstance = new ComponentPainter();

    public static ComponentPainter getInstance() {
        return ourInstance;
    }

    private ComponentPainter() {
    }

    public void paintComponent(TGraphics<Color,Font> g, Component c, Container p, int x, int y, int w, int h) {
        impl.paintComponent(g, c, p, x, y, w, h);
    }

    public interface Impl<Color,Font> {
        void paintComponent(TGraphics<Color,Font> g, Component c, Container p, int x, int y, int w, int h);
    }

}
