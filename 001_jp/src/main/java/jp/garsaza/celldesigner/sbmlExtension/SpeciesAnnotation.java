/*
 * Holds the CellDesigner annotation data of one SBML species: its position relative to the
 * compartment, a complex species id, the species identity property, the catalyzed reactions and
 * the aliases that refer to it. readDOMTree fills these fields from an annotation element. It also
 * keeps the rdf:RDF node for MIRIAM and copies every other foreign element as escaped XML text
 * into bufAnnotation. writeDOMTree and the two updateAnnotation overloads emit the same fields in
 * a fixed order: position, complexSpecies, identity, catalyzed list. The Species overload wraps
 * them in an annotation/extension element, adds MIRIAM data and the buffered foreign text, and
 * sets the result on the libSBML species.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.util.HashMap;
import java.util.Vector;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.ComplexProperty;
import jp.garsaza.celldesigner.ComplexSpeciesAlias;
import jp.garsaza.celldesigner.ComplexSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesProperty;
import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.XMLNamespaces;
import org.sbml.libsbml.XMLNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class has "Species" related informations.
 * 
 */
public class SpeciesAnnotation implements Any{

	//positionToCompartment
	static public final int POS_NONE = 0;
	/**
	 * Position codes 0 to 5, with POS_NONE as the default; getPositionString and
	 * setPositionFromString convert between these codes and their annotation names.
	 */
	static public final int POS_OUTER_SURFACE =1;
	static public final int POS_TRANSMEMBRANE =2;
	static public final int POS_INNER_SURFACE =3;
	static public final int POS_INSIDE =4;
	static public final int POS_INSIDE_OF_MEMBRANE =5;
	
	/**
	 * Stays null until set; readDOMTree replaces it only when it reads a speciesIdentity or
	 * heterodimerIdentity element.
	 */
	private SpeciesProperty property = null;
	private int positionToCompartment = POS_NONE;
	private String complexSpecies = "";
	/**
	 * addReference keeps this free of duplicates; releaseAllMembers sets it to null, so the
	 * reference methods must not be called after a release.
	 */
	private  Vector referedAliases = new Vector();
	/**
	 * Elements are cast to libSBML Reaction when written; writeDOMTree clears and drops this
	 * vector after writing it once.
	 */
	private Vector catalizedReactions = null;
	
	//
	//for MIRIAM
	//
	private Node nodeForMiriam = null;

	/**
	 * The copy does not take over the referring aliases.
	 */
	public SpeciesAnnotation copy(){
		// The setters only assign, so the copy shares this object's catalizedReactions vector and
		// property object; nodeForMiriam, bufAnnotation and hashLocalNS are not carried over and
		// start fresh.
		SpeciesAnnotation newSA = new SpeciesAnnotation();
		newSA.setCatalizedReactions(catalizedReactions);
		newSA.setComplexSpecies(complexSpecies);
		newSA.setPositionToCompartment(positionToCompartment);
		newSA.setSpeciesProperty(this.getSpeciesProperty());
		return newSA;
	}
	
	public void setSpeciesProperty(SpeciesProperty property){
		this.property = property;
	}

	public SpeciesProperty getSpeciesProperty(){
		return property;
	}
	
	public void addReference(SpeciesAlias alias)
	{
		// contains compares with equals, so adding an alias equal to one already held does
		// nothing.
		if(referedAliases.contains(alias))
			return;
		referedAliases.add(alias);
	}
	
	public void removeReference(SpeciesAlias alias)
	{
		referedAliases.remove(alias);
	}
	
	public boolean hasReferences(){
		if(referedAliases.size()>0)
			return true;
		return false;
	}
	
	public Vector getReferingAliases()
	{
		// The clone is shallow: callers may change the returned list without touching the
		// references, but the alias objects themselves are shared.
		return (Vector) referedAliases.clone();
	}
	
	public void setCatalizedReactions(Vector catalizedReactions){
		this.catalizedReactions = catalizedReactions;
	}

	public void setPositionToCompartment(int positionToCompartment){
		this.positionToCompartment= positionToCompartment;
	}


	public int getPositionToCompartment()
	{
		return positionToCompartment;
	}
	
	/**
	 * Example: 3 gives "innerSurface"; any value outside 0..5 gives "unknown", which
	 * setPositionFromString would read back as POS_NONE.
	 */
	static public String getPositionString(int pos)
	{
		switch(pos)
		{
		case POS_NONE:
			return "none";
		case POS_OUTER_SURFACE:
			return "outerSurface";
		case POS_TRANSMEMBRANE:
			return "transmembrane";
		case POS_INNER_SURFACE:
			return "innerSurface";
		case POS_INSIDE:
			return "inside";
		case POS_INSIDE_OF_MEMBRANE:
			return "insideOfMembrane";
		default:
			return "unknown";
		}
	}
	
