/*
 * Adapts an AWT GeneralPath to the geometry library's GeneralPath by wrapping it in a SwingShape.
 */
package com.zalrora.swing.tagcloud;

import com.macrofocus.geom.GeneralPath;

public class SwingGeneralPath extends GeneralPath {

    public SwingGeneralPath(java.awt.geom.GeneralPath outline) {
        super(new SwingShape(outline));
    }
}
