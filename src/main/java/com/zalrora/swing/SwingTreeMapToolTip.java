/*
 * Provides the Swing tooltip of a tree map view. An inner JComponent paints a rounded gradient
 * background, then its own component content, then the node text drawn by the base class. showNode
 * records the pointer position over the view, asks the base class for a preferred location and
 * size, and opens the popup at that location offset by the view's screen position. createPopup
 * builds a heavyweight or lightweight JIDE popup that hosts the component, or a painted popup,
 * according to the current type; setType discards the old popup when the type changes. Mouse
 * events that arrive on the component are converted to the view's coordinates and dispatched to
 * the view.
 */
package com.zalrora.swing;

import com.jidesoft.popup.JidePopup;
import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.RoundRectangle2D;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.swing.SwingColor;
import com.zalrora.AbstractTreeMapToolTip;
import com.zalrora.TreeMapPopup;
import com.zalrora.TreeMapToolTip;
import com.zalrora.TreeMapView;
import com.zalrora.crossplatform.TGraphics;
import com.zalrora.swing.crossplatform.SwingTGraphics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;

/**
 * The base class holds the node and the popup and computes insets, size, location and text; this
 * class supplies the Swing component, the background painting and the popups.
 */
public class SwingTreeMapToolTip<N, Row, Column> extends AbstractTreeMapToolTip<N, Row, Column, JComponent, Color, Font> {
    /**
     * The component that is painted. For both JIDE popup types it is also added to the popup's
     * content pane, and because a Swing component has only one parent, each new popup takes it
     * from the previous one.
     */
    private JComponent nativeComponent;
    /**
     * Cache for getBorder, reused while the model's border colour stays the same.
     */
    private LineBorder border;
    /**
     * Pointer position relative to the view, captured by showNode; null when the pointer is off
     * the view or could not be read.
     */
    private Point mousePosition;

    /**
     * Selects the popup that createPopup builds; the painted kind by default.
     */
    private TreeMapToolTip.ToolTipType type = TreeMapToolTip.ToolTipType.Painted;

    /**
     * Starts false so that the constructor's call with true counts as a change and registers the
     * listeners.
     */
    private boolean redispatchMouseEvent = false;
    private transient MouseRedispatcher redispatcher = new MouseRedispatcher();

