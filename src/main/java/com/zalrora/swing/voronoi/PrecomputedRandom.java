/*
 * Draws nValues doubles once from a Random seeded with seed and then hands them out in order,
 * cycling, so equal seeds give equal sequences.
 */
package com.zalrora.swing.voronoi;

import java.util.Random;

/**
 * Returns precomputed random values for the construction of the Voronoi map.
 */
public class PrecomputedRandom implements VoronoiRandom {
    private double[] randoms;
    int pointer=0;

    public PrecomputedRandom(int seed, int nValues) {
        Random random = new Random(seed);
        randoms = new double[nValues];
        for (int n = 0; n < nValues; n++) {
            randoms[n] = random.nextDouble();
        }
    }

    public double nextDouble() {
        double random = randoms[pointer];
        // After the last value the pointer wraps to 0 and the sequence repeats; reset also returns
        // to 0.
        pointer++;pointer%=randoms.length;
        return random;
    }

    public void reset() {
        pointer=0;
    }
}
