/*
 * Holds a compartment's CellDesigner name, the compartment aliases that refer to it, and any child
 * elements from other namespaces met while reading. readXML or readDOMTree fill the name;
 * readDOMTree also turns elements from other namespaces into escaped XML text in bufAnnotation and
 * records the parent's namespace declarations in hashLocalNS. writeXML and writeDOMTree write only
 * the name back, while updateAnnotation rebuilds the libSBML Compartment's whole annotation from
 * the name plus that buffered text. The attribute-table methods all return empty arrays.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.CompartmentAlias;
import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.util.XMLUtil;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.SBase;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;



public class CompartmentAnnotation implements Any
{
	private String compartmentName = "";
	/**
	 * Aliases registered through addReference; duplicates are kept, and Vector.remove drops only
	 * the first equal entry. Set to null by releaseAllMembers.
	 */
	private Vector referedAliases = new Vector();

	public void setCompartmentName( String compartmentName)
	{
		this.compartmentName = compartmentName;
	}

	public String getCompartmentName()
	{
		return compartmentName;
	}

	public void addReference( CompartmentAlias compAlias)
	{
		referedAliases.add(compAlias);
	}


	public void removeReference( CompartmentAlias compAlias)
	{
		referedAliases.remove( compAlias);
	}

	public boolean hasReferences()
	{
		if( referedAliases.size() > 0) { return true; }
		return false;
	}

	public Vector getReferingAliases()
	{
		// A shallow copy, so callers can change the returned list without touching the
		// registrations, while the alias objects themselves stay shared.
		return (Vector) referedAliases.clone();
	}


	public String[] getAttributeNames()
	{
		return new String[ 0];
	}


	public String[] getAttributeShortNames()
	{
		return new String[ 0];
	}


	public int[] getAttributeColumnSizes()
	{
		return new int[ 0];
	}


	public String[] getAttributeValues()
	{
		return new String[ 0];
	}


	public boolean hasValue()
	{
		return !compartmentName.equals( "");
	}


	public void readXML( Node node) throws Exception
	{
		String namespace = ModelAnnotation.getInputNamespace();

		// The child is matched by qualified name, built from the prefix ModelAnnotation reports
		// for input. A missing element, or one with no or empty text, leaves the previous name in
		// place.
		Node nameNode = XMLUtil.getChildNode( node, namespace+":name");
		if( nameNode != null )
		{
			String s = nameNode.getFirstChild() == null ? "" : nameNode.getFirstChild().getNodeValue();
			if( !s.equals( ""))
			{
				try { compartmentName = s; } catch( Exception e) {}
			}
		}
	}



	/**
	 * Walks only the direct children of element. A child is a CellDesigner element when its
	 * namespace URI matches the fixed string; any other element is copied as text into
	 * bufAnnotation.
	 */
	public void readDOMTree(Element element) throws Exception
	{
		String AnnotationNamespace = "http://www.sbml.org/2001/ns/celldesigner";
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();

		for( int j = 0; j < childsize ; j++)
		{
			Node node = childlist.item(j);
			if( node.getNodeType() == node.ELEMENT_NODE )
			{
				// A non-empty name element in the CellDesigner namespace sets the name.
				// Reading goes on after it, so foreign elements after the name are buffered too.
				if( node.getNamespaceURI().equals(AnnotationNamespace))
				{
					if(node.getLocalName().equals("name"))
					{
						String s = node.getFirstChild() == null ? "" : node.getFirstChild().getNodeValue();
						if( !s.equals( ""))
						{
							try {
								compartmentName = s;
								continue;
							} catch( Exception e) {}
						}
					}
				}
				else if( node.getNodeType() == node.ELEMENT_NODE )
				{
					// For each foreign child, every xmlns: attribute of the parent element is
					// stored in hashLocalNS, keyed by prefix. Repeated children just overwrite the
					// same keys.
					int attribuNum = element.getAttributes().getLength();
					for(int ii=0;ii<attribuNum;ii++){
						Node n = element.getAttributes().item(ii);
						if(n.getNodeName().indexOf("xmlns:") != -1){
							hashLocalNS.put(n.getLocalName(), n.getNodeValue());
						}
					}
					Element elem = (Element)node;
					String tag = elem.getLocalName();
	
					// The start tag keeps the element's qualified name, so its prefix must be
					// declared in hashLocalNS or elsewhere for the text to parse again.
					bufAnnotation.append("<"+elem.getNodeName());
					NamedNodeMap map = elem.getAttributes();
					// Closes the start tag: ">" when there are no attributes, otherwise ">\n"
					// after the last attribute. Attribute values are escaped.
					if(map.getLength() == 0) bufAnnotation.append(">");
					for(int i=0;i<map.getLength();i++){
						Node nodes = map.item(i);
						bufAnnotation.append(" "+nodes.getNodeName()+"=\""+StringTool.toEscape(nodes.getNodeValue())+"\"");
						if(i+1 >= map.getLength()) bufAnnotation.append(">\n");
					}
					readSomeAnnotation(elem);
	
					bufAnnotation.append("</"+elem.getNodeName()+">\n");
					continue;
				}
			}
		}
	}

	/**
	 * Appended to by each readDOMTree call and never cleared here, so reading the same element
	 * twice stores its foreign elements twice.
	 */
	private StringBuffer bufAnnotation  = new StringBuffer();

	/**
	 * Replaces the kept foreign annotation text (a plug-in changed it).
	 */
	public void setForeignAnnotation(String annotation) {
		bufAnnotation = new StringBuffer(annotation);
	}
	/**
	 * Maps each prefix to its namespace URI. The live map is returned, not a copy.
	 */
	private HashMap hashLocalNS = new HashMap();
	public HashMap getLocalNS(){
		return hashLocalNS;
	}
	// Serializes foreign annotation content back into bufAnnotation, recursively.
	private void readSomeAnnotation(Element elem){
		NodeList children = elem.getChildNodes();
		for(int j = 0 ; j < children.getLength() ; j++){
			Node pNode = children.item(j);
			if ( pNode.getNodeType() == Node.ELEMENT_NODE ) {
				Element elem2 = (Element)pNode;
				String tag = elem2.getLocalName();

				bufAnnotation.append("<"+elem2.getNodeName());
				NamedNodeMap map = elem2.getAttributes();
				if(map.getLength() == 0) bufAnnotation.append(">");
				for(int i=0;i<map.getLength();i++){
					Node nodes = map.item(i);
					bufAnnotation.append(" "+nodes.getNodeName()+"=\""+StringTool.toEscape(nodes.getNodeValue())+"\"");
					if(i+1 >= map.getLength()) bufAnnotation.append(">\n");
				}
				// Recursion depth follows the nesting depth of the foreign XML.
				readSomeAnnotation((Element)pNode);

				bufAnnotation.append("</"+elem2.getNodeName()+">\n");
			} else {
				// Drops text nodes that are null, empty or exactly "\n". Any other whitespace or
				// text is appended escaped.
				if(pNode.getNodeValue() == null) continue;
				if(pNode.getNodeValue().equals("")) continue;
				if(pNode.getNodeValue().equals("\n")) continue;
		        bufAnnotation.append(StringTool.toEscape(pNode.getNodeValue()));
			}
		}
	}
	/**
	 * Writes a single line holding the escaped name under the output prefix; the buffered foreign
	 * annotation is not written here.
	 */
	public void writeXML( String indent, PrintWriter pw)
	{

		String namespace = ModelAnnotation.getOutputNamespace();
		String tag = namespace+":name";

		String s = "<" +tag+ ">" +StringTool.toEscape(compartmentName) +"</" +tag+ ">";
		pw.println( indent + s);
	}


	public void writeDOMTree(Node node)
	{
		Document doc = node.getOwnerDocument();

		String URI = node.getNamespaceURI();
		String namespace = ModelAnnotation.getOutputNamespace();
		// The new element takes node's namespace URI with the output prefix. The raw name goes
		// into a text node.
		Element elem = doc.createElementNS( URI, namespace+":name");
		node.appendChild( elem);
		elem.appendChild(doc.createTextNode( compartmentName));
	}


	public void releaseAllMembers()
	{
		referedAliases.clear();
		// Only the alias list is released; the name and the buffered annotation are kept.
		referedAliases = null;
	}
	public void setParentSBase( SBase base) {}
	
	/**
	 * A null or empty name leaves the compartment's existing annotation untouched. Otherwise the
	 * whole annotation is replaced with a fixed celldesigner: name element holding the escaped
	 * name, followed by bufAnnotation as is (its content was escaped while it was buffered).
	 */
	public void updateAnnotation(Compartment com){
		if( compartmentName == null) {
		}
		else if( compartmentName.equals( "")) {
		}
		else 
		{
			StringBuffer buf = new StringBuffer();
			buf.append("<annotation>");
			buf.append("\n");
			buf.append("<celldesigner:");
			buf.append("name>");
			buf.append(StringTool.toEscape(compartmentName));
			buf.append("</celldesigner:");
			buf.append("name>\n");
			buf.append(bufAnnotation.toString());
			buf.append("</annotation>");
			com.setAnnotation(buf.toString());
			return;
		}
	}
}
