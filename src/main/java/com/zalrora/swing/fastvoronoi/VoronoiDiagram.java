/*
 * Gives each site's power-diagram cell by site index, either unclipped or clipped.
 */
package com.zalrora.swing.fastvoronoi;

import com.macrofocus.geom.Shape;

public interface VoronoiDiagram {
    Shape getPolygon(int i);

    Shape getClippedPolygon(int i);
}
