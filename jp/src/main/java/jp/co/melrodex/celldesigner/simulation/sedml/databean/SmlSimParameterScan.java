/*
 * Holds one parameter-scan setting: whether to scan, where the value comes from, a name, and a
 * from/to/interval range. readingDOMTree fills it from the attributes of a
 * celldesigner:parameterscan element, and clone copies every field. Attributes that are absent
 * leave the Java defaults in place: false, null or 0.0.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SmlSimParameterScan extends SEDBase {

	private boolean doScanParameter;
	private String kindOfParameter;
	private String name;
	private double from;
	private double to;
	private double interval;

	public SmlSimParameterScan() {
		super();
	}

	public boolean  getDoScanParameter() {
		return doScanParameter;
	}

	public void setDoScanParameter(boolean doScanParameter) {
		this.doScanParameter = doScanParameter;
	}

	public String  getKindOfParameter() {
		return kindOfParameter;
	}

	public void setKindOfParameter(String kindOfParameter) {
		this.kindOfParameter = kindOfParameter;
	}

	public String  getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double  getFrom() {
		return from;
	}

	public void setFrom(double from) {
		this.from = from;
	}

	public double  getTo() {
		return to;
	}

	public void setTo(double to) {
		this.to = to;
	}

	public double  getInterval() {
		return interval;
	}

	public void setInterval(double interval) {
		this.interval = interval;
	}


	/**
	 * @param onerow
	 * @param sourcedoc
	 */
	public final static void readingDOMTree(SmlSimParameterScan onerow,
            Element sourcedoc) throws Exception {

		// Element
		if (sourcedoc.getNodeType() == Node.ELEMENT_NODE) {
			Element elem = sourcedoc;
			String nodename = sourcedoc.getNodeName();
			// Any other element name leaves onerow unchanged.
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename,"celldesigner:parameterscan")) {
				NamedNodeMap map = elem.getAttributes();
				if (map != null) {
					for (int k = 0; k < map.getLength(); k++) {
						Node item = map.item(k);
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"doScanParameter")) {
							// The flag is true unless the value equals "false" (ignoring case and
							// spaces), so values such as "no" or "0" also give true.
							boolean bo = true;
							if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(),"false")) {
								bo = false;
							}
							onerow.setDoScanParameter(bo);
						} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"valuefrom")) {
							// The valuefrom attribute is stored as kindOfParameter.
							onerow.setKindOfParameter(item.getNodeValue());
					    } else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"name")) {
							onerow.setName(item.getNodeValue());
					    } else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"from")) {
					    	// A value that cannot be parsed throws NumberFormatException out of
					    	// the method. Fields already set from earlier attributes in the map
					    	// keep their new values.
					    	onerow.setFrom(Double.parseDouble(item.getNodeValue()));
					    } else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"to")) {
					    	onerow.setTo(Double.parseDouble(item.getNodeValue()));
					    } else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"interval")) {
					    	onerow.setInterval(Double.parseDouble(item.getNodeValue()));
					    }						
					}
				}
			}
		}
	}

	@Override
	public SmlSimParameterScan clone() {
		// Strings are shared by reference and the primitives are copied, so the copy is
		// independent for every field here.
		SmlSimParameterScan newInstance = new SmlSimParameterScan();
		newInstance.strNotes = this.strNotes;
		newInstance.strOtherAnnotation = this.strOtherAnnotation;
		newInstance.doScanParameter = this.doScanParameter;
		newInstance.kindOfParameter = this.kindOfParameter;
		newInstance.name = this.name;
		newInstance.from = this.from;
		newInstance.to = this.to;
		newInstance.interval = this.interval;
		return newInstance;
	}

}
