package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * Residue of the type ResidueModel.UBIQUITINATED.
 */
public class ResidueModelUbiquitinated extends ResidueModel {
	public ResidueModelUbiquitinated() {
		setType(UBIQUITINATED);
	}
}
