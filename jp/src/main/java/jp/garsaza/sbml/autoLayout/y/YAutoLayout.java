package jp.garsaza.sbml.autoLayout.y;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jp.caldatra.graphics.draw.GContainableAtom;
import jp.caldatra.graphics.draw.GContainer;
import jp.caldatra.graphics.draw.GContainerTarget;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GFramed;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedLineComplex3;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.sbml.autoLayout.AutoLayout;
import jp.garsaza.sbml.autoLayout.AutoLayoutResult;
import jp.garsaza.sbml.autoLayout.GraphLayout;
import jp.garsaza.sbml.autoLayout.y.event.ReactionLinkForUndo;
import jp.garsaza.sbml.autoLayout.y.option.OptionHandler;
import jp.garsaza.sbml.autoLayout.y.runtime.IProgressMonitor;

import org.eclipse.elk.core.RecursiveGraphLayoutEngine;
import org.eclipse.elk.core.data.LayoutMetaDataService;
import org.eclipse.elk.core.data.LayoutOptionData;
import org.eclipse.elk.core.util.BasicProgressMonitor;
import org.eclipse.elk.graph.ElkNode;
import org.eclipse.elk.graph.util.ElkGraphUtil;
import org.sbml.libsbml.Model;

/**
 * A layout of a diagram by a graph layout algorithm (Eclipse ELK). Compartments, complexes and
 * species that are not inside a complex become nodes, nested as the compartments nest; each
 * reaction joins its reactants to its products by edges within one compartment. The module
 * chooses the algorithm and its options; the nodes are moved to the places found, complexes take
 * their members along, and the reaction lines are redrawn without crease points. What each
 * reaction line was and became is kept for undo (getReactionLinksForUndo()).
 */
public abstract class YAutoLayout implements AutoLayout {
	/** Names of the options the dialogs set and the modules read. */
	public static final String ORIENTATION = "Orientation";
	public static final String[] ORIENTATIONS = {"Top to Bottom", "Left to Right", "Bottom to Top", "Right to Left"};
	private static final String[] DIRECTIONS = {"DOWN", "RIGHT", "UP", "LEFT"};
	public static final String NODE_DISTANCE = "Minimal node distance";
	public static final String LAYER_DISTANCE = "Minimal layer distance";
	public static final String EDGE_ROUTING = "Edge routing";
	public static final String[] EDGE_ROUTINGS = {"Polyline", "Orthogonal"};
	public static final String EDGE_LENGTH = "Preferred edge length";
	public static final String ITERATIONS = "Iterations";
	public static final String FORCE_MODEL = "Force model";
	public static final String[] FORCE_MODELS = {"Eades", "Fruchterman-Reingold"};
	public static final String RADIUS = "Radius";

	/** Space around the diagram and inside a compartment's border. */
	protected static final double MARGIN = 30.0;

	protected OptionHandler optionHandler = new OptionHandler();
	protected IProgressMonitor monitor;
	private Vector reactionLinksForUndo = new Vector();

	public void setOptionHandler(OptionHandler optionHandler) {
		this.optionHandler = optionHandler;
	}

