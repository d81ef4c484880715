/*
 * Three shared AWT colors, pure red, green and blue, kept in public non-final static fields that
 * any code can reassign.
 */
package com.zalrora.swing.originalfastvoronoi.j2d;

import java.awt.Color;

/**
 * Colors used for drawing
 *
 */
public class Colors {
   public static Color circleFill   = new Color(255,   0,   0);
   public static Color circleBorder = new Color(  0, 255,   0);
   public static Color bisectors    = new Color(  0,   0, 255);
}
