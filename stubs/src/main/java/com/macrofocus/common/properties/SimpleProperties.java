// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.properties;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Properties held in memory; setting a property to an equal value tells no listener.
 */
public class SimpleProperties implements MutableProperties {
    private final List<PropertiesListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public <T> MutableProperty<T> createProperty(Object name, T initialValue) {
        return new MutableProperty<T>() {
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
    }

    @Override
    public void addPropertiesListener(PropertiesListener listener) {
        listeners.add(listener);
    }
}
