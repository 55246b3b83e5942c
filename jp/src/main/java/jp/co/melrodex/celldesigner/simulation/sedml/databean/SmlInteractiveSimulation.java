/*
 * Holds an interactive-simulation setting read from DOM: the scanparameter attribute, plus two
 * lists filled from celldesigner:initialvalue and celldesigner:parametervalue child elements.
 * readingDOMTree passes each list to SmlUtil together with a tag name. clone copies the base notes
 * and annotation, the parameter kind, and the list entries into fresh lists.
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
 *SED About interactive simulation class
 */

public class SmlInteractiveSimulation extends SEDBase{

	/**
	 *kind of parameter (scanparameter attribute)
	 */
	private String kindOfParameter;

	/**
	 *accociates the species with the initial.
	 */
	private ArrayList<Object> listOfInitial = new ArrayList<Object>();

	/**
	 *accociates the parameter with the value.
	 */
	private ArrayList<Object> listOfParameter = new ArrayList<Object>();

	public SmlInteractiveSimulation(){
		super();
	}

	//getter,setter
	public String getKindOfParameter() {
		return kindOfParameter;
	}

	public void setKindOfParameter(String kindOfParameter) {
		this.kindOfParameter = kindOfParameter;
	}

	//getter,setter
	public ArrayList<Object> getListOfInitial() {
		return listOfInitial;
	}

	public void setListOfInitial(ArrayList<Object> listOfInitial) {
		this.listOfInitial = listOfInitial;
	}

	//getter,setter
	public ArrayList<Object> getListOfParameter() {
		return listOfParameter;
	}

	public void setListOfParameter(ArrayList<Object> listOfParameter) {
		this.listOfParameter = listOfParameter;
	}

	/**
	 *read from DOM tree
	 */
	public final static void readingDOMTree(SmlInteractiveSimulation onerow, Element sourcedoc) throws Exception{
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

		if (sourcedoc.getNodeType() == Node.ELEMENT_NODE){
			elem = sourcedoc;
			nodename = elem.getNodeName();
			// Only scanparameter is read; other attributes are ignored, and a repeated match keeps
			// the last value.
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "celldesigner:interactivesimulation")){
				//attribute
				NamedNodeMap map = elem.getAttributes();
				if (map != null){
					for (k = 0; k < map.getLength(); k++){
						node = map.item(k);
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(node.getNodeName(), "scanparameter")){
							onerow.setKindOfParameter(node.getNodeValue());
						}
					}
				}
			}
			// Children are scanned whenever sourcedoc is an element, even when its name did not
			// match the interactive-simulation test above.
			childlist1 = elem.getChildNodes();
			childsize1 = childlist1.getLength();
			for (i = 0; i < childsize1; i++){
				node1 = childlist1.item(i);
				if (node1.getNodeType() == Node.ELEMENT_NODE){
					elem1 = (Element) node1;
					nodename1  = elem1.getNodeName();
					if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "celldesigner:initialvalue")){
						list = onerow.getListOfInitial();
						// The instance's own list is passed, so a repeated initialvalue element
						// goes into the same list.
						SmlUtil.setListValueByReadingDOMTree(list, elem1, "celldesigner:initialvalue");
					}else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "celldesigner:parametervalue")){
						list = onerow.getListOfParameter();
						SmlUtil.setListValueByReadingDOMTree(list, elem1, "celldesigner:initialvalue");
					}
				}
			}
		}
	}

	//Clone
	@Override
	public SmlInteractiveSimulation clone(){
		SmlInteractiveSimulation newInstance = new SmlInteractiveSimulation();
		newInstance.strNotes = this.strNotes;
		newInstance.strOtherAnnotation = this.strOtherAnnotation;

		//own element
		newInstance.setKindOfParameter(this.kindOfParameter);
		// The lists are fresh, but they hold the same element objects as the source, so changing
		// an element through either instance shows in both.
		if (this.listOfInitial != null && this.listOfInitial.size() > 0){
			for(int i = 0; i < this.listOfInitial.size(); i++){
				newInstance.getListOfInitial().add(this.listOfInitial.get(i));
			}
		}
		if (this.listOfParameter != null && this.listOfParameter.size() > 0){
			for(int i = 0; i < this.listOfParameter.size(); i++){
				newInstance.getListOfParameter().add(this.listOfParameter.get(i));
			}
		}
		return newInstance;
	}

}
