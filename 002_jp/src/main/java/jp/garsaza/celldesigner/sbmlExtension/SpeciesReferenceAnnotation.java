/*
 * Keeps the link between a species reference and its CellDesigner species alias, and carries the
 * reference's annotation through reading and writing. readDOMTree keeps the text of the
 * CellDesigner "alias" element in tmpAliasId. Every other child element is serialized with its
 * whole subtree into bufAnnotation, and namespace declarations are gathered into hashLocalNS.
 * update receives a SpeciesAlias referrer, records it and points the species reference at the
 * species id. updateAnnotation then writes the alias name followed by the kept foreign text.
 * setParentSBase has to run before update, because update calls setSpecies on speciesReference.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.util.HashMap;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.sbml.Any;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.SimpleSpeciesReference;
import org.sbml.libsbml.Species;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is for storing alias id for Speciesaliases 
 * that are associated to Species instances.
 * 
 *
 */


public class SpeciesReferenceAnnotation implements Any,SBaseReferrerObserver {
	/**
	 * Raw alias text read by readDOMTree. Nothing in this class turns it into the alias field.
	 */
	private String tmpAliasId = "";
	private SpeciesAlias alias = null;
	
	public SpeciesReferenceAnnotation(){	}

	private SimpleSpeciesReference speciesReference = null;

	public void setTmpAliasId(String aliasId){
		this.tmpAliasId = aliasId;
	}
	
	public String getTmpAliasId(){
		return tmpAliasId;
	}
	
	public String[] getAttributeNames() {
		return new String[] { "alias" };
	}
	public String[] getAttributeShortNames() {
		return new String[] { "alias" };
	}

	public int[] getAttributeColumnSizes() {

		return new int[] { 110 };
	}

	/**
	 * Holds one value to match getAttributeNames. It is an empty string while no alias has been
	 * set through update.
	 */
	public String[] getAttributeValues() {
		String aId = "";
		 if (alias != null){
			 aId = alias.getName();
		 }
		return new String[] { aId };
	}

	public boolean hasValue() {
		if (alias != null){
			return true;
		}
		return false;
	}
	public void readDOMTree(Element element)throws Exception {
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
		for (int i = 0; i < childsize; i++) {
			Node node = childlist.item(i);
			// Elements in the CellDesigner namespace are interpreted, not kept. Only "alias" is
			// used, so any other element in that namespace is dropped.
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& node.getNamespaceURI().equals("http://www.sbml.org/2001/ns/celldesigner")) {
				Element elem = (Element) node;
				elem.getLocalName();
				if (elem.getLocalName().equals("alias")) {
					String str = elem.getFirstChild().getNodeValue();
					setTmpAliasId(str);
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE) {
				// Declarations come from the attributes of the parent element, not the child. They
				// are scanned again for each foreign child and keyed by local name, so a repeated
				// prefix simply overwrites its entry.
				for (int j = 0; j < element.getAttributes().getLength(); j++) {
					Node n = element.getAttributes().item(j);
					if (n.getNodeName().indexOf("xmlns:") != -1) {
						hashLocalNS.put(n.getLocalName(), n.getNodeValue());
					}
				}
				Element elem = (Element) node;
				String tag = elem.getLocalName();
				bufAnnotation.append(new StringBuffer().append("<").append(elem.getNodeName()).toString());
				NamedNodeMap map = elem.getAttributes();
				// The start tag closes straight after the name when there are no attributes.
				// Otherwise it closes after the last attribute, with a newline: <a> compared with
				// <b x="1">\n.
				if (map.getLength() == 0) {
					bufAnnotation.append(">");
				}
				for (int k = 0; k < map.getLength(); k++) {
					Node nodes = map.item(k);
					bufAnnotation.append(new StringBuffer().append(" ").append(nodes.getNodeName()).append("=\"").append(
							StringTool.toEscape(nodes.getNodeValue())).append("\"").toString());
					if (k + 1 >= map.getLength()) {
						bufAnnotation.append(">\n");
					}
				}
				readSomeAnnotation(elem);
				bufAnnotation.append(new StringBuffer().append("</").append(elem.getNodeName())
						.append(">\n").toString());
			}
		}
	}
	private StringBuffer bufAnnotation = new StringBuffer();
	private HashMap hashLocalNS = new HashMap();

