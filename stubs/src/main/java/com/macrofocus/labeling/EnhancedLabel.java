// Stand-in: a small working replacement of the maker's labeling library, written from this project's callers.
package com.macrofocus.labeling;

/**
 * The text of a label and the font and colours it is shown with; the background colour is the
 * colour of the outline effect.
 */
public interface EnhancedLabel<C, F> {
    enum Effect {
        Outline
    }

    String getText();

    F getFont();

    C getForeground();

    C getBackground();

    Effect getEffect();
}
