/*
 * Adapts any AWT component to the PreferredSize contract. It asks the component for its preferred,
 * minimum and maximum sizes on each call and copies the integer results into the common Dimension
 * type, so values always reflect the component's current state.
 */
package com.zalrora.swing.crossplatform;

import com.macrofocus.common.geom.Dimension;
import com.zalrora.crossplatform.PreferredSize;

import java.awt.Component;

public class SwingPreferredSize implements PreferredSize {
    private final Component component;

    public SwingPreferredSize(Component component) {
        this.component = component;
    }

    /**
     * Height comes straight from the preferred size as a double, without building a common
     * Dimension.
     */
    public double getPreferredHeight() {
        return component.getPreferredSize().getHeight();
    }

    @Override
    public Dimension getPreferredSize() {
        final java.awt.Dimension size = component.getPreferredSize();
        return new Dimension(size.width, size.height);
    }

    @Override
    public Dimension getMinimumSize() {
        final java.awt.Dimension size = component.getMinimumSize();
        return new Dimension(size.width, size.height);
    }

    @Override
    public Dimension getMaximumSize() {
        final java.awt.Dimension size = component.getMaximumSize();
        return new Dimension(size.width, size.height);
    }
}
