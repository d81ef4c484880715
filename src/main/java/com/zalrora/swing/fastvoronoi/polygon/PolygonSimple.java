/*
 * Holds a polygon's vertices in two parallel coordinate arrays and derives its geometry from them:
 * centroid, signed area, bounds, and a convex clip that cuts another polygon by each edge of this
 * one in turn. Point and rectangle tests rebuild a java.awt Path2D from the vertices on every
 * call. getPathIterator walks the arrays directly, moving to the first vertex, drawing lines to
 * the rest and then closing.
 */
package com.zalrora.swing.fastvoronoi.polygon;

import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.PathIterator;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;

import java.util.Arrays;

/**
 * A simple closed polygon given by its vertices, in either orientation.
 */
public class PolygonSimple implements Shape {
    /**
     * Only the first length entries are vertices; the rest is spare capacity, which starts at
     * eight.
     */
    private double[] x = new double[8];
    private double[] y = new double[8];
    private int length;

    public void add(double x, double y) {
        // When the arrays are full, both double together, so adding the ninth vertex grows the
        // capacity from 8 to 16.
        if (length == this.x.length) {
            this.x = Arrays.copyOf(this.x, length * 2);
            this.y = Arrays.copyOf(this.y, length * 2);
        }
        this.x[length] = x;
        this.y[length] = y;
        length++;
    }

    /**
     * The area-weighted centroid; NaN when the polygon has no area.
     */
    public Point2D getCentroid() {
        // area accumulates twice the signed area, which is why the result divides by 3 * area and
        // not 6 * area. For the unit square, area = 2 and cx = 3, so x = 3 / 6 = 0.5.
        double area = 0;
        double cx = 0;
        double cy = 0;
        for (int i = 0; i < length; i++) {
            final int j = (i + 1) % length;
            // Relative to the first vertex, which keeps the products small.
            final double xi = x[i] - x[0];
            final double yi = y[i] - y[0];
            final double xj = x[j] - x[0];
            final double yj = y[j] - y[0];
            final double cross = xi * yj - xj * yi;
            area += cross;
            cx += (xi + xj) * cross;
            cy += (yi + yj) * cross;
        }
        // The sums and area flip sign together with the winding, so both orientations give the
        // same point.
        return new Point2D(x[0] + cx / (3 * area), y[0] + cy / (3 * area));
    }

    /**
     * The intersection of this convex polygon with another convex polygon, or null when they do not
     * overlap. The other polygon is cut by each edge of this one in turn.
     */
    public PolygonSimple convexClip(PolygonSimple other) {
        // The sign of this polygon's winding makes the inner-side test below hold whether its
        // vertices run clockwise or counter-clockwise.
        final double orientation = Math.signum(signedArea());
        // Working copies, so that other keeps its own vertices.
        double[] xs = Arrays.copyOf(other.x, other.length);
        double[] ys = Arrays.copyOf(other.y, other.length);
        int n = other.length;
        for (int i = 0; i < length && n > 0; i++) {
            final int j = (i + 1) % length;
            final double dx = x[j] - x[i];
            final double dy = y[j] - y[i];
            // Each input vertex can yield at most itself plus one crossing point, so 2n slots
            // always suffice.
            final double[] nx = new double[2 * n];
            final double[] ny = new double[2 * n];
            int m = 0;
            for (int k = 0; k < n; k++) {
                final int l = (k + 1) % n;
                // Positive on the inner side of the edge from i to j.
                final double sk = orientation * (dx * (ys[k] - y[i]) - dy * (xs[k] - x[i]));
                final double sl = orientation * (dx * (ys[l] - y[i]) - dy * (xs[l] - x[i]));
                // A vertex lying on the edge (sk == 0) is kept, and crossings are added only on
                // strict sign changes, so such a vertex is not added twice.
                if (sk >= 0) {
                    nx[m] = xs[k];
                    ny[m++] = ys[k];
                }
                if ((sk > 0 && sl < 0) || (sk < 0 && sl > 0)) {
                    // t lies between 0 and 1. For example, sk = 2 and sl = -1 give t = 2/3, which
                    // is two thirds of the way from k to l.
                    final double t = sk / (sk - sl);
                    nx[m] = xs[k] + t * (xs[l] - xs[k]);
                    ny[m++] = ys[k] + t * (ys[l] - ys[k]);
                }
            }
            xs = nx;
            ys = ny;
            n = m;
        }
        // Fewer than three vertices means the overlap is empty, a point or a segment.
        if (n < 3) {
            return null;
        }
        final PolygonSimple clipped = new PolygonSimple();
        for (int k = 0; k < n; k++) {
            clipped.add(xs[k], ys[k]);
        }
        return clipped;
    }

    /**
     * Only the sign of the result is used, in convexClip.
     */
    private double signedArea() {
        double area = 0;
        for (int i = 0; i < length; i++) {
            final int j = (i + 1) % length;
            area += x[i] * y[j] - x[j] * y[i];
        }
        return area / 2;
    }

    @Override
    public Rectangle2D getBounds2D() {
        // An empty polygon reports a zero-sized box at the origin.
        if (length == 0) {
            return new Rectangle2D.Double(0, 0, 0, 0);
        }
        double minX = x[0], minY = y[0], maxX = x[0], maxY = y[0];
        for (int i = 1; i < length; i++) {
            minX = Math.min(minX, x[i]);
            minY = Math.min(minY, y[i]);
            maxX = Math.max(maxX, x[i]);
            maxY = Math.max(maxY, y[i]);
        }
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    @Override
    public boolean contains(com.macrofocus.geom.Point2D p) {
        return toPath().contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return toPath().intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    private java.awt.geom.Path2D toPath() {
        final java.awt.geom.Path2D path = new java.awt.geom.Path2D.Double();
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                path.moveTo(x[i], y[i]);
            } else {
                path.lineTo(x[i], y[i]);
            }
        }
        path.closePath();
        return path;
    }

    /**
     * A move to the first vertex, a line to each other one, then a close.
     */
    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        // Identity in the flattened order that the products below use: [m00, m10, m01, m11, m02,
        // m12]. It stays identity when no transform is given.
        final double[] m = {1, 0, 0, 1, 0, 0};
        if (at != null) {
            at.getMatrix(m);
        }
        return new PathIterator() {
            private int i;

            @Override
            public boolean isDone() {
                // i runs from 0 to length, and the extra step at i == length is the close. An
                // empty polygon yields no segments at all.
                return i > length || length == 0;
            }

            @Override
            public int currentSegment(double[] coords) {
                if (i == length) {
                    // The codes match those of java.awt.geom.PathIterator: 4 closes, 0 moves and 1
                    // draws a line.
                    return 4;
                }
                coords[0] = m[0] * x[i] + m[2] * y[i] + m[4];
                coords[1] = m[1] * x[i] + m[3] * y[i] + m[5];
                return i == 0 ? 0 : 1;
            }

            @Override
            public void next() {
                i++;
            }
        };
    }

    @Override
    public Shape createTransformedShape(AffineTransform at) {
        return at.createTransformedShape(this);
    }

    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder("PolygonSimple[");
        for (int i = 0; i < length; i++) {
            s.append(i == 0 ? "" : ", ").append('(').append(x[i]).append(", ").append(y[i]).append(')');
        }
        return s.append(']').toString();
    }
}
