/*
 * Contract for a weighted 2D site that carries a position, weight, percentage, polygon and
 * neighbour list through getters and setters, with setXY and setXYW updating several of these in
 * one call.
 */
package com.zalrora.swing.originalfastvoronoi.j2d;

import java.util.ArrayList;

public interface iSite {

	public PolygonSimple getPolygon();

	public void setPolygon(PolygonSimple polygon);

	public void setNeighbours(ArrayList<Site> neighbours);

	public ArrayList<Site> getNeighbours();

	public double getWeight();

	public void setWeight(double weight);

	public void setXY(double x, double y);

	public void setXYW(double x, double y, double weight);

	public void setX(double x);

	public void setY(double y);

	public void setPercentage(double percent);

	public double getPercentage();

	public Point2D getPoint();

}
