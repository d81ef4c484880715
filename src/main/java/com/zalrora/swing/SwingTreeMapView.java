/*
 * Places a tree map view on a Swing component whose look-and-feel delegate does the painting, and
 * keeps the base class's range models and screen transform in step with that component's size. On
 * each resize the size is first copied into the model settings, unless the dimension is fixed, and
 * then the ranges are recomputed. getImage and getToolTipImage render offscreen on the event
 * dispatch thread, switching the tooltip's node temporarily and restoring it afterwards. A
 * translucent text panel is laid over the component when the license model is absent or not valid.
 * Canvas listeners go through a handler bound to the same component.
 */
package com.zalrora.swing;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.crossplatform.CPCanvas;
import com.macrofocus.crossplatform.swing.SwingCanvasHandler;
import com.macrofocus.geom.Point;
import com.macrofocus.helper.SwingHelper;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.swing.SwingColor;
import com.macrofocus.labeling.EnhancedJLabel;
import com.macrofocus.labeling.EnhancedLabel;
import com.macrofocus.license.LicenseModel;
import com.zalrora.AbstractTreeMapView;
import com.zalrora.LabelingFactory;
import com.zalrora.TreeMapModel;
import com.zalrora.TreeMapToolTip;
import com.zalrora.TreeMapView;
import com.zalrora.crossplatform.TGraphics;
import com.zalrora.swing.crossplatform.SwingHeadless;
import com.zalrora.swing.crossplatform.SwingTGraphics;
import com.zalrora.swing.plaf.TreeMapUI;
import com.zalrora.swing.plaf.basic.BasicTreeMapUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Swing implementation of the TreeMapView class.
 */
public class SwingTreeMapView<N, Row, Column> extends AbstractTreeMapView<JComponent, N, Row, Column, Color, Font> {
    /**
     * Only read by the constructor. This class never assigns it, so the constructor passes null
     * and the unregistered panel is added.
     */
    private LicenseModel licenseModel;

    /**
     * Watermark panel and the listener that keeps it placed; both are null after a valid license
     * removes them.
     */
    private JPanel unregisteredPanel;
    private ComponentAdapter unregisteredPanelListener;
    /**
     * Declared before handler, whose initialiser needs it; field initialisers run in this order,
     * after the superclass constructor.
     */
    private NativeComponent nativeComponent = new NativeComponent();
    private final SwingCanvasHandler handler = new SwingCanvasHandler(nativeComponent);
    /**
     * Mutable hints map, replaced as a whole by setRenderingHints.
     */
    private RenderingHints _renderingHints = new RenderingHints(new HashMap<RenderingHints.Key, Object>());

