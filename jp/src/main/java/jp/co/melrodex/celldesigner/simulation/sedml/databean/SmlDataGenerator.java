/*
 * Reads one SED-ML dataGenerator element into an instance and writes instances back out as
 * dataGenerator XML. readingDOMTree fills id, name and the variable list, hands notes and
 * annotation to the base class, and keeps any math:math content as flattened markup text built by
 * readNotSupportedMathmathFromDOMTree. The instance writer emits the open tag, then notes and
 * annotation, then listOfVariables, then a math term that references only the first variable, then
 * the close tag. The text held in strOfMathmath is used by neither writer. The paint-based writer
 * builds a complete single-variable dataGenerator from a paint's id and name, or a time generator
 * when no paint is given.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import java.util.ArrayList;

import jp.co.melrodex.celldesigner.simulation.sedml.util.SmlUtil;
import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *SED About dataGenerator class
 */
public class SmlDataGenerator extends SEDBase{

	/**
	 *Sed-ml math name space
	 */
	private final static String strMathNameSpacePrefix = "http://www.w3.org/1998/Math/MathML";

	/**
	 *id attribute
	 */
	private String id;

	/**
	 *name attribute
	 */
	private String name;

	/**
	 * List Of variables
	 *   elements of SmlVariable type
	 */
	private ArrayList<Object> listOfVariables = new ArrayList<Object>();

	/**
	 * sed-ml mathml text read from the math:math element
	 */
	private String strOfMathmath;

	public SmlDataGenerator(){
		super();
	}

	//getter,setter
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	//getter,setter
	public ArrayList<Object> getListOfVariables() {
		// Returns the live list, not a copy, so anything added through it stays on this instance;
		// readingDOMTree fills the variables this way.
		return listOfVariables;
	}

	public void setListOfVariables(ArrayList<Object> listOfVariables) {
		// May be given null; the writer and clone both check for null before using the list.
		this.listOfVariables = listOfVariables;
	}

	public String getListOfMathmath() {
		// Returns the text stored by the most recent math:math element read into this instance.
		return strOfMathmath;
	}

