// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.properties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Properties held in memory; setting a property to an equal value tells no listener.
 */
public class SimpleProperties implements MutableProperties {
    private final List<PropertiesListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Object, MutableProperty<?>> properties = new HashMap<>();

    @Override
    public <T> MutableProperty<T> createProperty(Object name, T initialValue) {
        final MutableProperty<T> property = new MutableProperty<T>() {
            private T value = initialValue;

            @Override
            public T getValue() {
                return value;
            }

            @Override
            public void setValue(T value) {
                if (!Objects.deepEquals(this.value, value)) {
                    this.value = value;
                    for (PropertiesListener listener : listeners) {
                        listener.propertyChanged(name, new PropertyEvent());
                    }
                }
            }
        };
        properties.put(name, property);
        return property;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MutableProperty<T> getProperty(Object name) {
        return (MutableProperty<T>) properties.get(name);
    }

    @Override
    public void addPropertiesListener(PropertiesListener listener) {
        listeners.add(listener);
    }
}
