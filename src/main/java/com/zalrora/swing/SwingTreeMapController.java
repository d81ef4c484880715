/*
 * Gives the shared treemap controller logic its Swing form by passing the view and the Swing
 * cross-platform factory to the abstract controller; it adds no behaviour of its own.
 */
package com.zalrora.swing;

import com.macrofocus.crossplatform.swing.SwingFactory;
import com.zalrora.AbstractTreeMapController;
import com.zalrora.TreeMapView;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

/**
 * Swing extension of the {@link com.zalrora.AbstractTreeMapController}.
 */
public class SwingTreeMapController<N, Row, Column> extends AbstractTreeMapController<JComponent, N, Row, Column, Color, Font> {
    public SwingTreeMapController(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
        super(view, SwingFactory.getInstance());
    }
}
