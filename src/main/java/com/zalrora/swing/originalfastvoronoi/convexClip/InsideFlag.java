package com.zalrora.swing.originalfastvoronoi.convexClip;

/**
 * Flag indicating which of the two polygons is currently inside during clipping
 *
 */
public enum InsideFlag {PIN, QIN, UNKNOWN}
