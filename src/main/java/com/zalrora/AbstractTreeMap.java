/*
 * Implements the treemap's column-choosing calls by finding fields on the view's current model and
 * writing them into that model's settings. The name-based setters search the model's fields by
 * their string form. The index-based setters pass the index straight to the model. The subclass
 * must fill view and controller before any of these calls.
 */
package com.zalrora;

import com.macrofocus.license.LicenseModel;

/**
 * The platform-independent part of a treemap component; the subclass builds the view and the
 * controller.
 */
public abstract class AbstractTreeMap<C, N, Row, Column, Color, Font> implements TreeMap<C, N, Row, Column, Color, Font> {
    /**
     * Static, so one license model is shared by every treemap instance.
     */
    protected static LicenseModel licenseModel;

    protected TreeMapView<C, N, Row, Column, Color, Font> view;
    protected TreeMapController<C, N, Row, Column, Color, Font> controller;

    @Override
    public abstract C getNativeComponent();

    @Override
    public TreeMapView<C, N, Row, Column, Color, Font> getView() {
        return view;
    }

    @Override
    public void setModel(TreeMapModel<N, Row, Column, Color, Font> model) {
        view.setModel(model);
    }

    /**
     * Goes through the view each time, so it always uses the model set most recently; it fails if
     * no model is set.
     */
    private DefaultTreeMapSettings<Color, Font> settings() {
        return view.getModel().getSettings();
    }

    /**
     * Linear scan over the columns comparing each field's toString with the name; the first match
     * wins, and an unknown name raises IllegalArgumentException rather than returning null.
     */
    private TreeMapField field(String column) {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (model.getTreeMapField(c).toString().equals(column)) {
                return model.getTreeMapField(c);
            }
        }
        throw new IllegalArgumentException("No column " + column);
    }

    @Override
    public void setSizeByName(String column) {
        settings().setSizeTreeMapField(field(column));
    }

    @Override
    public void setColor(int column) {
        settings().setColorTreeMapField(view.getModel().getTreeMapField(column));
    }

    @Override
    public void setBackgroundByName(String column) {
        settings().setBackgroundTreeMapField(field(column));
    }

    /**
     * Labels keep the order of the given indices, so {2, 0} makes column 2's field the first label
     * field.
     */
    @Override
    public void setLabels(int[] columns) {
        final TreeMapField[] fields = new TreeMapField[columns.length];
        for (int i = 0; i < columns.length; i++) {
            fields[i] = view.getModel().getTreeMapField(columns[i]);
        }
        settings().setLabelTreeMapFields(fields);
    }
}
