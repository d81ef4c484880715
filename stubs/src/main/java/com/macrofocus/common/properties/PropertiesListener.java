// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.properties;

/**
 * Told when a property of a set of properties changes value.
 */
public interface PropertiesListener {
    void propertyChanged(Object name, PropertyEvent event);
}
