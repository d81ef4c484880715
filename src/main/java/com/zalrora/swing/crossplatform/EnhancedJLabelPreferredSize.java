/*
 * Adapts a label renderer to the PreferredSize contract, measuring it against the Graphics2D given
 * at construction so that font metrics come from that graphics. Each call asks the renderer again,
 * so results follow whatever data the renderer holds when the call is made. AWT integer dimensions
 * are copied into the common Dimension type.
 */
package com.zalrora.swing.crossplatform;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.labeling.EnhancedJLabelRenderer;
import com.zalrora.crossplatform.PreferredSize;

import java.awt.Graphics2D;

public class EnhancedJLabelPreferredSize implements PreferredSize {
    private final Graphics2D g2;
    private final EnhancedJLabelRenderer component;

    public EnhancedJLabelPreferredSize(Graphics2D g2, EnhancedJLabelRenderer component) {
        this.g2 = g2;
        this.component = component;
    }

    public double getPreferredHeight() {
        return component.getPreferredSize(g2).getHeight();
    }

    @Override
    public Dimension getPreferredSize() {
        final java.awt.Dimension size = component.getPreferredSize(g2);
        return new Dimension(size.width, size.height);
    }

    @Override
    public Dimension getMinimumSize() {
        final java.awt.Dimension size = component.getMinimumSize(g2);
        return new Dimension(size.width, size.height);
    }

    @Override
    public Dimension getMaximumSize() {
        // Unlike preferred and minimum size, the maximum size is taken without the graphics.
        final java.awt.Dimension size = component.getMaximumSize();
        return new Dimension(size.width, size.height);
    }
}
