package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.common.properties.MutableProperties;
import com.macrofocus.common.properties.MutableProperty;
import com.macrofocus.common.properties.SimpleProperties;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;

/**
 * The choices a treemap model is built and laid out with: the fields it groups, labels, sizes,
 * colours and heights its nodes by, its background field and its dimension. Every change is told
 * to the listeners of getProperties(). A NoTreeMapField, or an empty array, means no field.
 */
public class DefaultTreeMapSettings<Color, Font> {
    /**
     * The model's listener tells changes apart by these names ("groupByField", "dimension",
     * "dimensionFixed", "rendering"). Renaming one changes what its change triggers.
     */
    private final MutableProperties properties = new SimpleProperties();
    /**
     * An empty array means no grouping: leaves go directly under the root.
     */
    private final MutableProperty<TreeMapField[]> groupByFields = properties.createProperty("groupByField", new TreeMapField[0]);
    /**
     * Its name matches none that the model tests, so a change of labels recomputes values and lays
     * the tree out again.
     */
    private final MutableProperty<TreeMapField[]> labelFields = properties.createProperty("labelsField", new TreeMapField[0]);
    private final MutableProperty<TreeMapField> backgroundField = properties.createProperty("backgroundField", new NoTreeMapField());
    private final MutableProperty<TreeMapField> sizeField = properties.createProperty("sizeField", new NoTreeMapField());
    private final MutableProperty<TreeMapField> heightField = properties.createProperty("heightField", new NoTreeMapField());
    private final MutableProperty<TreeMapField> colorField = properties.createProperty("colorField", new NoTreeMapField());
    /**
     * Null until set; the model lays nothing out while it is null.
     */
    private final MutableProperty<Dimension> dimension = properties.createProperty("dimension", null);
    /**
     * A change of this or of rendering starts no new layout.
     */
    private final MutableProperty<Boolean> dimensionFixed = properties.createProperty("dimensionFixed", false);
    private final MutableProperty<CushionRendering> rendering = properties.createProperty("rendering", new CushionRendering());
    private final DefaultTreeMapFieldSettings<Color, Font> defaultFieldSettings;
    private final CPColor<Color> tooltipBackground;

    public DefaultTreeMapSettings(CPColorFactory<Color, Font> factory) {
        // The field settings get the same properties as these settings.
        defaultFieldSettings = new DefaultTreeMapFieldSettings<>(properties, factory);
        tooltipBackground = factory.createColor(255, 255, 240, 235);
    }

    public MutableProperties getProperties() {
        return properties;
    }

    public TreeMapField[] getGroupByTreeMapFields() {
        return groupByFields.getValue();
    }

    public void setGroupByTreeMapFields(TreeMapField[] fields) {
        groupByFields.setValue(fields);
    }

    public TreeMapField[] getLabelTreeMapFields() {
        return labelFields.getValue();
    }

    public void setLabelTreeMapFields(TreeMapField[] fields) {
        labelFields.setValue(fields);
    }

    public TreeMapField getBackgroundTreeMapField() {
        return backgroundField.getValue();
    }

    public void setBackgroundTreeMapField(TreeMapField field) {
        backgroundField.setValue(field);
    }

    public TreeMapField getSizeTreeMapField() {
        return sizeField.getValue();
    }

    public void setSizeTreeMapField(TreeMapField field) {
        sizeField.setValue(field);
    }

    public TreeMapField getHeightTreeMapField() {
        return heightField.getValue();
    }

    public void setHeightTreeMapField(TreeMapField field) {
        heightField.setValue(field);
    }

    public TreeMapField getColorTreeMapField() {
        return colorField.getValue();
    }

    public void setColorTreeMapField(TreeMapField field) {
        colorField.setValue(field);
    }

    /**
     * The size of the area the treemap is laid out in; null until one is set.
     */
    public Dimension getDimension() {
        return dimension.getValue();
    }

    public void setDimension(Dimension dimension) {
        this.dimension.setValue(dimension);
    }

    /**
     * A fixed dimension is not replaced by the size of the component that shows the treemap.
     */
    public boolean getDimensionFixed() {
        return dimensionFixed.getValue();
    }

    public void setDimensionFixed(boolean fixed) {
        dimensionFixed.setValue(fixed);
    }

    /**
     * How tiles are shaded: a CushionRendering, or null for flat colours.
     */
    public CushionRendering getRendering() {
        return rendering.getValue();
    }

    public void setRendering(CushionRendering rendering) {
        this.rendering.setValue(rendering);
    }

    public CPColor<Color> getProbingColor() {
        return defaultFieldSettings.getProbingColor();
    }

    public CPColor<Color> getTooltipBackground() {
        return tooltipBackground;
    }

    public DefaultTreeMapFieldSettings<Color, Font> getDefaultFieldSettings() {
        return defaultFieldSettings;
    }

    /**
     * The settings of the level grouped by the field; every level uses the default ones.
     */
    public DefaultTreeMapFieldSettings<Color, Font> getFieldSettings(TreeMapField field) {
        // The field is ignored, so every level shares one algorithm and one labeling.
        return defaultFieldSettings;
    }
}