    public SwingTreeMapView() {
        super(new SwingHeadless());

        _renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        _renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        _renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        _renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The hover tooltip; no separate selection tooltip is created.
        probingToolTip = new SwingTreeMapToolTip<N, Row, Column>(this);
        selectionToolTip = null;

        // updateModelDimension runs first so that updateSize reads the new size from the settings.
        nativeComponent.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                updateModelDimension();
                updateSize();
            }
        });

        setLicenseModel(licenseModel);
    }

    public RenderingHints getRenderingHints() {
        return _renderingHints;
    }

    /**
     * Keeps the given object itself and repaints with it.
     */
    public void setRenderingHints(RenderingHints renderingHints) {
        _renderingHints = renderingHints;
        repaint();
    }

    @Override
    public void setModel(TreeMapModel<N, Row, Column, Color, Font> model) {
        // Gives the shared surround labelling factories a Swing headless helper before the base
        // class takes the model; a null model skips this.
        if (model!=null) {
            LabelingFactory.SURROUND.setHeadless(new SwingHeadless());
            LabelingFactory.COLORED_SURROUND.setHeadless(new SwingHeadless());
        }

        super.setModel(model);
    }

    /**
     * The scrollable extent is the larger of the model dimension and the component size, and the
     * visible extent is the component size. For example, a model of 800 by 600 in a 400 by 300
     * component gives an x range of 0 to 800 with value 0 and extent 400, and a y range of 0 to
     * 600 with value 300 and extent 300.
     */
    protected void updateSize() {
        // Without a model or a set dimension, 0 by 0 lets the component size alone decide.
        Dimension modelDimension = _model != null && _model.getSettings().getDimension() != null ? _model.getSettings().getDimension() : new Dimension(0, 0);
        double width, height;
        int screenWidth = 0, screenHeight = 0;
        // The field is null if this runs during the superclass constructor, before the field
        // initialisers; then only the model dimension counts and the screen size stays 0.
        if (nativeComponent != null) {
            java.awt.Dimension componentSize = nativeComponent.getSize();
            width = Math.max(0, Math.max(modelDimension.getWidth(), componentSize.getWidth()));
            height = Math.max(0, Math.max(modelDimension.getHeight(), componentSize.getHeight()));
            screenWidth = Math.max(0, componentSize.width);
            screenHeight = Math.max(0, componentSize.height);
        } else {
            width = Math.max(0, modelDimension.getWidth());
            height = Math.max(0, modelDimension.getHeight());
        }

        xRangeModel.setMinMax(0, width);
        yRangeModel.setMinMax(0, height);
        xRangeModel.setMaximumExtent(screenWidth);
        yRangeModel.setMaximumExtent(screenHeight);
        xRangeModel.setValue(0, xRangeModel.getMaximumExtent());
        yRangeModel.setValue(height - yRangeModel.getMaximumExtent(), yRangeModel.getMaximumExtent());
        screenTransform.setScreenSize(screenWidth, screenHeight);
    }

    /**
     * Copies the component size into the model settings when a model is set, the update flag is on
     * and the dimension is not fixed; a component not yet laid out writes 0 by 0.
     */
    public void updateModelDimension() {
        if (_model != null && isUpdateModelDimension()) {
            if (!_model.getSettings().getDimensionFixed()) {
                java.awt.Dimension componentSize = nativeComponent.getSize();
                _model.getSettings().setDimension(new Dimension(componentSize.width, componentSize.height));
            }
        }
    }

    public void setLicenseModel(LicenseModel licenseModel) {
        // A null license shows a fixed text, and an invalid one shows its verification state,
        // which needs a second call to verify(). A valid license removes an existing watermark and
        // its listener.
        if (licenseModel == null || licenseModel.verify() != LicenseModel.State.Valid) {
            final EnhancedJLabel unregisteredLabel = new EnhancedJLabel();
            unregisteredLabel.setEffect(EnhancedLabel.Effect.Outline);
            if (licenseModel == null) {
                unregisteredLabel.setText("Unregistered version");
            } else {
                unregisteredLabel.setText(licenseModel.verify().toString());
            }
            // Translucent black at alpha 63 of 255 over a white background colour; the panel
            // itself is not opaque.
            unregisteredLabel.setForeground(new Color(0, 0, 0, 63));
            unregisteredLabel.setBackground(new Color(255, 255, 255));
            unregisteredLabel.setEffectOpacity(0.2f);
            unregisteredPanel = (new JPanel() {
                public void paint(Graphics g) {
                    Graphics2D g2 = (Graphics2D) g;
                    g2.setRenderingHint(
                            RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    super.paint(g2);
                }
            });
            unregisteredPanel.setOpaque(false);
            unregisteredPanel.setLayout(new OverlayLayout(unregisteredPanel));
            unregisteredPanel.add(unregisteredLabel);
            unregisteredLabel.setFont(unregisteredLabel.getFont().deriveFont(Font.BOLD, 32));
            // Added with the MODAL_LAYER constraint at index 0, which Swing paints last among the
            // children.
            nativeComponent.add(unregisteredPanel, JLayeredPane.MODAL_LAYER, 0);
            unregisteredPanelListener = new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // Re-placed on every resize of the view component.
                    SwingHelper.centerBottom(nativeComponent, unregisteredPanel);
                }
            };
            nativeComponent.addComponentListener(unregisteredPanelListener);
        } else {
            if (unregisteredPanel != null) {
                nativeComponent.removeComponentListener(unregisteredPanelListener);
                nativeComponent.remove(unregisteredPanel);
                unregisteredPanel = null;
                unregisteredPanelListener = null;
            }
        }
    }

    /**
     * Returns null when the model has no dimension or a non-positive one; otherwise it returns an
     * RGB image of that size, cleared to white and filled by painting the component. An empty
     * invokeAndWait first lets events already queued run. An interruption or a failure inside the
     * paint is printed, and the image is returned as far as it got.
     */
    public BufferedImage getImage() {
        if (!SwingUtilities.isEventDispatchThread()) {
            // Let pending work on the event dispatch thread complete first
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // The image uses the model dimension, not the component size: a 1024 by 768 dimension
        // gives a 1024 by 768 image even for a smaller component.
        Dimension dimension = getModel().getSettings().getDimension();
        int width = dimension != null ? dimension.width : -1;
        int height = dimension != null ? dimension.height : -1;
        if (width <= 0 || height <= 0) {
            return null;
        }
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = image.createGraphics();
        graphics.setBackground(java.awt.Color.white);
        graphics.clearRect(0, 0, width, height);

        getModel().waitUntilReady();
        TreeMapToolTip<N, Row, Column, Color, Font> toolTip = getToolTip();
        // The tooltip node is restored after painting; a null tooltip skips both steps.
        N oldNode = toolTip != null ? toolTip.getNode() : null;

        try {
            Runnable paint = new Runnable() {
                public void run() {
                    nativeComponent.paint(graphics);
                }
            };
            // Runs directly when already on the event dispatch thread, because invokeAndWait
            // throws when called from that thread.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeAndWait(paint);
            } else {
                paint.run();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (toolTip != null) {
            toolTip.setNode(oldNode);
        }
        graphics.dispose();

        return image;
    }

    /**
     * Renders the tooltip for a node without showing it. The node is set, the tooltip is resized
     * to its preferred size, background and text are painted into two transparent ARGB layers, the
     * text layer is drawn over the background, and the background image is returned. The previous
     * node is restored on every path, but the new size stays. A zero width or height gives null,
     * and a null tooltip throws NullPointerException.
     */
    public synchronized BufferedImage getToolTipImage(N node) {
        TreeMapToolTip<N, Row, Column, Color, Font> toolTip = getToolTip();
        N oldNode = toolTip.getNode();

        toolTip.setNode(node);
        Dimension preferredSize = toolTip.getPreferredSize(null);
        toolTip.setSize(preferredSize);
        if (toolTip.getWidth() <= 0 || toolTip.getHeight() <= 0) {
            toolTip.setNode(oldNode);
            return null;
        }

        final BufferedImage background = new BufferedImage(toolTip.getWidth(), toolTip.getHeight(), BufferedImage.TYPE_INT_ARGB);
        final BufferedImage text = new BufferedImage(toolTip.getWidth(), toolTip.getHeight(), BufferedImage.TYPE_INT_ARGB);
        final Graphics2D bg = background.createGraphics();
        final TGraphics<Color, Font> tbg = new SwingTGraphics(bg);
        final Graphics2D tg = text.createGraphics();
        final TGraphics<Color, Font> ttg = new SwingTGraphics(tg);
        // Antialiasing is set only on the background layer; the text layer keeps the graphics
        // defaults.
        tbg.setTextAntialias(true);
        tbg.setAntialias(true);

        try {
            Runnable paint = new Runnable() {
                public void run() {
                    toolTip.paintBackground(tbg);
                    toolTip.paintText(ttg);
                    tbg.drawNativeImage(text, 0, 0);
                }
            };

            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeAndWait(paint);
            } else {
                paint.run();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        bg.dispose();
        tg.dispose();

        toolTip.setNode(oldNode);
        return background;
    }


    public synchronized Point getToolTipPreferredLocation(N node) {
        TreeMapToolTip<N, Row, Column, Color, Font> toolTip = getToolTip();
        N oldNode = toolTip.getNode();

        // Sets the node only for the duration of the query and restores it afterwards.
        toolTip.setNode(node);
        Point p = toolTip.getPreferredLocation();
        toolTip.setNode(oldNode);
        return p;
    }

    /**
     * Blocks the calling thread until the model reports ready and the component has a size, and
     * keeps polling for as long as the component stays at zero size.
     */
    public void waitUntilReady() {
        if (_model != null) {
            _model.waitUntilReady();
        }

        // Polls every 50 ms until the component has a positive size, then waits 50 ms more. An
        // interrupt ends the wait and is kept for the caller.
        while (nativeComponent.getWidth() <= 0 || nativeComponent.getHeight() <= 0) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void setShowTiming(boolean showTiming) {
        _showTiming = showTiming;
        nativeComponent.repaint();
    }

    /**
     * Only a real change fires the event, through NativeComponent's public firePropertyChange, and
     * repaints.
     */
    public void setProgressive(TreeMapView.Progressive progressive) {
        if (_progressive != progressive) {
            TreeMapView.Progressive old = _progressive;
            _progressive = progressive;
            nativeComponent.firePropertyChange("progressive", old, _progressive);
            nativeComponent.repaint();
        }
    }

    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    public CPColor<Color> getBackground() {
        Color background = nativeComponent.getBackground();
        // A null background falls back to white.
        return new SwingColor(background != null ? background : Color.white);
    }

    public Dimension getSize() {
        java.awt.Dimension size = nativeComponent.getSize();
        return new Dimension(size.width, size.height);
    }

    /**
     * A size change makes the resize listener update the model dimension and the ranges.
     */
    public void setSize(Dimension dimension) {
        nativeComponent.setSize(new java.awt.Dimension(dimension.width, dimension.height));
    }

    /**
     * Null guard for calls made while the superclass constructor runs.
     */
    protected void repaint(long delay) {
        if (nativeComponent != null) {
            nativeComponent.repaint(delay);
        }
    }

    /**
     * Registered with the handler built on the native component.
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

    /**
     * Component with a pluggable UI delegate looked up under the key TreeMapUI; having no
     * paintComponent override, it leaves the painting to that delegate.
     */
    public final class NativeComponent extends JComponent {
        public static final String uiClassID = "TreeMapUI";

        public SwingTreeMapView<N, Row, Column> getTreeMapView() {
            return SwingTreeMapView.this;
        }

        public void setUI(TreeMapUI ui) {
            super.setUI(ui);
        }

        public NativeComponent() {
            // Installs a delegate as soon as the component exists.
            updateUI();
        }

        public void updateUI() {
            // A UI class registered for the key gives the look-and-feel delegate; otherwise the
            // basic delegate is used, so the component works without any UIManager setup.
            if ((UIManager.get(getUIClassID())) != null) {
                setUI((TreeMapUI) UIManager.getUI(this));
            } else {
                setUI(new BasicTreeMapUI());
            }
        }

        public TreeMapUI getUI() {
            return (TreeMapUI) ui;
        }

        public String getUIClassID() {
            return uiClassID;
        }

        /**
         * Widens JComponent's protected method to public so the view can fire progressive changes.
         */
        public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }
}
