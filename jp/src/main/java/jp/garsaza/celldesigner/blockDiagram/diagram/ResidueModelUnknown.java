package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * Residue of the type ResidueModel.UNKNOWN.
 */
public class ResidueModelUnknown extends ResidueModel {
	public ResidueModelUnknown() {
		setType(UNKNOWN);
	}
}