	public void setMonitor(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	/**
	 * The reaction links changed by the last doLayout(Model, GStructure), as ReactionLinkForUndo.
	 */
	public Vector getReactionLinksForUndo() {
		return reactionLinksForUndo;
	}

	/**
	 * Places the compartments and species of a model read without a layout, by GraphLayout. The
	 * diagram built from them is then laid out by doLayout(null, structure).
	 */
	public AutoLayoutResult doLayout(Model model) throws Exception {
		return new GraphLayout().doLayout(model);
	}

	/**
	 * Sets the algorithm and options of the graph of one level (the whole diagram or the inside
	 * of a compartment).
	 */
	protected abstract void configure(ElkNode graph);

	/** Runs the algorithms configured on the graph and on the compartments in it. */
	protected void layout(ElkNode graph) {
		new RecursiveGraphLayoutEngine().layout(graph, new BasicProgressMonitor());
	}

	/** False for a module that routes the reaction lines and leaves the symbols where they are. */
	protected boolean movesNodes() {
		return true;
	}

	/**
	 * The connect policy of a reaction line after the layout: 0 direct, 1 orthogonal.
	 */
	protected int connectPolicy(int oldPolicy) {
		return oldPolicy;
	}

	/**
	 * The elements a layout may move, containers first: compartments, complexes and species.
	 */
	public Vector getLayoutElements(GStructure structure) {
		Vector v = new Vector();
		v.addAll(structure.getContainers());
		v.addAll(structure.getContainableAtoms());
		v.addAll(structure.getAtoms());
		return v;
	}

	/**
	 * Lays out the diagram of the structure (the model is not used) and returns the bounds of its
	 * compartments and species and the document size.
	 */
	public AutoLayoutResult doLayout(Model model, GStructure structure) throws Exception {
		Vector elements = getLayoutElements(structure);
		if (movesNodes()) {
			moveNodes(structure, elements);
		}
		reactionLinksForUndo = routeLinks(structure);
		structure.updateLinks();

		AutoLayoutResult result = new AutoLayoutResult();
		Rectangle2D all = null;
		for (int i = 0; i < elements.size(); i++) {
			Rectangle2D r = bounds((GElement) elements.get(i));
			if (structure.getContainers().contains(elements.get(i))) {
				result.addCompartmentBounds(r);
			} else {
				result.addSpeciesBounds(r);
			}
			all = all == null ? (Rectangle2D) r.clone() : all.createUnion(r);
		}
		double w = all == null ? 0 : all.getMaxX() + MARGIN;
		double h = all == null ? 0 : all.getMaxY() + MARGIN;
		result.setDocumentSize(new Dimension((int) Math.max(D_SIZE.x, w), (int) Math.max(D_SIZE.y, h)));
		result.setLayout(true);
		return result;
	}

	private void moveNodes(GStructure structure, Vector elements) throws Exception {
		ElkNode root = ElkGraphUtil.createGraph();
		HashMap nodes = new HashMap();
		for (int i = 0; i < elements.size(); i++) {
			node((GElement) elements.get(i), root, nodes);
		}
		Vector links = structure.getLinks();
		for (int i = 0; i < links.size(); i++) {
			if (!(links.get(i) instanceof ReactionLink) || !((ReactionLink) links.get(i)).isBaseLink()) {
				continue;
			}
			ReactionLink link = (ReactionLink) links.get(i);
			Vector sources = link.getSources();
			Vector destinations = link.getDistinations();
			for (int s = 0; s < sources.size(); s++) {
				for (int d = 0; d < destinations.size(); d++) {
					ElkNode from = (ElkNode) nodes.get(outermost(sources.get(s)));
					ElkNode to = (ElkNode) nodes.get(outermost(destinations.get(d)));
					if (from != null && to != null && from != to && from.getParent() == to.getParent()) {
						ElkGraphUtil.createSimpleEdge(from, to);
					}
				}
			}
		}
		configureAll(root);
		layout(root);

		// Every bound is set before any element is reset, so each reset sees the final bounds.
		Vector moved = new Vector();
		Vector bounds = new Vector();
		for (int i = 0; i < elements.size(); i++) {
			GElement e = (GElement) elements.get(i);
			ElkNode n = (ElkNode) nodes.get(e);
			if (n == null) {
				continue;
			}
			Rectangle2D old = bounds(e);
			double x = MARGIN + n.getX();
			double y = MARGIN + n.getY();
			for (ElkNode p = n.getParent(); p != root; p = p.getParent()) {
				x += p.getX();
				y += p.getY();
			}
			boolean resized = n.getChildren().size() > 0;
			moved.add(e);
			bounds.add(new Rectangle2D.Double(x, y, resized ? n.getWidth() : old.getWidth(),
					resized ? n.getHeight() : old.getHeight()));
			if (e instanceof GContainableAtom) {
				Vector members = ((GContainer) e).getTargets();
				for (int m = 0; m < members.size(); m++) {
					Rectangle2D mb = bounds((GElement) members.get(m));
					moved.add(members.get(m));
					bounds.add(new Rectangle2D.Double(mb.getX() + x - old.getX(), mb.getY() + y - old.getY(),
							mb.getWidth(), mb.getHeight()));
				}
			}
		}
		for (int i = 0; i < moved.size(); i++) {
			structure.setElementBounds((GElement) moved.get(i), (Rectangle2D) bounds.get(i));
		}
		for (int i = 0; i < moved.size(); i++) {
			GElement e = (GElement) moved.get(i);
			if (e instanceof GContainerTarget) {
				structure.setContainerTargetInnerPoint((GContainerTarget) e);
			}
			structure.reset(e);
		}
	}

	/** The node of an element, made with its compartment's node; none inside a complex. */
	private ElkNode node(GElement e, ElkNode root, HashMap nodes) {
		if (nodes.containsKey(e)) {
			return (ElkNode) nodes.get(e);
		}
		GContainer container = e instanceof GContainerTarget ? ((GContainerTarget) e).getContainer() : null;
		if (container instanceof GContainableAtom) {
			return null;
		}
		ElkNode parent = container instanceof GElement ? node((GElement) container, root, nodes) : root;
		ElkNode n = ElkGraphUtil.createNode(parent == null ? root : parent);
		Rectangle2D r = bounds(e);
		n.setLocation(r.getX(), r.getY());
		n.setDimensions(r.getWidth(), r.getHeight());
		nodes.put(e, n);
		return n;
	}

	/**
	 * The frame of a framed element (without the selection handles its bounds take in), else its
	 * bounds; setElementBounds sets the frame.
	 */
	public static Rectangle2D bounds(GElement e) {
		return e instanceof GFramed ? ((GFramed) e).getFrameBounds() : e.getBounds();
	}

	/** A species inside a complex stands for the complex. */
	private static Object outermost(Object target) {
		Object t = target;
		while (t instanceof GContainerTarget && ((GContainerTarget) t).getContainer() instanceof GContainableAtom) {
			t = ((GContainerTarget) t).getContainer();
		}
		return t;
	}

	private void configureAll(ElkNode graph) {
		configure(graph);
		set(graph, "org.eclipse.elk.padding", "[top=" + MARGIN + ",left=" + MARGIN + ",bottom=" + MARGIN
				+ ",right=" + MARGIN + "]");
		for (int i = 0; i < graph.getChildren().size(); i++) {
			ElkNode child = graph.getChildren().get(i);
			if (child.getChildren().size() > 0) {
				configureAll(child);
			}
		}
	}

	/** Sets a layout option of ELK given by its id, from its value written as text. */
	protected static void set(ElkNode node, String optionId, String value) {
		LayoutOptionData option = LayoutMetaDataService.getInstance().getOptionData(optionId);
		node.setProperty(option, option.parseValue(value));
	}

	/** The ELK direction of the Orientation option. */
	protected String direction(int defaultIndex) {
		String o = (String) optionHandler.get(ORIENTATION);
		for (int i = 0; i < ORIENTATIONS.length; i++) {
			if (ORIENTATIONS[i].equals(o)) {
				return DIRECTIONS[i];
			}
		}
		return DIRECTIONS[defaultIndex];
	}

	protected int intOption(String name, int defaultValue) {
		Object v = optionHandler.get(name);
		return v instanceof Integer ? ((Integer) v).intValue() : defaultValue;
	}

	/**
	 * Redraws each reaction line from its targets without crease points, with the module's
	 * connect policy; a line with a middle point gets the centre of its targets as that point.
	 */
	private Vector routeLinks(GStructure structure) throws Exception {
		Vector undo = new Vector();
		Vector links = structure.getLinks();
		for (int i = 0; i < links.size(); i++) {
			if (!(links.get(i) instanceof ReactionLink)) {
				continue;
			}
			ReactionLink link = (ReactionLink) links.get(i);
			GLinkedShape shape = link.getGLinkedShape();
			ReactionLinkForUndo forUndo = new ReactionLinkForUndo(link);
			List positionInfo = new ArrayList();
			for (int t = 0; t < link.targetSize(); t++) {
				positionInfo.add(link.getTargetLinkPositionInfoAt(t));
			}
			Point2D newMid = null;
			if (shape instanceof GLinkedCreaseLine) {
				GLinkedCreaseLine line = (GLinkedCreaseLine) shape;
				forUndo.setOldConnectPolicy(line.getConnectPolicy());
				forUndo.setOldCreasePoint(line.removeCreasePoint(structure));
			} else if (shape instanceof GLinkedLineComplex3) {
				GLinkedLineComplex3 line = (GLinkedLineComplex3) shape;
				forUndo.setOldConnectPolicy(line.getConnectPolicy());
				forUndo.setOldMidCreasePoint((Point2D) line.getMidPoint().clone());
				forUndo.setOldCreasePoint(line.removeCreasePoint(structure));
				double x = 0;
				double y = 0;
				for (int t = 0; t < link.targetSize(); t++) {
					Rectangle2D r = bounds((GElement) link.getTargetAt(t));
					x += r.getCenterX() / link.targetSize();
					y += r.getCenterY() / link.targetSize();
				}
				newMid = new Point2D.Double(x, y);
			} else {
				continue;
			}
			forUndo.setOldPositionInfo(positionInfo);
			forUndo.setNewConnectPolicy(connectPolicy(forUndo.getOldConnectPolicy()));
			forUndo.setNewCreasePoint(new ArrayList());
			forUndo.setNewPositionInfo(new ArrayList(positionInfo));
			forUndo.setNewMidCraesePoint(newMid);
			structure.setLinkPosition(link, forUndo.getNewConnectPolicy(), new ArrayList(),
					new ArrayList(positionInfo), newMid);
			undo.add(forUndo);
		}
		return undo;
	}
}
