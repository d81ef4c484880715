/*
 * Provides the Swing side of a tree plot view. Painting is done by an inner JComponent whose UI
 * delegate comes from UIManager, or else falls back to a Synth or Basic delegate. The constructor
 * keeps the screen transform in step with the component's size and installs the probing tooltip
 * and axis guides. It also installs drill actions bound window-wide and antialiasing hints.
 * getPaint picks each node's fill, using a radial gradient for cushion rendering. Listener
 * registration is delegated to a SwingCanvasHandler wrapping the inner component.
 */
package com.zalrora.swing.treeplot;

import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.crossplatform.swing.SwingCanvasHandler;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.helper.ColorHelper;
import com.macrofocus.helper.LookAndFeelHelper;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.plot.guide.Guide;
import com.macrofocus.plot.guide.SwingXNumberOneDScreenTransformAxisGuide;
import com.macrofocus.plot.guide.SwingYNumberOneDScreenTransformAxisGuide;
import com.zalrora.CushionRendering;
import com.zalrora.swing.crossplatform.SwingHeadless;
import com.zalrora.swing.plaf.TreePlotUI;
import com.zalrora.swing.plaf.basic.BasicTreePlotUI;
import com.zalrora.swing.plaf.synth.SynthTreePlotUI;
import com.zalrora.treeplot.AbstractTreePlotView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class SwingTreePlotView<N,Row,Column> extends AbstractTreePlotView<JComponent, N,Row,Column,Color,Font> {
    /**
     * Light grey default applied in the constructor. setBackground can replace it.
     */
    final Color backgroundColor = new java.awt.Color(220, 220, 220);

    private RenderingHints _renderingHints;
    /**
     * Initialised before the constructor body runs, so the handler and the listeners below can use
     * it.
     */
    private NativeComponent nativeComponent = new NativeComponent();
    private final SwingCanvasHandler handler;

    public SwingTreePlotView() {
        super(new SwingHeadless());

        this.handler = new SwingCanvasHandler(nativeComponent);

        nativeComponent.setBackground(backgroundColor);
        nativeComponent.setOpaque(true);
        this.xGuide = new SwingXNumberOneDScreenTransformAxisGuide(getXCoordinateAxis());
        this.yGuide = new SwingYNumberOneDScreenTransformAxisGuide(Guide.Type.Left, getYCoordinateAxis());

        // Every resize pushes the new pixel size into screenTransform, so plot coordinates follow
        // the component.
        nativeComponent.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                Dimension d = nativeComponent.getSize();
                screenTransform.setScreenSize(d.width, d.height);
            }
        });
        // The tooltip keeps a reference to this view and forwards its mouse events to
        // nativeComponent. No selection tooltip is installed.
        this.probingToolTip = new SwingTreePlotToolTip<N,Row,Column>(this);
        this.selectionToolTip = null;

        nativeComponent.getActionMap().put("drillDown", new DrillDownAction<N, Row, Column>(this));
        nativeComponent.getActionMap().put("drillUp", new DrillUpAction<N, Row, Column>(this));
        // Bound to their accelerator keys anywhere in the window.
        for (String name : new String[] {"drillDown", "drillUp"}) {
            // Each action supplies its own accelerator, so the actions must be in the ActionMap
            // before this loop runs.
            nativeComponent.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke) nativeComponent.getActionMap().get(name).getValue(Action.ACCELERATOR_KEY), name);
        }

        // Starts empty and enables text and shape antialiasing. setRenderingHints replaces the
        // whole object and repaints.
        _renderingHints = new RenderingHints(new HashMap());
        _renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        _renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    public Paint getPaint(N node, Shape shape, Rectangle bounds, boolean allowGradientPaint) {
        // A node without a colour gets no paint.
        Color color = model.getColor(node) != null ? model.getColor(node).getNativeColor() : null;
        if (color != null) {
            // A gradient is used only for shapes wider than 6 pixels, when the caller allows it
            // and the settings use CushionRendering. Otherwise the flat colour is returned.
            if (bounds.width > 6 && allowGradientPaint && model.getSettings().getRendering() instanceof CushionRendering && color instanceof Color) {
                Paint p = null;
                try {
                    Color innerColor = color;

                    // The centre colour is brightened by 0.8 and then desaturated, fading out to
                    // the node's own colour at the rim.
                    innerColor = ColorHelper.brighter(innerColor, 0.8);
                    innerColor = ColorHelper.desaturateColor(innerColor);
                    Color outerColor = color;
                    Rectangle2D b2d = shape.getBounds2D();
                    // Centred on the shape's bounds with a radius of half the width, so a
                    // 40-pixel-wide node gets a radius of 20. NO_CYCLE keeps the outer colour
                    // beyond the radius.
                    p = new RadialGradientPaint(new Point2D.Double(b2d.getCenterX(), b2d.getCenterY()),
                            bounds.width / (float)2,
                            new float[] { 0, 1 },
                            new Color[] { innerColor, outerColor },
                            MultipleGradientPaint.CycleMethod.NO_CYCLE);
                } catch (NoClassDefFoundError e) {
                    return color;
                } catch (SecurityException e) {
                    return color;
                }

                return p;
            }
            return color;
        }
        return null;
    }

    /**
     * Width in pixels of the inner component. getHeight and getSize read the same component.
     */
    public int getWidth() {
        return nativeComponent.getWidth();
    }

    public int getHeight() {
        return nativeComponent.getHeight();
    }

    public RenderingHints getRenderingHints() {
        return _renderingHints;
    }

    public void setRenderingHints(RenderingHints renderingHints) {
        _renderingHints = renderingHints;
        nativeComponent.repaint();
    }

    protected void repaint(long delay) {
        nativeComponent.repaint(delay);
    }

    protected void setBackground(CPColor<Color> background) {
        nativeComponent.setBackground(background.getNativeColor());
    }

    public com.macrofocus.common.geom.Dimension getSize() {
        return new com.macrofocus.common.geom.Dimension(nativeComponent.getWidth(), nativeComponent.getHeight());
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    /**
     * Swing component that paints the plot through a TreePlotUI delegate registered under the UI
     * class ID "TreePlotUI".
     */
    public final class NativeComponent extends JComponent {

        /**
         * @see #getUIClassID
         */
        public static final String uiClassID = "TreePlotUI";

        public SwingTreePlotView<N,Row,Column> getTreePlotView() {
            return SwingTreePlotView.this;
        }

        public void setUI(TreePlotUI ui) {
            super.setUI(ui);
        }

        public NativeComponent() {
            // Installs a delegate at construction, so a UI exists before the first paint.
            updateUI();
        }

        @Override
        public void updateUI() {
            // A TreePlotUI registered with the current look and feel is used first. Otherwise the
            // Synth or Basic delegate is chosen according to LookAndFeelHelper.
            if (UIManager.get(getUIClassID()) != null) {
                setUI((TreePlotUI)UIManager.getUI(this));
            } else {
                if (LookAndFeelHelper.isSynth()) {
                    setUI(new SynthTreePlotUI());
                } else {
                    setUI(new BasicTreePlotUI());
                }
            }
        }

        @SuppressWarnings("unchecked")
        public TreePlotUI getUI() {
            return (TreePlotUI)ui;
        }

        @Override
        public String getUIClassID() {
            return uiClassID;
        }

        @Override
        public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
            // Makes the inherited protected method public. Its behaviour is unchanged.
            super.firePropertyChange(propertyName, oldValue, newValue);
        }

        /**
         * Gets the <code>UI</code> property.
         *
         * @return the value of the <code>UI</code> property
         * @see javax.swing.JComponent#setUI
         */
        public ComponentUI getComponentUI() {
            return getUI();
        }
    }

    /**
     * These listeners are registered with the SwingCanvasHandler wrapping nativeComponent, not
     * with the AWT component directly.
     */
    public void addMouseListener(CPCanvas.MouseListener l) {
        handler.addMouseListener(l);
    }

    public void addMouseMotionListener(CPCanvas.MouseMotionListener l) {
        handler.addMouseMotionListener(l);
    }

    public void addMouseWheelListener(CPCanvas.MouseWheelListener l) {
        handler.addMouseWheelListener(l);
    }

    public void addKeyListener(CPCanvas.KeyListener l) {
        handler.addKeyListener(l);
    }

    public void addContextMenuListener(CPCanvas.ContextMenuListener l) {
        handler.addContextMenuListener(l);
    }

}
