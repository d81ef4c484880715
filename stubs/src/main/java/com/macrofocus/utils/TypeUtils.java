// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.utils;

import java.awt.Image;
import java.time.temporal.Temporal;
import java.util.Date;

import javax.swing.Icon;

/**
 * Sorts value classes into numeric, temporal and visual types.
 */
public class TypeUtils {
    public static boolean isNumericType(Class<?> type) {
        return Number.class.isAssignableFrom(type) || (type.isPrimitive() && type != boolean.class && type != char.class && type != void.class);
    }

    public static boolean isTemporalType(Class<?> type) {
        return Date.class.isAssignableFrom(type) || Temporal.class.isAssignableFrom(type);
    }

    /**
     * Images and icons are shown, not read as text.
     */
    public static boolean isVisualType(Class<?> type) {
        return Image.class.isAssignableFrom(type) || Icon.class.isAssignableFrom(type);
    }
}
