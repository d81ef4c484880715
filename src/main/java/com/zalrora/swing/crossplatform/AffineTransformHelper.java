/*
 * Converts affine transforms both ways between the common geometry type and
 * java.awt.geom.AffineTransform by copying the six-value flat matrix. A null input gives null.
 */
package com.zalrora.swing.crossplatform;

import java.awt.geom.AffineTransform;

public class AffineTransformHelper {
    public static AffineTransform from(com.macrofocus.geom.AffineTransform at) {
        if (at != null) {
            double[] flatmatrix = new double[6];
            at.getMatrix(flatmatrix);
            return new AffineTransform(flatmatrix);
        }

        return null;
    }

    public static com.macrofocus.geom.AffineTransform convert(AffineTransform at) {
        if (at != null) {
            double[] flatmatrix = new double[6];
            at.getMatrix(flatmatrix);
            return new com.macrofocus.geom.AffineTransform(flatmatrix);
        }

        return null;
    }
}
