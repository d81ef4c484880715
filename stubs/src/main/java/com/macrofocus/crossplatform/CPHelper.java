// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.crossplatform;

/**
 * Class tests done portably.
 */
public interface CPHelper {
    /**
     * Whether values of type can be assigned to target.
     */
    boolean isAssignableFrom(Class target, Class type);
}
