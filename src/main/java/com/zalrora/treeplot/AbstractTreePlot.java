package com.zalrora.treeplot;

/**
 * The platform-independent part of a tree plot component; the subclass builds the view and the
 * controller.
 */
public abstract class AbstractTreePlot<C, N, Row, Column, Color, Font> implements TreePlot<C, N, Row, Column, Color, Font> {
    protected TreePlotView<C, N, Row, Column, Color, Font> view;
    protected TreePlotController<C, N, Row, Column, Color, Font> controller;

    @Override
    public TreePlotView<C, N, Row, Column, Color, Font> getView() {
        // These delegate to the view, which the subclass must have assigned before they are
        // called.
        return view;
    }

    public TreePlotModel<N, Row, Column, Color, Font> getModel() {
        return view.getModel();
    }

    public void setModel(TreePlotModel<N, Row, Column, Color, Font> model) {
        view.setModel(model);
    }
}
