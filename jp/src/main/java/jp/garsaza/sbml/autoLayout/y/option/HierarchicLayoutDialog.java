/*
 * Fills the hierarchic layout's OptionHandler with defaults that HierarchicLayoutModule reads.
 */
package jp.garsaza.sbml.autoLayout.y.option;

import javax.swing.JFrame;

import jp.garsaza.sbml.autoLayout.y.YAutoLayout;

/**
 * Options of the hierarchic layout: direction of the layers, distances and edge routing.
 */
public class HierarchicLayoutDialog extends YDialog {
	private static final long serialVersionUID = 1L;

	public HierarchicLayoutDialog(JFrame owner) {
		this(owner, "Hierarchic Layout");
	}

	/**
	 * IncrementalHierarchicLayoutDialog uses this constructor with its own title, so it gets the
	 * same four options.
	 */
	protected HierarchicLayoutDialog(JFrame owner, String title) {
		super(owner, title);
		optionHandler.addEnum(YAutoLayout.ORIENTATION, YAutoLayout.ORIENTATIONS, 0);
		optionHandler.addInt(YAutoLayout.NODE_DISTANCE, 40, 5, 400);
		optionHandler.addInt(YAutoLayout.LAYER_DISTANCE, 60, 5, 400);
		// Orthogonal makes HierarchicLayoutModule give connect policy 1.
		optionHandler.addEnum(YAutoLayout.EDGE_ROUTING, YAutoLayout.EDGE_ROUTINGS, 0);
	}
}
