package jp.garsaza.celldesigner.util;

import java.awt.geom.Point2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GContainer;
import jp.garsaza.celldesigner.ComplexSpeciesAlias;
import jp.garsaza.celldesigner.SpeciesAlias;

/**
 * Small string and geometry helpers.
 */
public class CelldUtil {

	/**
	 * Drops all white space and lowers the case.
	 */
	private static String normalize(String s) {
		if (s == null) return "";
		return s.replaceAll("\\s", "").toLowerCase();
	}

	/**
	 * True when both strings are equal once case and white space are ignored.
	 */
	public static boolean issameIgnoreCaseIgnoreSpace(String s1, String s2) {
		if (s1 == null || s2 == null) return s1 == s2;
		return normalize(s1).equals(normalize(s2));
	}

	/**
	 * True when s begins with prefix once case and white space are ignored.
	 */
	public static boolean beginwithIgnoreCaseIgnoreSpace(String s, String prefix) {
		if (s == null || prefix == null) return false;
		return normalize(s).startsWith(normalize(prefix));
	}

	/**
	 * True when s contains part once case and white space are ignored.
	 */
	public static boolean containsIgnoreCaseIgnoreSpace(String s, String part) {
		if (s == null || part == null) return false;
		return normalize(s).indexOf(normalize(part)) >= 0;
	}

	/**
	 * Where the foot of p on the line from start to end lies: negative in the half next to start,
	 * positive in the half next to end, 0 at the middle.
	 */
	public static int dotInWhereOfLine(Point2D.Double start, Point2D.Double end, Point2D.Double p) {
		double dx = end.x - start.x;
		double dy = end.y - start.y;
		double len2 = dx * dx + dy * dy;
		if (len2 == 0.0) return 0;
		double t = ((p.x - start.x) * dx + (p.y - start.y) * dy) / len2;
		if (t < 0.5) return -1;
		if (t > 0.5) return 1;
		return 0;
	}

	/**
	 * The complexes that hold the alias, from the alias itself (when it is a complex) outwards.
	 */
	public static Vector foundAllParentComplexNodes(SpeciesAlias alias) {
		Vector v = new Vector();
		Object node = alias;
		if (alias != null && !(alias instanceof ComplexSpeciesAlias)) node = alias.getContainer();
		while (node instanceof ComplexSpeciesAlias) {
			v.add(node);
			GContainer c = ((ComplexSpeciesAlias) node).getContainer();
			node = c;
		}
		return v;
	}

	/**
	 * The outermost complex of a list made by foundAllParentComplexNodes, or null when it is empty.
	 */
	public static SpeciesAlias getBottomParentComplex(Vector complexes) {
		if (complexes == null || complexes.size() == 0) return null;
		return (SpeciesAlias) complexes.lastElement();
	}

	/**
	 * Copies the XHTML inside the element's notes child (the celldesigner:notes of a protein,
	 * gene, RNA or antisense RNA) into the target's SBML notes. Nothing happens when there is no
	 * such child or it holds nothing.
	 */
	public static void readNotes(org.sbml.libsbml.SBase target, org.w3c.dom.Element element) {
		org.w3c.dom.NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			org.w3c.dom.Node n = children.item(i);
			if (n.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE || !"notes".equals(n.getLocalName())) continue;
			try {
				javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
				t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
				java.io.StringWriter sw = new java.io.StringWriter();
				org.w3c.dom.NodeList inner = n.getChildNodes();
				for (int j = 0; j < inner.getLength(); j++) {
					if (inner.item(j).getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
						t.transform(new javax.xml.transform.dom.DOMSource(inner.item(j)),
								new javax.xml.transform.stream.StreamResult(sw));
					}
				}
				if (sw.toString().trim().length() > 0) target.setNotes("<notes>" + sw + "</notes>");
			} catch (javax.xml.transform.TransformerException e) {
				// unreadable notes are left out
			}
			return;
		}
	}
}
