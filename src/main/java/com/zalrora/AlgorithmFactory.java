package com.zalrora;

/**
 * The layout algorithms a user can choose from.
 */
public class AlgorithmFactory {
    private final Algorithm[] entries;

    /**
     * The array is kept and returned as given, not copied.
     */
    public AlgorithmFactory(Algorithm[] entries) {
        this.entries = entries;
    }

    public Algorithm[] getAlgorithms() {
        return entries;
    }
}
