package jp.garsaza.sbml.autoLayout.y;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.elk.graph.ElkConnectableShape;
import org.eclipse.elk.graph.ElkEdge;
import org.eclipse.elk.graph.ElkNode;

/**
 * Circular layout: the species of each compartment evenly on a circle, in the order a walk along
 * the reactions meets them, so that species joined by a reaction stand side by side. The circle
 * is at least as large as the Radius option and large enough for every symbol.
 */
public class CircularLayoutModule extends YAutoLayout {
	private static final double GAP = 20.0;

	protected void configure(ElkNode graph) {
	}

	/** Lays out the insides of the compartments first, so their sizes are known. */
	protected void layout(ElkNode graph) {
		List children = graph.getChildren();
		if (children.isEmpty()) {
			return;
		}
		double perimeter = 0;
		double half = 0;
		for (int i = 0; i < children.size(); i++) {
			ElkNode n = (ElkNode) children.get(i);
			layout(n);
			double size = Math.max(n.getWidth(), n.getHeight());
			perimeter += size + GAP;
			half = Math.max(half, size / 2);
		}
		List order = new ArrayList();
		for (int i = 0; i < children.size(); i++) {
			walk((ElkNode) children.get(i), order);
		}
		double radius = children.size() == 1 ? 0 : Math.max(intOption(RADIUS, 150), perimeter / (2 * Math.PI));
		double centre = MARGIN + half + radius;
		for (int i = 0; i < order.size(); i++) {
			ElkNode n = (ElkNode) order.get(i);
			double angle = 2 * Math.PI * i / order.size() - Math.PI / 2;
			n.setLocation(centre + radius * Math.cos(angle) - n.getWidth() / 2,
					centre + radius * Math.sin(angle) - n.getHeight() / 2);
		}
		graph.setDimensions(2 * centre, 2 * centre);
	}

	private static void walk(ElkNode n, List order) {
		if (order.contains(n)) {
			return;
		}
		order.add(n);
		List edges = new ArrayList(n.getOutgoingEdges());
		edges.addAll(n.getIncomingEdges());
		for (int i = 0; i < edges.size(); i++) {
			ElkEdge e = (ElkEdge) edges.get(i);
			List ends = new ArrayList(e.getSources());
			ends.addAll(e.getTargets());
			for (int j = 0; j < ends.size(); j++) {
				ElkConnectableShape s = (ElkConnectableShape) ends.get(j);
				if (s instanceof ElkNode && ((ElkNode) s).getParent() == n.getParent()) {
					walk((ElkNode) s, order);
				}
			}
		}
	}
}