	public void setPositionFromString(String positionString)
	{
		// Matching is exact and case sensitive; any string that matches no name falls back to
		// POS_NONE, and a null argument throws at the first equals.
		if(positionString.equals("none"))
			positionToCompartment = POS_NONE;
		else if(positionString.equals("outerSurface"))
			positionToCompartment = POS_OUTER_SURFACE;
		else if(positionString.equals("transmembrane"))
			positionToCompartment = POS_TRANSMEMBRANE;
		else if(positionString.equals("innerSurface"))
			positionToCompartment = POS_INNER_SURFACE;
		else if(positionString.equals("inside"))
			positionToCompartment = POS_INSIDE;
		else if(positionString.equals("insideOfMembrane"))
			positionToCompartment = POS_INSIDE_OF_MEMBRANE;
		else
			positionToCompartment = POS_NONE;		
	}

	public String[]	getAttributeNames()
	{
		// These three names line up by index with the short names, the column sizes and the three
		// values produced for a mono species property.
		String[]	    strNames = {"class", "positionToCompartment", "included"};
		return strNames;
	}
	public String[] getAttributeShortNames(){
	    String[]	    strShortNames = {"class", "positionToCompartment", "included"};
		return strShortNames;
	}
	static public final int iClassColDefaultWidth = 60;
	public int[] getAttributeColumnSizes(){
		int[]	    iSizes = {iClassColDefaultWidth, 60, 100}; //Column大きさ指定。
		return iSizes;
	}

	public String[]	getAttributeValues()
	{
		// For a mono property the values are type, position name and the member relation of the
		// first referring alias; with no aliases get(0) throws, and the catch leaves the relation
		// empty. Any other property gets only two values.
		if(property instanceof MonoSpeciesProperty)
		{
			String[]	    strValues;
			String strIncluded = "";
			try 
			{ 
				strIncluded = ComplexSpeciesAlias.getMembersRelationStr((Object)getReferingAliases().get(0)); 
			}
			catch (Exception myErr) 
			{ 
			    strIncluded = ""; // no referring alias to take the relation from
			}
			strValues = new String[] {((MonoSpeciesProperty)property).getType(),getPositionString(positionToCompartment), strIncluded};
			return strValues;
		}	    
		
		String[]	    strValues;
		strValues = new String[] {"HETERO_DIMER",getPositionString(positionToCompartment)};
		
	    return strValues;	    
	}
	public boolean hasValue(){
		return true;
	}

