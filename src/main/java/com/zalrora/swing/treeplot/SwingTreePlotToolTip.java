/*
 * Shows a tooltip for one node of a tree plot view and paints it itself: a rounded gradient
 * background with an optional outline, then the node's text drawn by a ToolTipTreePlotRenderer.
 * showNode drives the flow: it stores the node and records the mouse position. It then computes
 * size and location from the renderer's measurements and shows or hides a popup, which getPopup
 * creates lazily according to the current type. getPreferredSize and getPreferredLocation read the
 * stored node, so it must be set before they are called. Mouse input that lands on the tooltip is
 * forwarded to the view's component.
 */
package com.zalrora.swing.treeplot;

import com.jidesoft.popup.JidePopup;
import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.RoundRectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.swing.SwingColor;
import com.zalrora.TreeMapPopup;
import com.zalrora.TreeMapToolTip;
import com.zalrora.crossplatform.TGraphics;
import com.zalrora.swing.JideTreeMapPopup;
import com.zalrora.swing.SwingTreeMapPopup;
import com.zalrora.swing.crossplatform.SwingTGraphics;
import com.zalrora.treeplot.ToolTipTreePlotRenderer;
import com.zalrora.treeplot.TreePlotModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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

public class SwingTreePlotToolTip<N,Row,Column> extends JComponent implements TreeMapToolTip<N,Row,Column,Color,Font> {

    /**
     * Vertical offset in pixels from the anchor point to the tooltip. It is used for placement and
     * is also passed to the renderer.
     */
    final static private int topShift = 7;
    /**
     * Horizontal offset in pixels from the anchor point. When the tooltip is flipped to the left
     * of the pointer, the offset is applied twice.
     */
    final static private int leftShift = 30;

    private ToolTipTreePlotRenderer<N,Row,Column,Color,Font> renderer = new ToolTipTreePlotRenderer<N, Row, Column, Color, Font>();
    private SwingTreePlotView<N,Row,Column> view;
    private N node;
    /**
     * LineBorder cached by getBorder and rebuilt only when the settings' border colour changes.
     */
    private LineBorder border;
    /**
     * Mouse position over the view when the tooltip was last shown.
     */
    private Point mousePosition;
    /**
     * Selects which popup createPopup builds. Changing it through setType throws away the existing
     * popup.
     */
    private ToolTipType type = ToolTipType.Painted;
    /**
     * Created on first use by getPopup, and set back to null by setType.
     */
    private TreeMapPopup popup;
    private boolean redispatchMouseEvent = false;
    /**
     * Single listener instance, so setRedispatchMouseEvent can remove exactly what it added.
     */
    private transient MouseRedispatcher redispatcher = new MouseRedispatcher();
    /**
     * Width in pixels handed to the renderer, both when measuring and when painting.
     */
    private int preferredWidth = 230;

    /**
     * Construct a probe tool tip.
     */
    public SwingTreePlotToolTip(SwingTreePlotView<N,Row,Column> view) {
        this.view = view;

        setOpaque(true);
        // We want this component to redispatch its event to the view
        setRedispatchMouseEvent(true);
        // An EmptyBorder is not a BorderUIResource, so getBorder returns it unchanged instead of
        // building the LineBorder.
        setBorder(BorderFactory.createEmptyBorder());
    }

    @Override
    public void setSize(Dimension d) {
        // Converts the cross-platform Dimension to an AWT Dimension and uses the AWT overload.
        this.setSize(new java.awt.Dimension(d.width, d.height));
    }

    /**
     * Set to true to redispatch the mouse events received by this component to the view's component.
     */
    public void setRedispatchMouseEvent(boolean redispatchMouseEvent) {
        // This guard keeps the listeners from being registered twice when true is set repeatedly.
        if (this.redispatchMouseEvent != redispatchMouseEvent) {
            this.redispatchMouseEvent = redispatchMouseEvent;
            if (redispatchMouseEvent) {
                addMouseListener(redispatcher );
                addMouseMotionListener(redispatcher);
                addMouseWheelListener(redispatcher);
            } else {
                removeMouseListener(redispatcher);
                removeMouseMotionListener(redispatcher);
                removeMouseWheelListener(redispatcher);
            }
        }
    }

