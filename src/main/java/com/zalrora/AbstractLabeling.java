/*
 * Works out a shape's area and centroid from its outline, and paints a node's label centred in the
 * shape's bounds. polygons walks the shape's path iterator and turns each subpath into a flat
 * array of x, y pairs, with curves sampled into straight pieces. getArea and getCentroid then run
 * the shoelace sums over those arrays. paint asks the subclass for the label through createLabel
 * and measures it with the headless helper, so setHeadless must be called first.
 */
package com.zalrora;

import com.macrofocus.geom.PathIterator;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.zalrora.crossplatform.Headless;
import com.zalrora.crossplatform.TGraphics;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the labelings, which place a node's label inside its shape, with the area and centroid
 * of any shape, taken from its outline with curves cut into straight pieces.
 */
public abstract class AbstractLabeling<Color, Font> {
    /**
     * Each quadratic or cubic segment becomes this many straight pieces, sampled at t = 1/16,
     * 2/16, ... up to 1; more pieces follow the curve more closely but add more points.
     */
    private static final int CURVE_PIECES = 16;

    /**
     * Must be set before paint runs, because paint measures every label through it.
     */
    private Headless<Color, Font> headless;

    /**
     * The helper that measures labels.
     */
    public void setHeadless(Headless<Color, Font> headless) {
        this.headless = headless;
    }

    /**
     * The label of a node of the given colour, in the labeling's colours.
     */
    protected abstract TreeMapLabel<Color, Font> createLabel(String text, CPColor<Color> color, CPColorFactory<Color, Font> colors);

    /**
     * Paints the text centred in the shape's bounds, when it fits there.
     */
    public void paint(TGraphics<Color, Font> g, Shape shape, String text, CPColor<Color> color) {
        final TreeMapLabel<Color, Font> label = createLabel(text, color, g.getColorFactory());
        final Rectangle2D bounds = shape.getBounds2D();
        // The label is measured against the bounds' width and height, each truncated to int.
        final com.macrofocus.common.geom.Dimension size = headless.sizeLabel(label, g, (int) bounds.getWidth(), (int) bounds.getHeight()).getPreferredSize();
        // A label larger than the bounds in either direction is not painted at all; it is neither
        // clipped nor shrunk.
        if (size.width <= bounds.getWidth() && size.height <= bounds.getHeight()) {
            // Centres the label: bounds 100 by 40 at (10, 20) with a 60 by 10 label put it at (10
            // + 20, 20 + 15) = (30, 35).
            g.paintLabel(label, (int) (bounds.getX() + (bounds.getWidth() - size.width) / 2), (int) (bounds.getY() + (bounds.getHeight() - size.height) / 2), size.width, size.height);
        }
    }

    /**
     * Signed areas are added before the absolute value is taken, so a subpath wound opposite to
     * the others is subtracted, as a hole would be; the unit square (0,0), (1,0), (1,1), (0,1)
     * gives (0 + 1 + 1 + 0) / 2 = 1.
     */
    public static double getArea(Shape shape) {
        double area = 0;
        for (double[] polygon : polygons(shape)) {
            area += signedArea(polygon);
        }
        return Math.abs(area);
    }

    public static Point2D getCentroid(Shape shape) {
        double area = 0;
        double cx = 0;
        double cy = 0;
        for (double[] p : polygons(shape)) {
            for (int i = 0; i < p.length; i += 2) {
                // j wraps to 0 at the last vertex, so the polygon is closed back to its first
                // point without storing that point twice.
                final int j = (i + 2) % p.length;
                final double cross = p[i] * p[j + 1] - p[j] * p[i + 1];
                area += cross / 2;
                cx += (p[i] + p[j]) * cross;
                cy += (p[i + 1] + p[j + 1]) * cross;
            }
        }
        // With no subpath of at least three points, area stays 0 and both coordinates come out as
        // 0/0, which is NaN.
        return new Point2D.Double(cx / (6 * area), cy / (6 * area));
    }

    /**
     * Shoelace sum: half the total of x_i * y_j - x_j * y_i over consecutive vertices, positive
     * for one winding and negative for the other.
     */
    private static double signedArea(double[] p) {
        double area = 0;
        for (int i = 0; i < p.length; i += 2) {
            final int j = (i + 2) % p.length;
            area += p[i] * p[j + 1] - p[j] * p[i + 1];
        }
        return area / 2;
    }

    /**
     * The closed polygons of the shape's outline, each as x, y pairs.
     */
    private static List<double[]> polygons(Shape shape) {
        final List<double[]> polygons = new ArrayList<>();
        final List<Double> points = new ArrayList<>();
        final double[] c = new double[6];
        double x = 0;
        double y = 0;
        // A SEG_MOVETO flushes the subpath before it, and a SEG_CLOSE flushes the current one; the
        // move's own point is then added by the last branch and starts the next list.
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            final int type = it.currentSegment(c);
            if (type == java.awt.geom.PathIterator.SEG_MOVETO || type == java.awt.geom.PathIterator.SEG_CLOSE) {
                close(polygons, points);
            }
            if (type == java.awt.geom.PathIterator.SEG_QUADTO || type == java.awt.geom.PathIterator.SEG_CUBICTO) {
                // The segment's start point is already in the list as the previous end point, so
                // only samples with t > 0 are added.
                for (int k = 1; k <= CURVE_PIECES; k++) {
                    final double t = (double) k / CURVE_PIECES;
                    final double u = 1 - t;
                    if (type == java.awt.geom.PathIterator.SEG_QUADTO) {
                        points.add(u * u * x + 2 * u * t * c[0] + t * t * c[2]);
                        points.add(u * u * y + 2 * u * t * c[1] + t * t * c[3]);
                    } else {
                        points.add(u * u * u * x + 3 * u * u * t * c[0] + 3 * u * t * t * c[2] + t * t * t * c[4]);
                        points.add(u * u * u * y + 3 * u * u * t * c[1] + 3 * u * t * t * c[3] + t * t * t * c[5]);
                    }
                }
                // The end point is the last coordinate pair: SEG_QUADTO is 2, giving c[2] and
                // c[3], and SEG_CUBICTO is 3, giving c[4] and c[5].
                x = c[type * 2 - 2];
                y = c[type * 2 - 1];
            } else if (type != java.awt.geom.PathIterator.SEG_CLOSE) {
                points.add(c[0]);
                points.add(c[1]);
                x = c[0];
                y = c[1];
            }
        }
        // Flushes a final subpath that had no SEG_CLOSE.
        close(polygons, points);
        return polygons;
    }

    private static void close(List<double[]> polygons, List<Double> points) {
        // Fewer than six values is fewer than three points, which encloses no area, so the list is
        // dropped.
        if (points.size() >= 6) {
            polygons.add(points.stream().mapToDouble(Double::doubleValue).toArray());
        }
        points.clear();
    }
}
