// Stand-in: a small working replacement of the Venn library, written from this project's callers.
package edu.uic.ncdm.venn;

import edu.uic.ncdm.venn.data.VennData;

import java.util.ArrayList;
import java.util.List;

/**
 * Fits one circle per set to the given regions: a circle's area is its set's total area, and the
 * centres move until each pair's overlap approximates the area the two sets share.
 */
public class VennAnalytic {
    private static final int ROUNDS = 5000;

    /**
     * The starting places are computed from the data in compute, so nothing is prepared here.
     */
    public void computeInitialConfiguration() {
    }

    public VennDiagram compute(VennData data) {
        // Sets in order of first appearance; a region's label joins its sets with "&".
        final List<String> labels = new ArrayList<>();
        final List<int[]> regions = new ArrayList<>();
        for (String[] row : data.data) {
            final String[] names = row[0].split("&");
            final int[] sets = new int[names.length];
            for (int k = 0; k < names.length; k++) {
                if (!labels.contains(names[k])) {
                    labels.add(names[k]);
                }
                sets[k] = labels.indexOf(names[k]);
            }
            regions.add(sets);
        }
        final int n = labels.size();

        // shared[i][j] is the area in both sets i and j, shared[i][i] the whole of set i.
        final double[][] shared = new double[n][n];
        double total = 0;
        for (int r = 0; r < regions.size(); r++) {
            total += data.areas[r];
            for (int i : regions.get(r)) {
                for (int j : regions.get(r)) {
                    shared[i][j] += data.areas[r];
                }
            }
        }
        final double[] radii = new double[n];
        final double[] diameters = new double[n];
        double scale = 0;
        for (int i = 0; i < n; i++) {
            radii[i] = Math.sqrt(Math.max(0, shared[i][i]) / Math.PI);
            diameters[i] = 2 * radii[i];
            scale = Math.max(scale, radii[i]);
        }
        scale = scale > 0 ? scale : 1;

        // Each pair wants its centres between near and far apart: at the distance where the
        // circles share their area, only apart when they share nothing, only in when one holds
        // the other.
        final double[][] near = new double[n][n];
        final double[][] far = new double[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (shared[i][j] <= 0) {
                    near[i][j] = radii[i] + radii[j];
                    far[i][j] = Double.POSITIVE_INFINITY;
                } else if (shared[i][j] >= Math.min(shared[i][i], shared[j][j])) {
                    far[i][j] = Math.abs(radii[i] - radii[j]);
                } else {
                    near[i][j] = distance(radii[i], radii[j], shared[i][j]);
                    far[i][j] = near[i][j];
                }
            }
        }

        // The fit starts from a small ring, so that no two centres coincide.
        final double[][] centers = new double[n][2];
        for (int i = 0; i < n; i++) {
            centers[i][0] = scale / 100 * Math.cos(2 * Math.PI * i / n);
            centers[i][1] = scale / 100 * Math.sin(2 * Math.PI * i / n);
        }
        fit(centers, near, far, scale);
        // The stress is the squared misfit of the pairs' overlaps against the whole area squared.
        return new VennDiagram(labels.toArray(new String[0]), diameters, centers, total > 0 ? misfit(centers, radii, shared) / (total * total) : 0);
    }

    /**
     * Each round moves both centres of every pair along their line by half the pair's error; in
     * the second half the moves shrink, so that pairs that cannot all be met settle between them.
     */
    private static void fit(double[][] centers, double[][] near, double[][] far, double scale) {
        final int n = centers.length;
        for (int round = 0; round < ROUNDS; round++) {
            double worst = 0;
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    double dx = centers[j][0] - centers[i][0];
                    final double dy = centers[j][1] - centers[i][1];
                    if (dx == 0 && dy == 0) {
                        dx = scale * 1e-9;
                    }
                    final double d = Math.hypot(dx, dy);
                    final double error = d < near[i][j] ? d - near[i][j] : d > far[i][j] ? d - far[i][j] : 0;
                    final double move = error / 2 * Math.min(1, 2.0 * (ROUNDS - round) / ROUNDS);
                    centers[i][0] += dx / d * move;
                    centers[i][1] += dy / d * move;
                    centers[j][0] -= dx / d * move;
                    centers[j][1] -= dy / d * move;
                    worst = Math.max(worst, Math.abs(error));
                }
            }
            if (round < ROUNDS / 2) {
                // In the first half the centres also drift to their mean, so that sets sharing
                // nothing end up close rather than strung out.
                double mx = 0;
                double my = 0;
                for (double[] c : centers) {
                    mx += c[0] / n;
                    my += c[1] / n;
                }
                final double pull = 0.1 * (1 - 2.0 * round / ROUNDS);
                for (double[] c : centers) {
                    c[0] += (mx - c[0]) * pull;
                    c[1] += (my - c[1]) * pull;
                }
            } else if (worst < scale * 1e-12) {
                break;
            }
        }
    }

    /**
     * The sum over pairs of the squared difference between the circles' overlap and the shared area.
     */
    private static double misfit(double[][] centers, double[] radii, double[][] shared) {
        double misfit = 0;
        for (int i = 0; i < centers.length; i++) {
            for (int j = i + 1; j < centers.length; j++) {
                final double d = Math.hypot(centers[j][0] - centers[i][0], centers[j][1] - centers[i][1]);
                misfit += Math.pow(lens(radii[i], radii[j], d) - shared[i][j], 2);
            }
        }
        return misfit;
    }

    /**
     * The distance between the centres at which the circles share the area, by bisection.
     */
    private static double distance(double r1, double r2, double area) {
        double lo = Math.abs(r1 - r2);
        double hi = r1 + r2;
        for (int k = 0; k < 100; k++) {
            final double mid = (lo + hi) / 2;
            if (lens(r1, r2, mid) > area) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return (lo + hi) / 2;
    }

    /**
     * The area two circles share with their centres d apart: the two segments cut off by the
     * chord through the crossing points.
     */
    private static double lens(double r1, double r2, double d) {
        if (d >= r1 + r2) {
            return 0;
        }
        if (d <= Math.abs(r1 - r2)) {
            return Math.PI * Math.pow(Math.min(r1, r2), 2);
        }
        final double a1 = Math.acos(Math.max(-1, Math.min(1, (d * d + r1 * r1 - r2 * r2) / (2 * d * r1))));
        final double a2 = Math.acos(Math.max(-1, Math.min(1, (d * d + r2 * r2 - r1 * r1) / (2 * d * r2))));
        return r1 * r1 * (a1 - Math.sin(2 * a1) / 2) + r2 * r2 * (a2 - Math.sin(2 * a2) / 2);
    }
}
