/*
 * Shows shapes in one debug window: the static initializer opens an empty frame when the class
 * first loads, and render stores the shape, sizes the frame to the shape's bounds and repaints it.
 */
package com.zalrora.swing.voronoi.debug;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ShapeRenderer {

	private static JFrame frame;
	private static Shape shape;

	static {
		frame = new JFrame();
		frame.getContentPane().add(new JPanel() {
			@Override
			public void paint(Graphics g) {
				// The window opens before render gives it a shape.
				if (shape != null) {
					((Graphics2D)g).draw(shape);
				}
			}
		});
		frame.setVisible(true);
	}
	
	public static String render(Shape shape) {
		ShapeRenderer.shape = shape;
		Dimension size = shape.getBounds().getSize();
		// A JFrame's size includes its decorations, so the 10 and 30 pixels make the window larger
		// than the shape's bounds.
		frame.setSize(size.width + 10, size.height + 30);
		frame.repaint();
		return shape.toString();
	}

}
