package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * Residue of the type ResidueModel.EMPTY.
 */
public class ResidueModelEmpty extends ResidueModel {
	public ResidueModelEmpty() {
		setType(EMPTY);
	}
}
