/*
 * Components added with the NORTH constraint go into a list instead of BorderLayout's single slot.
 * The size methods add the stacked heights to the parent's size. layoutContainer places the
 * stacked components top down at full inner width, lets BorderLayout place the rest, then moves
 * CENTER, WEST and EAST down by the stack's height and shrinks them by the same amount.
 */
package jp.garsaza.celldesigner.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

/**
 * A BorderLayout in which NORTH may hold several components; they are stacked from the top in
 * the order they were added. The other regions work as in BorderLayout.
 */
public class AKBorderLayout extends BorderLayout {
	private Vector norths = new Vector();

	public void addLayoutComponent(Component comp, Object constraints) {
		if (NORTH.equals(constraints)) {
			norths.add(comp);
		} else {
			super.addLayoutComponent(comp, constraints);
		}
	}

	public void removeLayoutComponent(Component comp) {
		// remove returns false for a component not in the stack, so only then does BorderLayout
		// forget it.
		if (!norths.remove(comp)) super.removeLayoutComponent(comp);
	}

	private Dimension northSize(boolean preferred) {
		Dimension d = new Dimension(0, 0);
		for (int i = 0; i < norths.size(); i++) {
			Component c = (Component) norths.elementAt(i);
			if (!c.isVisible()) continue;
			Dimension s = preferred ? c.getPreferredSize() : c.getMinimumSize();
			d.width = Math.max(d.width, s.width);
			// The gap is added after every visible component, including the last: heights 20 and
			// 30 with vgap 5 give 60.
			d.height += s.height + getVgap();
		}
		return d;
	}

	public Dimension preferredLayoutSize(Container target) {
		Dimension d = super.preferredLayoutSize(target);
		Dimension n = northSize(true);
		return new Dimension(Math.max(d.width, n.width), d.height + n.height);
	}

	public Dimension minimumLayoutSize(Container target) {
		Dimension d = super.minimumLayoutSize(target);
		Dimension n = northSize(false);
		return new Dimension(Math.max(d.width, n.width), d.height + n.height);
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int y = insets.top;
			int w = target.getWidth() - insets.left - insets.right;
			for (int i = 0; i < norths.size(); i++) {
				Component c = (Component) norths.elementAt(i);
				if (!c.isVisible()) continue;
				int h = c.getPreferredSize().height;
				c.setBounds(insets.left, y, w, h);
				y += h + getVgap();
			}
			// used includes the trailing gap of the last stacked component.
			int used = y - insets.top;
			// The other regions are laid out in the space below the stacked components.
			super.layoutContainer(target);
			Component[] others = target.getComponents();
			for (int i = 0; i < others.length; i++) {
				Component c = others[i];
				if (norths.contains(c)) continue;
				Object cons = getConstraints(c);
				if (CENTER.equals(cons) || WEST.equals(cons) || EAST.equals(cons)) {
					// SOUTH is not moved. A CENTER at y 10 with height 100 and used 60 ends at y
					// 70 with height 40; max keeps the height from going negative.
					c.setBounds(c.getX(), c.getY() + used, c.getWidth(), Math.max(0, c.getHeight() - used));
				}
			}
		}
	}
}
