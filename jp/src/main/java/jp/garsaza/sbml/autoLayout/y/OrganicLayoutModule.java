package jp.garsaza.sbml.autoLayout.y;

import org.eclipse.elk.graph.ElkNode;

/**
 * Organic layout: the species placed as a spring model balances. With the options of the classic organic layout (a force model) it runs ELK force, otherwise, as the smart organic layout, ELK stress.
 */
public class OrganicLayoutModule extends YAutoLayout {
	protected void configure(ElkNode graph) {
		if (optionHandler.get(FORCE_MODEL) != null) {
			set(graph, "org.eclipse.elk.algorithm", "org.eclipse.elk.force");
			set(graph, "org.eclipse.elk.force.model",
					FORCE_MODELS[1].equals(optionHandler.get(FORCE_MODEL)) ? "FRUCHTERMAN_REINGOLD" : "EADES");
			set(graph, "org.eclipse.elk.force.iterations", String.valueOf(intOption(ITERATIONS, 300)));
			set(graph, "org.eclipse.elk.spacing.nodeNode", String.valueOf(intOption(NODE_DISTANCE, 80)));
		} else {
			set(graph, "org.eclipse.elk.algorithm", "org.eclipse.elk.stress");
			set(graph, "org.eclipse.elk.stress.desiredEdgeLength", String.valueOf(intOption(EDGE_LENGTH, 100)));
			set(graph, "org.eclipse.elk.stress.iterationLimit", String.valueOf(intOption(ITERATIONS, 300)));
		}
	}
}
