/*
 * Holds the settings of a uniform time course: start and output times, a point count, an algorithm
 * id, and an error tolerance and solver kept in a celldesigner:extension annotation. It converts
 * these to and from XML. readingDOMTree fills an existing instance first from the element's
 * attributes and then from its children, where an <algorithm> child and the overridden
 * readAnnotationFromDOMTree add to what the attributes gave. createPersistenceXmlData writes the
 * attributes, an <algorithm> child, the notes and an annotation built by appendAnnotationInfo. The
 * extension block in that annotation is exactly what readAnnotationFromDOMTree reads back.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SmlUniformTimeCourse extends SEDBase{
	private String id=null;
	private String name=null;
	/**
	 * Time values are kept as text, exactly as read. outputStartTime and initialTime default to
	 * "0", so they are written even if never set, while outputEndTime has no default and is
	 * omitted while null.
	 */
	private String outputStartTime="0";
	private String initialTime="0";
	private String outputEndTime=null;
	/**
	 * numberOfPoints and errortolerance default to 0 and, being ints, are always written:
	 * numberOfPoints="0" and exp="0" when never set.
	 */
	private int numberOfPoints=0;
	private String algorithm=null;
	private int errortolerance=0;
	private String solver=null;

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
	public String getOutputStartTime() {
		return outputStartTime;
	}
	public void setOutputStartTime(String outputStartTime) {
		this.outputStartTime = outputStartTime;
	}
	public String getOutputEndTime() {
		return outputEndTime;
	}
	public void setOutputEndTime(String outputEndTime) {
		this.outputEndTime = outputEndTime;
	}
	public int getNumberOfPoints() {
		return numberOfPoints;
	}
	public void setNumberOfPoints(int numberOfPoints) {
		this.numberOfPoints = numberOfPoints;
	}
	public String getAlgorithm() {
		return algorithm;
	}
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}
	public String getInitialTime() {
		return initialTime;
	}
	public void setInitialTime(String initialtme) {
		this.initialTime = initialtme;
	}
	public int getErrortolerance() {
		return errortolerance;
	}
	public void setErrortolerance(int errortolerance) {
		this.errortolerance = errortolerance;
	}
	public String getSolver() {
		return solver;
	}
	public void setSolver(String solver) {
		this.solver = solver;
	}
	
	

	/**
	 * XMLタグ<uniformTimeCourse>の属性と子要素(annotation, notes, algorithm)を読み込む
	 * @param oneroot 作成中のSmlUniformTimeCourseオブジェクト
	 * @param sourcedoc 読み込むXMLタグ
	 * @throws Exception
	 */
	public static final void readingDOMTree(SmlUniformTimeCourse oneroot, Element sourcedoc) throws Exception{
		{
			//このエレメントが要素の場合に処理を実施する
			if(sourcedoc.getNodeType()==Node.ELEMENT_NODE){
				Element elem=sourcedoc; 
				String nodename=elem.getNodeName();
				// Attributes are read only when the element's name matches "uniformTimeCourse".
				// Unknown attributes are ignored, and absent ones keep the defaults or earlier
				// values.
				if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "uniformTimeCourse")){
					NamedNodeMap map=elem.getAttributes();
					if(map!=null){
						for(int k=0;k<map.getLength();k++){
							Node item=map.item(k);
							if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "id")){
								oneroot.setId(item.getNodeValue());
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "name")){
								oneroot.setName(item.getNodeValue());
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "algorithm")){
								// An algorithm attribute is accepted here, but the children are
								// scanned afterwards, so a kisaoID on an <algorithm> child
								// replaces it.
								oneroot.setAlgorithm(item.getNodeValue());
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "initialTime")){
								oneroot.setInitialTime(item.getNodeValue());
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "outputStartTime")){
								oneroot.setOutputStartTime(item.getNodeValue());
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "outputEndTime")){
								oneroot.setOutputEndTime(item.getNodeValue());
							}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "numberOfPoints")){
								// The text is parsed as a double and then cast. "100" and "100.0"
								// both give 100, "2.7" truncates to 2, and non-numeric text throws
								// NumberFormatException out of the method.
								double dval = Double.parseDouble(item.getNodeValue());
								oneroot.setNumberOfPoints((int)dval);
							}
						}
					}
				}
			}
		}
		
			// As in the task reader, this scan runs whatever the element's name turned out to be.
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
					}else if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "algorithm")){
						// DOM getAttribute returns an empty string when kisaoID is missing, so
						// such a child sets algorithm to "" rather than leaving it null.
						oneroot.setAlgorithm(elem1.getAttribute("kisaoID"));
					}
				}
			}
	}

	
	/**
	 * Overrides the SEDBase reader. The celldesigner:extension child is parsed here for the error
	 * tolerance and the solver. Every other child element is passed to the SEDBase version one at
	 * a time. Non-blank text directly under the annotation is appended, trimmed, to
	 * strOtherAnnotation.
	 */
	public void readAnnotationFromDOMTree(Element sourcedoc) throws Exception{
		NodeList childlist1 = sourcedoc.getChildNodes();
		int childsize1=childlist1.getLength();
		for(int i=0;i<childsize1;i++){
			Node node1=childlist1.item(i);
			if(node1.getNodeType()==Node.ELEMENT_NODE){
				Element elem1=(Element)node1;
				String nodename1=elem1.getNodeName();
				if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "celldesigner:extension")){

					NodeList childlist2 = elem1.getChildNodes();
					int childsize2 =childlist2.getLength();
					for( int j=0; j < childsize2; j++ ){
						Node node2 = childlist2.item(j);
				 
						if( node2.getNodeType() == Node.ELEMENT_NODE ){
							Element elem2 = (Element)node2;
							String nodename2 = elem2.getNodeName();
							if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:errortolerance")){
								NamedNodeMap map=elem2.getAttributes();
								if(map!=null){
									for(int k=0;k<map.getLength();k++){
										Node item=map.item(k);
										
										if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "exp")){
											// Integer.parseInt takes only whole numbers, so
											// exp="12" gives 12 while exp="12.0" throws
											// NumberFormatException out of the reader.
											this.setErrortolerance(Integer.parseInt(item.getNodeValue()));
										}
									}
								}
							}
								if(CelldUtil.issameIgnoreCaseIgnoreSpace(nodename2, "celldesigner:solver")){
									NamedNodeMap map=elem2.getAttributes();
									if(map!=null){
										for(int k=0;k<map.getLength();k++){
											Node item=map.item(k);
											
											if(CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "name")){
												// If the extension holds several solver or
												// errortolerance elements, the last one read wins.
												this.setSolver(item.getNodeValue());
										}
									}
								}
							}
						}
					}
				}else{
					// The SEDBase reader is given the child element itself, not the enclosing
					// <annotation>.
					super.readAnnotationFromDOMTree(elem1);
				}
			}else{
				// Whitespace-only text, such as indentation between elements, is skipped because
				// trimming turns it into an empty string.
				if(node1.getNodeValue()!=null && !node1.getNodeValue().trim().equals("") && !node1.getNodeValue().trim().equals("\n")){
					
					strOtherAnnotation += node1.getNodeValue().trim();
				}
			}
		}
	}
	
	public static final void createPersistenceXmlData(StringBuffer bufOutput, SmlUniformTimeCourse anyone) throws Exception{
		//まずタグを作成する
		bufOutput.append("<uniformTimeCourse");
		// Values are placed between double quotes as stored, and only null fields are left out.
		if(anyone.id!=null){
			bufOutput.append(" id=\""+anyone.id+"\"");
		}
		if(anyone.name!=null){
			bufOutput.append(" name=\""+anyone.name+"\"");
		}
		if(anyone.initialTime!=null){
			bufOutput.append(" initialTime=\""+anyone.initialTime+"\"");
		}
		
		if(anyone.outputStartTime!=null){
			bufOutput.append(" outputStartTime=\""+anyone.outputStartTime+"\"");
		}
		
		if(anyone.outputEndTime!=null){
			bufOutput.append(" outputEndTime=\""+anyone.outputEndTime+"\"");
		}
		
		bufOutput.append(" numberOfPoints=\""+anyone.numberOfPoints+"\"");
		
			// The tag is always closed with > and a full end tag, since appendAnnotationInfo
			// always writes an <annotation> block.
			bufOutput.append(">\n");
			
			
			// The algorithm is written as a child element carrying kisaoID, never as an attribute.
			// readingDOMTree picks it up again in its child scan.
			if(anyone.algorithm!=null){
   				bufOutput.append("<algorithm kisaoID=\""+anyone.algorithm+"\" />\n");
			}
			//notesとannotationを出力
			anyone.appendNotesInfo(bufOutput);
			anyone.appendAnnotationInfo(bufOutput,true);
		
			bufOutput.append("</uniformTimeCourse>\n");
	}

	/**
	 * Writes a single <annotation>: first the extension block with exp and, when set, solver, then
	 * the extra annotation nodes kept by SEDBase. appendAdditionAnnotationInfo gets false here
	 * because this method has already opened the wrapper.
	 */
	protected void appendAnnotationInfo(StringBuffer bufOutput, boolean bNeedAnnoTag){
		//<annotation>
		bufOutput.append("<annotation>\n");

		//<celldesigner:extension>
		bufOutput.append("<celldesigner:extension xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\">\n");
		{
			//<celldesigner:errortolerance exp="12" />
			bufOutput.append("<celldesigner:errortolerance exp=\""+errortolerance+"\" />\n");
			// read back as the solver by readAnnotationFromDOMTree
			if(solver!=null){
				bufOutput.append("<celldesigner:solver name=\""+solver+"\" />\n");
			}
		}
		//</celldesigner:extension>
		bufOutput.append("</celldesigner:extension>\n");
	
		//Additional nodes
		appendAdditionAnnotationInfo(bufOutput, false);
		
		//</annotation>
		bufOutput.append("</annotation>\n");
		
	}

	/**
	 * Copies every field declared here, plus the inherited notes and extra annotation text, into a
	 * new instance. Shared Strings cannot tie the two objects together.
	 */
	public SmlUniformTimeCourse clone(){
		SmlUniformTimeCourse newInstance = new SmlUniformTimeCourse();
		newInstance.strNotes = strNotes;
		newInstance.strOtherAnnotation = strOtherAnnotation;

		newInstance.id = id;
		newInstance.name = name;
		newInstance.outputStartTime = outputStartTime;
		newInstance.initialTime = initialTime;
		newInstance.outputEndTime = outputEndTime;
		newInstance.numberOfPoints = numberOfPoints;
		newInstance.algorithm = algorithm;
		newInstance.errortolerance = errortolerance;

		newInstance.solver = solver;
		
		return newInstance;
	}

}
