/*
 * Holds one task record (an id, a name and references to a model and a simulation) and moves it
 * between a DOM element and XML text. readingDOMTree copies the recognised attributes of a <task>
 * element into an instance the caller has already created, then hands any annotation and notes
 * children to the readers inherited from SEDBase. createPersistenceXmlData writes the same four
 * attributes back, escaped. It adds notes and annotation children only when
 * isNeedAppendChildrenInfo reports that there is something to write. clone gives a separate copy.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SmlTask extends SEDBase{
	/**
	 * Each of the four fields stays null until it is set, and a null field is left out of the
	 * written tag rather than written as an empty attribute.
	 */
	private String id=null;
	private String name=null;
	private String simulationReference=null;
	private String modelReference=null;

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

	public String getSimulationReference() {
		return simulationReference;
	}

	public void setSimulationReference(String simulationReference) {
		this.simulationReference = simulationReference;
	}

	public String getModelReference() {
		return modelReference;
	}

	public void setModelReference(String modelReference) {
		this.modelReference = modelReference;
	}

	

	/**
	 * XMLタグ<task>の属性と子要素(annotation, notes)を読み込む
	 * @param oneroot 作成中のSmlTaskオブジェクト
	 * @param sourcedoc 読み込むXMLタグ
	 * @throws Exception
	 */
	public static final void readingDOMTree(SmlTask oneroot, Element sourcedoc) throws Exception{
		{
			//このエレメントが要素の場合に処理を実施する
			if(sourcedoc.getNodeType()==Node.ELEMENT_NODE){
				Element elem=sourcedoc; 
				String nodename=elem.getNodeName();
				// Attributes are taken only when the element's name matches "task" through
				// CelldUtil.issameIgnoreCaseIgnoreSpace. Unrecognised attributes are ignored, and
				// an attribute that is absent leaves whatever value oneroot already held.
				if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "task")){
					NamedNodeMap map=elem.getAttributes();
					if(map!=null){
						for(int k=0;k<map.getLength();k++){
							Node item=map.item(k);
							if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "id")){
								oneroot.setId(item.getNodeValue());
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "name")){
								oneroot.setName(item.getNodeValue());
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "modelReference")){
								oneroot.setModelReference(item.getNodeValue());
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "simulationReference")){
								oneroot.setSimulationReference(item.getNodeValue());
							}
						}
					}
				}
			}
		}
		

			// This scan sits outside the name check, so annotation and notes children are read
			// even from an element not named task. Other child elements are skipped.
			NodeList childlist1 = sourcedoc.getChildNodes();
			int childsize1=childlist1.getLength();
			for(int i=0;i<childsize1;i++){
				Node node1=childlist1.item(i);
				if(node1.getNodeType()==Node.ELEMENT_NODE){
					Element elem1=(Element)node1; 
					String nodename1=elem1.getNodeName();
					if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "annotation")){
						oneroot.readAnnotationFromDOMTree(elem1);
					}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "notes")){
						oneroot.readNotesFromDOMTree(elem1);
					}
				}
			}
		
	}
	
	public static final void createPersistenceXmlData(StringBuffer bufOutput, SmlTask anyone) throws Exception{
		//まずタグを作成する
		bufOutput.append("<task");
		// Each value passes through StringTool.toEscape before it is placed inside double quotes.
		if(anyone.id!=null){
			bufOutput.append(" id=\""+StringTool.toEscape(anyone.id)+"\"");
		}
		
		if(anyone.name!=null){
			bufOutput.append(" name=\""+StringTool.toEscape(anyone.name)+"\"");
		}
		
		if(anyone.modelReference!=null){
			bufOutput.append(" modelReference=\""+StringTool.toEscape(anyone.modelReference)+"\"");
		}
		
		if(anyone.simulationReference!=null){
			bufOutput.append(" simulationReference=\""+StringTool.toEscape(anyone.simulationReference)+"\"");
		}
		
		// With nothing extra to write, the tag closes as <task ... />. Otherwise notes are written
		// before the annotation and a full end tag follows.
		if(anyone.isNeedAppendChildrenInfo()){
			bufOutput.append(">\n");
			anyone.appendNotesInfo(bufOutput);
			anyone.appendAdditionAnnotationInfo(bufOutput,true);
			bufOutput.append("</task>\n");
		}else{
			bufOutput.append(" />\n");
		}
	}
	
	/**
	 * Copies field by field into a new instance, including the notes and extra annotation text
	 * inherited from SEDBase. The Strings are shared, which cannot link the two objects because
	 * Strings are immutable.
	 */
	public SmlTask clone(){
		SmlTask newInstance = new SmlTask();
		newInstance.strNotes = strNotes;
		newInstance.strOtherAnnotation = strOtherAnnotation;
		newInstance.id = id;
		newInstance.name = name;
		newInstance.modelReference = modelReference;
		newInstance.simulationReference = simulationReference;
		return newInstance;
	}

}
