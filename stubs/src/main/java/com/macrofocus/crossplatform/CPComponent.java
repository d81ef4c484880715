// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.crossplatform;

/**
 * A view that shows itself through a component of the platform.
 */
public interface CPComponent<Component> {
    Component getNativeComponent();
}
