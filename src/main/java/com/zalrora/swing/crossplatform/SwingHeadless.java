/*
 * Measures labels even when no graphics exists. With a TGraphics it delegates to that object's
 * sizeLabel; otherwise it loads the label into a renderer and wraps it as a component-measured
 * PreferredSize.
 */
package com.zalrora.swing.crossplatform;

import com.macrofocus.labeling.EnhancedJLabel;
import com.macrofocus.labeling.EnhancedJLabelRenderer;
import com.macrofocus.labeling.EnhancedLabel;
import com.zalrora.crossplatform.Headless;
import com.zalrora.crossplatform.PreferredSize;
import com.zalrora.crossplatform.TGraphics;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingUtilities;

public class SwingHeadless implements Headless<Color, Font> {
    /**
     * Shared renderer reused across calls, but only on the event dispatch thread. Other threads
     * each get a fresh instance, so this one is never reconfigured from two threads.
     */
    private static EnhancedJLabel component;

    @Override
    public PreferredSize sizeLabel(EnhancedLabel<Color, Font> label, TGraphics<Color, Font> g, int width, int height) {
        if (g != null) {
            return g.sizeLabel(label, width, height);
        }
        else {
            EnhancedJLabel component;

            if (SwingUtilities.isEventDispatchThread()) {
                if (SwingHeadless.component == null) {
                    SwingHeadless.component = new EnhancedJLabelRenderer(label);
                    component = SwingHeadless.component;
                }
                else {
                    SwingHeadless.component.setData(label);
                    component = SwingHeadless.component;
                }
            }
            else {
                component = new EnhancedJLabelRenderer(label);
            }

            // The size object reads the component on every query, so on the dispatch thread its
            // values change once a later call loads new data into the shared renderer. Read the
            // sizes before the next call.
            return new SwingPreferredSize(component);
        }
    }
}
