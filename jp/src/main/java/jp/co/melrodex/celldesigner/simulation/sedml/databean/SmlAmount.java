/*
 * Bean for one celldesigner:value row: a name plus a list of numbers parsed from a
 * semicolon-separated attribute, with a copy method that duplicates the list.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import java.util.ArrayList;

import jp.garsaza.celldesigner.util.CelldUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <P>celldesigner:value of SED-ML</P>
 *
 */
public class SmlAmount extends SEDBase {
	private String name;

	/**
	 * Entries are Double or null; null marks a piece that did not parse.
	 */
	private ArrayList<Object> amount = new ArrayList<Object>();

	/** 
	 * get name
	 * @return	amount name
	 */
	public String getName() {
		return name;
	}

	/** 
	 * set name
	 * @param name	amount name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/** 
	 * get amount
	 * @return	amount
	 */
	public ArrayList<Object> getAmount() {
		return amount;
	}

	/** 
	 * set amount
	 * @param amount	amount
	 */
	public void setAmount(ArrayList<Object> amount) {
		this.amount = amount;
	}

	/**
	 * Does nothing unless the element is celldesigner:value; notes and annotation children are not
	 * read here.
	 */
	public final static void readingDOMTree(SmlAmount onerow, Element sourcedoc)
			throws Exception {
		
		short nodetype = sourcedoc.getNodeType();
		//TEXT_NODE:             3
		//ELEMENT_NODE:         1
		//CDATA_SECTION_NODE:   4
		//ENTITY_NODE:               6
		if (nodetype == Node.ELEMENT_NODE) {
			Element elem = sourcedoc;
			String nodename = elem.getNodeName();
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "celldesigner:value")) {
				NamedNodeMap map = elem.getAttributes();
				if (map == null) {
					return;
				}

				for (int k = 0; k < map.getLength(); k++) {
					Node item = map.item(k);
					if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "name")) {
						onerow.setName(item.getNodeValue());
					} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "datas")) {
						// Each piece adds one entry so positions line up: "1.5;x;2" gives [1.5,
						// null, 2.0]. Values are appended to the existing list, which is not
						// cleared first, and String.split drops trailing empty pieces, so "1;2;"
						// gives two entries.
						String[] datas = item.getNodeValue().split(";");
						for (int m = 0; m < datas.length; m++) {
							try {
								onerow.amount.add(Double.parseDouble(datas[m]));
							} catch (Exception myErr) {
								onerow.amount.add(null);
							}
						}
					}
				}
			}
		}
	}

	public SmlAmount clone() {
		SmlAmount newInstance = new SmlAmount();
		newInstance.strNotes = strNotes;
		newInstance.strOtherAnnotation = strOtherAnnotation;
		newInstance.name = name;
		// The copy gets a new list holding the same entries; when the source list is null or empty
		// the copy keeps its own empty list.
		if (amount != null && amount.size() > 0) {
			for (int i=0;i<amount.size();i++) {
				newInstance.amount.add(amount.get(i));
			}
		}
		return newInstance;
	}
}
