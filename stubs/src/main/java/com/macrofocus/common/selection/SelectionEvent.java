// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.selection;

/**
 * The change of a selection.
 */
public class SelectionEvent<E> {
}
