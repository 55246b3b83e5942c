package jp.garsaza.celldesigner.plugin;

import jp.garsaza.celldesigner.sbmlExtension.Modification;

/**
 * The state of one residue on a species alias.
 */
public class PluginModification extends PluginSBase {

	private String residue;
	private String state;

	public PluginModification() {
		super();
	}

	/**
	 * Copies residue and state from the program's modification.
	 */
	public void clone(Modification m) {
		this.residue = m.getResidue();
		this.state = m.getState();
	}

	public String getResidue() {
		return residue;
	}

	public String getState() {
		return state;
	}
}
