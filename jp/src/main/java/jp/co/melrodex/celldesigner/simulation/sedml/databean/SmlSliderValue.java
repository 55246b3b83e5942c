/*
 * Holds one slider setting: a name, an associated id, and min, max and current values.
 * readingDOMTree fills it from the attributes of a celldesigner:value element, and clone copies
 * every field. No ordering between min, current and max is checked.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SmlSliderValue extends SEDBase {

	private String id;
	private String reaId;
	private double max;
	private double min;
	private double current;

	public SmlSliderValue() {
		super();
	}

	public String  getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReaId() {
		return reaId;
	}

	public void setReaId(String reaId) {
		this.reaId = reaId;
	}

	public double  getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double  getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double  getCurrent() {
		return current;
	}

	public void setCurrent(double current) {
		this.current = current;
	}


	/**
	 * @param onerow
	 * @param sourcedoc
	 */
	public final static void readingDOMTree(SmlSliderValue onerow,
            Element sourcedoc) throws Exception {

		// Element
		if (sourcedoc.getNodeType() == Node.ELEMENT_NODE) {
			Element elem = sourcedoc;
			String nodename = sourcedoc.getNodeName();
			// Any other element name leaves onerow unchanged and its fields keep their defaults.
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename,"celldesigner:value")) {
				NamedNodeMap map = elem.getAttributes();
				if (map != null) {
					for (int k = 0; k < map.getLength(); k++) {
						Node item = map.item(k);
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"name")) {
							// The attribute name goes into id, and the attribute id goes into
							// reaId. Callers must read these two fields with that swap in mind.
							onerow.setId(item.getNodeValue());
					    } else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"id")) {
					    	onerow.setReaId(item.getNodeValue());
					    } else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"min")) {
					    	// Numeric attributes use Double.parseDouble, so a malformed value
					    	// throws NumberFormatException after earlier attributes have already
					    	// been stored.
					    	onerow.setMin(Double.parseDouble(item.getNodeValue()));
					    } else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"max")) {
					    	onerow.setMax(Double.parseDouble(item.getNodeValue()));
					    } else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(),"curr")) {
					    	// The current value comes from an attribute named curr.
					    	onerow.setCurrent(Double.parseDouble(item.getNodeValue()));
					    }
					}
				}
			}
		}
	}

	@Override
	public SmlSliderValue clone() {
		SmlSliderValue newInstance = new SmlSliderValue();
		newInstance.strNotes = this.strNotes;
		newInstance.strOtherAnnotation = this.strOtherAnnotation;
		newInstance.id = this.id;
		newInstance.reaId = this.reaId;
		newInstance.max = this.max;
		newInstance.min = this.min;
		newInstance.current = this.current;
		return newInstance;
	}

}
