package jp.garsaza.sbml.autoLayout.y;

import org.eclipse.elk.graph.ElkNode;

/**
 * Orthogonal layout: the species on a grid, joined by orthogonal reaction lines (ELK layered with orthogonal routing).
 */
public class OrthogonalLayoutModule extends YAutoLayout {
	protected void configure(ElkNode graph) {
		set(graph, "org.eclipse.elk.algorithm", "org.eclipse.elk.layered");
		set(graph, "org.eclipse.elk.direction", direction(1));
		set(graph, "org.eclipse.elk.edgeRouting", "ORTHOGONAL");
		set(graph, "org.eclipse.elk.spacing.nodeNode", String.valueOf(intOption(NODE_DISTANCE, 40)));
		set(graph, "org.eclipse.elk.layered.spacing.nodeNodeBetweenLayers", String.valueOf(intOption(NODE_DISTANCE, 40)));
	}

	protected int connectPolicy(int oldPolicy) {
		return 1;
	}
}
