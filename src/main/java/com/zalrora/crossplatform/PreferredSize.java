package com.zalrora.crossplatform;

import com.macrofocus.common.geom.Dimension;

/**
 * Read-only size query of something that is drawn, such as a label.
 */
public interface PreferredSize {
    /**
     * The same three sizes a Swing component reports: preferred, minimum and maximum.
     */
    Dimension getPreferredSize();

    Dimension getMinimumSize();

    Dimension getMaximumSize();
}