	public void readDOMTree(Element element) throws Exception{
		SpeciesProperty property = null;
		NodeList childlistTop = element.getChildNodes();
		NodeList childlistCellD = null;
		NodeList childlist = null;
		// Allows at most two passes: first over the annotation's own children, then, if a
		// celldesigner:extension was seen, over that extension's children; iLoopMax counts them
		// down 2 to 1 to 0.
		int iLoopMaxTimes = 2;
		int iLoopMax = iLoopMaxTimes;
		boolean bCellDVerMaxThan401 = false;
		childlist = childlistTop;
		while (true) {
			int childsize=childlist.getLength();
			for(int i=0;i<childsize; i++){
				Node node = childlist.item(i);
				// The extension element is recognised by its literal prefix "celldesigner" and
				// local name, not by its namespace URI.
				if(node.getNodeType() == Node.ELEMENT_NODE && ((Element)node).getPrefix()!=null && ((Element)node).getPrefix().equals("celldesigner") &&
						((Element)node).getLocalName()!=null && ((Element)node).getLocalName().equals("extension") ){ // Check if localName equals "extension" 
					childlistCellD = node.getChildNodes();
					if(childlistCellD == null || childlist.getLength()<=0){
						throw new Exception();
					}
					bCellDVerMaxThan401 = true;
				} else 
				if( node.getNodeName()!=null && node.getNodeName().equals("rdf:RDF")){
					// Matched by qualified name and stored for MIRIAM use; it is not copied into
					// bufAnnotation.
					nodeForMiriam = (Element)node;
				}
				else
				if( node.getNodeType() == Node.ELEMENT_NODE && "http://www.sbml.org/2001/ns/celldesigner".equals(node.getNamespaceURI())) { //should be used "celldesigner" protocol
					Element elem = (Element)node;
					if( ((Element)elem).getLocalName().equals("positionToCompartment")) {
						String s = elem.getFirstChild().getNodeValue();
						setPositionFromString(s);
					} else if(elem.getLocalName().equals("complexSpecies")) {
						String s = elem.getFirstChild().getNodeValue();
						complexSpecies = s;
					} else if(elem.getLocalName().equals("speciesIdentity")) {
						property = new MonoSpeciesProperty();
						property.readDOMTree(elem);
						// A speciesIdentity whose type is COMPLEX or COMPLEX_PACKED is rewrapped
						// as a ComplexProperty built from the mono property just read.
						if(((MonoSpeciesProperty)property).getType().equals("COMPLEX") || ((MonoSpeciesProperty)property).getType().equals("COMPLEX_PACKED"))
							property = new ComplexProperty((MonoSpeciesProperty)property);
					} else if(elem.getLocalName().equals("heterodimerIdentity")) {
						property = new ComplexSpeciesProperty();
						property.readDOMTree(elem);
					} 
				} else if(iLoopMax == iLoopMaxTimes){ // read other annotation
					if( node.getNodeType() == Node.ELEMENT_NODE ){ //should NOT be used "celldesigner" protocol
						// Every xmlns: attribute of the annotation element is stored under its
						// local name, e.g. xmlns:foo gives key foo; repeating this for each
						// foreign element overwrites with the same values.
						for(int j = 0; j < element.getAttributes().getLength(); j++){ //Implicit namespace is used 
							Node n = element.getAttributes().item(j);
							if(n.getNodeName().indexOf("xmlns:")!=-1) 
								hashLocalNS.put(n.getLocalName(), n.getNodeValue());
						}

						Element elem = (Element)node;
						String tag = elem.getLocalName();

						if(elem.getPrefix() != null){
							bufAnnotation.append("<" + elem.getPrefix() + ":" + tag);
						}
						else
							bufAnnotation.append("<" + tag);							    
						NamedNodeMap map = elem.getAttributes();
						// With no attributes the start tag closes with ">" and no newline;
						// otherwise ">\n" follows the last attribute.
						if(map.getLength()==0)
							bufAnnotation.append(">");
						for(int k = 0; k < map.getLength(); k++) {
							Node nodes = map.item(k);
							bufAnnotation.append(" " + nodes.getNodeName() + "=\"" + StringTool.toEscape(nodes.getNodeValue())+"\"");
							if(k+1>=map.getLength())
								bufAnnotation.append(">\n");
						}
						// Children are written depth first before the end tag, so the copied
						// fragment stays well nested.
						readSomeAnnotation((Element)elem);
						if(elem.getPrefix() != null){
							bufAnnotation.append("</" + elem.getPrefix() + ":" + tag + ">\n");
						}
						else
							bufAnnotation.append("</" + tag + ">\n");
					}
				}
			}
			// Only when an extension was found does the loop run again over childlistCellD; after
			// the second pass the decrement reaches zero and the loop ends.
			if(bCellDVerMaxThan401){// a celldesigner:extension was found, read its children in another pass
				if(--iLoopMax > 0){
					childlist = childlistCellD;
					continue;
				}
				else{
					break;
				}
			}
			else
				break;
		}
		
		// really set property to this
		if( property != null ) {
			// When no identity element was read, the property already held is kept.
			setSpeciesProperty(property);
		}
		
		return;
	}

	/**
	 * Filled by readDOMTree and never reset there, so reading twice into one object appends the
	 * foreign annotation twice.
	 */
	private StringBuffer bufAnnotation = new StringBuffer(); 			
	private HashMap hashLocalNS = new HashMap();

	public HashMap getLocalNS(){
		return hashLocalNS;
	}

	/**
	 * Serializes elem's children the same way readDOMTree serializes a top-level foreign element;
	 * any non-element child with a value that is neither empty nor a single newline is appended
	 * escaped, so indentation such as "\n  " is kept.
	 */
	private void readSomeAnnotation(Element elem){
		NodeList children = elem.getChildNodes();
		for(int j=0; j<children.getLength(); j++){
			Node pNode = children.item(j);
			if( pNode.getNodeType() == Node.ELEMENT_NODE ){ //should NOT be used "celldesigner" protocol
				Element elem2 = (Element)pNode;
				String tag = elem2.getLocalName();

				if(elem2.getPrefix() != null){
					bufAnnotation.append("<" + elem2.getPrefix() + ":" + tag);
				}
				else
					bufAnnotation.append("<" + tag);							    
				NamedNodeMap map = elem2.getAttributes();
				if(map.getLength()==0)
					bufAnnotation.append(">");
				for(int i = 0; i < map.getLength(); i++) {
					Node nodes = map.item(i);
					bufAnnotation.append(" " + nodes.getNodeName() + "=\"" + StringTool.toEscape(nodes.getNodeValue())+"\"");
					if(i+1>=map.getLength())
						bufAnnotation.append(">\n");
				}
				readSomeAnnotation((Element)pNode);
				if(elem2.getPrefix() != null){
					bufAnnotation.append("</" + elem2.getPrefix() + ":" + tag + ">\n");
				}
				else
					bufAnnotation.append("</" + tag + ">\n");
			}
			else if(pNode.getNodeValue() != null && !pNode.getNodeValue().equals("") && !pNode.getNodeValue().equals("\n"))
				bufAnnotation.append(StringTool.toEscape(pNode.getNodeValue()));
		}
	}

