// Stand-in: a small working replacement of the Venn library, written from this project's callers.
package edu.uic.ncdm.venn;

/**
 * The fitted circles, one per set, in arbitrary units, and the misfit of their overlaps.
 */
public class VennDiagram {
    public final String[] circleLabels;
    public final double[] diameters;
    public final double[][] centers;
    public final double stress;

    VennDiagram(String[] circleLabels, double[] diameters, double[][] centers, double stress) {
        this.circleLabels = circleLabels;
        this.diameters = diameters;
        this.centers = centers;
        this.stress = stress;
    }
}
