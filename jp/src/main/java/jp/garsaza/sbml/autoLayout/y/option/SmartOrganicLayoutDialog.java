package jp.garsaza.sbml.autoLayout.y.option;

import javax.swing.JFrame;

import jp.garsaza.sbml.autoLayout.y.YAutoLayout;

/**
 * Options of the smart organic layout: the edge length it aims at and how long it works.
 */
public class SmartOrganicLayoutDialog extends YDialog {
	private static final long serialVersionUID = 1L;

	public SmartOrganicLayoutDialog(JFrame owner) {
		super(owner, "Smart Organic Layout");
		optionHandler.addInt(YAutoLayout.EDGE_LENGTH, 100, 10, 1000);
		optionHandler.addInt(YAutoLayout.ITERATIONS, 300, 1, 5000);
	}
}