    /**
     * Synchronized on this, like setNode and showNode, so those methods cannot replace the node
     * while a paint is in progress. The background is painted first and the text last, so the text
     * stays on top of whatever the UI delegate draws.
     */
    @Override
    synchronized public void paintComponent(Graphics g) {
        TGraphics<Color,Font> g2 = new SwingTGraphics((Graphics2D)g);
        paintBackground(g2);
        super.paintComponent(g); // paint UI delegate
        paintText(g2);
    }

    @Override
    public void paintText(TGraphics<Color,Font> g) {
        // Painting happens inside the insets. For example, a 200x100 component with 2-pixel insets
        // draws at (2,2) with a 196x96 clip.
        Insets insets = getInsets();
        int x = insets.left;
        int y = insets.top;
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        // save and restore undo the translation and clip, so later painting on g is unaffected.
        g.save();
        g.translate(x, y);
        g.clip(new Rectangle2D.Double(0, 0, width, height));
        g.setAntialias(true);
        getRenderer().paint(g, view, node, getPreferredWidth(), leftShift, topShift, null);
        g.restore();

    }

    @Override
    public void paintBackground(TGraphics<Color,Font> g) {
        if (isOpaque()) {
            CPColor<Color> background;
            // A background set explicitly on this component wins. A look-and-feel UIResource
            // colour, or no colour at all, falls back to the settings' tooltip background.
            if (getBackground() != null && !(getBackground() instanceof UIResource)) {
                background = new SwingColor(getBackground());
            } else {
                background = view.getModel().getSettings().getTooltipBackground();
            }

            if (background != null) {
                Insets insets = getInsets();
                int x = insets.left;
                int y = insets.top;
                int width = getWidth() - insets.left - insets.right;
                int height = getHeight() - insets.top - insets.bottom;

                // Same RGB with alpha lowered by 50 and clamped at 0. An alpha of 255 fades to
                // 205, and an alpha of 30 fades to 0.
                Color endColor = new Color(background.getRed(), background.getGreen(), background.getBlue(), Math.max(0, background.getAlpha()-50));
                g.setPaint(new GradientPaint(x, y, background.getNativeColor(), 0, height, endColor));
                // Rounded corners of 10 pixels, matching the outline stroked below.
                g.fill(new RoundRectangle2D.Double(x, y, width, height, 10, 10));

                CPColor<Color> borderColor = getBorderColor();
                if (borderColor != null) {
                    g.setStroke(borderColor);
                    // The line width equals the left inset, so it is 2. The stroke is offset by
                    // half of that so the whole line stays inside the component: a 200x100 tooltip
                    // is stroked from (1,1) at 198x98.
                    float borderThickness = insets.left;
                    g.setLineWidth(borderThickness);

                    g.strokeRoundRect(borderThickness/2, borderThickness/2, getWidth() - borderThickness, getHeight() - borderThickness, 10, 10);
                }
            }
        }
    }

    /**
     * The outline uses the probing colour at alpha 127. It returns null when there is no probing
     * colour, and then no outline is drawn.
     */
    protected CPColor<Color> getBorderColor() {
        CPColor<Color> probingColor = view.getModel().getSettings().getProbingColor();
        if (probingColor != null) {
            return new SwingColor(probingColor.getRed(), probingColor.getGreen(), probingColor.getBlue(), 127);
        }
        return null;
    }

    @Override
    public Border getBorder() {
        // If no border is set, or only a look-and-feel border (a BorderUIResource or the Synth
        // border, matched by class name), a 1-pixel line border in the default field border colour
        // is used. Any other border is returned as is.
        Border superBorder = super.getBorder();    
        if (superBorder == null || superBorder instanceof BorderUIResource || superBorder.getClass().getName().equals("javax.swing.plaf.synth.SynthBorder")) {
            CPColor<Color> borderColor = view.getModel().getSettings().getDefaultFieldSettings().getBorderColor();
            if (borderColor != null) {
                if (border == null || !border.getLineColor().equals(borderColor.getNativeColor())) {
                    border = new LineBorder(borderColor.getNativeColor(), 1);
                }
                return border;
            }
        }
        return superBorder;
    }

    /**
     * Returns fixed insets of 2 pixels on each side.
     *
     * @return the insets
     */
    @Override
    public Insets getInsets() {
        // A new Insets on each call, so a caller changing the result does not affect other
        // callers.
        return new Insets(2, 2, 2, 2);
    }

    protected SwingTreePlotView<N,Row,Column> getView() {
        return view;
    }

    public ToolTipTreePlotRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ToolTipTreePlotRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public N getNode() {
        return node;
    }

