package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * Residue of the type ResidueModel.ACETYLATED.
 */
public class ResidueModelAcetylated extends ResidueModel {
	public ResidueModelAcetylated() {
		setType(ACETYLATED);
	}
}
