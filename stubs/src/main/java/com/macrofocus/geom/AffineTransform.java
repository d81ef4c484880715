// Stand-in: a small working replacement of the geometry library, written from this project's callers.
package com.macrofocus.geom;

/**
 * A 2-D affine transform; the flat matrix is in the order {m00, m10, m01, m11, m02, m12}.
 */
public class AffineTransform {
    final java.awt.geom.AffineTransform transform;

    public AffineTransform(double[] flatmatrix) {
        this(new java.awt.geom.AffineTransform(flatmatrix));
    }

    public AffineTransform(double m00, double m10, double m01, double m11, double m02, double m12) {
        this(new java.awt.geom.AffineTransform(m00, m10, m01, m11, m02, m12));
    }

    private AffineTransform(java.awt.geom.AffineTransform transform) {
        this.transform = transform;
    }

    public static AffineTransform getTranslateInstance(double tx, double ty) {
        return new AffineTransform(java.awt.geom.AffineTransform.getTranslateInstance(tx, ty));
    }

    public static AffineTransform getScaleInstance(double sx, double sy) {
        return new AffineTransform(java.awt.geom.AffineTransform.getScaleInstance(sx, sy));
    }

    public static AffineTransform getRotateInstance(double theta) {
        return new AffineTransform(java.awt.geom.AffineTransform.getRotateInstance(theta));
    }

    public void getMatrix(double[] flatmatrix) {
        transform.getMatrix(flatmatrix);
    }

    public Shape createTransformedShape(Shape s) {
        return new Path2D.Double(s.getPathIterator(this));
    }
}