    @Override
    public synchronized void setNode(N node) {
        // Only stores the node. Showing, hiding and repainting are done by showNode.
        if (this.node != node) {
            this.node = node;
        }
    }

    public synchronized void showNode(N node) {
        // A node with no rendered shape is treated as null, which hides the tooltip.
        node = (node != null && view.getRenderedShape(node) != null) ? node : null;

        // Nothing happens when the node is unchanged, so repeated hover events over the same node
        // do not move the tooltip.
        if (this.node != node) {
            setNode(node);

            if (node != null) {
                SwingTreePlotView<N,Row,Column> view = getView();
                // getMousePosition returns null when the pointer is not over the component. Any
                // runtime failure also leaves mousePosition null, and getPreferredLocation then
                // anchors on the centre of the node's shape.
                try {
                    mousePosition = view.getNativeComponent().getMousePosition();
                } catch (ClassCastException e) {
                    mousePosition = null;
                } catch (HeadlessException e) {
                    mousePosition = null;
                } catch (RuntimeException e) {
                    mousePosition = null;
                }
                Point p;
                // Both calls read this.node, so they depend on setNode having run above.
                com.macrofocus.geom.Point tooltipPosition = getPreferredLocation();
                @SuppressWarnings("UnnecessaryLocalVariable")
                Dimension tooltipDimension = getPreferredSize(null);
                // getLocationOnScreen throws when the component is not showing, hence the
                // isShowing check.
                if (tooltipPosition != null && tooltipDimension!= null && view.getNativeComponent().isShowing()) {
                    p = view.getNativeComponent().getLocationOnScreen();
                    TreeMapPopup popup = getPopup();
                    if (popup != null) {
                        // A popup packs the tooltip to its preferred size.
                        setPreferredSize(new java.awt.Dimension(tooltipDimension.width, tooltipDimension.height));
                        // The location is relative to the view, so the component's screen origin
                        // is added. For example, a view at (100,50) and a location of (40,20) show
                        // the popup at (140,70).
                        showPopup(p.x + tooltipPosition.x, p.y + tooltipPosition.y);
                    }
                }
            } else {
                hidePopup();
            }
            // The popup is repainted after either a show or a hide, provided one exists.
            if (popup != null) {
                popup.repaint();
            }
        }
    }

    @Override
    public com.macrofocus.geom.Point getPopupLocation() {
        // Returns null until a popup has been created.
        if (popup != null) {
            return popup.getAnchor();
        }
        return null;
    }

    @Override
    public com.macrofocus.geom.Point getPreferredLocation() {
        return getPreferredLocation(mousePosition != null ? new com.macrofocus.geom.Point(mousePosition.x, mousePosition.y) : null);
    }

