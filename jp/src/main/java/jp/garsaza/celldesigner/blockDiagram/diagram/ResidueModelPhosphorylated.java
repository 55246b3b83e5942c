package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * Residue of the type ResidueModel.PHOSPHORYLATED.
 */
public class ResidueModelPhosphorylated extends ResidueModel {
	public ResidueModelPhosphorylated() {
		setType(PHOSPHORYLATED);
	}
}
