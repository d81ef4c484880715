/*
 * Keeps the last nValues added numbers in a ring buffer and returns their mean.
 */
package com.zalrora.swing.voronoi;

/**
 * Moving averager.
 */
public class MovingAverager {
    private final double[] values;
    private int pos=0;
    private int nValuesAdded = 0;

    public MovingAverager(int nValues) {
        values = new double[nValues];
    }

    public void add(double value) {
        values[pos] = value;
        // Wrapping makes each add overwrite the oldest value once the buffer is full.
        pos=(pos+1)%values.length;
        nValuesAdded++;
    }

    public double getAverage() {
        double average = 0;

        // Before the buffer fills, only the first nValuesAdded slots count; before any add the
        // result is 0/0, NaN.
        int nValues = Math.min(values.length, nValuesAdded);
        for (int n = 0; n < nValues; n++) {
            double value = values[n];
            average += value;
        }

        average = average / nValues;

        return average;
    }
}
