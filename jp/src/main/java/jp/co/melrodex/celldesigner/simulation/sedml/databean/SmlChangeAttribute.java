/*
 * Bean for a SED-ML changeAttribute element: the target and the new value read from its
 * attributes, plus notes and annotation inherited from SEDBase. readingDOMTree fills an existing
 * instance from a DOM element and clone copies all four fields into a new one.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <P>changeAttribute of SED-ML</P>
 *
 */
public class SmlChangeAttribute extends SEDBase {
	private String target;

	private String newValue;

	/** 
	 * get target
	 * @return	target
	 */
	public String getTarget() {
		return target;
	}

	/** 
	 * set target
	 * @param target	target
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/** 
	 * get newValue
	 * @return	newValue
	 */
	public String getNewValue() {
		return newValue;
	}

	/** 
	 * set newValue
	 * @param newValue	newValue
	 */
	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}

	public final static void readingDOMTree(SmlChangeAttribute onerow, Element sourcedoc)
		throws Exception {
		
		short nodetype = sourcedoc.getNodeType();
		//TEXT_NODE:             3
		//ELEMENT_NODE:         1
		//CDATA_SECTION_NODE:   4
		//ENTITY_NODE:               6
		if (nodetype == Node.ELEMENT_NODE) {
			Element elem = sourcedoc;
			String nodename = elem.getNodeName();
			// Attributes are read only when the element's name matches changeAttribute; other
			// attributes are ignored and a missing one leaves its field unchanged.
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "changeAttribute")) {
				NamedNodeMap map = elem.getAttributes();
				if (map != null) {
					for (int k = 0; k < map.getLength(); k++) {
						Node item = map.item(k);
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "target")) {
							onerow.setTarget(item.getNodeValue());
						} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "newValue")) {
							onerow.setNewValue(item.getNodeValue());
						}
					}
				}
			}
		}
		
		// Unlike the attribute scan, this child scan runs whatever the element's name; annotation
		// children go to the inherited reader, which accumulates, and a notes child replaces
		// earlier notes.
		NodeList childlist = sourcedoc.getChildNodes();
		int childsize = childlist.getLength();
		for (int i = 0; i < childsize; i++) {
			Node node = childlist.item(i);
			short nodetype1 = node.getNodeType();
			if (nodetype1 == Node.ELEMENT_NODE ) {
				Element elem1 = (Element) node;
				String nodename1 = elem1.getNodeName();
				if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "annotation")) {
					onerow.readAnnotationFromDOMTree(elem1);
				} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "notes")) {
					onerow.readNotesFromDOMTree(elem1);
				}
			}
		}
	}
	/**
	 * All fields are immutable strings, so copying references is enough for the copy to be
	 * unaffected by later setter calls on the source.
	 */
	public SmlChangeAttribute clone() {
		SmlChangeAttribute newInstance = new SmlChangeAttribute();
		newInstance.strNotes = strNotes;
		newInstance.strOtherAnnotation = strOtherAnnotation;
		newInstance.target = target;
		newInstance.newValue = newValue;
		return newInstance;
	}
}
