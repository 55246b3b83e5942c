package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * Residue of the type ResidueModel.HYDROXYLATED.
 */
public class ResidueModelHydroxylated extends ResidueModel {
	public ResidueModelHydroxylated() {
		setType(HYDROXYLATED);
	}
}
