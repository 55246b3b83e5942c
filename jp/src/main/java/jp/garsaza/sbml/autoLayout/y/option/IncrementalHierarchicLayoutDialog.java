package jp.garsaza.sbml.autoLayout.y.option;

import javax.swing.JFrame;

/**
 * Options of the incremental hierarchic layout, the same as the hierarchic layout's.
 */
public class IncrementalHierarchicLayoutDialog extends HierarchicLayoutDialog {
	private static final long serialVersionUID = 1L;

	public IncrementalHierarchicLayoutDialog(JFrame owner) {
		super(owner, "Incremental Hierarchic Layout");
	}
}
