/*
 * Unchecked exception whose two constructors pass an optional message to RuntimeException.
 */
package com.zalrora.swing.originalfastvoronoi.convexHull;

public class NotEnoughPointsException extends RuntimeException {
   public NotEnoughPointsException(String message) {
      super(message);
   }

   public NotEnoughPointsException() {
      super();
   }
}
