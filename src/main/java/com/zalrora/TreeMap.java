package com.zalrora;

/**
 * A treemap component: its view of a model, and the choice of the fields it is drawn by.
 */
public interface TreeMap<C, N, Row, Column, Color, Font> {
    C getNativeComponent();

    TreeMapView<C, N, Row, Column, Color, Font> getView();

    void setModel(TreeMapModel<N, Row, Column, Color, Font> model);

    void setSizeByName(String column);

    /**
     * setColor and setLabels take column indices; the other setters take column names.
     */
    void setColor(int column);

    void setBackgroundByName(String column);

    void setLabels(int[] columns);
}