	/**
	 * Elements use the target node's namespace URI with the prefix from
	 * ModelAnnotation.getOutputNamespace; POS_NONE and an empty complexSpecies are omitted, and
	 * any non-mono property is written as heterodimerIdentity.
	 */
	public void writeDOMTree(Node node){
		Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();
		String ns =ModelAnnotation.getOutputNamespace();
		if( positionToCompartment != SpeciesAnnotation.POS_NONE ) {
			Element elem = doc.createElementNS(URI, ns + ":" + "positionToCompartment");
			node.appendChild(elem);
			elem.appendChild(doc.createTextNode(getPositionString(positionToCompartment)));
		}
		if( ! complexSpecies.equals("") ) {
			Element elem = doc.createElementNS(URI, ns + ":" + "complexSpecies");
			node.appendChild(elem);
			elem.appendChild(doc.createTextNode(complexSpecies));
		}
		if( property != null ) {
			if(property instanceof MonoSpeciesProperty) {
				Element propelem = doc.createElementNS(URI,ns + ":" + "speciesIdentity");
				node.appendChild(propelem);
				property.writeDOMTree(propelem);
			} else  {
				Element propelem = doc.createElementNS(URI,ns + ":" + "heterodimerIdentity");
				node.appendChild(propelem);
				property.writeDOMTree(propelem);
			}
		}

		if( catalizedReactions != null ) {
			if(catalizedReactions.size()>0) {
			   Element listelem = doc.createElementNS(URI,ns + ":" + "listOfCatalyzedReactions");
			   node.appendChild(listelem);
			   for(int i=0; i<catalizedReactions.size(); i++) {
				   Reaction r = ((Reaction)catalizedReactions.elementAt(i));
				   Element caelem = doc.createElementNS(URI,ns + ":" + "catalyzed");
				   listelem.appendChild(caelem);
				   caelem.setAttributeNS(null,"reaction",r.getId());
			   }
			}
			// After the list has been written it is cleared and dropped, so later writes produce
			// no catalyzed list; clearing also empties the vector for any copy that shares it.
			catalizedReactions.clear();
			catalizedReactions = null;
		}
	}
	
	/**
	 * Writes the fields of spAnno, not of this object, as bare celldesigner-prefixed text, with no
	 * annotation or extension wrapper.
	 */
	public void updateAnnotation(StringBuffer buf, SpeciesAnnotation spAnno){
		if( spAnno.getPositionToCompartment() != SpeciesAnnotation.POS_NONE ) {
			buf.append("<celldesigner:positionToCompartment>");
			buf.append(SpeciesAnnotation.getPositionString(spAnno.getPositionToCompartment()));
			buf.append("</celldesigner:");
			buf.append("positionToCompartment>\n");
		}
		if( ! spAnno.getComplexSpecies().equals("") ) {
			buf.append("<celldesigner:complexSpecies>");
			buf.append(spAnno.getComplexSpecies());
			buf.append("</celldesigner:");
			buf.append("complexSpecies>\n");
		}
		if( spAnno.getSpeciesProperty() != null ) {
			if(spAnno.getSpeciesProperty() instanceof MonoSpeciesProperty) {
				MonoSpeciesProperty property = (MonoSpeciesProperty)spAnno.getSpeciesProperty();
				property.updateAnnotation(buf);
			}
			else {
				ComplexSpeciesProperty property = (ComplexSpeciesProperty)spAnno.getSpeciesProperty();
				property.updateAnnotation(buf);
			}
		}
		
		if( spAnno.catalizedReactions != null  ) {
			if(spAnno.catalizedReactions.size()>0) {
				buf.append("<celldesigner:listOfCatalyzedReactions>\n");
				for(int i=0; i<spAnno.catalizedReactions.size(); i++) {
					Reaction r = ((Reaction)spAnno.catalizedReactions.elementAt(i));
					buf.append("<celldesigner:catalyzed reaction=\"");
					buf.append(r.getId());
					buf.append("\"/>\n");
				}
				buf.append("</celldesigner:listOfCatalyzedReactions>\n");
			}
		}
	}

