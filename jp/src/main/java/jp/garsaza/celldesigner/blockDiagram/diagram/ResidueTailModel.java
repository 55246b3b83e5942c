package jp.garsaza.celldesigner.blockDiagram.diagram;

import jp.co.bridelio.star.gui.gef.swing.LinkModelImpl;

/**
 * Line from the top of the halo down to a residue; external links end on it.
 */
public class ResidueTailModel extends LinkModelImpl {
	private ResidueModel residueModel;

	public ResidueModel getResidueModel() {
		return residueModel;
	}

	public void setResidueModel(ResidueModel residueModel) {
		this.residueModel = residueModel;
	}
}
