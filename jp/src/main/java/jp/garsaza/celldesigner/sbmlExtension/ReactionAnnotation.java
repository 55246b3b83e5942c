package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.StringReader;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import jp.caldatra.graphics.draw.GEditPoint;
import jp.caldatra.graphics.draw.GEditable;
import jp.caldatra.graphics.draw.GLink;
import jp.caldatra.graphics.draw.GLinkConnectSchemeOwner;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedCreaseLine;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineComplex3;
import jp.caldatra.graphics.draw.GLinkedLineIndex;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;
import jp.garsaza.sbml.Any;

import org.sbml.libsbml.Model;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The program's part of a reaction's annotation: the kind of the reaction (its symbol code) and
 * the links that draw it: the base link between the base reactants and products, the links of
 * the further reactants and products, and the modification links. Each link is kept with its
 * ends (the alias or the base link it is attached to, and where), its crease points, its
 * connection policy, colour and width, so that reading the annotation draws the reaction again.
 */
public class ReactionAnnotation implements Any {
	private static final String URI_CELLDESIGNER = "http://www.sbml.org/2001/ns/celldesigner";

	private String type = null;
	private String reactionName = "";
	private ReactionLink baseLink = null;
	private Vector addReactantLinks = new Vector();
	private Vector addProductLinks = new Vector();
	private Vector modificationLinks = new Vector();

	/** the annotation element read, until the links are built from it */
	private Element readElement = null;
	/** elements of other namespaces in the annotation, written back unchanged */
	private Vector foreignElements = new Vector();
	private HashMap hashLocalNS = new HashMap();

	public ReactionAnnotation() {
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setReactionName(String name) {
		this.reactionName = name;
	}

	public void setBaseLink(ReactionLink link) {
		baseLink = link;
	}

	public ReactionLink getBaseLink() {
		return baseLink;
	}

	public void addAddReactantLink(ReactionLink link) {
		addReactantLinks.add(link);
	}

	public void removeAddReactantLink(ReactionLink link) {
		addReactantLinks.remove(link);
	}

	public Vector getAddReactantLinks() {
		return addReactantLinks;
	}

	public void addAddProductLink(ReactionLink link) {
		addProductLinks.add(link);
	}

	public void removeAddProductLink(ReactionLink link) {
		addProductLinks.remove(link);
	}

	public Vector getAddProductLinks() {
		return addProductLinks;
	}

	public void addModificationLink(ReactionLink link) {
		modificationLinks.add(link);
	}

	public void removeModificationLink(ReactionLink link) {
		modificationLinks.remove(link);
	}

	public Vector getModificationLinks() {
		return modificationLinks;
	}

	// ------------------------------------------------------------------ Any

	public String[] getAttributeNames() {
		return new String[0];
	}

	public String[] getAttributeShortNames() {
		return new String[0];
	}

	public int[] getAttributeColumnSizes() {
		return new int[0];
	}

	public String[] getAttributeValues() {
		return new String[0];
	}

	public boolean hasValue() {
		return type != null || baseLink != null || readElement != null || foreignElements.size() > 0;
	}

	public HashMap getLocalNS() {
		return hashLocalNS;
	}

	public void setParentSBase(SBase sbase) {
	}

	public void releaseAllMembers() {
		baseLink = null;
		addReactantLinks.clear();
		addProductLinks.clear();
		modificationLinks.clear();
		readElement = null;
		foreignElements.clear();
	}

	/**
	 * Reads the kind and the name; the links are built later by buildReactionLinksByDOMTreeNew,
	 * once the aliases exist.
	 */
	public void readDOMTree(Element element) throws Exception {
		readElement = element;
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			if (URI_CELLDESIGNER.equals(n.getNamespaceURI())) {
				String local = n.getLocalName();
				if (local.equals("reactionType")) {
					type = text(n);
				} else if (local.equals("name")) {
					reactionName = text(n);
				}
			} else {
				foreignElements.add(n);
				for (int j = 0; j < element.getAttributes().getLength(); j++) {
					Node a = element.getAttributes().item(j);
					if (a.getNodeName().startsWith("xmlns:")) {
						hashLocalNS.put(a.getLocalName(), a.getNodeValue());
					}
				}
			}
		}
	}

