/*
 * Uses a JIDE popup as the treemap popup, and reports the popup's getLocation as its anchor in the
 * treemap's own point type.
 */
package com.zalrora.swing;

import com.jidesoft.popup.JidePopup;
import com.macrofocus.geom.Point;
import com.zalrora.TreeMapPopup;

import java.awt.Component;

public class JideTreeMapPopup extends JidePopup implements TreeMapPopup<Component> {
    @Override
    public Point getAnchor() {
        java.awt.Point location = getLocation();
        return new Point(location.x, location.y);
    }
}
