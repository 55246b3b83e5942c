/*
 * Converts between SED-ML XML files and the SmlSimCondition data bean, and keeps that bean in step
 * with the simulation control panel. getValueFromXmlFile parses a file into a DOM tree, hands the
 * root to SmlSimCondition.setValueByReadingDOMTree and then checks the bean against SED-ML through
 * jlibsedml. savetoXmlFile goes the other way through CreateSedml and writes the file only when
 * validation reports no errors. updateSmlSimCondition rebuilds the task, simulation, model and
 * plot entries from a SimulationInfo, replacing entries that share an id in place. The other
 * static helpers map child elements to Sml beans by tag, generate free ids, cut parts out of
 * change-attribute XPath targets, dump or re-serialize DOM nodes, and delete directory trees.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.util;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.co.melrodex.celldesigner.simulation.SBMLResults;
import jp.co.melrodex.celldesigner.simulation.controlpanel.ChangeAmount;
import jp.co.melrodex.celldesigner.simulation.controlpanel.ErrorTolerance;
import jp.co.melrodex.celldesigner.simulation.controlpanel.InteractiveSimulation;
import jp.co.melrodex.celldesigner.simulation.controlpanel.ParameterScan;
import jp.co.melrodex.celldesigner.simulation.controlpanel.SimulationInfo;
import jp.co.melrodex.celldesigner.simulation.controlpanel.SimulationResultPanel;
import jp.co.melrodex.celldesigner.simulation.controlpanel.SliderValue;
import jp.co.melrodex.celldesigner.simulation.controlpanel.Solver;
import jp.co.melrodex.celldesigner.simulation.controlpanel.SpeciesColorSet;
import jp.co.melrodex.celldesigner.simulation.controlpanel.SpeciesVisible;
import jp.co.melrodex.celldesigner.simulation.controlpanel.TimeSpan;
import jp.co.melrodex.celldesigner.simulation.jlibsedml.util.CreateSedml;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlAmount;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlChangeAmount;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlChangeAttribute;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlCurve;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlDataGenerator;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlGraphInfo;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlInteractiveSimulation;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlModel;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlPaint;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlParameterScan;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlPlot2D;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlSimCondition;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlSimParameterScan;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlSliderValue;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlTask;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlUniformTimeCourse;
import jp.co.melrodex.celldesigner.simulation.sedml.databean.SmlVariable;
import jp.caldatra.util.Debug;
import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.util.CelldUtil;
import jp.garsaza.sbml.util.SBMLPanelLists;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;
import org.jlibsedml.SEDMLDocument;
import org.jlibsedml.SedML;
import org.jlibsedml.SedMLError;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SmlUtil {
	public static final int iCurrLevel = 1;
	public static final int iCurrVersion = 1;
	
	private static final int iMaxNumbersOfTabInPrintString = 20;			// maximum indent used by [quickviewerNode()].
	
	public static final String strNameSpacePerfix = "xmlns";
	public static final String strSchemaLocationPerfix = "schemaLocation";
	public static final String strLevelPerfix = "level";
	public static final String strVersionPerfix = "version";
	
	public static final String strCelldExtXmlnsPrefix = "celldesigner";
	public static final String strCelldExtXmlns = "celldesigner:extension";
	public static final String strExtXmlns = "extension";
	public static final String strCelldXmlns = "xmlns:celldesigner";
	
	public static final String strNotesNameSpace = "http://www.w3.org/1999/xhtml";
	public static final String strCelldNameSpace = "http://www.sbml.org/2001/ns/celldesigner";
	public static final String strCelldMath = "http://www.w3.org/1998/Math/MathML";

	public static void main(String[] argv)
	{
		// this is currently used for testing purpose: reads the SED-ML file argv[0] and writes it to
		// argv[1].
		try
		{
			// Both paths come from argv only when at least two arguments are given, so a single
			// argument is ignored and both fixed paths are used.
			File sourceFile = new File(argv.length > 1 ? argv[0] : "C:\\TestFile\\sedml_3.xml");
			File targetFile = new File(argv.length > 1 ? argv[1] : "C:\\TestFile\\sedmlOutputTest11.xml");
			// Reading and writing run in this order so the output is a round trip of the input
			// bean; any exception from either step ends up as a message dialog.
			SmlSimCondition condition = getValueFromXmlFile(sourceFile);
			savetoXmlFile(targetFile,condition);
		}
		catch(Exception e)
		{
			// Both callees replace their own failures with a generic message, so the dialog shows
			// "Can not read your file." or "Can not write your file." rather than the underlying
			// cause.
			JOptionPane.showMessageDialog(null,e.getMessage());
		}
	}
	
	public static final SmlSimCondition getValueFromXmlFile(File sourceFile) throws Exception
	{
		// Built up front so the DOM reader fills it in place; on any failure it is discarded and
		// nothing is returned.
		SmlSimCondition rtnSedml = new SmlSimCondition();
		Document doc = null;
		
		// parse an XML document into a DOM tree
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// Ignoring element-content whitespace only takes effect for validating parsers with a
		// grammar, so whitespace text nodes can still reach the readers; the readers below skip
		// non-element nodes and blank text for that reason.
		docBuilderFactory.setIgnoringElementContentWhitespace(true);

		try {
			// A null file goes straight to the catch block and surfaces as the same generic read
			// error as a parse failure.
			if(sourceFile == null)
				throw new Exception();
			
			// do not resolve external entities or external DTDs
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			// The builder is created only after the features are set, because the factory applies
			// its settings when it creates the builder.
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse (sourceFile);
			
			if(doc == null)
				throw new Exception();
			
			Element root = doc.getDocumentElement();
			// The debug dump of the whole tree runs before the bean is filled, so it shows the raw
			// input even when reading or validation then fails.
			if(root instanceof Node) {
				Debug.outputDebugMessage("f", "******************** Print [node] starting ... ********************", 0);
				quickviewerNode(root);
				Debug.outputDebugMessage("f", "******************** Print [node] End.         ********************", 0);
			}
			// read the entire DOM tree into the data bean.
			SmlSimCondition.setValueByReadingDOMTree(rtnSedml, root);
			// validate the read data against SED-ML.
			String validate = RunValidate(rtnSedml);
			// A non-null result holds every validation error, one per line; it is shown to the
			// user here because the catch block below replaces the exception message.
			if(validate != null){
				JOptionPane.showMessageDialog(null,validate);
				throw new Exception(
						validate);
			}
			
		} catch(Exception myErr) {
			// Every failure, including the validation failure thrown just above, is rethrown with
			// the same fixed text, so callers cannot tell a parse error from a SED-ML error.
			rtnSedml = null;
			throw new Exception(
					"Can not read your file.");
		}
		return rtnSedml;
	}
	
	public static final void savetoXmlFile(File targetFile,SmlSimCondition smlSimCondition) throws Exception
	{
		try {
			// The bean is first turned into a jlibsedml model, so the same conversion used by
			// RunValidate decides what gets written.
			SedML sedml = CreateSedml.createPersistenceSedmlData(smlSimCondition);
			SEDMLDocument sdoc = new SEDMLDocument(sedml);
			sdoc.validate();
			StringBuffer bufOutput = new StringBuffer();
			
			// Each error is followed by CRLF; with no errors the buffer stays empty, and that
			// empty buffer is the signal that writing may go ahead.
			for (SedMLError error : sdoc.getErrors())
			{
				bufOutput.append(error.toString());
				bufOutput.append("\r\n");
			}
			
			// On errors the dialog is shown first, because the exception thrown here is caught
			// below and replaced by a generic message.
			if(!bufOutput.toString().equals("")) {
				// put up here all errors.
				JOptionPane.showMessageDialog(null,bufOutput.toString());
				throw new Exception(
						bufOutput.toString());
			}

			// if the validation is ok, then write it out.
			sdoc.writeDocument(targetFile);
		}
		catch(Exception myErr)
		{
			// Validation errors, conversion failures and I/O failures all reach the caller as this
			// single message.
			throw new Exception(
					"Can not write your file.");
		}
	}	
	
	/**
	 * Passing a null parent tag means celldesigner:value children are never matched here; only the
	 * three-argument form can read them.
	 */
	public static final void setListValueByReadingDOMTree(ArrayList<Object> listTarget,Element sourcedoc) throws Exception
	{
		setListValueByReadingDOMTree(listTarget,sourcedoc,null);
		return;
	}
	
	/**
	 * Only direct children of sourcedoc are examined, with no recursion; each matched element
	 * becomes a new bean filled by that bean's static readingDOMTree and appended to listTarget in
	 * document order, and elements with any other name are skipped.
	 */
	public static final void setListValueByReadingDOMTree(ArrayList<Object> listTarget,Element sourcedoc,String parentTag) throws Exception
	{
		String nodename2 = null;
		NodeList childlist2 = null;
		Node node2 = null;
		Element elem2 = null;
		int childsize2 = 0;
		SmlUniformTimeCourse onerow = null;
		SmlModel onerow2 = null;
		SmlTask onerow3 = null;
		SmlDataGenerator onerow4 = null;
		SmlPlot2D onerow5 = null;
		SmlCurve onerow6 = null;
		SmlVariable onerow7 = null;
		SmlChangeAttribute onerow8 = null;
		SmlSimParameterScan onerow9 = null;
		SmlSliderValue onerow10 = null;
		SmlAmount onerow11 = null;
		
		childlist2 = sourcedoc.getChildNodes();
		childsize2 = childlist2.getLength();
		
		// An element with no children leaves listTarget unchanged.
		if(childsize2 <= 0) {
			return;
		}
		
		for(int j=0; j<childsize2; j++) {
			node2 = childlist2.item(j);

			// Text, comment and other non-element nodes (such as whitespace between tags) are
			// skipped.
			if(node2.getNodeType() == Node.ELEMENT_NODE) {
				elem2 = (Element)node2;
				nodename2 = node2.getNodeName();
				
				// Tag names are compared through CelldUtil.issameIgnoreCaseIgnoreSpace, and the
				// first matching branch wins, so each element produces at most one bean.
				if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "uniformTimeCourse")) {
					// Run SmlUniformTimeCourse
					onerow = new SmlUniformTimeCourse();
					SmlUniformTimeCourse.readingDOMTree(onerow,elem2);
					listTarget.add(onerow);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "model")) {
					// Run SmlModel
					onerow2 = new SmlModel();
					SmlModel.readingDOMTree(onerow2,elem2);
					listTarget.add(onerow2);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "task")) {
					// Run SmlTask
					onerow3 = new SmlTask();
					SmlTask.readingDOMTree(onerow3,elem2);
					listTarget.add(onerow3);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "dataGenerator")) {
					// Run SmlDataGenerator
					onerow4 = new SmlDataGenerator();
					SmlDataGenerator.readingDOMTree(onerow4,elem2);
					listTarget.add(onerow4);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "plot2D")) {
					// Run SmlPlot2D
					onerow5 = new SmlPlot2D();
					SmlPlot2D.readingDOMTree(onerow5,elem2);
					listTarget.add(onerow5);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "curve")) {
					// Run SmlCurve
					onerow6 = new SmlCurve();
					SmlCurve.readingDOMTree(onerow6,elem2);
					listTarget.add(onerow6);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "variable")) {
					// Run SmlVariable
					onerow7 = new SmlVariable();
					SmlVariable.readingDOMTree(onerow7,elem2);
					listTarget.add(onerow7);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "changeAttribute")) {
					// Run SmlChangeAttribute
					onerow8 = new SmlChangeAttribute();
					SmlChangeAttribute.readingDOMTree(onerow8,elem2);
					listTarget.add(onerow8);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:parameterscan")) {
					// Run SmlParameterScan
					onerow9 = new SmlSimParameterScan();
					SmlSimParameterScan.readingDOMTree(onerow9,elem2);
					listTarget.add(onerow9);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:value")
						&&
						parentTag != null		// <celldesigner:value> is distinguished by its parent tag.
						&&
						CelldUtil.issameIgnoreCaseIgnoreSpace(parentTag,"celldesigner:initialvalue")
					) {
					// Run SmlSliderValue
					onerow10 = new SmlSliderValue();
					SmlSliderValue.readingDOMTree(onerow10,elem2);
					listTarget.add(onerow10);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:value")
						&&
						parentTag != null
						&&
						CelldUtil.issameIgnoreCaseIgnoreSpace(parentTag,"celldesigner:initialvalue")
				) {
					// Run SmlSliderValue
					onerow10 = new SmlSliderValue();
					SmlSliderValue.readingDOMTree(onerow10,elem2);
					listTarget.add(onerow10);
				}
				else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:value")
						&&
						parentTag != null
						&&
						CelldUtil.issameIgnoreCaseIgnoreSpace(parentTag,"celldesigner:valuelist")
				) {
					// Run SmlAmount
					onerow11 = new SmlAmount();
					SmlAmount.readingDOMTree(onerow11,elem2);
					listTarget.add(onerow11);
				}
			}
		}
		return;
	}

	/**
	 * Writes srcdoc and its whole subtree back out as XML text into bufAnnotation, recursing depth
	 * first, so annotation content the bean does not model can be kept as a string. An element
	 * named annotation contributes only its children, without its own tags; every other element
	 * gets an opening tag with its attributes and a closing tag, each followed by a newline.
	 */
	public static final void readNotSupportedAnnotationFromDOMTree(Element srcdoc, StringBuffer bufAnnotation) throws Exception {
		Node pNode = null, pNamedAttribute = null;
		NodeList children = null;
		
		String nodename = srcdoc.getNodeName();
		if(		!CelldUtil.issameIgnoreCaseIgnoreSpace(nodename,"annotation")
			) {
			bufAnnotation.append("<" + nodename);
			NamedNodeMap map = srcdoc.getAttributes();
			
			// write out the attribute names/values of this element.
			if(map.getLength() > 0) {
				// Attribute values pass through StringTool.toEscape before being quoted; attribute
				// names are written as they are, in the order of the NamedNodeMap.
				pNamedAttribute = map.item(0);
				bufAnnotation.append(" " + pNamedAttribute.getNodeName() + "=" + "\"" + StringTool.toEscape(pNamedAttribute.getNodeValue()) + "\"");
				for(int i=1; i<map.getLength(); i++) {
					pNamedAttribute = map.item(i);
					bufAnnotation.append(" " + pNamedAttribute.getNodeName() + "=" + "\"" + StringTool.toEscape(pNamedAttribute.getNodeValue()) + "\"");
				}
			}
			bufAnnotation.append(">\n");
		}
		
		children = srcdoc.getChildNodes();
		for(int j=0; j<children.getLength(); j++) {
			pNode = children.item(j);
			
			// Element children recurse, so the output nesting mirrors the DOM; recursion depth
			// equals the depth of the subtree.
			if(pNode.getNodeType() == Node.ELEMENT_NODE) {
				// Run at recursive...
				readNotSupportedAnnotationFromDOMTree((Element)pNode,bufAnnotation);
			} else {
				// Any other child with non-blank text, comments included, is trimmed, escaped and
				// appended with no surrounding markup; whitespace-only text between tags is
				// dropped.
				if(		pNode.getNodeValue() != null
						&&	!pNode.getNodeValue().trim().equals("")
						&&	!pNode.getNodeValue().trim().equals("\n")
				) {
					bufAnnotation.append(StringTool.toEscape(pNode.getNodeValue().trim()));
				}
			}
		}
			
		// Uses the same test as the opening tag, so start and end tags always come in pairs.
		if(		!CelldUtil.issameIgnoreCaseIgnoreSpace(nodename,"annotation")
			) {
			bufAnnotation.append("</" + nodename + ">\n");
		}
		return;
	}
	
	/**
	 * Writes the element tree under node to the debug log, starting at indent zero.
	 */
	public static final void quickviewerNode(Node node) {
		quickviewerNode(node,0);
		return;
	}
	
	/**
	 * Each node is logged with its first text value, each attribute three levels deeper, and each
	 * element child one level deeper through recursion. It is only ever passed elements here,
	 * which is why getAttributes() can be used without a null check.
	 */
	private static final void quickviewerNode(Node node, int indent) {
		String nodeName = null, nodeValue = null;
		NamedNodeMap attributes = null;
		int iAttrLen = 0;
		Node attribute = null;
		NodeList kids = null;
		
		if(node == null) {
			Debug.outputDebugMessage("f", "There are nothing in [node].", 0);
			return;
		}
		
		nodeName = node.getNodeName();
		// Uses the first text child only, so mixed content is shown partly and an element with
		// only child elements logs an empty value.
		nodeValue = getElementValue(node);
		attributes = node.getAttributes();
		Debug.outputDebugMessage("f", SmlUtil.givePrefixSpaces(indent) + "nodeName :" + "[" + nodeName + "]" +
																", nodeValue :" + "[" + nodeValue + "]", 0);

		// print the attribute names/values of this node.
		iAttrLen = attributes.getLength();
		for(int i=0; i<iAttrLen; i++) {
			attribute = attributes.item(i);
			Debug.outputDebugMessage("f", SmlUtil.givePrefixSpaces(indent + 3) + "attrName :" + "[" + attribute.getNodeName() + "]" +
																				", attrValue :" + "[" + attribute.getNodeValue() + "]", 0);
		}
		
		kids = node.getChildNodes();
		int iKidsSize = kids.getLength();
		for(int i = 0 ; i < iKidsSize; i++) {
			Node child = kids.item(i);

			// only element children are printed.
			if(child.getNodeType() == Node.ELEMENT_NODE) {
				quickviewerNode(child,indent + 1);
			}
		}
		
		return;
	}
	
	/**
	* get the text value of the [elem] node,
	* i.e. the value of its first text child.
	*
	* @param elem the node to read.
	*/
	
	public static final String getElementValue(Node elem) {
		// Walks the children in order and stops at the first text node; CDATA and other node types
		// are passed over, and a null node or one without a text child yields "".
		Node kid = null;
		
		if(elem != null){
			if(elem.hasChildNodes()){
				for(kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling()){
					if(kid.getNodeType() == Node.TEXT_NODE)
						return kid.getNodeValue();
				}
			}
		}
		return "";
	}
	
	/**
	 * Builds one tab per level, clamped to the range 0 to iMaxNumbersOfTabInPrintString; for
	 * example -1 gives no tabs and 25 gives 20 tabs.
	 */
	private static final String givePrefixSpaces(int iTabIndex) {
		String strTabs = "";
		
		if(iTabIndex <= 0) {
			iTabIndex = 0;
		} else if(iTabIndex >= iMaxNumbersOfTabInPrintString) {
			iTabIndex = iMaxNumbersOfTabInPrintString;
		}
		
		for(int i=0;i<iTabIndex;i++) {
			strTabs = strTabs + "\t";
		}
		return strTabs;
	}
	
	/**
	 * get the ID name in a {@link SmlChangeAttribute}
	 * by its parent "name -- SmlChangeAttribute" as its input parameter.
	 * to get value by its target of changeAttribute.
	 * ---- concerning with such XPath style address "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:species[@id='x01']/@initialConcentration"
	 * @param {@link SmlChangeAttribute}
	 * @return id
	 */
	public static final String getIdOfSmlChangeAttribute(SmlChangeAttribute smlChangeAttribute){
		// The start offset of 6 is the length of "[@id='", so the cut begins at the first id
		// character. For the example target, the id starts right after "[@id='" and ends before
		// "']", giving "x01". A target without either marker makes lastIndexOf return -1 and
		// substring throw.
		String target = smlChangeAttribute.getTarget();
		return target.substring(target.lastIndexOf("[@id="  + "'") + 6 , target.lastIndexOf("'" +"]"));
	}
	
	/**
	 * get the Type name in a {@link SmlChangeAttribute}
	 * by its parent "name -- SmlChangeAttribute" as its input parameter.
	 * to get value by its target of changeAttribute.
	 * ---- concerning with such XPath style address "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:species[@id='x01']/@initialConcentration"
	 * @param {@link SmlChangeAttribute}
	 * @return type
	 */
	public static final String getTypeOfSmlChangeAttribute(SmlChangeAttribute smlChangeAttribute){
		// Takes the text between the last ':' and the last '['; for the example target the last
		// colon is the one in "sbml:species", so the result is "species". This holds only while
		// the attribute part after the bracket has no colon.
		String target = smlChangeAttribute.getTarget();
		return target.substring(target.lastIndexOf(":") + 1 , target.lastIndexOf("["));
	}
	
	/**
	 * get the attribute name in a {@link SmlChangeAttribute}
	 * by its parent "name -- SmlChangeAttribute" as its input parameter.
	 * to get value by its target of changeAttribute.
	 * ---- concerning with such XPath style address "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:species[@id='x01']/@initialConcentration"
	 * @param {@link SmlChangeAttribute}
	 * @return item type
	 */

	public static final String getItemTypeOfSmlChangeAttribute(SmlChangeAttribute smlChangeAttribute){
		// Everything after the last '@' is returned, so for the example target the result is
		// "initialConcentration"; with no '@' the whole target comes back.
		String target = smlChangeAttribute.getTarget();
		return target.substring(target.lastIndexOf("@") + 1 , target.length());
	}
	
	/**
	 * Tries m1, m2, m3, ... and returns the first id no model in the list holds. For example, with
	 * models m1 and m3 present, m1 is taken and m2 is returned. Each candidate scans the whole
	 * list, and the loop always ends because the list is finite.
	 */
	public static final String getNewModelId(SmlSimCondition smlSimCondition) {
		ArrayList modelList = smlSimCondition.getListOfModels();
		String modelIdHeader = "m";
		int i = 1;
		String newModelId = null;
		boolean generated = true;
		while (true) {
			generated = true;
			newModelId = modelIdHeader + String.valueOf(i);
			for (int j = 0; j < modelList.size(); j++) {
				if (newModelId.equals(((SmlModel) modelList.get(j)).getId())) {
					generated = false;
					break;
				}
			}
			if (generated) {
				break;
			} else {
				i++;
				continue;
			}
		}
		return newModelId;
	}
	
	/**
	 * Same search as getNewModelId with prefix "s" over the simulation list; every entry must be
	 * an SmlUniformTimeCourse or the cast fails.
	 */
	public static final String getNewSimulationId(SmlSimCondition smlSimCondition) {
		ArrayList simulationList = smlSimCondition.getListOfSimulation();
		String simulationIdHeader = "s";
		int i = 1;
		String newSimulationId = null;
		boolean generated = true;
		while (true) {
			generated = true;
			newSimulationId = simulationIdHeader + String.valueOf(i);
			for (int j = 0; j < simulationList.size(); j++) {
				if (newSimulationId.equals(((SmlUniformTimeCourse) simulationList.get(j)).getId())) {
					generated = false;
					break;
				}
			}
			if (generated) {
				break;
			} else {
				i++;
				continue;
			}
		}
		return newSimulationId;
	}
	
	/**
	 * Same search with prefix "t" over task ids. Names are checked separately by getNewTaskName,
	 * so id and name numbers can differ.
	 */
	public static final String getNewTaskId(SmlSimCondition smlSimCondition) {
		ArrayList taskList = smlSimCondition.getListOfTasks();
		String taskIdHeader = "t";
		int i = 1;
		String newTaskId = null;
		boolean generated = true;
		while (true) {
			generated = true;
			newTaskId = taskIdHeader + String.valueOf(i);
			for (int j = 0; j < taskList.size(); j++) {
				if (newTaskId.equals(((SmlTask) taskList.get(j)).getId())) {
					generated = false;
					break;
				}
			}
			if (generated) {
				break;
			} else {
				i++;
				continue;
			}
		}
		return newTaskId;
	}
	
	/**
	 * Compares against task names rather than ids, so with tasks named expt1 and expt2 the result
	 * is "expt3" whatever their ids are.
	 */
	public static final String getNewTaskName(SmlSimCondition smlSimCondition) {
		ArrayList taskList = smlSimCondition.getListOfTasks();
		String taskNameHeader = "expt";
		int i = 1;
		String newTaskName = null;
		boolean generated = true;
		while (true) {
			generated = true;
			newTaskName = taskNameHeader + String.valueOf(i);
			for (int j = 0; j < taskList.size(); j++) {
				if (newTaskName.equals(((SmlTask) taskList.get(j)).getName())) {
					generated = false;
					break;
				}
			}
			if (generated) {
				break;
			} else {
				i++;
				continue;
			}
		}
		return newTaskName;
	}
	
	/**
	 * Searches the outputs list with prefix "p"; every output must be an SmlPlot2D for the cast to
	 * work.
	 */
	public static final String getNewPlotId(SmlSimCondition smlSimCondition) {
		ArrayList plotList = smlSimCondition.getListOfOutputs();
		String plotIdHeader = "p";
		int i = 1;
		String newPlotId = null;
		boolean generated = true;
		while (true) {
			generated = true;
			newPlotId = plotIdHeader + String.valueOf(i);
			for (int j = 0; j < plotList.size(); j++) {
				if (newPlotId.equals(((SmlPlot2D) plotList.get(j)).getId())) {
					generated = false;
					break;
				}
			}
			if (generated) {
				break;
			} else {
				i++;
				continue;
			}
		}
		return newPlotId;
	}

	/**
	 * Deletes children depth first, then the directory or file itself. It stops at the first child
	 * that cannot be deleted and returns false, leaving the remaining entries in place. Any
	 * exception also yields false, including the one that occurs when list() returns null after an
	 * I/O error.
	 */
	public static final boolean deleteDir(File dir) {
		try {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteDir(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
			return dir.delete();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Removes strObject2 once from the end of strObject1; for example ("run_sed.xml", "_sed.xml")
	 * gives "run". If it is not a suffix, or either argument is null, strObject1 comes back
	 * unchanged, and an empty suffix leaves the string unchanged too.
	 */
	public static final String SubString(String strObject1, String strObject2) {
		String strReturn = "";
		if (null == strObject1 || null == strObject2) {
			return strObject1;
		}
		/* if String1 ends with String2 */
		if (strObject1.endsWith(strObject2)) {
			strReturn = strObject1.substring(0, strObject1.length() - strObject2.length()); /* cut String2 */
		} else {
			strReturn = strObject1;
		}
		return strReturn;
	}
	
	/**
	 * Writes the control-panel state in simulationInfo into smlSimCondition as one task,
	 * simulation, model and plot. Each is put at the position of an existing entry with the same
	 * id, or appended when there is none. Returns false only when smlSimCondition is null;
	 * otherwise true, with the lists changed in place.
	 */
	public static final boolean updateSmlSimCondition(SmlSimCondition smlSimCondition, SmlTask smlTask,
			SimulationInfo simulationInfo, String modelName, String modelPath, ArrayList listOfResult, String path) {
		if (smlSimCondition == null) {
			return false;
		}
		/* Task */
		ArrayList taskList = smlSimCondition.getListOfTasks();
		ArrayList simulationList = smlSimCondition.getListOfSimulation();
		ArrayList modelList = smlSimCondition.getListOfModels();
		ArrayList dataGeneratorsList = smlSimCondition.getListOfDataGenerators();
		ArrayList outputList = smlSimCondition.getListOfOutputs();
		int indexOfTask = 0;
		// When no task matches, the loop ends with indexOfTask equal to the list size, so the add
		// below appends; when one matches, the new task takes its place and keeps the order.
		for (indexOfTask = 0; indexOfTask < taskList.size(); indexOfTask++) {
			if (smlTask.getId().equals(((SmlTask) taskList.get(indexOfTask)).getId())) {
				taskList.remove(indexOfTask);
				break;
			}
		}
		taskList.add(indexOfTask, smlTask);
		TimeSpan timeSpan = ((TimeSpan) simulationInfo.getSimulationInfo(SimulationInfo.TIME_SPAN));
		ChangeAmount changeAmount = ((ChangeAmount) simulationInfo.getSimulationInfo(SimulationInfo.CHANGE_AMOUNT));
		ParameterScan parameterScan = ((ParameterScan) simulationInfo.getSimulationInfo(SimulationInfo.PARAMETER_SCAN));
		InteractiveSimulation interactiveSimulation = ((InteractiveSimulation) simulationInfo.getSimulationInfo(SimulationInfo.INTERACTIVE_SIMULATION));
		ErrorTolerance errorTolerance = ((ErrorTolerance) simulationInfo.getSimulationInfo(SimulationInfo.ERROR_TOLERANCE));
		Solver solver = ((Solver) simulationInfo.getSimulationInfo(SimulationInfo.SOLVER));
		ArrayList listOfOriginSpecies = simulationInfo.getListOfOriginSpecies();
		ArrayList listOfOriginReactions = simulationInfo.getListOfOriginReactions();
		ArrayList listOfOriginGlobalParameters = simulationInfo.getListOfOriginGlobalParameters();
		/* Simulation */

		SBMLPanelLists sbmlPanelLists = simulationInfo.getSbmlPanelLists();
		// The three panel lists are read as species, reactions and global parameters, matching the
		// casts below; these hold the edited values, while the origin lists on simulationInfo hold
		// the values to compare against.
		ListOf listOfSpecies = sbmlPanelLists.getSBaseListPanel(3).getSBaseList();
		ListOf listOfReaction = sbmlPanelLists.getSBaseListPanel(6).getSBaseList();
		ListOf listOfParameters = sbmlPanelLists.getSBaseListPanel(4)
				.getSBaseList();

		SmlUniformTimeCourse smlSimulation = new SmlUniformTimeCourse();
		// The simulation id is taken from the task's simulation reference, so the replaced entry
		// is the one the task points to.
		smlSimulation.setId(smlTask.getSimulationReference());
		smlSimulation.setOutputEndTime(timeSpan.getSpan());
		String step = timeSpan.getStep();
		// The step text is parsed as a double and truncated, for example "100.0" becomes 100
		// points; text that does not parse throws a NumberFormatException that is not caught here.
		smlSimulation.setNumberOfPoints((int) Double.parseDouble(step));
		// Stores the truncated base-10 exponent of the relative tolerance: "1e-6" gives -6, while
		// 5e-5 gives log10 of about -4.3, which truncates toward zero to -4.
		smlSimulation.setErrortolerance((int) Math.log10(Double.parseDouble(errorTolerance.getRelativeTolerance())));
		smlSimulation.setAlgorithm(solver.getSolverName());
		smlSimulation.setSolver(solver.getSolverName());
		int indexOfSimulation;
		for (indexOfSimulation = 0; indexOfSimulation < simulationList.size(); indexOfSimulation++) {
			if (smlSimulation.getId().equals(((SmlUniformTimeCourse) simulationList.get(indexOfSimulation)).getId())) {
				simulationList.remove(indexOfSimulation);
				break;
			}
		}
		simulationList.add(indexOfSimulation, smlSimulation);
		/* Model */
		SmlModel smlModel = new SmlModel();
		smlModel.setId(smlTask.getModelReference());
		smlModel.setName(modelName);
		smlModel.setLanguage("SBML");
		smlModel.setSource(modelPath);
		/* Model - ListOfChange */
		ArrayList listOfChanges = new ArrayList();
		String xpathPart = "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:";
		// Each edited species is matched by id with the first origin species of that id; species
		// missing from the origin list produce no changes, and doubles are compared exactly.
		for (int i = 0; i < listOfSpecies.size(); i++) {
			Species newSpecies = (Species) listOfSpecies.get(i);
			int j;
			for (j = 0; j < listOfOriginSpecies.size(); j++) {
				Species oldSpecies = (Species) listOfOriginSpecies.get(j);
				if (newSpecies.getId().equals(oldSpecies.getId())) {
					boolean bChanged = false;
					// The initial amount is checked first, so when both amount and concentration
					// are set only the amount is compared and written.
					if (newSpecies.isSetInitialAmount()) {
						if (newSpecies.getInitialAmount() != oldSpecies.getInitialAmount()) {
							bChanged = true;
						}
					} else if (newSpecies.isSetInitialConcentration()) {
						if (newSpecies.getInitialConcentration() != oldSpecies.getInitialConcentration()) {
							bChanged = true;
						}
					}
					if (bChanged == true) {
						SmlChangeAttribute smlChangeAttribute = new SmlChangeAttribute();
						String xpath = "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:species[@id='" + newSpecies.getId()
								+ "']/@" + "initialquantity";
						smlChangeAttribute.setTarget(xpath);
						if (newSpecies.isSetInitialAmount()) {
							smlChangeAttribute.setNewValue(String.valueOf(newSpecies.getInitialAmount()));
						} else if (newSpecies.isSetInitialConcentration()) {
							smlChangeAttribute.setNewValue(String.valueOf(newSpecies.getInitialConcentration()));
						}
						listOfChanges.add(smlChangeAttribute);
					}
					// A quantity-type change is recorded only when the "amount set" flag flips; if
					// neither amount nor concentration is set on the new species, the change gets
					// no new value.
					if (newSpecies.isSetInitialAmount() != oldSpecies.isSetInitialAmount()) {
						SmlChangeAttribute smlChangeAttribute = new SmlChangeAttribute();
						String xpath = "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:species[@id='" + newSpecies.getId()
								+ "']/@" + "quantitytype";
						smlChangeAttribute.setTarget(xpath);
						if (newSpecies.isSetInitialAmount()) {
							smlChangeAttribute.setNewValue("amount");
						} else if (newSpecies.isSetInitialConcentration()) {
							smlChangeAttribute.setNewValue("concentration");
						}
						listOfChanges.add(smlChangeAttribute);
					}
					if (newSpecies.getBoundaryCondition() != oldSpecies.getBoundaryCondition()) {
						SmlChangeAttribute smlChangeAttribute = new SmlChangeAttribute();
						String xpath = "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:species[@id='" + newSpecies.getId()
								+ "']/@" + "boundarycondition";
						smlChangeAttribute.setTarget(xpath);
						// Booleans are written as "true" or "false" through String.valueOf.
						smlChangeAttribute.setNewValue(String.valueOf(newSpecies.getBoundaryCondition()));
						listOfChanges.add(smlChangeAttribute);
					}
					if (newSpecies.getConstant() != oldSpecies.getConstant()) {
						SmlChangeAttribute smlChangeAttribute = new SmlChangeAttribute();
						String xpath = "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:species[@id='" + newSpecies.getId()
								+ "']/@"
								+ "constant";
						smlChangeAttribute.setTarget(xpath);
						smlChangeAttribute.setNewValue(String.valueOf(newSpecies.getConstant()));
						listOfChanges.add(smlChangeAttribute);
					}
					break;
				}
			}
		}

		// Global parameters are diffed like species, giving a value change and a constant change
		// only when each differs from the origin entry with the same id.
		for (int i = 0; i < listOfParameters.size(); i++) {
			Parameter newParameter = (Parameter) listOfParameters.get(i);
			int j;
			for (j = 0; j < listOfOriginGlobalParameters.size(); j++) {
				Parameter oldParameter = (Parameter) listOfOriginGlobalParameters.get(j);
				if (newParameter.getId().equals(oldParameter.getId())) {
					if (newParameter.getValue() != oldParameter.getValue()) {
						SmlChangeAttribute smlChangeAttribute = new SmlChangeAttribute();
						String xpath = "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:parameter[@id='"
								+ newParameter.getId() + "']/@"
								+ "value";
						smlChangeAttribute.setTarget(xpath);
						smlChangeAttribute.setNewValue(String.valueOf(newParameter.getValue()));
						listOfChanges.add(smlChangeAttribute);
					}
					if (newParameter.getConstant() != oldParameter.getConstant()) {
						SmlChangeAttribute smlChangeAttribute = new SmlChangeAttribute();
						String xpath = "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:parameter[@id='"
								+ newParameter.getId() + "']/@"
								+ "constant";
						smlChangeAttribute.setTarget(xpath);
						smlChangeAttribute.setNewValue(String.valueOf(newParameter.getConstant()));
						listOfChanges.add(smlChangeAttribute);
					}
					break;
				}
			}
		}

		// Reactions without a kinetic law are skipped. Each kinetic-law parameter is matched by id
		// with the first entry of the origin reaction list, whose entries are cast to Parameter.
		for (int i = 0; i < listOfReaction.size(); i++) {
			Reaction reaction = (Reaction) listOfReaction.get(i);
			if (reaction.getKineticLaw() == null) {
				continue;
			}
			ListOf lstParameter = reaction.getKineticLaw().getListOfParameters();
			for (int k = 0; k < lstParameter.size(); k++) {
				Parameter newParameter = (Parameter) lstParameter.get(k);
				int j;
				for (j = 0; j < listOfOriginReactions.size(); j++) {
					Parameter oldParameter = (Parameter) listOfOriginReactions.get(j);
					if (newParameter.getId().equals(oldParameter.getId())) {
						if (newParameter.getValue() != oldParameter.getValue()) {
							SmlChangeAttribute smlChangeAttribute = new SmlChangeAttribute();
							String xpath = "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:parameter[@id='"
									+ newParameter.getId() + "']/@"
									+ "value";
							smlChangeAttribute.setTarget(xpath);
							smlChangeAttribute.setNewValue(String.valueOf(newParameter.getValue()));
							listOfChanges.add(smlChangeAttribute);
						}
						if (newParameter.getConstant() != oldParameter.getConstant()) {
							SmlChangeAttribute smlChangeAttribute = new SmlChangeAttribute();
							String xpath = "/sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:parameter[@id='"
									+ newParameter.getId() + "']/@"
									+ "constant";
							smlChangeAttribute.setTarget(xpath);
							smlChangeAttribute.setNewValue(String.valueOf(newParameter.getConstant()));
							listOfChanges.add(smlChangeAttribute);
						}
						break;
					}
				}
			}
		}
		// All species and parameter changes end up in one list on the model, in the order species,
		// global parameters, reaction parameters.
		smlModel.setListOfChanges(listOfChanges);
		SmlChangeAmount smlChanggeAmount = new SmlChangeAmount();
		smlChanggeAmount.setDoChangeAmount(changeAmount.doChangeAmount());
		smlChanggeAmount.setInterval(changeAmount.getStep());
		smlChanggeAmount.setTo(changeAmount.getSpan());

		ArrayList headerName = changeAmount.getHeaderName();
		SmlAmount smlHeaderName = new SmlAmount();
		// The first header entry is the row-label name and the remaining entries are the amount
		// columns; the header must hold at least one entry, or get(0) throws.
		smlHeaderName.setName(headerName.get(0).toString());
		ArrayList smlHeaderAmount = new ArrayList();
		for (int i = 1; i < headerName.size(); i++) {
			smlHeaderAmount.add(headerName.get(i));
		}
		smlHeaderName.setAmount(smlHeaderAmount);
		smlChanggeAmount.setHeaderName(smlHeaderName);
		ArrayList speciesList = changeAmount.getSpeciesList();
		String[][] amountTable = changeAmount.getAmounts();
		ArrayList smlAmountList = new ArrayList();
		for (int i = 0; i < speciesList.size(); i++) {
			SmlAmount smlRecordAmount = new SmlAmount();
			smlRecordAmount.setName(speciesList.get(i).toString());
			ArrayList smlAmount = new ArrayList();
			// Column 0 of the amount table is skipped, matching the header split above. A missing
			// cell becomes "", so a species row shorter than the header still yields a full row;
			// for example, with a header of length 3 and a table row of length 2, the third column
			// is stored as "".
			for (int j = 1; j < headerName.size(); j++) {
				try {
					smlAmount.add(amountTable[i][j]);
				} catch (Exception e) {
					smlAmount.add("");
				}
			}
			smlRecordAmount.setAmount(smlAmount);
			smlAmountList.add(smlRecordAmount);
		}
		smlChanggeAmount.setAmountList(smlAmountList);
		smlModel.setChangeAmount(smlChanggeAmount);
		/* Model - ParameterScan */
		SmlParameterScan smlParameterScan = new SmlParameterScan();
		ArrayList smlListOfPS = new ArrayList();
		// Exactly two scan entries are always stored, index 0 and 1, whether or not scanning is
		// switched on for each.
		for (int i = 0; i < 2; i++) {
			SmlSimParameterScan smlSimParameterScan = new SmlSimParameterScan();
			smlSimParameterScan.setDoScanParameter(parameterScan.doScanParameter(i));
			smlSimParameterScan.setKindOfParameter(parameterScan.getKindOfParameter(i));
			smlSimParameterScan.setName(parameterScan.getTarget(i));
			smlSimParameterScan.setFrom(Double.valueOf(parameterScan.getFrom(i)));
			smlSimParameterScan.setTo(Double.valueOf(parameterScan.getTo(i)));
			smlSimParameterScan.setInterval(Double.valueOf(parameterScan.getInterval(i)));
			smlListOfPS.add(smlSimParameterScan);
		}
		smlParameterScan.setListOfSimPS(smlListOfPS);
		smlModel.setParameterScan(smlParameterScan);
		/* Model - InteractiveSimulation */
		SmlInteractiveSimulation smlInteractiveSimulation = new SmlInteractiveSimulation();
		// The two slider groups are fetched by these keys and stored as the model's initial and
		// parameter lists; SetPlot2DGraphInfo reads those lists back to build paints, so this must
		// be set before any plot is updated.
		ArrayList speciesValueSliderList = interactiveSimulation
				.getInteractiveParameterList("initial value");
		ArrayList smlSpeciesValueSliderList = new ArrayList();
		smlInteractiveSimulation.setKindOfParameter(interactiveSimulation.getKindOfParameter());
		for (int i = 0; i < speciesValueSliderList.size(); i++) {
			SmlSliderValue sliderValue = new SmlSliderValue();
			SliderValue sv = (SliderValue) speciesValueSliderList.get(i);
			sliderValue.setId(sv.getTarget());
			sliderValue.setReaId(sv.getRedSpeId());
			sliderValue.setMin(Double.valueOf(sv.getMinValue()));
			sliderValue.setMax(Double.valueOf(sv.getMaxValue()));
			sliderValue.setCurrent(Double.valueOf(sv.getValue()));
			smlSpeciesValueSliderList.add(sliderValue);
		}
		ArrayList parameterValueSliderList = interactiveSimulation
				.getInteractiveParameterList("parameter value");
		ArrayList smlParameterValueSliderList = new ArrayList();
		for (int i = 0; i < parameterValueSliderList.size(); i++) {
			SmlSliderValue sliderValue = new SmlSliderValue();
			SliderValue sv = (SliderValue) parameterValueSliderList.get(i);
			sliderValue.setId(sv.getTarget());
			sliderValue.setReaId(sv.getRedSpeId());
			sliderValue.setMin(Double.valueOf(sv.getMinValue()));
			sliderValue.setMax(Double.valueOf(sv.getMaxValue()));
			sliderValue.setCurrent(Double.valueOf(sv.getValue()));
			smlParameterValueSliderList.add(sliderValue);
		}

		smlInteractiveSimulation.setListOfInitial(smlSpeciesValueSliderList);
		smlInteractiveSimulation.setListOfParameter(smlParameterValueSliderList);
		smlModel.setInteractiveSimulation(smlInteractiveSimulation);
		int indexOfMode;
		for (indexOfMode = 0; indexOfMode < modelList.size(); indexOfMode++) {
			if (smlModel.getId().equals(((SmlModel) modelList.get(indexOfMode)).getId())) {
				modelList.remove(indexOfMode);
				break;
			}
		}
		modelList.add(indexOfMode, smlModel);
		// An empty data generator is appended only when the list has none yet.
		if (dataGeneratorsList.isEmpty()) {
			SmlDataGenerator smlDataGenerator = new SmlDataGenerator();
			dataGeneratorsList.add(smlDataGenerator);
		}
		boolean replaceFlag = false;
		// Plots are updated only when results are supplied; an empty or null list leaves outputs
		// as they are.
		if (listOfResult != null && listOfResult.size() > 0) {
			for (int i = 0; i < outputList.size(); i++) {
				SmlPlot2D plot2d = (SmlPlot2D) outputList.get(i);
				// Only the first plot referring to this task is refreshed. It is cloned, taken
				// out, given fresh graph info that keeps its previous species paint, and its
				// results are replaced by clones of the new ones before it goes back at the same
				// index.
				if (smlTask.getId().equals(plot2d.getTaskref())) {
					SmlPlot2D plot2dUpdate = plot2d.clone();
					outputList.remove(i);
					SetPlot2DGraphInfo(plot2dUpdate, simulationInfo, smlModel, true);
					/* ResultList */
					plot2dUpdate.getResultofList().clear();
					List<SBMLResults> listResults = new ArrayList<SBMLResults>();
					for (int j = 0; j < listOfResult.size(); j++) {
						listResults.add(((SBMLResults) listOfResult.get(j)).clone());
					}
					plot2dUpdate.setResultofList(listResults);
					outputList.add(i, plot2dUpdate);
					replaceFlag = true;
					break;
				}
			}
			if (replaceFlag == false) {
				// With no plot for this task, a new one gets the next free p-id, which is computed
				// before the add so it is not counted against itself.
				SmlPlot2D plot2d = new SmlPlot2D();
				plot2d.setId(getNewPlotId(smlSimCondition));
				plot2d.setTaskref(smlTask.getId());
				SetPlot2DGraphInfo(plot2d, simulationInfo, smlModel, false);
				List<SBMLResults> listResults = new ArrayList<SBMLResults>();
				for (int j = 0; j < listOfResult.size(); j++) {
					listResults.add(((SBMLResults) listOfResult.get(j)).clone());
				}
				plot2d.setResultofList(listResults);
				outputList.add(plot2d);
			}
		}
		if (path != null) {
			for (int i = 0; i < outputList.size(); i++) {
				SmlPlot2D plot2d = (SmlPlot2D) outputList.get(i);
				// String.replace removes every "_sed.xml" in the path, and the result is set on
				// every output, not only this task's plot; for example "/work/run_sed.xml" becomes
				// "/work/run".
				plot2d.setOutputPath(path.replace("_sed.xml", ""));
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Rebuilds plot2d's graph info from the result panel: axis range, time span and checkbox
	 * choices, then species, flux, parameter and compartment paints for the first result that is
	 * the only result or is visible. With changeflag set, the species paint is taken over from the
	 * plot's current graph info, which must then be non-null.
	 */
	private static final void SetPlot2DGraphInfo(SmlPlot2D plot2d, SimulationInfo simulationInfo, SmlModel smlModel,
			boolean changeflag) {
		/* GraphInfo */
		SmlGraphInfo graphInfo = new SmlGraphInfo();
		SimulationResultPanel srp = simulationInfo.getParent().getSrp();
		// Without a result panel, the method returns before setGraphInfo, so the plot keeps
		// whatever graph info it already had, or none.
		if (srp == null) {
			return;
		}
		graphInfo.setYmax(srp.getMaxRangeNow());
		graphInfo.setO(srp.getMinRangeNow());
		graphInfo.setXperscreen(srp.getMaxTimeNow());
		graphInfo.setConcentration(srp.getScaleListSelected());
		graphInfo.setSpecies(srp.getCheckSpeciesSelected());
		graphInfo.setFluxes(srp.getCheckFluxSelected());
		graphInfo.setParameters(srp.getCheckParameterSelected());
		graphInfo.setCompartments(srp.getCheckCompartmentSelected());
		graphInfo.setShow(simulationInfo.getParent().isShowScatter());
		graphInfo.setReverse(simulationInfo.getParent().isShowReverse());
		for (int i = 0; simulationInfo.getListOfResults() != null
				&& i < simulationInfo.getListOfResults().size(); i++) {
			SBMLResults result = (SBMLResults) simulationInfo.getListOfResults().get(i);

			// A single result is used even when hidden; with several results the first visible one
			// is used. The chosen result is marked visible, and the break below stops after one,
			// so the paints describe a single result.
			if ((simulationInfo.getListOfResults().size() == 1)
					|| (simulationInfo.getListOfResults().size() > 1 && result.isVisible())) {
				result.setVisible(true);
				/* GraphInfo - SpeciesPaint */
				List<SmlPaint> speciesPaintList = new ArrayList<SmlPaint>();
				// Species colours come from the model's initial-value sliders, so only species
				// that have a slider get a paint.
				List<Object> list = smlModel.getInteractiveSimulation().getListOfInitial();
				if (list != null && srp.getSpeciesVisible() != null) {
					int num_val = list.size();
					for (int index = 0; index < num_val; index++) {
						SmlSliderValue sliderValue = (SmlSliderValue) list.get(index);
						Color color = SetPatinInfo(srp, sliderValue);
						if (color != null) {
							SmlPaint paint = new SmlPaint();
							SetPatinInfo(srp, paint, sliderValue.getReaId(), sliderValue.getId(), color,
									srp.getSpeciesVisible());
							speciesPaintList.add(paint);
						}
					}
				}
				/* GraphInfo - FluxesPaint */
				List<SmlPaint> fluxesPaintList = new ArrayList<SmlPaint>();
				// Each flux is coloured by its reaction id; reactions with no colour in the colour
				// set are left out.
				if (result.getFluxes() != null && srp.getSpeciesVisible() != null) {
					int num_val = result.getFluxes().getNum_val();
					for (int index = 0; index < num_val; index++) {
						String reactionId = result.getFluxes().getName(index);
						Color color = srp.getSpeciesColorSet().getColor(reactionId);
						if (color != null) {
							SmlPaint paint = new SmlPaint();
							SetPatinInfo(srp, paint, reactionId, reactionId, color, srp.getSpeciesVisible());
							fluxesPaintList.add(paint);
						}
					}
				}
				/* GraphInfo - ParameteresPaint */
				List<SmlPaint> parameteresPaintList = new ArrayList<SmlPaint>();
				List<Object> listParameter = smlModel.getInteractiveSimulation().getListOfParameter();
				if (listParameter != null && srp.getSpeciesVisible() != null) {
					int num_val = listParameter.size();
					for (int index = 0; index < num_val; index++) {
						SmlSliderValue sliderValue = (SmlSliderValue) listParameter.get(index);
						Color color = srp.getSpeciesColorSet().getColor(sliderValue.getId());
						if (color != null) {
							SmlPaint paint = new SmlPaint();
							SetPatinInfo(srp, paint, sliderValue.getId(), sliderValue.getId(), color,
									srp.getSpeciesVisible());
							parameteresPaintList.add(paint);
						}
					}
				}
				/* GraphInfo - CompartmentsPaint */
				List<SmlPaint> compartmentPaintList = new ArrayList<SmlPaint>();
				// The same panel lists as the species and reactions above.
				if (simulationInfo.getSbmlPanelLists() != null) {
					SBMLPanelLists panelList = simulationInfo.getSbmlPanelLists();
					// The compartment list is read from another panel of the same lists and cast
					// to Compartment; each compartment with a colour gets a paint.
					ListOf sbsList = panelList.getSBaseListPanel(2)
							.getSBaseList();
					if (sbsList != null && srp.getSpeciesVisible() != null) {
						for (int index = 0; index < sbsList.size(); index++) {
							Compartment compartment = (Compartment) sbsList.get(index);
							Color color = srp.getSpeciesColorSet().getColor(compartment.getId());
							if (color != null) {
								SmlPaint paint = new SmlPaint();
								SetPatinInfo(srp, paint, compartment.getId(), compartment.getId(), color,
										srp.getSpeciesVisible());
								compartmentPaintList.add(paint);
							}
						}
					}
				}
				// Keeping the previous species paint on update preserves colours and visibility
				// the user set for species, while the other three lists are rebuilt every time.
				if (changeflag) {
					graphInfo.setSpeciesPaint(plot2d.getGraphInfo().getSpeciesPaint());
				} else {
					graphInfo.setSpeciesPaint(speciesPaintList);
				}
				graphInfo.setFluxesPaint(fluxesPaintList);
				graphInfo.setParameteresPaint(parameteresPaintList);
				graphInfo.setCompartmentsPaint(compartmentPaintList);
				break;
			}
		}
		// Runs even when no result qualified, in which case the graph info carries only the axis
		// and checkbox settings.
		plot2d.setGraphInfo(graphInfo);
	}

	/**
	 * Fills one paint. The name is "id:name" when the colour map holds that composite key,
	 * otherwise just name; for a flux with id R1 the key tried is "R1:R1". Visibility stays unset
	 * when speciesVisible is null and becomes false when it has no entry for id.
	 */
	private static void SetPatinInfo(SimulationResultPanel srp, SmlPaint paint, String id, String name, Color color,
			SpeciesVisible speciesVisible) {
		paint.setId(id);
		if (srp.getSpeciesColorSet().getSpeciesColorMap().containsKey(id + ":" + name)) {
			paint.setName(id + ":" + name);
		} else {
			paint.setName(name);
		}
		paint.setColor(color);
		// The reaction id is always written as an empty string here.
		paint.setReactionId("");
		if (speciesVisible != null) {
			if (speciesVisible.isVisible(id) == null) {
				paint.setVisible(false);
			} else {
				paint.setVisible(speciesVisible.isVisible(id));
			}
		}
	}

	/**
	 * Looks in the colour map for the key "reaId:id" and returns its colour. If that key is
	 * missing, each non-matching entry sets the result to the plain id's colour, so the plain
	 * colour is the fallback. With an empty map the result is null, and the caller then skips the
	 * species. For example, slider reaId "r1" and id "s1" give the colour of "r1:s1" if that key
	 * exists, otherwise the colour of "s1".
	 */
	private static Color SetPatinInfo(SimulationResultPanel srp, SmlSliderValue sliderValue) {
		Color color = null;

		SpeciesColorSet speciesColorSet = srp.getSpeciesColorSet();
		Iterator iter = speciesColorSet.getSpeciesColorMap().entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = entry.getKey().toString();
			if (key.equals(sliderValue.getReaId() + ":" + sliderValue.getId())) {
				color = srp.getSpeciesColorSet().getColor(key);
				break;
			} else {
				color = srp.getSpeciesColorSet().getColor(sliderValue.getId());
			}
		}
		return color;
	}
	
	/**
	 * Runs the same jlibsedml conversion and validation as savetoXmlFile but returns the error
	 * text (one error per CRLF-terminated line) instead of showing it, and returns null when there
	 * are no errors; conversion exceptions propagate to the caller.
	 */
	private static String RunValidate(SmlSimCondition rtnSedml) throws Exception
	{
		SedML sedml = CreateSedml.createPersistenceSedmlData(rtnSedml);
		SEDMLDocument doc = new SEDMLDocument(sedml);
		doc.validate();
		StringBuffer bufOutput = new StringBuffer();
		
		for (SedMLError error : doc.getErrors())
		{
			bufOutput.append(error.toString());
			bufOutput.append("\r\n");
		}
		if(!bufOutput.toString().equals("")) {
			
			// return all errors.
			return bufOutput.toString();
		}
		return null;
	}
}
