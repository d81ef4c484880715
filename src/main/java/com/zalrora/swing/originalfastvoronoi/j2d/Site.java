package com.zalrora.swing.originalfastvoronoi.j2d;

/**
 * The neighbour type that iSite names; nothing creates one.
 */
public class Site {
}