	public HashMap getLocalNS() {
		return hashLocalNS;
	}

	/**
	 * Walks the subtree depth first, writing start tag, children and end tag. Any other node with
	 * a value, such as text, is appended escaped unless it is empty or exactly "\n".
	 */
	private void readSomeAnnotation(Element elem) {
		NodeList children = elem.getChildNodes();
		for (int j = 0; j < children.getLength(); j++) {
			Node pNode = children.item(j);
			if (pNode.getNodeType() == Node.ELEMENT_NODE) {
				Element elem2 = (Element) pNode;
				String tag = elem2.getLocalName();
				bufAnnotation.append(new StringBuffer().append("<").append(elem2.getNodeName())
						.toString());
				NamedNodeMap map = elem2.getAttributes();
				if (map.getLength() == 0) {
					bufAnnotation.append(">");
				}
				for (int i = 0; i < map.getLength(); i++) {
					Node nodes = map.item(i);
					bufAnnotation.append(new StringBuffer().append(" ").append(nodes.getNodeName()).append("=\"")
							.append(StringTool.toEscape(nodes.getNodeValue())).append("\"").toString());
					if (i + 1 >= map.getLength()) {
						bufAnnotation.append(">\n");
					}
				}
				readSomeAnnotation((Element) pNode);

				bufAnnotation.append(new StringBuffer().append("</").append(elem2.getNodeName())
						.append(">\n").toString());
			} else if (pNode.getNodeValue() != null
					&& (!pNode.getNodeValue().equals(""))
					&& (!pNode.getNodeValue().equals("\n")))
				bufAnnotation.append(new StringBuffer().append(StringTool.toEscape(pNode.getNodeValue())).toString());
		}
	}
	/**
	 * Writes only the alias name, so the alias must already be set by update.
	 */
	public void writeDOMTree(Node node){
		Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();
		String ns = ModelAnnotation.getOutputNamespace();
		Element elem = doc.createElementNS(URI,ns + ":alias");
		node.appendChild(elem);
		elem.appendChild(doc.createTextNode(alias.getName()));
	
	}
	public void releaseAllMembers(){
	}


	public void setParentSBase(SBase sbase) {
		speciesReference = (SimpleSpeciesReference)sbase;
	}


	/**
	 * When the alias sits inside a complex, the container alias and the SBase it refers to replace
	 * both arguments. The reference then names the complex's species. A null sbase sets the
	 * species id to "".
	 */
	public void update(SBaseReferrer referrer, SBase sbase) {
		alias = (SpeciesAlias)referrer;
		if (alias.isIncludedInComplex()){
			alias = (SpeciesAlias)alias.getContainer();
			sbase = alias.getReferringSBase();
		}
		// A missing speciesReference is only reported through a stack trace, and execution
		// continues.
		try{
			if (speciesReference == null){
				throw new Exception("[" + this + ".update() ]: speciesReference is null.");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		String id = "";
		if (sbase != null){
			Species s = (Species)sbase;
			id = s.getId();
		}
		speciesReference.setSpecies(id);
	}

	/**
	 * Clears the alias, so hasValue turns false and updateAnnotation leaves the reference's
	 * annotation alone.
	 */
	public void removed() {
		alias = null;
	}

	public SpeciesAlias getSpecieAlias(){
		return alias;
	}


	public void updateAnnotation(SimpleSpeciesReference sp) {
		StringBuffer buf = new StringBuffer();

		// The annotation is replaced only when the alias and its inner id are both present. The
		// alias element comes first, then the foreign text kept by readDOMTree.
		if (this != null && alias != null && alias.getInnerId() != null){
			buf.append("<annotation>\n");
			buf.append(new StringBuffer().append("<celldesigner:alias>").append(alias.getName()).append("</celldesigner:").append(
					"alias>\n").toString());
			buf.append(bufAnnotation.toString());
			buf.append("</annotation>");
			sp.setAnnotation(buf.toString());
		}
	}



}
