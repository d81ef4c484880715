package com.zalrora;

/**
 * One column of the treemap's data, by which nodes can be grouped, sized, coloured or labelled.
 */
public class TreeMapField {
    /**
     * The key the model reads data frame values with; null for NoTreeMapField.
     */
    final Object column;
    private final String name;
    private final Class<?> type;

    public TreeMapField(Object column, String name, Class<?> type) {
        this.column = column;
        this.name = name;
        this.type = type;
    }

    public Class<?> getType() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }
}
