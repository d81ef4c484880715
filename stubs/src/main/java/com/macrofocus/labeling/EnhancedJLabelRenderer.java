// Stand-in: a small working replacement of the maker's labeling library, written from this project's callers.
package com.macrofocus.labeling;

import java.awt.Color;
import java.awt.Font;

/**
 * An EnhancedJLabel used as a renderer: painted by a CellRendererPane, with no parent of its own.
 */
public class EnhancedJLabelRenderer extends EnhancedJLabel {
    public EnhancedJLabelRenderer() {
    }

    public EnhancedJLabelRenderer(EnhancedLabel<Color, Font> label) {
        setData(label);
    }
}
