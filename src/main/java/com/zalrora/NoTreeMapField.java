package com.zalrora;

/**
 * The "none" choice of a field: a setting that holds it uses no column. All instances are equal.
 */
public class NoTreeMapField extends TreeMapField {
    public NoTreeMapField() {
        super(null, "None", Void.class);
    }

    /**
     * Whether a field setting means no column.
     */
    static boolean isNone(TreeMapField field) {
        // Null counts as none too, so a setting may hold null.
        return field == null || field instanceof NoTreeMapField;
    }

    @Override
    public boolean equals(Object o) {
        // Any instance equals any other, so a fresh NoTreeMapField matches a stored one. hashCode
        // agrees with this.
        return o instanceof NoTreeMapField;
    }

    @Override
    public int hashCode() {
        return NoTreeMapField.class.hashCode();
    }
}