	/**
	 *reads a dataGenerator element of the DOM tree into onerow:
	 *attributes id and name, children listOfVariables, annotation, notes and math:math.
	 */
	public final static void readingDOMTree(SmlDataGenerator onerow, Element sourcedoc) throws Exception{
		int i, k;
		Element elem;
		Node node;
		Node node1;
		NodeList childlist1;
		int childsize1;
		String nodename;
		String nodename1;
		Element elem1;
		ArrayList<Object> list;

		StringBuffer bufAnnotation;

		// Nothing is read unless sourcedoc is an element whose name matches dataGenerator under
		// CelldUtil's comparison; otherwise onerow is left unchanged.
		if (sourcedoc.getNodeType() == Node.ELEMENT_NODE){
			elem = sourcedoc;
			nodename = elem.getNodeName();
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "dataGenerator")){
				//id and name attributes
				NamedNodeMap map = elem.getAttributes();
				if (map != null){
					// Attributes other than id and name are ignored; if both spellings match more
					// than once, the last one read is kept.
					for (k = 0; k < map.getLength(); k++){
						node = map.item(k);
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(node.getNodeName(), "id")){
							onerow.setId(node.getNodeValue());
						}else if (CelldUtil.issameIgnoreCaseIgnoreSpace(node.getNodeName(), "name")){
							onerow.setName(node.getNodeValue());
						}
					}
				}
				//child node list
				childlist1 = elem.getChildNodes();
				childsize1 = childlist1.getLength();
				// Only element children are considered, so text and whitespace between child
				// elements are skipped.
				for (i = 0; i < childsize1; i++){
					node1 = childlist1.item(i);
					if (node1.getNodeType() == Node.ELEMENT_NODE){
						elem1 = (Element) node1;
						nodename1  = elem1.getNodeName();
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "listOfVariables")){
							list = onerow.getListOfVariables();
							// The instance's own list is passed, so whatever SmlUtil puts into it
							// becomes part of onerow; a second listOfVariables child goes into the
							// same list.
							SmlUtil.setListValueByReadingDOMTree(list, elem1);
						}else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "annotation")){
							onerow.readAnnotationFromDOMTree(elem1);
						}else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "notes")){
							onerow.readNotesFromDOMTree(elem1);
						}else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "math:math")){
							// Each math:math child gets a fresh buffer, so a later math:math
							// replaces the text of an earlier one.
							bufAnnotation = new StringBuffer();
							readNotSupportedMathmathFromDOMTree(elem1, bufAnnotation);
							onerow.strOfMathmath = bufAnnotation.toString();
						}
					}
				}
			}
		}
	}

	/**
	 *read MathMath from DOM tree
	 */
	public final static void readNotSupportedMathmathFromDOMTree(Element srcdoc, StringBuffer bufAnnotation) throws Exception{
		int i, nType;
		String nodename;
		NamedNodeMap map;
		NodeList children;
		Node pNode, node;

		nodename = srcdoc.getNodeName();
		// An element named math:math has no tags of its own written, only its contents, and this
		// holds at any depth; the matching close tag below is skipped under the same test.
		if (!CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "math:math")){
			bufAnnotation.append("<" + nodename);
			map = srcdoc.getAttributes();
			// Each attribute is written as a space, the name, and the value in double quotes, in
			// NamedNodeMap order.
			if (map.getLength() > 0){
				//for first element
				node = map.item(0);
				bufAnnotation.append(" " + node.getNodeName() + "=\"" + node.getNodeValue() + "\"");
				for (i = 1; i < map.getLength(); i++){
					node = map.item(i);
					bufAnnotation.append(" " + node.getNodeName() + "=\"" + node.getNodeValue() + "\"");
				}
			}
			bufAnnotation.append(">\n");
		}
		children = srcdoc.getChildNodes();
		// Element children recurse depth-first, and other nodes add their trimmed value. For
		// example, math:math holding a math:ci with text " S1 " yields
		// "<math:ci>\nS1</math:ci>\n".
		for (i = 0; i < children.getLength(); i++){
			pNode = children.item(i);
			nType = pNode.getNodeType();
			if (nType == Node.ELEMENT_NODE){
				readNotSupportedMathmathFromDOMTree((Element)pNode, bufAnnotation);
			}else{
				// Text that is empty after trimming is dropped, so indentation whitespace leaves
				// nothing in the buffer.
				if (pNode.getNodeValue() != null){
					if (!pNode.getNodeValue().trim().equals("")
						&& !pNode.getNodeValue().trim().equals("\n")){
						bufAnnotation.append(pNode.getNodeValue().trim());
					}
				}
			}
		}
		if (!CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "math:math")){
			bufAnnotation.append("</" + nodename + ">\n");
		}
	}

	/**
	 *create persistent xml for this object
	 *
	 * This function draws the data generator conception in bufOutput
	 */
	public final static void createPersistenceXmlData(StringBuffer bufOutput, SmlDataGenerator anyone) throws Exception{
		int i, iVariablesCnt;

		bufOutput.append("<dataGenerator");

		/******   id and name attributes *****/
		if (anyone.id != null){
			bufOutput.append(" id=\""
					+ anyone.id + "\"");
		}
		if (anyone.name != null){
			bufOutput.append(" name=\""
					+ anyone.name + "\"");
		}


		/******   check children element is need or not*****/
		if (anyone.isNeedAppendChildrenInfo()){
			// The tag stays open when notes or annotation must follow or at least one variable
			// exists; otherwise it closes itself with " />", and the final close tag is skipped by
			// the same test further down.
			bufOutput.append(">\n");
		}else{
			if (anyone.listOfVariables != null && anyone.listOfVariables.size() > 0){
				bufOutput.append(">\n");
			}else{
				bufOutput.append(" />\n");
			}
		}

		/******   append child items without listOfVariables *****/
		//notes and annotation
		if (anyone.isNeedAppendChildrenInfo()){
			// Notes are always written before annotation, and both come before listOfVariables.
			anyone.appendNotesInfo(bufOutput);
			anyone.appendAnnotationInfo(bufOutput, true);
		}

		if (anyone.listOfVariables != null && anyone.listOfVariables.size() > 0){
			//task variable list
			bufOutput.append("<listOfVariables>\n");
			// Every element must be an SmlVariable, because of the cast; any other type throws
			// ClassCastException here.
			iVariablesCnt = anyone.listOfVariables.size();
			for (i = 0; i < iVariablesCnt; i++){
				SmlVariable.createPersistenceXmlData(bufOutput, (SmlVariable)anyone.listOfVariables.get(i));
			}
			bufOutput.append("</listOfVariables>\n");

			//math term
			//!!!math term supports only the first variable id
			bufOutput.append("<math xmlns=\"" + strMathNameSpacePrefix + "\">\n");
			// Only the id of element 0 goes into ci. With variables v1 and v2 the result is
			// "<ci>v1</ci>", and v2 appears only in listOfVariables.
			bufOutput.append("<ci>" + ((SmlVariable)anyone.listOfVariables.get(0)).getId() + "</ci>\n");
			bufOutput.append("</math>\n");

		}

		// Matches the open-tag test above, so a self-closed tag never gets a separate close tag.
		if (anyone.isNeedAppendChildrenInfo()){
			bufOutput.append("</dataGenerator>\n");
		}else{
			if (anyone.listOfVariables != null && anyone.listOfVariables.size() > 0){
				bufOutput.append("</dataGenerator>\n");
			}
		}
	}

	/**
	 * Writes a dataGenerator for the given paint; without a paint, a time dataGenerator is written.
	 */
	public final static void createPersistenceXmlData(StringBuffer bufOutput, SmlPaint anyone, String taskref, String targetKind){
		// A null paint gives a generator whose id, name and targetKind are all "time".
		if (anyone == null){
			appendGeneratorXmlData(bufOutput, "time", "time", taskref, "time");
		}else{
			appendGeneratorXmlData(bufOutput, anyone.getId(), anyone.getName(), taskref, targetKind);
		}
	}

	private final static void appendGeneratorXmlData(StringBuffer bufOutput, String id
			, String name, String taskref, String targetKind){
		// Every attribute value is written without a null check. For id S1, taskref task1 and
		// targetKind species, the variable reads target="/species[@id='S1']", and the math holds
		// <math:ci>S1</math:ci>.
		bufOutput.append("<dataGenerator");

		/******   id and name attributes *****/
		bufOutput.append(" id=\""
				+ id + "\"");
		bufOutput.append(" name=\""
				+ name + "\">\n");

		//task variable list
		bufOutput.append("<listOfVariables>\n");
		bufOutput.append("<variable id=\""
				+ id + "\" taskReference=\"" + taskref + "\"");
		bufOutput.append(" target=\"/" + targetKind + "[@id='"
				+ id + "']\" />\n");
		bufOutput.append("</listOfVariables>\n");

		//math term
		bufOutput.append("<math:math>\n");

		bufOutput.append("<math:ci>" + id + "</math:ci>\n");
		bufOutput.append("</math:math>\n");

		bufOutput.append("</dataGenerator>\n");
	}

	/**
	 *Clone this object
	 */
	@Override
	public SmlDataGenerator clone(){
		// Notes and annotation text come from the base-class fields, and each variable is copied
		// through its own clone; strOfMathmath is not carried over.
		SmlDataGenerator newInstance = new SmlDataGenerator();
		newInstance.strNotes = this.strNotes;
		newInstance.strOtherAnnotation = this.strOtherAnnotation;

		//own element
		newInstance.setId(this.id);
		newInstance.setName(this.name);
		if (this.listOfVariables != null && this.listOfVariables.size() > 0){
			for(int i = 0; i < this.listOfVariables.size(); i++){
				newInstance.getListOfVariables().add(((SmlVariable)this.listOfVariables.get(i)).clone());
			}
		}
		return newInstance;
	}

}
