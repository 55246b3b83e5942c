package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * Residue of the type ResidueModel.METHYLATED.
 */
public class ResidueModelMethylated extends ResidueModel {
	public ResidueModelMethylated() {
		setType(METHYLATED);
	}
}
