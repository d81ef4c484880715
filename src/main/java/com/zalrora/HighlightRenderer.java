/*
 * Strokes each selected node's rendered shape in the default field settings' selection colour at
 * line width 2, then each probed node's in the probing colour. A node in both sets ends up showing
 * the probing outline on top. Without a model, nothing is drawn.
 */
package com.zalrora;

import com.zalrora.crossplatform.TGraphics;

import java.util.concurrent.Future;

/**
 * Outlines the selected nodes and the nodes under the pointer.
 */
public class HighlightRenderer<C, N, Row, Column, Color, Font> implements TreeMapRenderer<C, N, Row, Column, Color, Font> {
    @Override
    public void paint(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, Future<?> future) {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        if (model == null) {
            return;
        }
        final DefaultTreeMapFieldSettings<Color, Font> settings = model.getSettings().getDefaultFieldSettings();
        g.setLineWidth(2);
        g.setStroke(settings.getSelectionColor());
        for (N node : model.getSelection().getSelectedSet()) {
            g.stroke(view.getRenderedShape(node));
        }
        g.setStroke(settings.getProbingColor());
        for (N node : model.getProbing().getSelectedSet()) {
            g.stroke(view.getRenderedShape(node));
        }
    }
}
