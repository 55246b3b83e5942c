package jp.garsaza.sbml.autoLayout.y.option;

import javax.swing.JFrame;

/**
 * The orthogonal edge router has no options.
 */
public class OrthogonalEdgeRouterDialog extends YDialog {
	private static final long serialVersionUID = 1L;

	public OrthogonalEdgeRouterDialog(JFrame owner) {
		super(owner, "Orthogonal Edge Router");
	}
}
