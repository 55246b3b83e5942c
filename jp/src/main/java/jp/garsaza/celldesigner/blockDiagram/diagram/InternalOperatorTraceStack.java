package jp.garsaza.celldesigner.blockDiagram.diagram;

/**
 * The path of nodes being evaluated, from the species at its root to the node evaluated now.
 */
public class InternalOperatorTraceStack {
	private InternalOperatorTraceStack parent;
	private InternalOperationalModel node;
	private String speciesId;

	/**
	 * The root of an evaluation for one species.
	 */
	public InternalOperatorTraceStack(String speciesId) {
		this.speciesId = speciesId;
	}

	public InternalOperatorTraceStack(InternalOperatorTraceStack parent, InternalOperationalModel node) {
		this.parent = parent;
		this.node = node;
		this.speciesId = parent.speciesId;
	}

	/**
	 * Whether node is on this path already.
	 */
	public boolean contains(InternalOperationalModel node) {
		for (InternalOperatorTraceStack s = this; s != null; s = s.parent) {
			if (s.node == node) {
				return true;
			}
		}
		return false;
	}

	public String getSpeciesId() {
		return speciesId;
	}
}
