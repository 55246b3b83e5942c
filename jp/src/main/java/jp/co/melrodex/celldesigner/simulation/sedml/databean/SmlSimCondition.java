/*
 * Holds one SED-ML simulation description (level, version, namespace attributes and five lists)
 * and moves it between a DOM tree and XML text. setValueByReadingDOMTree reads the root's
 * attributes, gives each recognized list child to SmlUtil, and routes annotation and notes to the
 * inherited readers. The notes are also flattened by GetNodes into a static field that every
 * instance shares. createPersistenceXmlData writes the document in a fixed order: header, notes,
 * annotation, simulations, models, tasks, data generators derived from the outputs' graph info,
 * then outputs. clone copies the scalars and clones each list element, casting it to the type its
 * list expects.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import java.util.ArrayList;
import java.util.List;

import jp.co.melrodex.celldesigner.simulation.sedml.util.SmlUtil;
import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SmlSimCondition extends SEDBase {
	private String level;
	private String version;
	/**
	 * Each entry is a ready-made name="value" string; createPersistenceXmlData writes it verbatim
	 * after a space.
	 */
	private List<Object> namespaces;

	// shared by all instances; filled from the last "notes" element read
	private static String notes = "";

	/**
	 * The list element types are fixed by the casts in clone and createPersistenceXmlData:
	 * SmlUniformTimeCourse, SmlModel, SmlTask, SmlDataGenerator and SmlPlot2D. Any other element
	 * type makes those methods throw ClassCastException.
	 */
	private ArrayList<Object> listOfSimulation;
	private ArrayList<Object> listOfModels;
	private ArrayList<Object> listOfTasks;
	/**
	 * createPersistenceXmlData never reads this list; its output rebuilds the data generators from
	 * listOfOutputs.
	 */
	private ArrayList<Object> listOfDataGenerators;
	private ArrayList<Object> listOfOutputs;

	/**
	 * Level and version default to "1", and every list starts empty rather than null, so the
	 * reader can append through the getters straight away.
	 */
	public SmlSimCondition() {
		super();
	    this.level = "1";
	    this.version = "1";
	    this.namespaces = new ArrayList<Object>();
		this.listOfSimulation = new ArrayList<Object>();
	    this.listOfModels = new ArrayList<Object>();
	    this.listOfTasks = new ArrayList<Object>();
	    this.listOfDataGenerators = new ArrayList<Object>();
	    this.listOfOutputs = new ArrayList<Object>();
	}
	/**
	 * @return Returns the level.
	 */
	public String getLevel() {
		return level;
	}
	/**
	 * @param level The level to set.
	 */
	public void setLevel(String level) {
		this.level = level;
	}
	/**
	 * @return Returns the version.
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param version The version to set.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @return Returns the namespace attributes.
	 */
	public List<Object> getNamespaces() {
		return namespaces;
	}
	/**
	 * @param namespaces The namespace attributes to set.
	 */
	public void setNamespaces(List<Object> namespaces) {
		this.namespaces = namespaces;
	}

	/**
	 * Returns the static field, so the value comes from whichever instance last read a notes
	 * element, or "" if no notes element has been read.
	 */
	public String getSedmlNotes() {
		return notes;
	}

	/**
	 * @return Returns the listOfSimulation.
	 */
	public ArrayList<Object> getListOfSimulation() {
		return listOfSimulation;
	}
	/**
	 * @param listOfSimulation The listOfSimulation to set.
	 */
	public void setListOfSimulation(ArrayList<Object> listOfSimulation) {
		this.listOfSimulation = listOfSimulation;
	}
	/**
	 * @return Returns the listOfModels.
	 */
	public ArrayList<Object> getListOfModels() {
		return listOfModels;
	}
	/**
	 * @param listOfModels The listOfModels to set.
	 */
	public void setListOfModels(ArrayList<Object> listOfModels) {
		this.listOfModels = listOfModels;
	}
	/**
	 * @return Returns the listOfTasks.
	 */
	public ArrayList<Object> getListOfTasks() {
		return listOfTasks;
	}
	/**
	 * @param listOfTasks The listOfTasks to set.
	 */
	public void setListOfTasks(ArrayList<Object> listOfTasks) {
		this.listOfTasks = listOfTasks;
	}
	/**
	 * @return Returns the listOfDataGenerators.
	 */
	public ArrayList<Object> getListOfDataGenerators() {
		return listOfDataGenerators;
	}
	/**
	 * @param listOfDataGenerators The listOfDataGenerators to set.
	 */
	public void setListOfDataGenerators(ArrayList<Object> listOfDataGenerators) {
		this.listOfDataGenerators = listOfDataGenerators;
	}
	/**
	 * @return Returns the listOfOutputs.
	 */
	public ArrayList<Object> getListOfOutputs() {
		return listOfOutputs;
	}
	/**
	 * @param listOfOutputs The listOfOutputs to set.
	 */
	public void setListOfOutputs(ArrayList<Object> listOfOutputs) {
		this.listOfOutputs = listOfOutputs;
	}
	/**
	 * @param sedml
	 * @param sourcedoc
	 */
	public final static void setValueByReadingDOMTree(SmlSimCondition sedml, Element sourcedoc) throws Exception {
		// Element
		if (sourcedoc.getNodeType() == Node.ELEMENT_NODE) {
			// Attributes are read only when the element is named sedML, ignoring case and spaces;
			// the child scan below runs for any element.
			Element elem = sourcedoc;
			String nodename = sourcedoc.getNodeName();
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename,"sedML")) {
				NamedNodeMap map = elem.getAttributes();
				if (map != null) {
					for (int k = 0; k < map.getLength(); k++) {
						Node item = map.item(k);
						// A level or version attribute overwrites the constructor default of "1".
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"level")) {
							sedml.setLevel(item.getNodeValue());
					    } else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"version")) {
							sedml.setVersion(item.getNodeValue());
					    } else if (CelldUtil.beginwithIgnoreCaseIgnoreSpace(item.getNodeName(),"xmlns")) {
                            // An attribute named xmlns with value X is stored as xmlns="X"; names
                            // beginning with xmlns or containing schemaLocation are both kept this
                            // way.
                            sedml.getNamespaces().add(item.getNodeName()+"=\""+item.getNodeValue()+ "\"");
					    } else if (CelldUtil.containsIgnoreCaseIgnoreSpace(item.getNodeName(),"schemaLocation")) {
							sedml.getNamespaces().add(item.getNodeName()+"=\""+item.getNodeValue()+ "\"");
					    }
					}
				}
			}
		}
		// Only direct children are examined, and children with unmatched names are ignored.
		NodeList childList = sourcedoc.getChildNodes();
		int childCount = childList.getLength();
		for (int i = 0; i < childCount; i++) {
			Node childNode = childList.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childElem = (Element) childNode;
				String childName = childElem.getNodeName();
				if (CelldUtil.issameIgnoreCaseIgnoreSpace(childName,"listOfSimulations")) {
					ArrayList<Object> list = sedml.getListOfSimulation();
					SmlUtil.setListValueByReadingDOMTree(list, childElem);
            	} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(childName,"listOfModels")) {
					ArrayList<Object> list = sedml.getListOfModels();
					SmlUtil.setListValueByReadingDOMTree(list, childElem);
            	} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(childName,"listOfTasks")) {
					ArrayList<Object> list = sedml.getListOfTasks();
					SmlUtil.setListValueByReadingDOMTree(list, childElem);
				} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(childName,"listOfDataGenerators")) {
					ArrayList<Object> list = sedml.getListOfDataGenerators();
					SmlUtil.setListValueByReadingDOMTree(list, childElem);
				} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(childName,"listOfOutputs")) {
					ArrayList<Object> list = sedml.getListOfOutputs();
					SmlUtil.setListValueByReadingDOMTree(list, childElem);
            	} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(childName,"annotation")) {
            		sedml.readAnnotationFromDOMTree(childElem);
            	} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(childName,"notes")) {
            		// Notes are read twice: once by the inherited reader into this instance, and
            		// once flattened by GetNodes into the shared static field. With several notes
            		// children, the last one wins.
            		sedml.readNotesFromDOMTree(childElem);
					StringBuffer bufAnnotation = new StringBuffer();
					GetNodes(childElem, bufAnnotation);
					notes  = bufAnnotation.toString();
            	}
			}
		}
	}

	/**
	 * @param bufOutput
	 * @param anyone
	 */
	public final static void createPersistenceXmlData(StringBuffer bufOutput, SmlSimCondition anyone) throws Exception {
		// Appends to the caller's buffer and reads the fields directly, bypassing the getters.
		bufOutput.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		bufOutput.append("<sedML");
        {
            int iNmspNum = anyone.namespaces.size();
            for (int i = 0; i < iNmspNum; i++) {
                bufOutput.append( " " + anyone.namespaces.get(i));
            }
            // When no namespaces were stored, a single MathML namespace declaration is written as
            // the default.
            if (iNmspNum == 0) {
                bufOutput.append(" xmlns:math=\"" + "http://www.w3.org/1998/Math/MathML" + "\"");
            }
        }
		// The attribute is written as the literal 1 whenever the field is non-null; the stored
		// value itself is not emitted.
		if (anyone.level != null) {
			bufOutput.append(" level=\"" + "1" + "\"");
		}
		if (anyone.version != null) {
			bufOutput.append(" version=\"" + "1" + "\"");
		}

		bufOutput.append(">\n");
		// Notes and annotation come from the base class and are placed before any list.
		anyone.appendNotesInfo(bufOutput);
		anyone.appendAdditionAnnotationInfo(bufOutput, true);
		// A null or empty list produces a self-closing tag such as <listOfSimulations/>.
		if (anyone.listOfSimulation != null && anyone.listOfSimulation.size() > 0) {
			bufOutput.append("<listOfSimulations>\n");
			int iUniformTimeCourseCnt = anyone.listOfSimulation.size();
			for (int i = 0; i < iUniformTimeCourseCnt; i++) {
				SmlUniformTimeCourse.createPersistenceXmlData(bufOutput, (SmlUniformTimeCourse) anyone.listOfSimulation.get(i));
			}
			bufOutput.append("</listOfSimulations>\n");
		} else {
			bufOutput.append("<listOfSimulations/>\n");
		}
		if (anyone.listOfModels != null && anyone.listOfModels.size() > 0) {
			bufOutput.append("<listOfModels>\n");
			int iModelsCnt = anyone.listOfModels.size();
			for (int i = 0; i < iModelsCnt; i++) {
				SmlModel.createPersistenceXmlData(bufOutput,(SmlModel) anyone.listOfModels.get(i));
			}
			bufOutput.append("</listOfModels>\n");
		} else {
			bufOutput.append("<listOfModels/>\n");
		}

		if (anyone.listOfTasks != null && anyone.listOfTasks.size() > 0) {
			bufOutput.append("<listOfTasks>\n");
			int iTasksCnt = anyone.listOfTasks.size();
			for (int i = 0; i < iTasksCnt; i++) {
				SmlTask.createPersistenceXmlData(bufOutput,(SmlTask) anyone.listOfTasks.get(i));
			}
			bufOutput.append("</listOfTasks>\n");
		} else {
			bufOutput.append("<listOfTasks/>\n");
		}

		// data generators are built from the graph settings of each output
		if (anyone.listOfOutputs != null && anyone.listOfOutputs.size() > 0) {
			bufOutput.append("<listOfDataGenerators>\n");
			int iOutputsCnt = anyone.listOfOutputs.size();
			// j is reused by all four paint loops, and each loop resets it to 0.
			int i = 0, j = 0;
			for (i = 0; i < iOutputsCnt; i++) {
				SmlPlot2D plot2d = (SmlPlot2D) anyone.listOfOutputs.get(i);
				SmlGraphInfo graph = plot2d.getGraphInfo();
				// A plot contributes generators only if its graph has at least one compartment,
				// species, flux or parameter entry. It then gets one generator without paint or
				// target, followed by one per paint in the order species, reactions, parameters,
				// compartments. For example, 2 species paints and 1 flux paint give 1+2+1 = 4
				// generators. If every plot's graph is empty, the element is written with open and
				// close tags and nothing between them.
				if (graph.getCompartmentsSize() > 0 || graph.getSpeciesPaintSize() > 0 || graph.getFluxesPaintSize() > 0 || graph.getParameteresSize() > 0) {
					// data generator without paint and target
					SmlDataGenerator.createPersistenceXmlData(bufOutput, null, plot2d.getTaskref(), null);

					// species graph paint data generators.
					for (j = 0; j < plot2d.getGraphInfo().getSpeciesPaintSize(); j++) {
						SmlPaint paint = plot2d.getGraphInfo().getSpeciesPaint().get(j);
						// Each paint loop passes its own SBML path as the target kind, so the
						// generator records what type of model element the paint refers to.
						String targetKind = "sbml:sbml/sbml:model/sbml:listOfSpecies/sbml:species";
						SmlDataGenerator.createPersistenceXmlData(bufOutput, paint, plot2d.getTaskref(), targetKind);
					}
					// reactions graph paint data generators.
					for (j = 0; j < plot2d.getGraphInfo().getFluxesPaintSize(); j++) {
						SmlPaint paint = plot2d.getGraphInfo()
								.getFluxesPaint().get(j);
						String targetKind = "sbml:sbml/sbml:model/sbml:listOfReactions/sbml:reaction";
						SmlDataGenerator.createPersistenceXmlData(bufOutput, paint, plot2d.getTaskref(), targetKind);
					}

					// Parameters graph paint data generators.
					for (j = 0; j < plot2d.getGraphInfo().getParameteresSize(); j++) {
						SmlPaint paint = plot2d.getGraphInfo().getParameteresPaint().get(j);
						String targetKind = "sbml:sbml/sbml:model/sbml:listOfParameters/sbml:parameter";
						SmlDataGenerator.createPersistenceXmlData(bufOutput, paint, plot2d.getTaskref(), targetKind);
					}

					// Compartments graph paint data generators.
					for (j = 0; j < plot2d.getGraphInfo().getCompartmentsSize(); j++) {
						SmlPaint paint = plot2d.getGraphInfo().getCompartmentsPaint().get(j);
						String targetKind = "sbml:sbml/sbml:model/sbml:listOfCompartments/sbml:compartment";
						SmlDataGenerator.createPersistenceXmlData(bufOutput, paint, plot2d.getTaskref(), targetKind);
					}
				}
			}
			bufOutput.append("</listOfDataGenerators>\n");
		} else {
			bufOutput.append("<listOfDataGenerators/>\n");
		}
		// Outputs follow the generators so that the plots appear after the data generators built
		// from them.
		if (anyone.listOfOutputs != null && anyone.listOfOutputs.size() > 0) {
			bufOutput.append("<listOfOutputs>\n");
			int iOutputsCnt = anyone.listOfOutputs.size();
			for (int i = 0; i < iOutputsCnt; i++) {
				SmlPlot2D.createPersistenceXmlData(bufOutput,(SmlPlot2D) anyone.listOfOutputs.get(i));
			}
			bufOutput.append("</listOfOutputs>\n");
		} else {
			bufOutput.append("<listOfOutputs/>\n");
		}
		bufOutput.append("</sedML>\n");

	}

	@Override
	public SmlSimCondition clone() {
		// The notes and annotation strings and the namespace entries are copied by reference,
		// while each list element is cloned. A null list in the source leaves the new instance's
		// list empty. The static notes field is not per instance, so it is not copied.
		SmlSimCondition newInstance = new SmlSimCondition();
		newInstance.strNotes = this.strNotes;
		newInstance.strOtherAnnotation = this.strOtherAnnotation;
		newInstance.level = this.level;
		newInstance.version = this.version;
		if (namespaces != null && namespaces.size() > 0) {
			for (int i = 0; i < namespaces.size(); i++) {
				newInstance.namespaces.add(this.namespaces.get(i));
			}
		}
		if (listOfSimulation != null && listOfSimulation.size() > 0) {
			for (int i = 0; i < listOfSimulation.size(); i++) {
				newInstance.listOfSimulation.add(((SmlUniformTimeCourse) listOfSimulation.get(i)).clone());
			}
		}
		if (listOfModels != null && listOfModels.size() > 0) {
			for (int i = 0; i < listOfModels.size(); i++) {
				newInstance.listOfModels.add(((SmlModel) listOfModels.get(i)).clone());
			}
		}
		if (listOfTasks != null && listOfTasks.size() > 0) {
			for (int i = 0; i < listOfTasks.size(); i++) {
				newInstance.listOfTasks.add(((SmlTask) listOfTasks.get(i)).clone());
			}
		}
		if (listOfDataGenerators != null && listOfDataGenerators.size() > 0) {
			for (int i = 0; i < listOfDataGenerators.size(); i++) {
				newInstance.listOfDataGenerators.add(((SmlDataGenerator) listOfDataGenerators.get(i)).clone());
			}
		}
		if (listOfOutputs != null && listOfOutputs.size() > 0) {
			for (int i = 0; i < listOfOutputs.size(); i++) {
				newInstance.listOfOutputs.add(((SmlPlot2D) listOfOutputs.get(i)).clone());
			}
		}
		return newInstance;
	}

	/**
	 * <p>
	 * Appends a DOM element and its descendants recursively as text.
	 * The tags of a "notes" element itself are left out.
	 * </p>
	 *
	 * @param srcdoc
	 *            element to append
	 * @param bufAnnotation
	 *            output buffer
	 */
	public final static void GetNodes(Element srcdoc, StringBuffer bufAnnotation) {

		// Recurses through the element tree. Any element named notes, at any depth, has its own
		// tags omitted while its children are still processed. Attribute values are written as
		// found, without escaping. For example, <notes><p class="a"> hi </p></notes> yields <p
		// class="a">, a newline, hi, then </p> and a newline.
		String nodename = "";

		Node pNode;
		NamedNodeMap pMap;

		nodename = srcdoc.getNodeName();

		if(!CelldUtil.issameIgnoreCaseIgnoreSpace(nodename,"notes")){
			bufAnnotation.append("<" + nodename);
			pMap = srcdoc.getAttributes();
			// The first attribute is written before the loop and the loop starts at index 1; the
			// output is the same as one loop from 0.
			if (pMap.getLength() > 0 ) {
				pNode = pMap.item(0);
				bufAnnotation.append(" " + pNode.getNodeName() + "=\"" + pNode.getNodeValue() + "\"");
				for(int k=1;k<pMap.getLength();k++){
					pNode = pMap.item(k);
					bufAnnotation.append(" " + pNode.getNodeName() + "=\"" + pNode.getNodeValue() + "\"");
				}
			}
			bufAnnotation.append(">\n");
		}
		
		NodeList children = srcdoc.getChildNodes();
		for (int j = 0; j < children.getLength(); j++) {
			pNode = children.item(j);
			if (pNode.getNodeType() == Node.ELEMENT_NODE) {
				GetNodes((Element) pNode, bufAnnotation);
			} else if (pNode.getNodeValue() != null
							&& !pNode.getNodeValue().trim().equals("")
							&& !pNode.getNodeValue().trim().equals("\n")) {
				bufAnnotation.append(pNode.getNodeValue().trim());
			}
		}
		if(!CelldUtil.issameIgnoreCaseIgnoreSpace(nodename,"notes")){
			bufAnnotation.append("</" + nodename + ">\n");
		}
	}

}
