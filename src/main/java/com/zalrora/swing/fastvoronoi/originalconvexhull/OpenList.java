package com.zalrora.swing.fastvoronoi.originalconvexhull;

import java.util.Arrays;

/**
 * The sites of a power diagram, in the order they were added.
 */
public class OpenList {
    public int size;
    private Site[] sites = new Site[8];

    public void add(Site site) {
        if (size == sites.length) {
            // Capacity starts at eight and doubles when full, so adding stays amortised constant
            // time.
            sites = Arrays.copyOf(sites, size * 2);
        }
        sites[size++] = site;
    }

    public Site get(int i) {
        return sites[i];
    }
}
