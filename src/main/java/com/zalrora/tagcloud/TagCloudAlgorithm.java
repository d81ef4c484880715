package com.zalrora.tagcloud;

/**
 * A layout that shows each child of a parent as a word, sized by the child's share.
 */
public interface TagCloudAlgorithm<F> {
    /**
     * Whether all words run horizontally, or each is turned upright at random.
     */
    enum OrientationMode {
        /**
         * With HorizontalAndVertical, each word is turned upright on a coin flip from a fixed
         * seed, so the same words turn on every layout.
         */
        AllHorizontal, HorizontalAndVertical
    }

    /**
     * The path along which a word moves out from the centre until it fits.
     */
    enum Spiral {
        /**
         * Rectangular steps through PositionIterator, and Archimedean walks an ArchimedeanSpiral.
         */
        Archimedean, Rectangular
    }

    F getFont();
}
