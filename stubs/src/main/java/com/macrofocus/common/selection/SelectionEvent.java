// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.selection;

/**
 * The change of a selection: the selection and the elements whose state changed.
 */
public class SelectionEvent<E> {
    private final MutableSelection<E> model;
    private final Iterable<E> affected;

    public SelectionEvent(MutableSelection<E> model, Iterable<E> affected) {
        this.model = model;
        this.affected = affected;
    }

    public MutableSelection<E> getModel() {
        return model;
    }

    public Iterable<E> getAffected() {
        return affected;
    }
}