	/**
	 * Replaces the kept foreign elements by those of the given annotation text (a plug-in changed
	 * it).
	 */
	public void setForeignAnnotation(String annotation) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		NodeList children = factory.newDocumentBuilder().parse(new InputSource(new StringReader(
				"<annotation>" + annotation + "</annotation>"))).getDocumentElement().getChildNodes();
		foreignElements.clear();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				foreignElements.add(children.item(i));
			}
		}
	}

	private static String text(Node n) {
		return n.getFirstChild() == null ? "" : n.getFirstChild().getNodeValue().trim();
	}

	// ------------------------------------------------------------------ writing

	public void writeDOMTree(Node node) throws Exception {
		Document doc = node.getOwnerDocument();
		if (baseLink == null && readElement != null) {
			// Nothing was drawn from it: what was read is written back as it was.
			NodeList children = readElement.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					node.appendChild(doc.importNode(children.item(i), true));
				}
			}
			return;
		}
		if (!reactionName.equals("")) {
			appendText(node, "name", reactionName);
		}
		if (type != null) {
			appendText(node, "reactionType", type);
		}
		if (baseLink != null) {
			Element reactants = element(node, "baseReactants");
			Element products = element(node, "baseProducts");
			for (int i = 0; i < baseLink.targetSize(); i++) {
				Element end = element(baseLink.isSourceIndex(i) ? reactants : products,
						baseLink.isSourceIndex(i) ? "baseReactant" : "baseProduct");
				writeEnd(end, baseLink, i);
			}
			writeShape(node, baseLink);
			writeLinks(node, "listOfReactantLinks", "reactantLink", addReactantLinks);
			writeLinks(node, "listOfProductLinks", "productLink", addProductLinks);
			writeLinks(node, "listOfModification", "modification", modificationLinks);
		}
		for (int i = 0; i < foreignElements.size(); i++) {
			node.appendChild(doc.importNode((Node) foreignElements.elementAt(i), true));
		}
	}

	private static Element element(Node parent, String name) {
		Document doc = parent.getOwnerDocument();
		Element e = doc.createElementNS(URI_CELLDESIGNER, ModelAnnotation.getOutputNamespace() + ":" + name);
		parent.appendChild(e);
		return e;
	}

	private static void appendText(Node parent, String name, String text) {
		element(parent, name).appendChild(parent.getOwnerDocument().createTextNode(text));
	}

	private void writeLinks(Node node, String listName, String name, Vector links) {
		if (links.size() == 0) return;
		Element list = element(node, listName);
		for (int i = 0; i < links.size(); i++) {
			ReactionLink link = (ReactionLink) links.elementAt(i);
			Element e = element(list, name);
			e.setAttributeNS(null, "type", link.getSymbol().getCode());
			for (int k = 0; k < link.targetSize(); k++) {
				writeEnd(element(e, link.isSourceIndex(k) ? "linkSource" : "linkDestination"), link, k);
			}
			writeShape(e, link);
		}
	}

	/**
	 * One end of a link: the alias (with its species) and its anchor, or the base link (or the
	 * modification link, by its place in the list) and the line of it the end sits on.
	 */
	private void writeEnd(Element e, ReactionLink link, int i) {
		GLinkTarget target;
		try {
			target = link.getTargetAt(i);
		} catch (Exception ex) {
			return;
		}
		if (target instanceof SpeciesAlias) {
			SpeciesAlias alias = (SpeciesAlias) target;
			e.setAttributeNS(null, "alias", alias.getName());
			if (alias.getOriginalSpecies() != null) {
				e.setAttributeNS(null, "species", alias.getOriginalSpecies().getId());
			}
		} else if (target instanceof GLink) {
			e.setAttributeNS(null, "link", target == baseLink ? "base" : Integer.toString(modificationLinks.indexOf(target)));
		}
		GLinkPositionInfo lpi = link.getTargetLinkPositionInfoAt(i);
		if (lpi != null) {
			writeAnchor(e, lpi);
		} else {
			GLinkedLineIndex index = link.getGLinkedShape().getGLinkedLineIndexAt(i);
			if (index != null) {
				e.setAttributeNS(null, "targetLineIndex", index.arm + "," + index.line);
			}
		}
	}

	private void writeAnchor(Element parent, GLinkPositionInfo lpi) {
		Element a = element(parent, "linkAnchor");
		a.setAttributeNS(null, "position", Integer.toString(lpi.getPosition()));
		a.setAttributeNS(null, "arm", Integer.toString(lpi.getArm()));
		if (!lpi.getName().equals("")) a.setAttributeNS(null, "name", lpi.getName());
		if (lpi.getChildInfo() != null) writeAnchor(a, lpi.getChildInfo());
	}

	/**
	 * The line of a link: its sub-line counts, crease points, connection policy, width and
	 * colour.
	 */
	private void writeShape(Node parent, ReactionLink link) {
		GLinkedShape shape = link.getGLinkedShape();
		if (shape instanceof GLinkConnectSchemeOwner) {
			Element c = element(parent, "connectScheme");
			c.setAttributeNS(null, "connectPolicy",
					((GLinkConnectSchemeOwner) shape).getConnectPolicy() == GLinkedLine.CONNECT_POLICY_SQUARE ? "square" : "direct");
		}
		if (shape instanceof GEditable) {
			Element p = element(parent, "editPoints");
			if (shape instanceof GLinkedLineComplex3) {
				GLinkedLineComplex3 c3 = (GLinkedLineComplex3) shape;
				p.setAttributeNS(null, "num0", Integer.toString(((GLinkedCreaseLine) c3.getLine(0)).getLineSize()));
				p.setAttributeNS(null, "num1", Integer.toString(((GLinkedCreaseLine) c3.getLine(1)).getLineSize()));
				p.setAttributeNS(null, "num2", Integer.toString(((GLinkedCreaseLine) c3.getLine(2)).getLineSize()));
			}
			StringBuffer buf = new StringBuffer();
			GEditPoint[] points = ((GEditable) shape).getEditPoints();
			for (int i = 0; i < points.length; i++) {
				Point2D.Double pos = points[i].getPosition();
				if (i > 0) buf.append(' ');
				buf.append(pos.x).append(',').append(pos.y);
			}
			p.appendChild(parent.getOwnerDocument().createTextNode(buf.toString()));
		}
		Element l = element(parent, "line");
		l.setAttributeNS(null, "width", Double.toString(shape.getLineWidth()));
		l.setAttributeNS(null, "color", Integer.toHexString(shape.getColor().getRGB()));
	}

	// ------------------------------------------------------------------ reading the links

	/**
	 * Builds the links of the reaction from the annotation read, in a file of an earlier
	 * version; the links are stored the same way.
	 */
	public Vector buildReactionLinksByDOMTree(SBModel sbModel, Vector aliases, Reaction r, Model model) {
		return buildReactionLinksByDOMTreeNew(sbModel, aliases, r);
	}

	/**
	 * Builds the links of the reaction from the annotation read: the base link first, then the
	 * further reactant and product links and the modification links.
	 * @param aliases the species aliases of the model, found by name
	 * @return the links made; empty when the annotation holds no base link
	 */
	public Vector buildReactionLinksByDOMTreeNew(SBModel sbModel, Vector aliases, Reaction r) {
		Vector links = new Vector();
		if (readElement == null || type == null) return links;
		Element reactants = child(readElement, "baseReactants");
		Element products = child(readElement, "baseProducts");
		if (reactants == null || products == null) return links;
		Vector sources = children(reactants, "baseReactant");
		Vector destinations = children(products, "baseProduct");

		ReactionLink link = createLink(type, sources.size(), destinations.size(), readElement);
		if (link == null) return links;
		link.setParentReaction(r);
		link.setName(r.getId());
		((ReactionSymbol) link.getSymbol()).setReversible(r.getReversible());
		for (int i = 0; i < sources.size(); i++) {
			addEnd(link, (Element) sources.elementAt(i), true, aliases, null);
		}
		for (int i = 0; i < destinations.size(); i++) {
			addEnd(link, (Element) destinations.elementAt(i), false, aliases, null);
		}
		finishShape(link, readElement);
		baseLink = link;
		links.add(link);

		buildLinks(r, aliases, "listOfReactantLinks", "reactantLink", "r", addReactantLinks, links);
		buildLinks(r, aliases, "listOfProductLinks", "productLink", "p", addProductLinks, links);
		buildLinks(r, aliases, "listOfModification", "modification", "m", modificationLinks, links);
		readElement = null;
		return links;
	}

	private void buildLinks(Reaction r, Vector aliases, String listName, String name, String tag,
			Vector into, Vector links) {
		Element list = child(readElement, listName);
		if (list == null) return;
		Vector elements = children(list, name);
		for (int i = 0; i < elements.size(); i++) {
			Element e = (Element) elements.elementAt(i);
			Vector sources = children(e, "linkSource");
			Vector destinations = children(e, "linkDestination");
			ReactionLink link = createLink(e.getAttribute("type"), sources.size(), destinations.size(), e);
			if (link == null) continue;
			link.setParentReaction(r);
			// named as when the links are laid out anew: the further reactants and products
			// count from 1 (the first one is on the base link), the modifiers from 0
			link.setName(r.getId() + tag + (tag.equals("m") ? i : i + 1));
			for (int k = 0; k < sources.size(); k++) {
				addEnd(link, (Element) sources.elementAt(k), true, aliases, baseLink);
			}
			for (int k = 0; k < destinations.size(); k++) {
				addEnd(link, (Element) destinations.elementAt(k), false, aliases, baseLink);
			}
			finishShape(link, e);
			into.add(link);
			links.add(link);
		}
	}

	/**
	 * A link of the kind, with as many sub-lines as the stored crease points need.
	 */
	private ReactionLink createLink(String code, int sourceSize, int destinationSize, Element e) {
		SBSymbol symbol = SBFactory.createSymbol(code);
		if (!(symbol instanceof ReactionSymbol)) return null;
		Element points = child(e, "editPoints");
		if (points != null) {
			int n = parsePoints(text(points)).size();
			if (symbol instanceof GLinkedLineComplex3) {
				((GLinkedLineComplex3) symbol).resetCreaseLineNumber(intAttribute(points, "num0", 1),
						intAttribute(points, "num1", 1), intAttribute(points, "num2", 1));
			} else if (symbol instanceof GLinkedCreaseLine) {
				((GLinkedCreaseLine) symbol).resetCreaseLineNumber(n + 1);
			} else if (symbol instanceof GLogicGate) {
				// the gate's own line; the gate's point is the last point stored
				((GLogicGate) symbol).getRealLine().resetCreaseLineNumber(n);
			}
		}
		ReactionLink link = new ReactionLink(sourceSize, destinationSize);
		try {
			link.setSymbol(symbol);
		} catch (Exception ex) {
			return null;
		}
		return link;
	}

	private void addEnd(ReactionLink link, Element e, boolean isSource, Vector aliases, ReactionLink base) {
		GLinkTarget target = null;
		if (!e.getAttribute("alias").equals("")) {
			target = (GLinkTarget) findAlias(e.getAttribute("alias"), aliases);
		} else if (e.getAttribute("link").equals("base")) {
			target = base;
		} else if (!e.getAttribute("link").equals("")) {
			// a logic gate or a modification line, written before the links that end on it
			target = (GLinkTarget) modificationLinks.elementAt(Integer.parseInt(e.getAttribute("link")));
		}
		if (target == null) return;
		Element anchor = child(e, "linkAnchor");
		if (anchor != null || e.getAttribute("targetLineIndex").equals("")) {
			GLinkPositionInfo lpi = anchor == null ? null : readAnchor(anchor);
			if (isSource) link.addSource(target, lpi);
			else link.addDestination(target, lpi);
		} else {
			GLinkedLineIndex index = new GLinkedLineIndex();
			StringTokenizer st = new StringTokenizer(e.getAttribute("targetLineIndex"), ",");
			index.arm = Integer.parseInt(st.nextToken().trim());
			index.line = Integer.parseInt(st.nextToken().trim());
			if (isSource) link.addSource(target, index);
			else link.addDestination(target, index);
		}
	}

	private GLinkPositionInfo readAnchor(Element a) {
		GLinkPositionInfo lpi = new GLinkPositionInfo(intAttribute(a, "position", -1), 0.0d);
		lpi.setArm(intAttribute(a, "arm", -1));
		lpi.setName(a.getAttribute("name"));
		Element child = child(a, "linkAnchor");
		if (child != null) lpi.setChildInfo(readAnchor(child));
		return lpi;
	}

	/**
	 * Connection policy, colour and width, then the crease points once the ends are set.
	 */
	private void finishShape(ReactionLink link, Element e) {
		GLinkedShape shape = link.getGLinkedShape();
		Element scheme = child(e, "connectScheme");
		if (scheme != null && shape instanceof GLinkConnectSchemeOwner) {
			((GLinkConnectSchemeOwner) shape).setConnectPolicy(
					scheme.getAttribute("connectPolicy").equals("square") ? 1 : 0);
		}
		Element line = child(e, "line");
		if (line != null) {
			try {
				shape.setLineWidth(Double.parseDouble(line.getAttribute("width")));
				shape.setColor(new Color((int) Long.parseLong(line.getAttribute("color"), 16), true));
			} catch (NumberFormatException ex) {
			}
		}
		link.update();
		Element points = child(e, "editPoints");
		if (points != null && shape instanceof GEditable) {
			Vector stored = parsePoints(text(points));
			GEditPoint[] editPoints = ((GEditable) shape).getEditPoints();
			// twice: a crease point is kept relative to the ends of its line, which the first
			// update places anew and a gate's own line takes from the gate's point
			for (int k = 0; k < 2; k++) {
				for (int i = 0; i < editPoints.length && i < stored.size(); i++) {
					Point2D.Double p = (Point2D.Double) stored.elementAt(i);
					((GEditable) shape).moveEditPoint(editPoints[i], p.x, p.y);
				}
				link.update();
			}
		}
	}

	private static Vector parsePoints(String s) {
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(s);
		while (st.hasMoreTokens()) {
			String[] xy = st.nextToken().split(",");
			try {
				v.add(new Point2D.Double(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
			} catch (RuntimeException e) {
			}
		}
		return v;
	}

	private static SpeciesAlias findAlias(String name, Vector aliases) {
		for (int i = 0; i < aliases.size(); i++) {
			SpeciesAlias alias = (SpeciesAlias) aliases.elementAt(i);
			if (alias.getName().equals(name)) return alias;
		}
		return null;
	}

	private static int intAttribute(Element e, String name, int defaultValue) {
		try {
			return Integer.parseInt(e.getAttribute(name));
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	private static Element child(Element parent, String localName) {
		Vector v = children(parent, localName);
		return v.size() == 0 ? null : (Element) v.elementAt(0);
	}

	private static Vector children(Element parent, String localName) {
		Vector v = new Vector();
		NodeList list = parent.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node n = list.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && URI_CELLDESIGNER.equals(n.getNamespaceURI())
					&& localName.equals(n.getLocalName())) {
				v.add(n);
			}
		}
		return v;
	}
}
