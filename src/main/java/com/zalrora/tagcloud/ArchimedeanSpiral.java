package com.zalrora.tagcloud;

/**
 * The spiral r = spacing * theta around the origin.
 */
public class ArchimedeanSpiral {
    private final double spacing;

    public ArchimedeanSpiral(double spacing) {
        this.spacing = spacing;
    }

    /**
     * Grows linearly: each full turn adds 2π times the spacing to the radius.
     */
    public double getRadius(double theta) {
        return spacing * theta;
    }

    /**
     * Writes the point at the angle into out.
     */
    public void get(double theta, Point2d out) {
        // With spacing 0.5 and theta 2π, r is π and the point is (π, 0).
        out.set(getRadius(theta) * Math.cos(theta), getRadius(theta) * Math.sin(theta));
    }
}
