package com.zalrora.swing.originalfastvoronoi.j2d;

/**
 * The polygon type that iSite names; the diagrams' polygon is the one it extends.
 */
public class PolygonSimple extends com.zalrora.swing.fastvoronoi.polygon.PolygonSimple {
}
