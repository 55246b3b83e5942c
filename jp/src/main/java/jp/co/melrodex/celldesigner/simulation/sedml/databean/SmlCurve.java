/*
 * Bean for a SED-ML curve element that reads the curve's attributes and CellDesigner visibility
 * and color from a DOM element and writes them back as XML. readingDOMTree fills the attributes
 * and sends annotation children to the overridden readAnnotationFromDOMTree, which keeps the
 * extension values and passes other annotation content to SEDBase. On output, the SmlCurve
 * overload writes one curve with its notes and annotation, while the SmlPlot2D overload builds a
 * listOfCurves straight from the plot's SmlGraphInfo paints. The isNeedAppendCelldExtChildrenInfo
 * override returning true gives a curve element a body holding the extension block.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import java.awt.Color;

import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <P>curve of SED-ML</P>
 *
 */
public class SmlCurve extends SEDBase {
	private String name;

	private String id;
	
	/**
	 * Both log flags default to false and are written out as attributes on every save.
	 */
	private boolean logX = false;

	private boolean logY = false;

	private String xDataReference;

	private String yDataReference;

	/**
	 * Defaults to true when the annotation has no celldesigner:visible element.
	 */
	private boolean visible = true;

	/**
	 * Null means no celldesigner:color element is written.
	 */
	private Color color;


	/**
	 * get id
	 * @return	id
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * set id
	 * @param Id	id
	 */
	public void setId(String Id) {
		this.id = Id;
	}
	

	/**
	 * get name
	 * @return	name
	 */
	public String getName() {
		return name;
	}
	
	/** 
	 * set name
	 * @param Name	name
	 */
	public void setName(String Name) {
		name = Name;
	}

	/**
	 * get logX
	 * @return	logX
	 */
	public boolean getLogX() {
		return logX;
	}

	/** 
	 * set logX
	 * @param logX	logX
	 */
	public void setLogX(boolean logX) {
		this.logX = logX;
	}

	/** 
	 * get logY
	 * @return	logY
	 */
	public boolean getLogY() {
		return logY;
	}
	
	/** 
	 * set logY
	 * @param logY	logY
	 */
	public void setLogY(boolean logY) {
		this.logY = logY;
	}

	/**
	 * get setReference of xAxis
	 * @return	setReference of xAxis
	 */
	public String getxDataReference() {
		return xDataReference;
	}

	/**
	 * set setReference of xAxis
	 * @param xDataReference	setReference of xAxis
	 */
	public void setxDataReference(String xDataReference) {
		this.xDataReference = xDataReference;
	}

	/**
	 * get setReference of yAxis
	 * @return	setReference of yAxis
	 */
	public String getyDataReference() {
		return yDataReference;
	}

	/**
	 * set setReference of yAxis
	 * @param yDataReference	setReference of yAxis
	 */
	public void setyDataReference(String yDataReference) {
		this.yDataReference = yDataReference;
	}