    public SwingTreeMapToolTip(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
        super(view);

        nativeComponent = (new JComponent() {
            // Background first and text last, so the default component painting falls between
            // them; the lock is on the inner component, not on the tooltip.
            public synchronized void paintComponent(Graphics g) {
                TGraphics<Color, Font> g2 = new SwingTGraphics((Graphics2D) g);
                paintBackground(g2);
                super.paintComponent(g);
                paintText(g2);
            }

            // Reports the tooltip's own insets to Swing, so borders and layout agree with the area
            // that paintBackground fills; AWT Insets takes top, left, bottom, right in that same
            // order.
            public Insets getInsets() {
                com.macrofocus.igraphics.Insets insets = SwingTreeMapToolTip.this.getInsets();
                return new Insets(insets.top, insets.left, insets.bottom, insets.right);
            }

            public Border getBorder() {
                Border superBorder = super.getBorder();
                // A null border, or one installed by the look and feel (a UI resource, or the
                // Synth border matched by class name), counts as unset and is replaced by a line
                // in the model's border colour.
                if (superBorder == null
                        || superBorder instanceof BorderUIResource || superBorder.getClass().getName().equals("javax.swing.plaf.synth.SynthBorder")) {
                    CPColor<Color> borderColor = view.getModel().getSettings()
                            .getDefaultFieldSettings().getBorderColor();
                    if (borderColor != null) {
                        // The cached border is rebuilt only when the colour changes.
                        if (border == null || !border.getLineColor().equals(borderColor.getNativeColor())) {
                            border = new LineBorder(borderColor.getNativeColor(), 1);
                        }
                        return border;
                    }
                }
                // An application-set border, or the original one when the model gives no border
                // colour.
                return superBorder;
            }
        });
        // Must stay opaque, because paintBackground draws nothing for a non-opaque component.
        nativeComponent.setOpaque(true);
        setRedispatchMouseEvent(true);

        // BorderFactory's empty border is neither null nor a UI resource, so getBorder returns it
        // unchanged until setBorder passes null or a look-and-feel border.
        nativeComponent.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Acts only when the flag changes, so the shared listener is never registered twice.
     */
    public void setRedispatchMouseEvent(boolean redispatchMouseEvent) {
        if (this.redispatchMouseEvent != redispatchMouseEvent) {
            this.redispatchMouseEvent = redispatchMouseEvent;
            if (redispatchMouseEvent) {
                nativeComponent.addMouseListener(redispatcher);
                nativeComponent.addMouseMotionListener(redispatcher);
                nativeComponent.addMouseWheelListener(redispatcher);
            } else {
                nativeComponent.removeMouseListener(redispatcher);
                nativeComponent.removeMouseMotionListener(redispatcher);
                nativeComponent.removeMouseWheelListener(redispatcher);
            }
        }
    }

    /**
     * Passing null or a UI resource border lets getBorder fall back to the model's border colour.
     */
    public void setBorder(Border border) {
        nativeComponent.setBorder(border);
    }

    public void setVisible(boolean visible) {
        nativeComponent.setVisible(visible);
    }

    public void setSize(Dimension size) {
        nativeComponent.setSize(size.width, size.height);
        // A popup packs its content to the preferred size.
        nativeComponent.setPreferredSize(new java.awt.Dimension(size.width, size.height));
    }

    public int getWidth() {
        return nativeComponent.getWidth();
    }

    public int getHeight() {
        return nativeComponent.getHeight();
    }

    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    /**
     * A background set directly on the component wins unless it is a look-and-feel resource;
     * otherwise the model's tooltip background is used. With neither colour, or when the component
     * is not opaque, nothing is drawn. The fill covers the area inside the insets as a rounded
     * rectangle with 10-pixel arcs.
     */
    public void paintBackground(TGraphics<Color, Font> g) {
        if (nativeComponent.isOpaque()) {
            final CPColor<Color> background;
            if (nativeComponent.getBackground() != null && !(nativeComponent.getBackground() instanceof UIResource)) {
                background = new SwingColor(nativeComponent.getBackground());
            } else {
                background = view.getModel().getSettings().getTooltipBackground();
            }

            if (background != null) {
                com.macrofocus.igraphics.Insets insets = getInsets();
                int x = insets.left;
                int y = insets.top;
                int width = getWidth() - insets.left - insets.right;
                int height = getHeight() - insets.top - insets.bottom;
                // Keeps the RGB values but lowers alpha by 50, clamped at zero: alpha 255 gives
                // 205, and alpha 30 gives 0.
                java.awt.Color endColor = new java.awt.Color(background.getRed(), background.getGreen(), background.getBlue(), Math.max(0, background.getAlpha() - 50));
                // The gradient runs from the inner top-left corner down to y equal to the inner
                // height; with a 1-pixel inset and a 40-pixel-tall component it spans y 1 to 38.
                g.setPaint(new GradientPaint(x, y, background.getNativeColor(), 0, height, endColor));
                g.fill(new RoundRectangle2D.Double(x, y, width, height, 10, 10));

                CPColor<Color> borderColor = getBorderColor();
                if (borderColor != null) {
                    g.setStroke(borderColor);
                    // The line width follows the left inset, and the rectangle is shifted by half
                    // of it so the stroke lies inside the component: with an inset of 2, a 2-pixel
                    // line centred on x 1 covers x 0 to 2.
                    float borderThickness = insets.left;
                    g.setLineWidth(borderThickness);
                    g.strokeRoundRect(borderThickness / 2, borderThickness / 2, getWidth() - borderThickness, getHeight() - borderThickness, 10, 10);
                }
            }
        }
    }

    public com.macrofocus.geom.Point getPreferredLocation() {
        // Converts the AWT point to the geometry point the base class takes; a missing position is
        // passed on as null.
        return getPreferredLocation(mousePosition != null ? new com.macrofocus.geom.Point(mousePosition.x, mousePosition.y) : null);
    }

    public TreeMapToolTip.ToolTipType getType() {
        return type;
    }

    public void setType(TreeMapToolTip.ToolTipType type) {
        // Setting the same type again keeps the current popup.
        if (this.type != type) {
            this.type = type;
            // Hides and drops the existing popup so that one built for the old type is not reused.
            hidePopup();
            this.popup = null;
        }
    }

    public synchronized void showNode(N node) {
        // Does nothing when the node is unchanged, so hovering repeatedly over one node neither
        // moves nor repaints the popup.
        if (this.node != node) {
            setNode(node);
            if (node != null) {
                TreeMapView<JComponent, N, Row, Column, Color, Font> view = getView();
                // Any runtime failure while reading the pointer, including the headless and cast
                // cases caught first, leaves the position null for getPreferredLocation.
                try {
                    mousePosition = view.getNativeComponent().getMousePosition();
                } catch (ClassCastException e) {
                    mousePosition = null;
                } catch (HeadlessException e) {
                    mousePosition = null;
                } catch (RuntimeException e) {
                    mousePosition = null;
                }
                com.macrofocus.geom.Point tooltipPosition = getPreferredLocation();
                Dimension tooltipDimension = getPreferredSize(null);
                // Shows only when both location and size exist and the view is on screen, since
                // getLocationOnScreen throws for a component that is not showing. The location is
                // relative to the view: a view at screen (100, 200) with a location of (30, 40)
                // opens the popup at (130, 240).
                if (tooltipPosition != null && tooltipDimension != null) {
                    if (view.getNativeComponent().isShowing()) {
                        Point p = view.getNativeComponent().getLocationOnScreen();
                        final TreeMapPopup popup = getPopup();
                        if (popup != null) {
                            showPopup(p.x + tooltipPosition.x, p.y + tooltipPosition.y);
                        }
                    }
                }
            } else {
                hidePopup();
            }

            // Repaints whichever popup exists after the change, including one that was just
            // hidden.
            if (this.popup != null) {
                this.popup.repaint();
            }
        }
    }

    /**
     * Each call builds a new popup. Both JIDE variants use a BorderLayout content pane holding the
     * component, an empty popup border, no focus, no size kept from earlier showings and a
     * non-opaque window. The heavyweight one is non-transient and moves when its owner moves; the
     * lightweight one stays put. The painted type adds the component nowhere.
     */
    protected TreeMapPopup createPopup() {
        switch (type) {
            case Heavyweight: {
                JideTreeMapPopup popup = new JideTreeMapPopup();
                popup.putClientProperty("windowOpaque", false);
                popup.setPopupType(JidePopup.HEAVY_WEIGHT_POPUP);
                popup.setOpaque(false);
                popup.setFocusable(false);
                popup.setTransient(false);
                popup.setKeepPreviousSize(false);
                popup.setDefaultMoveOperation(JidePopup.MOVE_ON_MOVED);
                popup.setPopupBorder(BorderFactory.createEmptyBorder());
                popup.getContentPane().setLayout(new BorderLayout());
                popup.getContentPane().add(nativeComponent);
                return popup;
            }
            case Lightweight: {
                JideTreeMapPopup popup = new JideTreeMapPopup();
                popup.putClientProperty("windowOpaque", false);
                popup.setPopupType(JidePopup.LIGHT_WEIGHT_POPUP);
                popup.setOpaque(false);
                popup.setFocusable(false);
                popup.setKeepPreviousSize(false);
                popup.setDefaultMoveOperation(JidePopup.DO_NOTHING_ON_MOVED);
                popup.setPopupBorder(BorderFactory.createEmptyBorder());
                popup.getContentPane().setLayout(new BorderLayout());
                popup.getContentPane().add(nativeComponent);
                return popup;
            }
            case Painted: {
                return new SwingTreeMapPopup();
            }
        }
        // Reached only by a type that has no case above; a null type already fails in the switch
        // with a NullPointerException.
        throw new IllegalArgumentException();
    }

    /**
     * Forwards mouse events received by the tooltip to the tree map view.
     */
    protected class MouseRedispatcher implements MouseListener, MouseWheelListener, MouseMotionListener {
        /**
         * Every listener callback, including entry and exit, goes through dispatchMouseEvent
         * unchanged in kind.
         */
        public void mouseClicked(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mousePressed(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mouseEntered(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        /**
         * convertMouseEvent builds a copy in the view's coordinate space, and dispatchEvent
         * delivers it to the view at once on the current thread, so the view's listeners see it as
         * if the pointer were over the view.
         */
        private void dispatchMouseEvent(MouseEvent evt) {
            getView().getNativeComponent().dispatchEvent(SwingUtilities.convertMouseEvent(evt.getComponent(), evt, getView().getNativeComponent()));
        }

        public void mouseExited(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mouseDragged(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        public void mouseMoved(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        /**
         * convertMouseEvent keeps a wheel event as a MouseWheelEvent, so wheel rotation reaches
         * the view as well.
         */
        public void mouseWheelMoved(MouseWheelEvent e) {
            dispatchMouseEvent(e);
        }
    };
}
