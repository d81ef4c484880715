// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.common.properties;

/**
 * The change of a property's value.
 */
public class PropertyEvent {
}
