/*
 * Immutable 3D point whose x, y and z coordinates are fixed at construction.
 */
package com.zalrora.swing.originalfastvoronoi.j3d;

public class Point3d {
   public final double x;
   public final double y;
   public final double z;

   public Point3d(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }
}
