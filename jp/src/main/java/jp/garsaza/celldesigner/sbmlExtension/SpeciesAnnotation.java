package jp.garsaza.celldesigner.sbmlExtension;

import java.util.HashMap;
import java.util.Vector;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.ComplexProperty;
import jp.garsaza.celldesigner.ComplexSpeciesProperty;
import jp.garsaza.celldesigner.MonoSpeciesProperty;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.SpeciesProperty;
import jp.garsaza.sbml.Any;

import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class holds the CellDesigner-specific information
 * stored in the <annotation> element of <species> elements.
 * This information is used to restore CellDesigner's
 * internal status.
 */


public class SpeciesAnnotation implements Any {
	/**
	 * This is the same as the "insideCompartment" excluding signaling molecules,
	 * "outside" for signaling molecules.
	 */
	public final static int POS_NONE 	= 0; 
	/**
	 * Indicates that a Species located outside of a Compartment or a Membrane. This is
	 * equivalent to "outside" in a Compartment.
	 */
	public final static int POS_OUTER_SURFACE 	= 1;
	/**
	 * Indicates that a Species is located across a Membrane.
	 */
	public final static int POS_TRANSMEMBRANE 	= 2; 
	/**
	 * Indicates that a Species is located inside of a closed 
	 * Membrane, or outside of a unclosed membrane, 
	 * near the inner surface.
	 */
	public final static int POS_INNER_SURFACE 	= 3; 
	/**
	 * Indicates that a Species is located inside a 
	 * Compartment.It is equivalent to "inside" in a Compartment.
	 * Species like membrane-bound protein are classified as POS_INNER_SURFACE.
	 */
	public final static int POS_INSIDE 	= 4; 
	/**
	 * Indicates that a Species is located inside of a 
	 * Membrane.
	 */
	public final static int POS_INSIDE_OF_MEMBRANE 	= 5; 

	private SpeciesProperty property = null;
	private int positionToCompartment = 0;
	private String complexSpecies = "";
	private Vector referedAliases = new Vector();
	private Vector catalizedReactions = null;
	
	public SpeciesAnnotation(){}


	/**
	 * Aliases are not carried over, so the copy starts with no references. The catalyzed-reaction
	 * Vector and the property object are passed as the same instances, not duplicated.
	 */
	public SpeciesAnnotation copy(){
		SpeciesAnnotation newSA = new SpeciesAnnotation();
		newSA.setCatalizedReactions(catalizedReactions);
		newSA.setComplexSpecies(complexSpecies);
		newSA.setPositionToCompartment(positionToCompartment);
		newSA.setSpeciesProperty(getSpeciesProperty());
		return newSA;
	}
	
