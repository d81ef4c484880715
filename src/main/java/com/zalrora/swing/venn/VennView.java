/*
 * Paints a precomputed VennDiagram as circle outlines with each circle's label near its center. On
 * each paint it takes the union bounding box of all circles, normalises it by its larger side and
 * maps it into a square anchored at the top-left whose side is the component's shorter dimension.
 */
package com.zalrora.swing.venn;

import edu.uic.ncdm.venn.VennDiagram;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Preview area showing the circles and their labels.
 */
public class VennView extends JComponent {
    private final VennDiagram diagram;


    public VennView(VennDiagram diagram) {
        this.diagram = diagram;
    }

    /**
     * @param g -- the <code>Graphics</code> object to protect
     * @see #paint
     * @see javax.swing.plaf.ComponentUI
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        // The drawing is in the component's own coordinates, which start at 0, 0.
        final Rectangle2D bounds2D = new Rectangle2D.Double(0, 0, getWidth(), getHeight());
        // Unlike the layout, the full shorter side is used here.
        final double size = Math.min(bounds2D.getWidth(), bounds2D.getHeight());

        java.awt.geom.Rectangle2D bounds = null;

        // With no diameters, bounds stays null and the drawing loop does not run.
        for (int i = 0; i < diagram.diameters.length; i++) {
            double radius = diagram.diameters[i] / 2;
            double x = diagram.centers[i][0] - radius;
            double y = diagram.centers[i][1] - radius;

            java.awt.geom.Rectangle2D b = new java.awt.geom.Rectangle2D.Double(x, y, diagram.diameters[i], diagram.diameters[i]);
            if (bounds == null) {
                bounds = b;
            } else {
                bounds.add(b);
            }
        }

        for (int i = 0; i < diagram.diameters.length; i++) {
            double radius = diagram.diameters[i] / 2;
            // Keeps the union's aspect so circles stay round and overlaps keep their proportions.
            final double scale = Math.max(bounds.getWidth(), bounds.getHeight());

            double x = (diagram.centers[i][0] - radius - bounds.getX()) / scale;
            double y = (diagram.centers[i][1] - radius - bounds.getY()) / scale;

            double scaledX = bounds2D.getX() + x * size;
            double scaledY = bounds2D.getY() + y * size;
            double width = diagram.diameters[i] * size / scale;

            Ellipse2D ellipse = new Ellipse2D.Double(scaledX, scaledY, width, width);

            g2.draw(ellipse);

            LineMetrics lm = g2.getFontMetrics().getLineMetrics(diagram.circleLabels[i], g);
            float sw = g2.getFontMetrics().stringWidth(diagram.circleLabels[i]);

            // The label is centered horizontally on the circle, and its baseline sits half a line
            // height above the circle's center.
            g2.drawString(diagram.circleLabels[i], (float) scaledX + (float) width / 2 - sw / 2, (float) scaledY + (float) width / 2 - lm.getHeight() / 2);

        }

    }
}
