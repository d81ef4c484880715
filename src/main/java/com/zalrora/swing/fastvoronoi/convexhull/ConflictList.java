package com.zalrora.swing.fastvoronoi.convexhull;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One side of the hull's conflict graph: a facet's list holds the points that see the facet, a
 * vertex's list the facets that the vertex sees. Each conflict stands in both lists.
 */
public class ConflictList {
    /**
     * True for a facet's list, which holds vertices; false for a vertex's list, which holds
     * facets.
     */
    private final boolean facetList;
    final Set<Object> entries = new LinkedHashSet<>();

    public ConflictList(boolean facetList) {
        this.facetList = facetList;
    }

    /**
     * The list that the caller set as the vertex's data.
     */
    static ConflictList of(Vertex vertex) {
        return (ConflictList) vertex.getData();
    }

    /**
     * Records the conflict on both sides. The sets ignore duplicates and keep insertion order, so
     * the hull is built the same way each run.
     */
    static void add(Facet facet, Vertex vertex) {
        facet.conflicts.entries.add(vertex);
        of(vertex).entries.add(facet);
    }

    /**
     * Removes every conflict of the owner of this list, from both sides.
     */
    void clear(Object owner) {
        // Each entry removes the owner from the other side's list, so no list is left pointing
        // back at the owner.
        for (Object other : entries) {
            (facetList ? of((Vertex) other) : ((Facet) other).conflicts).entries.remove(owner);
        }
        entries.clear();
    }
}
