package jp.garsaza.celldesigner.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays the components of a container out in a grid with SpringLayout.
 */
public class SpringUtilities {

	/**
	 * Puts the first rows*cols components of parent in a grid, each column as wide as its widest
	 * cell and each row as high as its highest cell, starting at (initialX, initialY) with the
	 * given gaps. parent gets a SpringLayout.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
			int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = new SpringLayout();
		parent.setLayout(layout);
		int n = Math.min(rows * cols, parent.getComponentCount());

		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				if (r * cols + c >= n) break;
				width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				if (r * cols + c >= n) break;
				SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
				cons.setX(x);
				cons.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				if (r * cols + c >= n) break;
				height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				if (r * cols + c >= n) break;
				SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(r * cols + c));
				cons.setY(y);
				cons.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		pCons.setConstraint(SpringLayout.SOUTH, y);
		pCons.setConstraint(SpringLayout.EAST, x);
	}
}
