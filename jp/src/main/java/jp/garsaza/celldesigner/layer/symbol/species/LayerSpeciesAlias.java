package jp.garsaza.celldesigner.layer.symbol.species;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.GBasicAtom;
import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.PaintSchemeFactory;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Free text box or tag on a layer (twin of ElementSpeciesAlias), drawn by a LayerMonoSpeciesShape
 * of type "LAYER_TEXT" or "TAG". It may be tied to a species alias, compartment alias or reaction
 * link of the diagram, its target.
 */
public class LayerSpeciesAlias extends GBasicAtom {

	private static final String CD_NS = "http://www.sbml.org/2001/ns/celldesigner";

	private String text = "";
	private Object targetAlias = null;
	private int belong_layer_id = -1;

	public LayerSpeciesAlias() {
		super();
	}

	public int getBelong_layer_id() {
		return belong_layer_id;
	}

	public void setBelong_layer_id(int belong_layer_id) {
		this.belong_layer_id = belong_layer_id;
	}

	public String getText() {
		return text;
	}

	/**
	 * The text shown in the box; the shape must be set first.
	 */
	public void setText(String text) {
		this.text = text;
		((LayerMonoSpeciesShape) getGFramedShape()).setNameImage(text);
	}

	public Object getTargetAlias() {
		return targetAlias;
	}

	public void setTargetAlias(Object targetAlias) {
		this.targetAlias = targetAlias;
	}

	/**
	 * Points the box at its target again (after the target moved) and returns the area to repaint,
	 * or null without a target.
	 */
	public Rectangle2D updateLink() {
		if (!(targetAlias instanceof GLinkTarget)) {
			return null;
		}
		Rectangle2D.Double before = getRepaintBounds();
		Point2D.Double p = ((GLinkTarget) targetAlias).targetPoint();
		if (p == null) {
			return null;
		}
		((LayerMonoSpeciesShape) getGFramedShape()).setTargetPosition((int) p.x, (int) p.y);
		Rectangle2D rtn = update();
		return GUtil.union(GUtil.union(rtn, before), getRepaintBounds());
	}

	/**
	 * The symbol's repaint bounds include the target it points at.
	 */
	public Rectangle2D.Double getRepaintBounds() {
		Rectangle2D.Double r = (getGFramedShape() == null) ? null : ((LayerMonoSpeciesShape) getGFramedShape()).getRepaintBounds();
		return GUtil.union(super.getRepaintBounds(), r);
	}

	public GElement createCopy() {
		LayerSpeciesAlias copy = (LayerSpeciesAlias) super.createCopy();
		if (copy == null) return null;
		copy.text = text;
		copy.targetAlias = targetAlias;
		copy.belong_layer_id = belong_layer_id;
		return copy;
	}

	private String getType() {
		Object symbol = ((LayerMonoSpeciesShape) getGFramedShape()).getSpeciesSymbol();
		return (symbol instanceof LayerTagSymbol) ? LayerTagSymbol.CODENAME : LayerTextSymbol.CODENAME;
	}

	/**
	 * Layout XML of this box in LayerManager's listOfTexts; readDOMTree reads it back. The target
	 * is kept by its element name.
	 */
	public String toSBML() {
		LayerMonoSpeciesShape shape = (LayerMonoSpeciesShape) getGFramedShape();
		StringBuffer buf = new StringBuffer();
		buf.append("<celldesigner:layerSpeciesAlias type=\"" + getType() + "\"");
		buf.append(" fontSize=\"" + shape.getLayerTextFontSize() + "\"");
		if (shape.getSpeciesSymbol() instanceof LayerTagSymbol) {
			buf.append(" tagDirect=\"" + ((LayerTagSymbol) shape.getSpeciesSymbol()).getTagDirect() + "\"");
		}
		if (targetAlias instanceof GElement) {
			buf.append(" target=\"" + StringTool.toEscape(((GElement) targetAlias).getName()) + "\"");
		}
		buf.append(">\n");
		buf.append("<celldesigner:layerNotes>" + StringTool.toEscape(text) + "</celldesigner:layerNotes>\n");
		Rectangle2D.Double bounds = getFrameBounds();
		buf.append("<celldesigner:bounds x=\"" + bounds.x + "\" y=\"" + bounds.y + "\" w=\"" + bounds.width + "\" h=\"" + bounds.height + "\"/>\n");
		buf.append("<celldesigner:paint color=\"" + Integer.toHexString(shape.getColor().getRGB()) + "\" scheme=\"" + shape.getPaintScheme().getCode() + "\"/>\n");
		buf.append("</celldesigner:layerSpeciesAlias>\n");
		return buf.toString();
	}

	/**
	 * Reads what toSBML wrote. The target is looked up by name among the elements of gStructure.
	 */
	public void readDOMTree(Element element, GStructure gStructure) {
		if (element == null) return;
		String type = element.getAttributeNS(null, "type");
		if (!type.equals(LayerTagSymbol.CODENAME)) {
			type = LayerTextSymbol.CODENAME;
		}
		LayerMonoSpeciesShape shape = new LayerMonoSpeciesShape(type);
		setGFramedShape(shape);

		String fontSize = element.getAttributeNS(null, "fontSize");
		if (fontSize.length() > 0) {
			shape.setLayerTextFontSize(Integer.parseInt(fontSize));
		}

		NodeList childlist = element.getChildNodes();
		for (int i = 0; i < childlist.getLength(); i++) {
			Node node = childlist.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE || !CD_NS.equals(node.getNamespaceURI())) continue;
			Element elem = (Element) node;
			String localName = elem.getLocalName();
			if (localName.equals("layerNotes")) {
				setText(elem.getTextContent());
			} else if (localName.equals("bounds")) {
				setFramePosition(Double.parseDouble(elem.getAttributeNS(null, "x")), Double.parseDouble(elem.getAttributeNS(null, "y")));
				setFrameSize(Double.parseDouble(elem.getAttributeNS(null, "w")), Double.parseDouble(elem.getAttributeNS(null, "h")));
			} else if (localName.equals("paint")) {
				// eight hex digits can exceed int, so they are read as long; the cast keeps ARGB
				long argb = Long.parseLong(elem.getAttributeNS(null, "color"), 16);
				shape.setColor(new Color((int) argb, true));
				shape.setPaintScheme(PaintSchemeFactory.createByCode(elem.getAttributeNS(null, "scheme")));
			}
		}
		update();

		String tagDirect = element.getAttributeNS(null, "tagDirect");
		if (shape.getSpeciesSymbol() instanceof LayerTagSymbol && tagDirect.length() > 0) {
			((LayerTagSymbol) shape.getSpeciesSymbol()).setTagDirect(tagDirect);
			update();
		}

		String target = element.getAttributeNS(null, "target");
		if (target.length() > 0 && gStructure != null) {
			targetAlias = findElement(gStructure, target);
			updateLink();
		}
	}

	private static GElement findElement(GStructure gStructure, String name) {
		Vector[] lists = {gStructure.getAtoms(), gStructure.getContainableAtoms(), gStructure.getContainers(), gStructure.getLinks()};
		for (int i = 0; i < lists.length; i++) {
			if (lists[i] == null) continue;
			for (int k = 0; k < lists[i].size(); k++) {
				GElement e = (GElement) lists[i].elementAt(k);
				if (name.equals(e.getName())) {
					return e;
				}
			}
		}
		return null;
	}
}
