/*
 * Checks that a TreeMapPanel wraps a tree map with two range sliders, whose models and the view's
 * x and y range models move each other. Slider values reach the view and are held inside the
 * track. Zooming the view moves the sliders, and dragging a slider's range shifts the view's
 * window.
 */
package com.zalrora.swing;

import com.macrofocus.slider.BoundedIntervalRangeSliderAdapter;
import com.macrofocus.slider.swing.JRangeSlider;
import com.zalrora.TreeMapView;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TreeMapPanelTest {
    /**
     * Searches depth first, but does not look inside a slider's own children.
     */
    private static void sliders(Container container, List<JRangeSlider> found) {
        for (Component child : container.getComponents()) {
            if (child instanceof JRangeSlider) {
                found.add((JRangeSlider) child);
            } else if (child instanceof Container) {
                sliders((Container) child, found);
            }
        }
    }

    @Test
    @SuppressWarnings("rawtypes")
    void slidersAndZoomMoveEachOther() throws Exception {
        final SwingTreeMap<Object, Integer, String> treeMap = SwingTreeMapTest.treeMap(200, 100);
        final TreeMapPanel panel = new TreeMapPanel(treeMap);
        assertSame(treeMap, panel.getTreeMap());
        final TreeMapView view = panel.getTreeMapView();
        final List<JRangeSlider> sliders = new ArrayList<>();
        sliders(panel, sliders);
        assertEquals(2, sliders.size());
        final BoundedIntervalRangeSliderAdapter x = sliders.get(0).getModel();
        final BoundedIntervalRangeSliderAdapter y = sliders.get(1).getModel();

        x.setValue(50, 100);
        assertEquals(50, view.getXRangeModel().getValue());
        assertEquals(100, view.getXRangeModel().getExtent());
        x.setValue(150, 100);
        // With an extent of 100 on a 200-wide track the value stops at 100, so 150 is pulled back.
        assertEquals(100, view.getXRangeModel().getValue(), "kept inside the track");

        view.zoom(true, 20, 120, 10, 60);
        assertEquals(20, x.getValue());
        assertEquals(100, x.getExtent());
        assertEquals(10, y.getValue());
        assertEquals(50, y.getExtent());

        // Dragging the horizontal slider's range by a quarter of its length moves it by a quarter
        // of the world.
        final JRangeSlider slider = sliders.get(0);
        // The slider needs a size before pixels can convert to values; 50 pixels is a quarter of
        // its 200.
        slider.setSize(200, 14);
        final int grab = (int) slider.toPixel(70);
        slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_PRESSED, 0, 0, grab, 7, 1, false));
        slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_DRAGGED, 0, 0, grab + 50, 7, 1, false));
        // The range starts at 20 after the zoom; a quarter of the 200-wide world adds 50, giving
        // 70 with the extent unchanged.
        assertEquals(70, view.getXRangeModel().getValue(), 1e-9);
        assertEquals(100, view.getXRangeModel().getExtent(), 1e-9);

        panel.setModel(null);
        assertNull(view.getModel());
    }
}
