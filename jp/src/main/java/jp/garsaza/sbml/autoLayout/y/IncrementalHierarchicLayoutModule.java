package jp.garsaza.sbml.autoLayout.y;

import org.eclipse.elk.graph.ElkNode;

/**
 * Incremental hierarchic layout: the hierarchic layout, keeping the layers and the order that the current positions give (ELK layered, interactive).
 */
public class IncrementalHierarchicLayoutModule extends HierarchicLayoutModule {
	protected void configure(ElkNode graph) {
		super.configure(graph);
		set(graph, "org.eclipse.elk.layered.cycleBreaking.strategy", "INTERACTIVE");
		set(graph, "org.eclipse.elk.layered.layering.strategy", "INTERACTIVE");
		set(graph, "org.eclipse.elk.layered.crossingMinimization.strategy", "INTERACTIVE");
	}
}
