// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.table;

import com.macrofocus.igraphics.CPColor;

/**
 * The colours that mark probed and selected rows.
 */
public class ColorTheme<Color> {
    private final CPColor<Color> probing;
    private final CPColor<Color> selection;

    public ColorTheme(CPColor<Color> probing, CPColor<Color> selection) {
        this.probing = probing;
        this.selection = selection;
    }

    public CPColor<Color> getProbing() {
        return probing;
    }

    public CPColor<Color> getSelection() {
        return selection;
    }
}
