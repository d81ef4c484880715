/*
 * Builds the tooltip's text for the current node and decides where it goes. lines produces one
 * label per line, and the same list serves both to measure the tooltip in getPreferredSize and to
 * draw it in paintText. getPreferredLocation and showPopup measure without graphics by passing
 * null. The popup is created lazily by the subclass through createPopup.
 */
package com.zalrora;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.Insets;
import com.macrofocus.utils.TypeUtils;
import com.zalrora.crossplatform.TGraphics;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform-independent part of a tooltip: its node's text, one line for the name and one
 * per field of the node's row (the size for a group), and where it goes.
 */
public abstract class AbstractTreeMapToolTip<N, Row, Column, C, Color, Font> implements TreeMapToolTip<N, Row, Column, Color, Font> {
    /**
     * Padding inside the insets on every side.
     */
    private static final int MARGIN = 4;
    /**
     * Gap between the anchor point and the tooltip's corner.
     */
    private static final int OFFSET = 16;

    protected final TreeMapView<C, N, Row, Column, Color, Font> view;
    protected N node;
    protected TreeMapPopup popup;

    protected AbstractTreeMapToolTip(TreeMapView<C, N, Row, Column, Color, Font> view) {
        this.view = view;
    }

    public TreeMapView<C, N, Row, Column, Color, Font> getView() {
        return view;
    }

    @Override
    public N getNode() {
        return node;
    }

    @Override
    public void setNode(N node) {
        this.node = node;
    }

    /**
     * The border's thickness around the text.
     */
    public Insets getInsets() {
        return new Insets(2, 2, 2, 2);
    }

    public CPColor<Color> getBorderColor() {
        return view.getModel().getSettings().getDefaultFieldSettings().getBorderColor();
    }

    private List<TreeMapLabel<Color, Font>> lines(CPColorFactory<Color, Font> colors) {
        final TreeMapModel<N, Row, Column, Color, Font> model = view.getModel();
        final List<String> texts = new ArrayList<>();
        // The first line is the node's name through String.valueOf.
        texts.add(String.valueOf(node));
        if (model.hasNoChildren(node)) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                final TreeMapField field = model.getTreeMapField(c);
                // Leaves list every column except visual types and arrays, as "field: value";
                // groups get only their size.
                if (!TypeUtils.isVisualType(field.getType()) && !field.getType().isArray()) {
                    texts.add(field + ": " + model.getValue(node, field));
                }
            }
        } else {
            texts.add("Size: " + model.getSize(node));
        }
        final List<TreeMapLabel<Color, Font>> labels = new ArrayList<>();
        for (String text : texts) {
            // The text is black when a colour factory is available; with no graphics, while only
            // measuring, the colour is null.
            labels.add(new TreeMapLabel<>(text, colors != null ? colors.getBlack().getNativeColor() : null, null, null));
        }
        return labels;
    }

    private Dimension size(TreeMapLabel<Color, Font> label, TGraphics<Color, Font> g) {
        return view.getHeadless().sizeLabel(label, g, 0, 0).getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize(TGraphics<Color, Font> g) {
        // Returns null with no node or no model, and callers then skip sizing.
        if (node == null || view.getModel() == null) {
            return null;
        }
        int width = 0;
        int height = 0;
        for (TreeMapLabel<Color, Font> line : lines(g != null ? g.getColorFactory() : null)) {
            final Dimension size = size(line, g);
            width = Math.max(width, size.width);
            height += size.height;
        }
        final Insets insets = getInsets();
        // The width is the widest line and the height is the sum of the lines, plus insets and
        // margin on both sides; lines of 80 by 14 and 120 by 14 give 120 + 4 + 8 = 132 by 28 + 4 +
        // 8 = 40.
        return new Dimension(width + insets.left + insets.right + 2 * MARGIN, height + insets.top + insets.bottom + 2 * MARGIN);
    }

    /**
     * Below and right of the mouse, or of the node's centre without one, moved to the other side
     * where the view's edge would cut it.
     */
    public Point getPreferredLocation(Point mouse) {
        if (node == null) {
            return null;
        }
        // With no mouse point, the anchor is the centre of the node's screen bounds, truncated to
        // int.
        Point anchor = mouse;
        if (anchor == null) {
            final Rectangle2D bounds = view.getRenderedShape(node).getBounds2D();
            anchor = new Point((int) (bounds.getX() + bounds.getWidth() / 2), (int) (bounds.getY() + bounds.getHeight() / 2));
        }
        final Dimension size = getPreferredSize(null);
        final Dimension viewSize = view.getSize();
        int x = anchor.x + OFFSET;
        int y = anchor.y + OFFSET;
        // Flips to the left when the tooltip would pass the right edge: view width 400, anchor x
        // 350 and width 132 give 366 + 132 > 400, so x = 350 - 16 - 132 = 202, never below 0.
        if (size != null && x + size.width > viewSize.width) {
            x = Math.max(0, anchor.x - OFFSET - size.width);
        }
        // The same flip applies vertically, above the anchor.
        if (size != null && y + size.height > viewSize.height) {
            y = Math.max(0, anchor.y - OFFSET - size.height);
        }
        return new Point(x, y);
    }

    @Override
    public Point getPopupLocation() {
        // Null until getPopup has created the popup.
        return popup != null ? popup.getAnchor() : null;
    }

    public TreeMapPopup getPopup() {
        // Created on first use and then reused for every later show and hide.
        if (popup == null) {
            popup = createPopup();
        }
        return popup;
    }

    protected abstract TreeMapPopup createPopup();

    /**
     * Shows the popup at a point on the screen, sized to the text.
     */
    @SuppressWarnings("unchecked")
    public void showPopup(int screenX, int screenY) {
        final Dimension size = getPreferredSize(null);
        // The size is left as it was when there is no node or model to measure.
        if (size != null) {
            setSize(size);
        }
        getPopup().showPopup(screenX, screenY, view.getNativeComponent());
    }

    public void hidePopup() {
        if (popup != null) {
            popup.hidePopup();
        }
    }

    @Override
    public void paintText(TGraphics<Color, Font> g) {
        if (node == null) {
            return;
        }
        final Insets insets = getInsets();
        // Lines are stacked top-down from the top inset plus margin, each one as tall as its
        // measured height.
        int y = insets.top + MARGIN;
        for (TreeMapLabel<Color, Font> line : lines(g.getColorFactory())) {
            final Dimension size = size(line, g);
            g.paintLabel(line, insets.left + MARGIN, y, size.width, size.height);
            y += size.height;
        }
    }
}
