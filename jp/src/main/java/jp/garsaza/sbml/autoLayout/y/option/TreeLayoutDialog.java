/*
 * Adds the tree layout's two options: orientation, Top to Bottom by default, and node distance, 40
 * by default.
 */
package jp.garsaza.sbml.autoLayout.y.option;

import javax.swing.JFrame;

import jp.garsaza.sbml.autoLayout.y.YAutoLayout;

/**
 * Options of the tree layout: direction and node distance.
 */
public class TreeLayoutDialog extends YDialog {
	private static final long serialVersionUID = 1L;

	public TreeLayoutDialog(JFrame owner) {
		super(owner, "Tree Layout");
		// TreeLayoutModule maps Top to Bottom to the ELK direction DOWN.
		optionHandler.addEnum(YAutoLayout.ORIENTATION, YAutoLayout.ORIENTATIONS, 0);
		optionHandler.addInt(YAutoLayout.NODE_DISTANCE, 40, 5, 400);
	}
}
