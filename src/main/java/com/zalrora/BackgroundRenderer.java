/*
 * Fills the whole view with its background colour; the future is not consulted.
 */
package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.zalrora.crossplatform.TGraphics;

import java.util.concurrent.Future;

/**
 * Fills the view with its background colour.
 */
public class BackgroundRenderer<C, N, Row, Column, Color, Font> implements TreeMapRenderer<C, N, Row, Column, Color, Font> {
    @Override
    public void paint(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, Future<?> future) {
        // The fill covers the view's full current size from the origin.
        final Dimension size = view.getSize();
        g.setFill(view.getBackground());
        g.fillRect(0, 0, size.width, size.height);
    }
}
