/*
 * Holds one variable entry (an id, a task reference and a target) and converts it between a DOM
 * element and XML text. readingDOMTree reads the attributes of a <variable> element into an
 * existing instance and then, inside the same name check, its annotation and notes children.
 * createPersistenceXmlData writes the attributes back. When isNeedAppendChildrenInfo is true it
 * also writes the notes, the annotation and a closing tag. clone makes a field-by-field copy.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SmlVariable extends SEDBase{
	private String id=null;
	private String taskReference=null;
	private String target=null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskReference() {
		return taskReference;
	}

	public void setTaskReference(String taskReference) {
		this.taskReference = taskReference;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	
	/**
	 * XMLタグ<variable>の属性と子要素(annotation, notes)を読み込む
	 * @param oneroot 作成中のSmlVariableオブジェクト
	 * @param sourcedoc 読み込むXMLタグ
	 * @throws Exception
	 */
	public static final void readingDOMTree(SmlVariable oneroot, Element sourcedoc) throws Exception{
		{
			//このエレメントが要素の場合に処理を実施する
			if(sourcedoc.getNodeType()==Node.ELEMENT_NODE){
				Element elem=sourcedoc; 
				String nodename=elem.getNodeName();
				// Unlike the task and time-course readers, the child scan below sits inside this
				// check, so an element with any other name leaves oneroot untouched.
				if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "variable")){
					NamedNodeMap map=elem.getAttributes();
					if(map!=null){
						for(int k=0;k<map.getLength();k++){
							Node item=map.item(k);
							// Only the prefix "variable_" that the writer puts before the id is
							// taken off; any other id is kept whole, and the DOM is left as read.
							if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "id")){
								//先頭9文字の接頭辞を取り除く
								String value=item.getNodeValue();
								// For example, "variable_S1" becomes "S1", while "S1" is stored
								// unchanged.
								oneroot.setId(value.startsWith("variable_") ? value.substring(9) : value);
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "taskReference")){
								oneroot.setTaskReference(item.getNodeValue());
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "target")){
								oneroot.setTarget(item.getNodeValue());
							}
						}
					}
					
					NodeList childlist1 = elem.getChildNodes();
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
			}
		}
	}

	public static final void createPersistenceXmlData(StringBuffer bufOutput, SmlVariable anyone) throws Exception{
		//まずタグを作成する
		bufOutput.append("<variable");
		if(anyone.id!=null){
			// The id is written exactly as stored, with no prefix added.
			bufOutput.append(" id=\""+anyone.id+"\"");
		}
		
		if(anyone.taskReference!=null){
			bufOutput.append(" taskReference=\""+anyone.taskReference+"\"");
		}
		
		if(anyone.target!=null){
			bufOutput.append(" target=\""+anyone.target+"\"");
		}
		
		// isNeedAppendChildrenInfo is checked three times and must give the same answer each time,
		// or the opening and closing tags would not match.
		if(anyone.isNeedAppendChildrenInfo()){
			bufOutput.append(">\n");
		}else{
			bufOutput.append(" />\n");
		}
		
		if(anyone.isNeedAppendChildrenInfo()){
			//Notesを出力
			anyone.appendNotesInfo(bufOutput);
			// This is the inherited appendAnnotationInfo, since SmlVariable does not override it.
			anyone.appendAnnotationInfo(bufOutput,true);
		}
		if(anyone.isNeedAppendChildrenInfo()){
			bufOutput.append("</variable>\n");
		}
	}

	/**
	 * Copies the three fields declared here and the inherited notes and extra annotation text into
	 * a new instance.
	 */
	public SmlVariable clone(){
		SmlVariable newInstance = new SmlVariable();
		newInstance.strNotes = strNotes;
		newInstance.strOtherAnnotation = strOtherAnnotation;
		newInstance.id = id;
		newInstance.taskReference = taskReference;
		newInstance.target = target;
		return newInstance;
	}

}
