package jp.garsaza.sbml.autoLayout.y;

import org.eclipse.elk.graph.ElkNode;

/**
 * Organic edge router: leaves the symbols in place and draws every reaction line directly, without crease points.
 */
public class OrganicEdgeRouterModule extends YAutoLayout {
	protected void configure(ElkNode graph) {
	}

	protected boolean movesNodes() {
		return false;
	}

	protected int connectPolicy(int oldPolicy) {
		return 0;
	}
}
