package jp.garsaza.sbml.autoLayout.y;

import org.eclipse.elk.graph.ElkNode;

/**
 * Tree layout: the species as a tree spanning the reactions (ELK mrtree).
 */
public class TreeLayoutModule extends YAutoLayout {
	protected void configure(ElkNode graph) {
		set(graph, "org.eclipse.elk.algorithm", "org.eclipse.elk.mrtree");
		set(graph, "org.eclipse.elk.direction", direction(0));
		set(graph, "org.eclipse.elk.spacing.nodeNode", String.valueOf(intOption(NODE_DISTANCE, 40)));
	}
}
