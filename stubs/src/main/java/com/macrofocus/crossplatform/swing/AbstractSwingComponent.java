// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.crossplatform.swing;

import com.macrofocus.crossplatform.CPComponent;

import javax.swing.JComponent;

/**
 * Helpers shared by the Swing views.
 */
public abstract class AbstractSwingComponent {
    /**
     * Gives the Swing component of a view (or the component itself) its CSS-like style classes,
     * kept as the "styleClass" client property for the look and feel to read.
     */
    public static void setStyleClass(Object component, String... styleClasses) {
        final Object nativeComponent = component instanceof CPComponent ? ((CPComponent<?>) component).getNativeComponent() : component;
        if (nativeComponent instanceof JComponent) {
            ((JComponent) nativeComponent).putClientProperty("styleClass", String.join(" ", styleClasses));
        }
    }
}
