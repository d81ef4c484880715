package com.zalrora.swing.originalfastvoronoi.j2d;

/**
 * The point type that iSite names; nothing creates one.
 */
public class Point2D {
}