	/**
	 * Set the property information to a SpeciesAnnotation 
	 * instance.
	 * 
	 * @param property MonoSpeciesProperty or ComplexSpeciesProperty instance
	 */
	public void setSpeciesProperty(SpeciesProperty property){
		this.property = property;
	}
	/**
	 * Get the SpeciesProperty instance which contains 
	 * Species's property.
	 * 
	 * @return 
	 */
	public SpeciesProperty getSpeciesProperty(){
		return property;
	}
	/**
	 * Add a SpeciesAlias instance which is associated 
	 * to this Species or its complex.
	 * 
	 * @param alias
	 */
	public void addReference(SpeciesAlias alias){
		// Duplicates are ignored, so an alias is held once however often it is added; the check
		// uses equals() through Vector.contains.
		if (referedAliases.contains(alias)){
			return;
		}
		referedAliases.add(alias);
	}
	/**
	 * Remove a SpeciesAlias instance which is associated to this Species or 
	 * its complexSpecies.If the SpeciesAlias is the last one,the size of the referedAliases
	 * will be zero.
	 * 
	 * @param alias
	 */
	public void removeReference(SpeciesAlias alias){
		referedAliases.remove(alias);
	}
	/**
	 * Return true or false whether this instance holds
	 * SpeciesAlias instances or not.
	 * 
	 * @return
	 */
	public boolean hasReferences(){
		if (referedAliases.size() > 0){
			return true;
		}
		return false;
	}
	/**
	 * Return the Vector instance of SpeciesAliases which are 
	 * associated to this Species or its complex.
	 * 
	 * @return Vector instance of SpeciesAliases
	 */
	public Vector getReferingAliases(){
		// Returns a shallow copy, so callers may add or remove entries without touching this list.
		// The SpeciesAlias objects inside are shared.
		return (Vector)referedAliases.clone();
	}
	/**
	 * Set the Vector instance of Reactions which contains
	 * reactions catalyzed by this Species.
	 * 
	 * @param catalizedReactions
	 */
	public void setCatalizedReactions(Vector catalizedReactions){
		
		this.catalizedReactions = catalizedReactions;
	}
	/**
	 * Set the Species' position to the Compartment. To simplify 
	 * this property value, this instance uses six public-finals.<br>
	 * the positionToCompartment takes always one of them. The positionToCompartment 
	 * takes one of following values.<br>
	  * <b>POS_NONE    </b>  : This is the same as the "insideCompartment" excluding signalingmolecules,
	  * "outside" for signaling molecules.<br>
	  * <b>POS_OUTER_SURFACE </b>   : Indicates that a Species located outside of a Compartment 
	  * or a Membrane. This is equivalent to "outside" in a Compartment.<br>
	  * <b>POS_TRANSMEMBRANE    </b>  : Indicates that a Species is located across a Membrane.<br>
	  * <b>POS_INNER_SURFACE     </b>   : Indicates that a Species is located inside of a 
	  * closed Membrane, or outside of a unclosed membrane, near the 
	  * inner surface.<br>
	  * <b>POS_INSIDE </b>    : Indicates that a Species is located inside a 
	  * Compartment.It is equivalent to "inside" in a Compartment.
	  * Species like membrane-bound protein are classified as POS_INNER_SURFACE.<br>
	  * <b>POS_INSIDE_OF_MEMBRANE </b> : Indicates that a Species is located inside of a 
	  * Membrane. <br>
	  * 
	 * This property is required for writing Species annotations
	 * to SBML file.
	 * 
	 * 
	 * @param positionToCompartment
	 */
	public void setPositionToCompartment(int positionToCompartment){
		
		this.positionToCompartment = positionToCompartment;
	}
	/**
	 * Get the Species' position to the Compartment. 
	 * @return
	 */
	public int getPositionToCompartment(){
		return positionToCompartment;
	}
	
