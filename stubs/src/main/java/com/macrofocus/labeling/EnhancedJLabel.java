// Stand-in: a small working replacement of the maker's labeling library, written from this project's callers.
package com.macrofocus.labeling;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JLabel;

/**
 * A label that can paint its text with an outline in the background colour, at its own opacity.
 */
public class EnhancedJLabel extends JLabel {
    private EnhancedLabel.Effect effect;
    private float effectOpacity = 1f;

    public void setData(EnhancedLabel<Color, Font> label) {
        setText(label.getText());
        if (label.getFont() != null) {
            setFont(label.getFont());
        }
        if (label.getForeground() != null) {
            setForeground(label.getForeground());
        }
        if (label.getBackground() != null) {
            setBackground(label.getBackground());
        }
        setEffect(label.getEffect());
    }

    public void setEffect(EnhancedLabel.Effect effect) {
        this.effect = effect;
        repaint();
    }

    public void setEffectOpacity(float effectOpacity) {
        this.effectOpacity = effectOpacity;
        repaint();
    }

    /**
     * The size of the text as the given graphics measures it.
     */
    public Dimension getPreferredSize(Graphics2D g) {
        final Insets insets = getInsets();
        final String text = getText();
        final int width = text == null || text.isEmpty() ? 0 : (int) Math.ceil(getFont().getStringBounds(text, g.getFontRenderContext()).getWidth());
        return new Dimension(width + insets.left + insets.right, g.getFontMetrics(getFont()).getHeight() + insets.top + insets.bottom);
    }

    /**
     * A label cannot shrink below its text without cutting it.
     */
    public Dimension getMinimumSize(Graphics2D g) {
        return getPreferredSize(g);
    }

    /**
     * Paints the text in one line at its full width, centred vertically, and horizontally when
     * the label is centred.
     */
    @Override
    protected void paintComponent(Graphics g) {
        final String text = getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        final Graphics2D g2 = (Graphics2D) g.create();
        final Insets insets = getInsets();
        final FontMetrics metrics = g2.getFontMetrics(getFont());
        final double width = getFont().getStringBounds(text, g2.getFontRenderContext()).getWidth();
        final float x = (float) (getHorizontalAlignment() == CENTER ? (getWidth() - width) / 2 : insets.left);
        final float baseline = insets.top + (getHeight() - insets.top - insets.bottom - metrics.getHeight()) / 2f + metrics.getAscent();
        if (effect == EnhancedLabel.Effect.Outline) {
            final Shape outline = getFont().createGlyphVector(g2.getFontRenderContext(), text).getOutline(x, baseline);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, effectOpacity));
            g2.setColor(getBackground());
            g2.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.draw(outline);
            g2.setComposite(AlphaComposite.SrcOver);
        }
        g2.setColor(getForeground());
        g2.setFont(getFont());
        g2.drawString(text, x, baseline);
        g2.dispose();
    }
}
