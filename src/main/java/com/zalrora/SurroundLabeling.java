package com.zalrora;

import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.labeling.EnhancedLabel;

/**
 * Text with an outline around it: black in white, or, when coloured, in the node's colour with
 * black or white text, whichever stands out.
 */
public class SurroundLabeling<Color, Font> extends AbstractLabeling<Color, Font> {
    private final boolean colored;

    public SurroundLabeling(boolean colored) {
        this.colored = colored;
    }

    @Override
    protected TreeMapLabel<Color, Font> createLabel(String text, CPColor<Color> color, CPColorFactory<Color, Font> colors) {
        final Color white = colors.createColor(255, 255, 255, 255).getNativeColor();
        // Without a colour, or when not coloured, the text is black on a white outline.
        if (colored && color != null) {
            // Weighted brightness with the common luma weights. Above 140 the colour counts as
            // light and gets black text.
            final boolean light = 0.299 * color.getRed() + 0.587 * color.getGreen() + 0.114 * color.getBlue() > 140;
            return new TreeMapLabel<>(text, light ? colors.getBlack().getNativeColor() : white, color.getNativeColor(), EnhancedLabel.Effect.Outline);
        }
        return new TreeMapLabel<>(text, colors.getBlack().getNativeColor(), white, EnhancedLabel.Effect.Outline);
    }
}