	/**
	 * Returns the tag value used in the positionToCompartment element. Values outside 0..5 give
	 * "unknown".
	 */
	public static String getPositionString(int pos){
		switch(pos){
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
	/**
	 * Inverse of getPositionString. Any unrecognised string, "unknown" included, becomes POS_NONE
	 * rather than raising an error.
	 */
	public void setPositionFromString(String str){
		if (str.equals("none")){
			positionToCompartment = POS_NONE;
		}else if (str.equals("outerSurface")){
			positionToCompartment = POS_OUTER_SURFACE;
		}else if (str.equals("transmembrane")){
			positionToCompartment = POS_TRANSMEMBRANE;
		}else if (str.equals("innerSurface")){
			positionToCompartment = POS_INNER_SURFACE;
		}else if (str.equals("inside")){
			positionToCompartment = POS_INSIDE;
		}else if (str.equals("insideOfMembrane")){
			positionToCompartment = POS_INSIDE_OF_MEMBRANE;
		}else{
			positionToCompartment = POS_NONE;
		}
	}
	
	/**
	 * Return attribute names of each parameter.
	 * 
	 * 
	 */
	public String[] getAttributeNames() {

		return new String[]{"class","positionToCompartment"};

	}
	/**
	 * Return short names of each parameter.
	 * 
	 */
	public String[] getAttributeShortNames() {
		return new String[] { "class", "positionToCompartment" };
	}
	/**
	 * Return column widths of each parameter.
	 * 
	 * 
	 */
	public int[] getAttributeColumnSizes() {

		return new int[]{60,60};
	}
	/**
	 * Return some parameter info.
	 * 
	 */
	public String[] getAttributeValues() {
		// Anything that is not a MonoSpeciesProperty, null included, is shown as HETERO_DIMER.
		if (property instanceof MonoSpeciesProperty){
			return new String[]{((MonoSpeciesProperty)property).getType(),getPositionString(positionToCompartment)};
		}else{
			return new String[]{"HETERO_DIMER",getPositionString(positionToCompartment)};
		}
					
	}
	/**
	 * This returns true always.
	 */
	public boolean hasValue() {
		return true;

	}
	/**
	 * Reads the CellDesigner elements of the annotation.
	 * Elements of other namespaces are kept as text and
	 * written back by updateAnnotation(Species).
	 *  
	 */
	public void readDOMTree(Element element)throws Exception {
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
		SpeciesProperty property = null;
		for (int i = 0; i < childsize; i++) {

			Node node = childlist.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& "http://www.sbml.org/2001/ns/celldesigner".equals(node.getNamespaceURI())) {

				Element elem = (Element) node;
			
				elem.getLocalName();
				
				if (elem.getLocalName().equals("positionToCompartment")) {
					String s = elem.getFirstChild().getNodeValue();
					setPositionFromString(s);
				}else if (elem.getLocalName().equals("complexSpecies")) {
					String s = elem.getFirstChild().getNodeValue();
					complexSpecies = s;
				}else if (elem.getLocalName().equals("speciesIdentity")) {
					property = new MonoSpeciesProperty();
					property.readDOMTree(elem);
					// COMPLEX and COMPLEX_PACKED identities are rewrapped as ComplexProperty from
					// the parsed MonoSpeciesProperty, so the read values are kept.
					if (((MonoSpeciesProperty)property).getType().equals("COMPLEX")
						|| ((MonoSpeciesProperty)property).getType().equals("COMPLEX_PACKED")){
						property = new ComplexProperty((MonoSpeciesProperty)property);
					}
				}else if (elem.getLocalName().equals("heterodimerIdentity")) {
					property = new ComplexSpeciesProperty();
					property.readDOMTree(elem);
				}
		}
	else if (node.getNodeType() == Node.ELEMENT_NODE) {
			// Gathers xmlns: attributes from the annotation element itself, not from the child.
			// This runs again for every foreign child, and the same prefixes simply overwrite
			// their entries.
			for (int j = 0; j < element.getAttributes().getLength(); j++) {
				Node n = element.getAttributes().item(j);
				if (n.getNodeName().indexOf("xmlns:") != -1) {
					hashLocalNS.put(n.getLocalName(), n.getNodeValue());
				}
			}
			Element elem = (Element) node;
			String tag = elem.getLocalName();
			bufAnnotation.append(new StringBuffer().append("<").append(elem.getTagName())
							.toString());
			NamedNodeMap map = elem.getAttributes();
			// An element with no attributes closes its start tag with ">" and no newline.
			// Otherwise ">\n" follows the last attribute, e.g. <x:a b="1">\n.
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
			bufAnnotation.append(new StringBuffer().append("</").append(elem.getTagName())
					.append(">\n").toString());		
		}
		}
		// When several identity elements appear, only the last one is used. When none appears, the
		// existing property is left unchanged.
		if (property != null){
			setSpeciesProperty(property);
		}
	}
	private StringBuffer bufAnnotation = new StringBuffer();
	private HashMap hashLocalNS = new HashMap();

	/**
	 * Replaces the kept foreign annotation text (a plug-in changed it).
	 */
	public void setForeignAnnotation(String annotation) {
		bufAnnotation = new StringBuffer(annotation);
	}

	public HashMap getLocalNS() {
		return hashLocalNS;
	}

	/**
	 * Rebuilds the markup of foreign elements depth first into bufAnnotation. Text nodes are
	 * copied unless they are empty or exactly "\n"; other whitespace-only text is kept.
	 */
	private void readSomeAnnotation(Element elem) {
		NodeList children = elem.getChildNodes();
		for (int j = 0; j < children.getLength(); j++) {
			Node pNode = children.item(j);
			if (pNode.getNodeType() == Node.ELEMENT_NODE) {
				Element elem2 = (Element) pNode;
				String tag = elem2.getLocalName();
				bufAnnotation.append(new StringBuffer().append("<").append(elem2.getTagName())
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
				
				bufAnnotation.append(new StringBuffer().append("</").append(elem2.getTagName())
						.append(">\n").toString());
			} else if (pNode.getNodeType() == Node.COMMENT_NODE) {
				bufAnnotation.append("<!--").append(pNode.getNodeValue()).append("-->");
			} else if (pNode.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
				bufAnnotation.append("<?").append(pNode.getNodeName()).append(" ").append(pNode.getNodeValue()).append("?>");
			} else if (pNode.getNodeValue() != null
					&& (!pNode.getNodeValue().equals(""))&&(!pNode.getNodeValue().equals("\n"))){
				
				bufAnnotation.append(new StringBuffer().append(StringTool.toEscape(pNode.getNodeValue())).toString());
			}
		}
	}
	
	public void writeDOMTree(Node node) {
		Document doc = node.getOwnerDocument();

		String URI = node.getNamespaceURI();
		String ns = ModelAnnotation.getOutputNamespace();

		// POS_NONE is never written, and reading a file without the element leaves the field at 0.
		// So the default and an explicit "none" are stored the same way.
		if (positionToCompartment != POS_NONE){
			Element elem = doc.createElementNS(URI,
				ns + ":positionToCompartment");
			node.appendChild(elem);
			elem.appendChild(doc.createTextNode(getPositionString(positionToCompartment)));
		}
		// An empty complexSpecies means the species is not part of a complex, and no element is
		// written for it.
		if (!complexSpecies.equals("")){
			Element elem = doc.createElementNS(URI,ns + ":complexSpecies");
			node.appendChild(elem);
			elem.appendChild(doc.createTextNode(complexSpecies));
		}
		if (property != null){
			if (property instanceof MonoSpeciesProperty){
				Element propelem = doc.createElementNS(URI,
						ns + ":speciesIdentity");
				node.appendChild(propelem);
				property.writeDOMTree(propelem);
			}else{
				Element propelem = doc.createElementNS(URI,
						ns + ":heterodimerIdentity");
				node.appendChild(propelem);
				property.writeDOMTree(propelem);				
			}
			
		}
		if (catalizedReactions != null){
			if (catalizedReactions.size() > 0){
				Element listelem = doc.createElementNS(URI,
					ns + ":listOfCatalyzedReactions");
				node.appendChild(listelem);
				for (int i = 0 ; i < catalizedReactions.size() ; i++){
					Reaction r = (Reaction)catalizedReactions.elementAt(i);
					Element caelem = doc.createElementNS(URI,
							ns + ":catalyzed");
						listelem.appendChild(caelem);
					caelem.setAttributeNS(null,"reaction",r.getId());
				}
			}
			// After writing, the reaction list is cleared and dropped. A second writeDOMTree, or a
			// later updateAnnotation(Species), writes no listOfCatalyzedReactions unless
			// setCatalizedReactions is called again. Because copy() shares this Vector, the clear
			// also empties it for any copy.
			catalizedReactions.clear();
			catalizedReactions = null;
		}
	}

	/**
	 * Writes the values of spAnno, not of this instance. It adds no surrounding <annotation>
	 * element and none of the kept foreign text, and it leaves spAnno's reaction list intact.
	 */
	public void updateAnnotation(StringBuffer buf,SpeciesAnnotation spAnno){
		if (spAnno.getPositionToCompartment() != POS_NONE){
			buf.append(new StringBuffer().append("<celldesigner:positionToCompartment>").
					append(getPositionString(spAnno.getPositionToCompartment())).
					append("</celldesigner:").append("positionToCompartment>\n").toString());
		}
		if (!spAnno.getComplexSpecies().equals("")){
			buf.append(new StringBuffer().append("<celldesigner:complexSpecies>").
				append(spAnno.getComplexSpecies()).
				append("</celldesigner:").append("complexSpecies>\n").toString());
		}
		if (spAnno.getSpeciesProperty() != null){
			if (spAnno.getSpeciesProperty() instanceof MonoSpeciesProperty){
				MonoSpeciesProperty property = (MonoSpeciesProperty)spAnno.getSpeciesProperty();
				property.updateAnnotation(buf);
			}else{
				ComplexSpeciesProperty property = (ComplexSpeciesProperty)spAnno.getSpeciesProperty();
				property.updateAnnotation(buf);				
			}
			
		}
		if (spAnno.catalizedReactions != null){
			if (spAnno.catalizedReactions.size() > 0){
				buf.append("<celldesigner:listOfCatalyzedReactions>\n");
				for (int i = 0 ; i < spAnno.catalizedReactions.size() ; i++){
					Reaction r = (Reaction)spAnno.catalizedReactions.elementAt(i);
					buf.append(new StringBuffer().append("<celldesigner:catalyzed reaction=\"").append(r.getId()).append("\"/>\n").toString());
				}
				buf.append("</celldesigner:listOfCatalyzedReactions>\n");

			}
		
		}
	}

	/**
	 * referedAliases becomes null here, so addReference, removeReference, hasReferences and
	 * getReferingAliases must not be called afterwards.
	 */
	public void releaseAllMembers(){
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


	public void setParentSBase(SBase sbase) {
	}

	/**
	 * Writes this annotation, followed by the kept foreign
	 * annotation text, into the annotation of the species.
	 * @param species
	 */
	public void updateAnnotation(Species species){
		StringBuffer buf = new StringBuffer();

		buf.append("<annotation>");
		buf.append("\n");
		
		// The element order matches writeDOMTree: position, complexSpecies, identity, catalyzed
		// reactions.
		if (getPositionToCompartment() != POS_NONE){
			buf.append("<celldesigner:");
			buf.append("positionToCompartment");
			buf.append(">");
			buf.append(getPositionString(getPositionToCompartment()));
			buf.append("</celldesigner:");
			buf.append("positionToCompartment");
			buf.append(">\n");
		}
		if (!getComplexSpecies().equals("")){
			buf.append("<celldesigner:");
			buf.append("complexSpecies");
			buf.append(">");
			buf.append(getComplexSpecies());
			buf.append("</celldesigner:");
			buf.append("complexSpecies>\n");
		}
		if (getSpeciesProperty() != null){
			if (getSpeciesProperty() instanceof MonoSpeciesProperty){
				MonoSpeciesProperty property = (MonoSpeciesProperty)getSpeciesProperty();
				property.updateAnnotation(buf);
			}else{
				ComplexSpeciesProperty property = (ComplexSpeciesProperty)getSpeciesProperty();
				property.updateAnnotation(buf);				
			}
			
		}
		if (catalizedReactions != null){
			if (catalizedReactions.size() > 0){
				buf.append("<celldesigner:");
				buf.append("listOfCatalyzedReactions>\n");
				for (int i = 0 ; i < catalizedReactions.size() ; i++){
					Reaction r = (Reaction)catalizedReactions.elementAt(i);
					buf.append("<celldesigner:");
					buf.append("catalyzed reaction=\"");
					buf.append(r.getId());
					buf.append("\"/>\n");
				}
				buf.append("</celldesigner:");
				buf.append("listOfCatalyzedReactions>\n");
			}
		}
		// Foreign annotation text from readDOMTree goes after the CellDesigner elements, inside
		// the same <annotation> element.
		buf.append(bufAnnotation.toString());
		buf.append("</annotation>");
		species.setAnnotation(buf.toString());		
	}
	
	

}
