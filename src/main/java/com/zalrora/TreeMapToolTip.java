package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Point;
import com.zalrora.crossplatform.TGraphics;

/**
 * Describes one node of a view: its name and the values of its row.
 */
public interface TreeMapToolTip<N, Row, Column, Color, Font> {
    /**
     * Painted into the view, or shown in a heavyweight or lightweight popup.
     */
    enum ToolTipType {
        /**
         * Painted draws inside the view. The other two put the tooltip's component in a popup of
         * that weight.
         */
        Painted, Heavyweight, Lightweight
    }

    N getNode();

    void setNode(N node);

    /**
     * Shows the tooltip of the node, or hides it for null.
     */
    void showNode(N node);

    /**
     * The size the text needs; null without a node. g may be null.
     */
    Dimension getPreferredSize(TGraphics<Color, Font> g);

    /**
     * The Swing tooltip also sets this as the preferred size, which its popup packs to.
     */
    void setSize(Dimension size);

    int getWidth();

    int getHeight();

    void paintBackground(TGraphics<Color, Font> g);

    void paintText(TGraphics<Color, Font> g);

    /**
     * Where the tooltip goes in the view, near the pointer or else the node.
     */
    Point getPreferredLocation();

    /**
     * Where the popup of the tooltip shows in the view; null when hidden.
     */
    Point getPopupLocation();

    /**
     * Chooses which popup the tooltip builds. Changing it drops the current popup.
     */
    ToolTipType getType();
}