    /**
     * Places the tooltip at p shifted by (leftShift, topShift). If it would run past the right
     * edge it flips to the left, and it is pulled up to keep it above the bottom edge. The result
     * is null without a model, node, shape or measurable size.
     */
    public com.macrofocus.geom.Point getPreferredLocation(com.macrofocus.geom.Point p) {
        TreePlotModel<N,Row,Column,Color,Font> model = view.getModel();
        if (model != null) {
            if (this.node != null) {
                Shape shape = null;
                if (p == null) {
                    shape = view.getRenderedShape(node);
                    if (shape == null) {
                        return null;
                    }
                    // With no mouse position, the anchor is the centre of the shape's bounds,
                    // truncated to int.
                    p = new com.macrofocus.geom.Point((int)shape.getBounds2D().getCenterX(), (int)shape.getBounds2D().getCenterY());
                }
                int mouseX = p.x;
                int mouseY = p.y;

                if (p != null) {
                    Dimension size = getPreferredSize(null);
                    if (size != null) {
                        int width = size.width;
                        int height = size.height;
                        Rectangle bounds = new Rectangle(mouseX + leftShift, mouseY + topShift, width, height);
                        // Example: a view 800 wide and a tooltip 230 wide give a limit of 540. A
                        // mouse x of 600 exceeds it, so x becomes 600 - (60 + 230) = 310.
                        if (mouseX > view.getWidth() - leftShift - width) {
                            bounds.x = mouseX - (leftShift*2 + width);
                        }
                        // Example: a view 600 high and a tooltip 100 high give a limit of 493. A
                        // mouse y of 550 exceeds it, so y is clamped to 493.
                        if (mouseY > view.getHeight() - height - topShift) {
                            bounds.y = view.getHeight() - height - topShift;
                        }
                        
                        return new com.macrofocus.geom.Point(bounds.x, bounds.y);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Dimension getPreferredSize(TGraphics<Color,Font> g) {
        TreePlotModel<N,Row,Column,Color,Font> model = view.getModel();
        if (model != null) {
            if (this.node != null) {
                // The renderer reports the bounds of the tooltip content. Callers in this class
                // pass null graphics.
                Rectangle bounds = getRenderer().drawToolTip(g, view, model, this.node, getPreferredWidth(), leftShift, topShift, false);
                if (bounds != null) {
                    Insets insets = getInsets();
                    // One extra pixel plus the insets on each axis. Bounds of 200x80 with 2-pixel
                    // insets give 205x85.
                    return new Dimension(bounds.width+1+insets.left+insets.right, bounds.height+1+insets.top+insets.bottom);
                }
            }
        }
        return null;
    }

    @Override
    public ToolTipType getType() {
        return type;
    }

    public void setType(ToolTipType type) {
        if (this.type != type) {
            this.type = type;
            // Hidden and dropped so the next getPopup builds a popup of the new type.
            if (popup != null) {
                popup.hidePopup();
            }
            popup = null;
        }
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public void setPreferredWidth(int width) {
        preferredWidth = width;
    }

    public TreeMapPopup getPopup() {
        // After setType resets the field, the next call builds a popup of the new type.
        if (popup == null) {
            popup = createPopup();
        }
        return popup;
    }

    protected void showPopup(int x, int y) {
        TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.showPopup(x,y, getView().getNativeComponent());
        }
    }

    protected void hidePopup() {
        // Goes through getPopup, so hiding when no popup exists yet creates one first.
        TreeMapPopup popup = getPopup();
        if (popup != null) {
            popup.hidePopup();
        }
    }

    /**
     * Create a popup depending on the type
     * @return the popup for the current tooltip type
     */
    protected TreeMapPopup createPopup() {
        // Both JIDE variants are non-opaque, unfocusable popups with an empty border, and they
        // hold this component as their content. The heavyweight one follows its owner when it
        // moves; the lightweight one does not. Painted returns a SwingTreeMapPopup without adding
        // this component.
        switch (type) {
            case Heavyweight: {
                JideTreeMapPopup popup = new JideTreeMapPopup();
                popup.putClientProperty("windowOpaque", Boolean.FALSE);
                popup.setPopupType(JidePopup.HEAVY_WEIGHT_POPUP);
                popup.setOpaque(false);
                popup.setFocusable(false);
                popup.setTransient(false);
                popup.setKeepPreviousSize(false);
                popup.setDefaultMoveOperation(JidePopup.MOVE_ON_MOVED);
                popup.setPopupBorder(BorderFactory.createEmptyBorder());
                popup.getContentPane().setLayout(new BorderLayout());
                popup.getContentPane().add(this);
                return popup;
            }
            case Lightweight: {
                JideTreeMapPopup popup = new JideTreeMapPopup();
                popup.putClientProperty("windowOpaque", Boolean.FALSE);
                popup.setPopupType(JidePopup.LIGHT_WEIGHT_POPUP);
                popup.setOpaque(false);
                popup.setFocusable(false);
                popup.setKeepPreviousSize(false);
                popup.setDefaultMoveOperation(JidePopup.DO_NOTHING_ON_MOVED);
                popup.setPopupBorder(BorderFactory.createEmptyBorder());
                popup.getContentPane().setLayout(new BorderLayout());
                popup.getContentPane().add(this);
                return popup;
            }
            case Painted:
                return new SwingTreeMapPopup();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * The tooltip is its own Swing component.
     */
    public Component getNativeComponent() {
        return this;
    }

    /**
     * Forwards every mouse, motion and wheel callback unchanged to the view's component.
     */
    protected class MouseRedispatcher implements MouseListener, MouseWheelListener, MouseMotionListener {

        @Override
        public void mouseEntered(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            dispatchMouseEvent(e);
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            dispatchMouseEvent(e);
        }

        /**
         * convertMouseEvent translates the coordinates into the view component's space, so the
         * view sees the event where the pointer actually is over it.
         */
        private void dispatchMouseEvent(MouseEvent evt) {
            // Send the event to the view's component
            getView().getNativeComponent().dispatchEvent(SwingUtilities.convertMouseEvent(evt.getComponent(), evt, getView().getNativeComponent()));
        }

    }

}
