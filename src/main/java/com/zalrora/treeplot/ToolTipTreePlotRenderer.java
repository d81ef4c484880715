/*
 * Measures and paints a node's tooltip box. drawToolTip builds a list of alternating name and
 * value strings: always the size row, then an X row and a Y row when the axis has a field and the
 * node a value. It sizes each label and the title through the view's headless measurer, works out
 * the box, and paints into it only when draw is set. paint is the painting entry point and skips
 * all work once its pass's future is cancelled. Calling with draw false returns the same box
 * without painting, for layout.
 */
package com.zalrora.treeplot;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.igraphics.CPColor;
import com.zalrora.NoTreeMapField;
import com.zalrora.TreeMapField;
import com.zalrora.TreeMapLabel;
import com.zalrora.crossplatform.TGraphics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Lays out the tooltip of a node: its name, then a row each for its size and its X and Y values,
 * names on the left and values on the right.
 */
public class ToolTipTreePlotRenderer<N, Row, Column, Color, Font> {
    public void paint(TGraphics<Color, Font> g, TreePlotView<?, N, Row, Column, Color, Font> view, N node, int preferredWidth, int leftShift, int topShift, Future<?> future) {
        // A null future means the pass cannot be cancelled, so it always paints.
        if (future == null || !future.isCancelled()) {
            drawToolTip(g, view, view.getModel(), node, preferredWidth, leftShift, topShift, true);
        }
    }

    /**
     * Paints the text when draw is set, or only measures it (g may then be null). The box is at
     * least width wide, with topShift around the text and at least leftShift between a row's name
     * and value. Returns the box, or null with nothing to show.
     */
    public Rectangle drawToolTip(TGraphics<Color, Font> g, TreePlotView<?, N, Row, Column, Color, Font> view, TreePlotModel<N, Row, Column, Color, Font> model, N node, int width, int leftShift, int topShift, boolean draw) {
        if (model == null || node == null) {
            return null;
        }
        // Grouping separators and at most three decimals: 1234.5678 shows as 1,234.568, and 2.0 as
        // 2.
        final DecimalFormat format = new DecimalFormat("#,##0.###");
        final TreeMapField sizeField = model.getSettings().getSizeTreeMapField();
        final List<String> texts = new ArrayList<>();
        // Both a missing size field and one equal to a fresh NoTreeMapField give the plain
        // heading.
        texts.add(sizeField == null || sizeField.equals(new NoTreeMapField()) ? "Size" : "Size (" + sizeField + ")");
        texts.add(format.format(model.getSize(node)));
        // Names sit at even indexes and values at odd ones; addRow adds both or neither, so the
        // pairs never shift.
        addRow(texts, model.getXVariable().getSelected(), model.getX(node), format);
        addRow(texts, model.getYVariable().getSelected(), model.getY(node), format);

        // When only measuring with g null, the labels carry a null colour.
        final CPColor<Color> black = g != null ? g.getColorFactory().getBlack() : null;
        final TreeMapLabel<Color, Font> title = label(String.valueOf(node), black);
        // Measuring goes through the headless measurer, so it also works with g null.
        final Dimension titleSize = view.getHeadless().sizeLabel(title, g, 0, 0).getPreferredSize();
        int nameWidth = 0;
        int valueWidth = 0;
        int height = titleSize.height;
        final List<TreeMapLabel<Color, Font>> labels = new ArrayList<>();
        final List<Dimension> sizes = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            final TreeMapLabel<Color, Font> label = label(texts.get(i), black);
            final Dimension size = view.getHeadless().sizeLabel(label, g, 0, 0).getPreferredSize();
            labels.add(label);
            sizes.add(size);
            // A row's name sets the name column width and adds its height; the value only widens
            // the value column, so each row is as tall as its name.
            if (i % 2 == 0) {
                nameWidth = Math.max(nameWidth, size.width);
                height += size.height;
            } else {
                valueWidth = Math.max(valueWidth, size.width);
            }
        }
        // Example: title 80 wide, names 40, values 30, leftShift 10, topShift 5 gives max(80, 40 +
        // 10 + 30) = 80, plus 10 = 90; a requested width of 120 raises it to 120.
        final int boxWidth = Math.max(width, 2 * topShift + Math.max(titleSize.width, nameWidth + leftShift + valueWidth));
        if (draw) {
            g.paintLabel(title, topShift, topShift, titleSize.width, titleSize.height);
            int y = topShift + titleSize.height;
            for (int i = 0; i < labels.size(); i += 2) {
                final Dimension name = sizes.get(i);
                final Dimension value = sizes.get(i + 1);
                g.paintLabel(labels.get(i), topShift, y, name.width, name.height);
                // Values are right-aligned against the inner right edge, so a larger requested
                // width pushes them right, away from the names.
                g.paintLabel(labels.get(i + 1), boxWidth - topShift - value.width, y, value.width, value.height);
                y += name.height;
            }
        }
        // The height is the title plus one line per row, with topShift above and below.
        return new Rectangle(0, 0, boxWidth, height + 2 * topShift);
    }

    /**
     * With no field on the axis, or no value for the node, the row is left out.
     */
    private static void addRow(List<String> texts, TreeMapField field, Double value, DecimalFormat format) {
        if (field != null && value != null) {
            texts.add(field.toString());
            texts.add(format.format(value));
        }
    }

    private static <Color, Font> TreeMapLabel<Color, Font> label(String text, CPColor<Color> color) {
        // Leaves the three other label settings null.
        return new TreeMapLabel<>(text, color != null ? color.getNativeColor() : null, null, null);
    }
}
