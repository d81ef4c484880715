/*
 * Declares a source of double values that can be reset.
 */
package com.zalrora.swing.voronoi;

public interface VoronoiRandom {

    public double nextDouble();

    public void reset();

}
