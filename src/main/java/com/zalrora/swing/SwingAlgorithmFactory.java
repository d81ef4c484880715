/*
 * Algorithm factory for Swing that takes its entries from the caller. It exposes Voronoi and
 * tag-cloud layouts as shared constants, each built once when the class loads.
 */
package com.zalrora.swing;

import com.zalrora.Algorithm;
import com.zalrora.AlgorithmFactory;
import com.zalrora.swing.tagcloud.SwingTagCloudAlgorithm;
import com.zalrora.swing.voronoi.VoronoiAlgorithm;

public class SwingAlgorithmFactory extends AlgorithmFactory {
    public SwingAlgorithmFactory(Algorithm[] entries) {
        super(entries);
    }

    public static final Algorithm VORONOI = new VoronoiAlgorithm();
    public static final Algorithm TAG_CLOUD = new SwingTagCloudAlgorithm();
}
