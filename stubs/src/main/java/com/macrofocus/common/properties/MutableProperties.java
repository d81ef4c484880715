// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.properties;

/**
 * A set of named properties whose listeners are told of every change of value.
 */
public interface MutableProperties {
    <T> MutableProperty<T> createProperty(Object name, T initialValue);

    /**
     * The property created under the name, or null.
     */
    <T> MutableProperty<T> getProperty(Object name);

    void addPropertiesListener(PropertiesListener listener);
}
