package jp.garsaza.sbml.autoLayout.y;

import org.eclipse.elk.graph.ElkNode;

/**
 * Orthogonal edge router: leaves the symbols in place and draws every reaction line orthogonally.
 */
public class OrthogonalEdgeRouterModule extends YAutoLayout {
	protected void configure(ElkNode graph) {
	}

	protected boolean movesNodes() {
		return false;
	}

	protected int connectPolicy(int oldPolicy) {
		return 1;
	}
}
