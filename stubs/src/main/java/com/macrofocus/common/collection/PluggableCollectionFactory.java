// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.collection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the collections of the platform, shared as one instance.
 */
public class PluggableCollectionFactory {
    private static final PluggableCollectionFactory instance = new PluggableCollectionFactory();

    public static PluggableCollectionFactory getInstance() {
        return instance;
    }

    public <E> List<E> copyOnWriteArrayList() {
        return new CopyOnWriteArrayList<>();
    }
}
