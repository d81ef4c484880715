/*
 * Walks the current root's subtree breadth-first and passes each leaf's rendered shape, name and
 * colour to the default field settings' labeling; group nodes are never labelled.
 */
package com.zalrora;

import com.zalrora.crossplatform.TGraphics;

import java.util.concurrent.Future;

/**
 * Labels the leaves under the current root with their names through the settings' labeling,
 * when the settings name label fields and the layout does not draw the leaves as words.
 */
public class LabelRenderer<C, N, Row, Column, Color, Font> implements TreeMapRenderer<C, N, Row, Column, Color, Font> {
    @Override
    public void paint(TGraphics<Color, Font> g, TreeMapView<C, N, Row, Column, Color, Font> view, Future<?> future) {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        if (model == null || model.getCurrentRoot() == null || !hasLabels(model.getSettings().getLabelTreeMapFields())
                || !model.getSettings().getDefaultFieldSettings().getAlgorithm().isRenderingLeafLabelsSupported()) {
            return;
        }
        @SuppressWarnings("unchecked")
        final AbstractLabeling<Color, Font> labeling = model.getSettings().getDefaultFieldSettings().getLabeling();
        for (N node : model.breadthFirstIterator(model.getCurrentRoot())) {
            // A cancelled paint future stops labelling at the next node; a null future never stops
            // it.
            if (future != null && future.isCancelled()) {
                return;
            }
            if (model.hasNoChildren(node)) {
                labeling.paint(g, view.getRenderedShape(node), node.toString(), model.getColor(node));
            }
        }
    }

    /**
     * True as soon as one entry is a real field; a null array, an empty one or one holding only
     * None entries gives false.
     */
    private static boolean hasLabels(TreeMapField[] fields) {
        if (fields != null) {
            for (TreeMapField field : fields) {
                if (!NoTreeMapField.isNone(field)) {
                    return true;
                }
            }
        }
        return false;
    }
}
