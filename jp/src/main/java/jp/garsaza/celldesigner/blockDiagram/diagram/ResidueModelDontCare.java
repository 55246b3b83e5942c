package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * Residue of the type ResidueModel.DONTCARE.
 */
public class ResidueModelDontCare extends ResidueModel {
	public ResidueModelDontCare() {
		setType(DONTCARE);
	}
}
