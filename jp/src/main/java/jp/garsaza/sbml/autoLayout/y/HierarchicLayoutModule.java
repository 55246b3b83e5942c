package jp.garsaza.sbml.autoLayout.y;

import org.eclipse.elk.graph.ElkNode;

/**
 * Hierarchic layout: the species in layers along the reactions' direction (ELK layered).
 */
public class HierarchicLayoutModule extends YAutoLayout {
	protected void configure(ElkNode graph) {
		set(graph, "org.eclipse.elk.algorithm", "org.eclipse.elk.layered");
		set(graph, "org.eclipse.elk.direction", direction(0));
		set(graph, "org.eclipse.elk.spacing.nodeNode", String.valueOf(intOption(NODE_DISTANCE, 40)));
		set(graph, "org.eclipse.elk.layered.spacing.nodeNodeBetweenLayers", String.valueOf(intOption(LAYER_DISTANCE, 60)));
	}

	/** Orthogonal edge routing draws the reaction lines orthogonally. */
	protected int connectPolicy(int oldPolicy) {
		return EDGE_ROUTINGS[1].equals(optionHandler.get(EDGE_ROUTING)) ? 1 : 0;
	}
}
