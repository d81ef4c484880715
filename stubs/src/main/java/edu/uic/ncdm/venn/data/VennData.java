// Stand-in: a small working replacement of the Venn library, written from this project's callers.
package edu.uic.ncdm.venn.data;

/**
 * The regions of a Venn diagram: each row holds one label such as "A&B", the sets the region
 * lies in, and areas holds its size.
 */
public class VennData {
    public final String[][] data;
    public final double[] areas;

    public VennData(String[][] data, double[] areas, boolean areasGiven) {
        // Unlike the library, this stub rejects data not given as areas.
        if (!areasGiven) {
            throw new IllegalArgumentException("only given areas are supported");
        }
        this.data = data;
        this.areas = areas;
    }
}
