package jp.garsaza.sbml.autoLayout.y.option;

import javax.swing.JFrame;

/**
 * The organic edge router has no options.
 */
public class OrganicEdgeRouterDialog extends YDialog {
	private static final long serialVersionUID = 1L;

	public OrganicEdgeRouterDialog(JFrame owner) {
		super(owner, "Organic Edge Router");
	}
}
