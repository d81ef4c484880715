// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.table;

import com.macrofocus.common.properties.MutableProperties;
import com.macrofocus.common.properties.MutableProperty;
import com.macrofocus.common.properties.SimpleProperties;
import com.macrofocus.igraphics.CPColorFactory;

/**
 * The properties every table has, each named by its Table.PropertyType.
 */
public abstract class AbstractTable<Component, Color, Format, R, C, V> implements Table<Component, Color, Format, R, C, V> {
    protected final MutableProperties properties = new SimpleProperties();
    private final MutableProperty<ColorTheme<Color>> colorTheme;
    private final MutableProperty<Style> style;
    private final MutableProperty<Boolean> selectionMode;

    /**
     * Probed rows are orange and selected rows red at first.
     */
    public AbstractTable(CPColorFactory<Color, ?> factory) {
        colorTheme = properties.createProperty(PropertyType.ColorTheme, new ColorTheme<>(factory.getOrange(), factory.getRed()));
        style = properties.createProperty(PropertyType.Style, Style.Plain);
        selectionMode = properties.createProperty(PropertyType.SelectionMode, true);
    }

    public MutableProperty<ColorTheme<Color>> getColorTheme() {
        return colorTheme;
    }

    public MutableProperty<Style> getStyle() {
        return style;
    }

    /**
     * Whether a drag with the multiple-selection key selects (true) or deselects the rows.
     */
    public boolean isSelectionMode() {
        return selectionMode.getValue();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode.setValue(selectionMode);
    }
}