	/**
	 * if show Element
	 * @return	if show Element
	 */
	public boolean isVisible() {
		return visible;
	}
	/**
	 * set show or hide of Element
	 * @param visible	show or hide of Element
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * get color of Element
	 * @return	color
	 */
	public Color getColor() {
		return color;
	}
	/**
	 * set color of Element
	 * @param color	color of Element
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * XML Reading
	 * @param onerow 					curve element
	 * @param sourcedoc			DOM source
	 * @exception Exception 	if Invalid XML format or otherwise
	 */
	public final static void readingDOMTree(SmlCurve onerow, Element sourcedoc)
			throws Exception {
		
		short nodetype = sourcedoc.getNodeType();
		//TEXT_NODE:             3
		//ELEMENT_NODE:         1
		//CDATA_SECTION_NODE:   4
		//ENTITY_NODE:               6
		if (nodetype == Node.ELEMENT_NODE) {
			Element elem = sourcedoc;
			String nodename = elem.getNodeName();
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "curve")) {
				NamedNodeMap map = elem.getAttributes();
				if (map != null) {
					for (int k = 0; k < map.getLength(); k++) {
						Node item = map.item(k);
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "id")) {
							onerow.setId(item.getNodeValue());
							continue;
						}
						// Any value other than "false" sets the flag, so logX="yes" turns log
						// scale on; the continue statements stop further name checks once an
						// attribute has matched.
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "logX")) {
							boolean bo = true;
							if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(), "false")) {
								bo = false;
							}
							onerow.setLogX(bo);
							continue;
						}
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "logY")) {
							boolean bo = true;
							if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(), "false")) {
								bo = false;
							}
							onerow.setLogY(bo);
							continue;
						}
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "xDataReference")) {
							onerow.setxDataReference(item.getNodeValue());
							continue;
						}
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "yDataReference")) {
							onerow.setyDataReference(item.getNodeValue());
							continue;
						}
					}
				}
			}
		}
		
		// Since onerow is an SmlCurve, the annotation call dispatches to the override below, not
		// to the SEDBase version.
		NodeList childlist = sourcedoc.getChildNodes();
		int childsize = childlist.getLength();
		for (int i = 0; i < childsize; i++) {
			Node node = childlist.item(i);
			short nodetype1 = node.getNodeType();
			if (nodetype1 == Node.ELEMENT_NODE ) {
				Element elem1 = (Element) node;
				String nodename1 = elem1.getNodeName();
				if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "annotation")) {
					onerow.readAnnotationFromDOMTree(elem1);
				} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "notes")) {
					onerow.readNotesFromDOMTree(elem1);
				}
			}
		}
	}

	public void readAnnotationFromDOMTree(Element sourcedoc)
			throws Exception {
		// read visibility and color from the CellDesigner extension of the annotation;
		// other annotation children are handled by the base class
		NodeList childlist = sourcedoc.getChildNodes();
		int childsize = childlist.getLength();
	
		for (int i = 0; i < childsize; i++) {
			Node node = childlist.item(i);
			short nodetype = node.getNodeType();
			if (nodetype == Node.ELEMENT_NODE ) {
				Element elem = (Element) node;
				if (CelldUtil.issameIgnoreCaseIgnoreSpace(node.getNodeName(), "celldesigner:extension")) {
					NodeList childlist1 = node.getChildNodes();
					int childsize1 = childlist1.getLength();
					for (int j = 0; j < childsize1; j++) {
						Node node1 = childlist1.item(j);
						short nodetype1 = node1.getNodeType();
						if (nodetype1 == Node.ELEMENT_NODE ) {
							Element elem1 = (Element) node1;
							if (CelldUtil.issameIgnoreCaseIgnoreSpace(elem1.getNodeName(), "celldesigner:visible")) {
								NamedNodeMap map = elem1.getAttributes();
								if (map == null) {
									continue;
								}
		
								for (int k = 0; k < map.getLength(); k++) {
									Node item = map.item(k);
									// As with the log flags, any value but "false" makes the curve
									// visible; a later celldesigner:visible element overrides an
									// earlier one.
									if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "value")) {
										boolean bo = true;
										if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(), "false")) {
											bo = false;
										}
										setVisible(bo);
									}
								}
							} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(elem1.getNodeName(), "celldesigner:color")) {
								NamedNodeMap map = elem1.getAttributes();
								if (map == null) {
									continue;
								}

								// All three channels must be present as integers in 0..255: a
								// missing one stays -1 and the Color constructor then throws
								// IllegalArgumentException, and a non-numeric one makes
								// Integer.parseInt throw NumberFormatException. For example
								// r="255" g="128" b="0" gives an orange color.
								int r = -1;
								int g = -1;
								int b = -1;
								for (int k = 0; k < map.getLength(); k++) {
									Node item = map.item(k);
									if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "r")) {
										r = Integer.parseInt(item.getNodeValue());
										continue;
									}
									if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "g")) {
										g = Integer.parseInt(item.getNodeValue());
										continue;
									}
									if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "b")) {
										b = Integer.parseInt(item.getNodeValue());
										continue;
									}
								}
								setColor(new Color(r, g, b));
							}
						}
					}
				} else {
					// Each non-extension element child is handed to the base reader on its own, so
					// its unrecognised content is added to the other annotation one child at a
					// time.
					super.readAnnotationFromDOMTree(elem);
				}
			}
		}
	}

	/**
	 * XML Writing
	 * @param bufOutput 	XML data
	 * @param anyone			curve element
	 * @exception Exception 	if Invalid XML format or otherwise
	 */
	public final static void createPersistenceXmlData(StringBuffer bufOutput, SmlCurve anyone)
			throws Exception {			
		// Writes id, name and the data references only when non-null, but logX and logY always;
		// for id "c1" with both references null the opening reads <curve id="c1" logX="false"
		// logY="false".
		bufOutput.append("<curve");
		if (anyone.id != null) {
			bufOutput.append(" id=\"" + anyone.id + "\"");
		}
		if (anyone.name != null) {
			bufOutput.append(" name=\"" + anyone.name + "\"");
		}
		bufOutput.append(" logX=\"" + anyone.logX + "\"");
		bufOutput.append(" logY=\"" + anyone.logY + "\"");
		if (anyone.xDataReference != null) {
			bufOutput.append(" xDataReference=\"" + anyone.xDataReference + "\"");
		}
		if (anyone.yDataReference != null) {
			bufOutput.append(" yDataReference=\"" + anyone.yDataReference + "\"");
		}
		
		//close"<curve />"
		if (anyone.isNeedAppendChildrenInfo()) {
			// isNeedAppendChildrenInfo is asked three times and must answer the same each time so
			// the opening, body and closing tags stay matched; with this class's hook override it
			// is true for an SmlCurve, so the self-closing branch is not taken.
			bufOutput.append(">\n");
		} else {
			bufOutput.append(" />\n");
		}

		//notes
		if (anyone.isNeedAppendChildrenInfo()) {
			// The annotation call that follows uses this class's override, which writes its own
			// annotation tags whatever the flag says.
			anyone.appendNotesInfo(bufOutput);
			//annotation
			anyone.appendAnnotationInfo(bufOutput, true);
		}

		//close "</curve>"
		if (anyone.isNeedAppendChildrenInfo()) {
			bufOutput.append("</curve>\n");
		}
	}
	
	/**
	 * Ignores any SmlCurve objects and instead writes one default curve per paint in the plot's
	 * graph info, in the order species, fluxes, parameters, compartments; when all four counts are
	 * zero or less it writes an empty <listOfCurves/>. With two species paints and one flux paint
	 * the list holds three curve elements.
	 */
	public final static void createPersistenceXmlData(StringBuffer bufOutput, SmlPlot2D anyone)
			throws Exception {			
		SmlGraphInfo graphInfo = anyone.getGraphInfo();

		if (graphInfo.getSpeciesPaintSize() <= 0
		&& graphInfo.getFluxesPaintSize() <= 0
		&& graphInfo.getParameteresSize() <= 0
		&& graphInfo.getCompartmentsSize() <= 0
		) {
			bufOutput.append("<listOfCurves/>\n");
		} else {
			bufOutput.append("<listOfCurves>\n");
			if (graphInfo.getSpeciesPaintSize() > 0 ) {
				for (int i=0;i<graphInfo.getSpeciesPaintSize();i++) {
					SmlPaint paint = graphInfo.getSpeciesPaint().get(i);
					appendCurveXmlData(bufOutput, paint);
				}
			}
			if (graphInfo.getFluxesPaintSize() > 0 ) {
				for (int i=0;i<graphInfo.getFluxesPaintSize();i++) {
					SmlPaint paint = graphInfo.getFluxesPaint().get(i);
					appendCurveXmlData(bufOutput, paint);
				}
			}
			if (graphInfo.getParameteresSize() > 0 ) {
				for (int i=0;i<graphInfo.getParameteresSize();i++) {
					SmlPaint paint = graphInfo.getParameteresPaint().get(i);
					appendCurveXmlData(bufOutput, paint);
				}
			}
			if (graphInfo.getCompartmentsSize() > 0 ) {
				for (int i=0;i<graphInfo.getCompartmentsSize();i++) {
					SmlPaint paint = graphInfo.getCompartmentsPaint().get(i);
					appendCurveXmlData(bufOutput, paint);
				}
			}
			bufOutput.append("</listOfCurves>\n");
		}
	}
	
	/**
	 * Produces <curve logX="false" logY="false" xDataReference="time" yDataReference="ID"/> where
	 * ID is the paint's id, so each such curve plots that paint against time.
	 */
	private final static void appendCurveXmlData(StringBuffer bufOutput, SmlPaint paint) {
		bufOutput.append("<curve logX=\"false\" logY=\"false");
		bufOutput.append("\" xDataReference=\"time\" yDataReference=\"" + paint.getId() + "\"/>\n");
	}
	
	/**
	 * Ignores bNeedAnnoTag and opens its own annotation element, writes the visible value on every
	 * call and the color only when set, then adds the other annotation text without tags so
	 * everything shares one annotation element.
	 */
	protected void appendAnnotationInfo(StringBuffer bufOutput, boolean bNeedAnnoTag) {
		bufOutput.append("<annotation>\n");

		bufOutput.append("<celldesigner:extension xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\">\n");
		if (true) {
			bufOutput.append("<celldesigner:visible");
			bufOutput.append(" value=\"" + visible + "\"");
			//close "<celldesigner:visible>"
			bufOutput.append(" />\n");
		}
		if (color != null) {
			bufOutput.append("<celldesigner:color");
			bufOutput.append(" r=\"" + color.getRed() + "\"");
			bufOutput.append(" g=\"" + color.getGreen() + "\"");
			bufOutput.append(" b=\"" + color.getBlue() + "\"");
			//close "<celldesigner:color>"
			bufOutput.append(" />\n");
		}
		//close "</celldesigner:extension>"
		bufOutput.append("</celldesigner:extension>\n");

		//other annotation inside the same <annotation>
		appendAdditionAnnotationInfo(bufOutput, false);

		bufOutput.append("</annotation>\n");
	}
	/**
	 * Returning true makes isNeedAppendChildrenInfo true even with no notes or other annotation,
	 * which matches appendAnnotationInfo above writing a visible element on every call.
	 */
	protected boolean isNeedAppendCelldExtChildrenInfo() {
		return true;
	}
	
	public SmlCurve clone() {
		SmlCurve newInstance = new SmlCurve();
		newInstance.strNotes = strNotes;
		newInstance.strOtherAnnotation = strOtherAnnotation;
		newInstance.name = name;
		newInstance.id = id;
		newInstance.logX = logX;
		newInstance.logY = logY;
		newInstance.xDataReference = xDataReference;
		newInstance.yDataReference = yDataReference;
		newInstance.visible = visible;
		// A null color stays null in the copy; otherwise a new Color is built from the red, green
		// and blue values, so the copy is opaque even if the source had alpha.
		if (color != null) {
			newInstance.color = new Color(color.getRed(), color.getGreen(), color.getBlue());
		}
		
		return newInstance;
	}

}
