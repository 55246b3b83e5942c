package jp.garsaza.sbml.autoLayout.y.option;

import javax.swing.JFrame;

import jp.garsaza.sbml.autoLayout.y.YAutoLayout;

/**
 * Options of the circular layout: the radius of the innermost circle.
 */
public class CircularLayoutDialog extends YDialog {
	private static final long serialVersionUID = 1L;

	public CircularLayoutDialog(JFrame owner) {
		super(owner, "Circular Layout");
		optionHandler.addInt(YAutoLayout.RADIUS, 150, 10, 2000);
	}
}