	//
	// methods of Any interface
	//
	public void releaseAllMembers(){
		// After this call referedAliases is null, and so is property, so the annotation should not
		// be reused.
		referedAliases.clear();
		referedAliases = null;
		property = null;
	}
	
	public String getComplexSpecies() {
		return complexSpecies;
	}

	public void setComplexSpecies(String complexSpecies) {
		this.complexSpecies = complexSpecies;
	}

	//This setParentSBase shouldn't be here....
	public void setParentSBase(SBase sbase){}

	/**
	 * This method save SpeciesAnnotation from property data.
	 * @param Species species (new)
	 * @param XMLNamespaces info
	 */
	public void updateAnnotation(Species species, XMLNamespaces anntXmlNS){
		// MIRIAM data is read from the species' current annotation before setAnnotation replaces
		// that annotation.
		Vector vecData = LibSBMLUtil.getMiriamDatasFromAnnotationOfSBase(species);
		
		StringBuffer buf = new StringBuffer();
		// Output order: annotation start with the CellDesigner namespace, extension holding the
		// own fields, MIRIAM data, then the buffered foreign annotation.
		buf.append("<annotation xmlns:celldesigner=\"" + "http://www.sbml.org/2001/ns/celldesigner" + "\">");
		buf.append("\n");
		buf.append("<celldesigner:extension>");
		if( getPositionToCompartment() != SpeciesAnnotation.POS_NONE ) {
			buf.append("<celldesigner:");
			buf.append("positionToCompartment");
			buf.append(">");
			buf.append(SpeciesAnnotation.getPositionString(getPositionToCompartment()));
			buf.append("</celldesigner:");
			buf.append("positionToCompartment");
			buf.append(">\n");
		}
		if( ! getComplexSpecies().equals("") ) {
			buf.append("<celldesigner:");
			buf.append("complexSpecies");
			buf.append(">");
			buf.append(getComplexSpecies());
			buf.append("</celldesigner:");
			buf.append("complexSpecies>\n");
		}
		if( getSpeciesProperty() != null ) {
			if(getSpeciesProperty() instanceof MonoSpeciesProperty) {
				MonoSpeciesProperty property = (MonoSpeciesProperty)getSpeciesProperty();
				property.updateAnnotation(buf);
			}
			else {
				ComplexSpeciesProperty property = (ComplexSpeciesProperty)getSpeciesProperty();
				property.updateAnnotation(buf);
			}	
		}
		
		if( catalizedReactions != null  ) {
			if(catalizedReactions.size()>0) {
				buf.append("<celldesigner:");
				buf.append("listOfCatalyzedReactions>\n");
				for(int i=0; i<catalizedReactions.size(); i++) {
					Reaction r = ((Reaction)catalizedReactions.elementAt(i));
					buf.append("<celldesigner:");
					buf.append("catalyzed reaction=\"");
					buf.append(r.getId());
					buf.append("\"/>\n");
				}
				buf.append("</celldesigner:");
				buf.append("listOfCatalyzedReactions>\n");
			}
		}
		
		buf.append("</celldesigner:extension>");

		// Data saving from MIRIAM annotaion.
		if( vecData != null && vecData.size() > 0){
			// MIRIAM content is added only when the old annotation held some, and it comes after
			// the extension has been closed.
			buf = LibSBMLUtil.getMiriamValueFromMiriams(buf, species, vecData, true);
		}

		// Others annotations
		buf.append(bufAnnotation.toString());

		// bufAnnotation was inserted verbatim, so any prefixes it uses must be declared in
		// anntXmlNS for the conversion below.
		buf.append("</annotation>");
		
		// libSBML parses the whole string with the given namespaces into one XMLNode, which then
		// becomes the species annotation.
		org.sbml.libsbml.XMLNode annt = org.sbml.libsbml.XMLNode.convertStringToXMLNode(buf.toString(), anntXmlNS);
		species.setAnnotation(annt);
	}
	
	public Node getNodeForMiriam(){
		return nodeForMiriam;
	}

	public void setNodeForMiriam(Node nodeForMiriam){
		this.nodeForMiriam = nodeForMiriam;
	}

	/**
	 * Returns the live buffer rather than a copy, so appending to it changes what the Species
	 * updateAnnotation later writes.
	 */
	public StringBuffer getOtherAnnotation(){
		return bufAnnotation;
	}

	/**
	 * Replaces the buffer outright; a later readDOMTree appends to this new buffer.
	 */
	public void setOtherAnnotation(StringBuffer strBufAnnotation){
		bufAnnotation = strBufAnnotation;
	}

}
