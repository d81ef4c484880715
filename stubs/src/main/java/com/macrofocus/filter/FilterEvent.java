// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.filter;

/**
 * The change of a filter.
 */
public class FilterEvent<E> {
}
