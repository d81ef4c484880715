package com.zalrora.crossplatform;

import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPImage;

/**
 * Base of the drawing surfaces, with the parts that only need other TGraphics calls.
 */
public abstract class AbstractTGraphics<C, F> implements TGraphics<C, F> {
    /**
     * Hard clipping: the image is drawn through the surface's own clip set to the shape.
     */
    @Override
    public boolean drawClippedImage(CPImage img, int x, int y, int w, int h, int width, int height, Rectangle bounds, Shape shape) {
        // The clip goes onto the save stack and restore pops it, so drawing after this call is not
        // clipped to the shape.
        save();
        clip(shape);
        // Drawn at x, y scaled to width by height. The result is kept and returned only after
        // restore.
        final boolean drawn = drawImage(img, x, y, width, height);
        restore();
        return drawn;
    }
}
