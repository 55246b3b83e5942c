/*
 * Bean for a celldesigner:changeamount element: a flag, to and interval strings, and a table of
 * SmlAmount rows whose first row is kept apart as the header. readingDOMTree fills the scalar
 * fields from the element's attributes and the table from a celldesigner:valuelist child through
 * SmlUtil, and clone copies the whole bean with fresh row objects.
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
 * <P>celldesigner:changeamount of SED-ML</P>
 *
 */
public class SmlChangeAmount extends SEDBase {
	/**
	 * Stays false unless a value attribute is read; see readingDOMTree.
	 */
	private boolean doChangeAmount;

	private String to;

	private String interval;

	private SmlAmount headerName;

	/**
	 * Holds the data rows after the header has been removed; clone casts each entry to SmlAmount.
	 */
	private ArrayList<Object> amountList = new ArrayList<Object>();

	/** 
	 * @return	doOrNotDoChangeAmount
	 */
	public boolean doChangeAmount() {
		return doChangeAmount;
	}

	/** 
	 * set doOrNotDoChangeAmount
	 * @param doChangeAmount	doOrNotDoChangeAmount
	 */
	public void setDoChangeAmount(boolean doChangeAmount) {
		this.doChangeAmount = doChangeAmount;
	}

	/** 
	 * @return	to
	 */
	public String getTo() {
		return to;
	}

	/**
	 * set to
	 * @param to	to
	 */
	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * get interval
	 * @return	interval
	 */
	public String getInterval() {
		return interval;
	}
	
	/**
	 * set interval
	 * @param interval	interval
	 */
	public void setInterval(String interval) {
		this.interval = interval;
	}

	/**
	 * get headerName
	 * @return	headerName
	 */
	public SmlAmount getHeaderName() {
		return headerName;
	}
	
	/**
	 * set headerName
	 * @param headerName	headerName
	 */
	public void setHeaderName(SmlAmount headerName) {
		this.headerName = headerName;
	}
	
	/** 
	 * @return the amountList 
	 */
	public ArrayList<Object> getAmountList() {
		return amountList;
	}

	/** 
	 * @param amountList 
	 * the amountList to set
	 */
	public void setAmountList(ArrayList<Object> amountList) {
		this.amountList = amountList;
	}

	public final static void readingDOMTree(SmlChangeAmount onerow, Element sourcedoc)
					throws Exception {
			
		short nodetype = sourcedoc.getNodeType();
		//TEXT_NODE:             3
		//ELEMENT_NODE:         1
		//CDATA_SECTION_NODE:   4
		//ENTITY_NODE:               6
		if (nodetype == Node.ELEMENT_NODE) {
			Element elem = sourcedoc;
			String nodename = elem.getNodeName();
			if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename, "celldesigner:changeamount")) {
				NamedNodeMap map = elem.getAttributes();
				if (map != null) {
					for (int k = 0; k < map.getLength(); k++) {
						Node item = map.item(k);
						// Any value other than "false", as compared by CelldUtil, counts as true,
						// so for example "yes" turns the change on.
						if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "value")) {
							boolean bo = true;
							if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeValue(), "false")) {
								bo = false;
							}
							onerow.setDoChangeAmount(bo);
						} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "to")) {
							onerow.setTo(item.getNodeValue());
						} else if (CelldUtil.issameIgnoreCaseIgnoreSpace(item.getNodeName(), "interval")) {
							onerow.setInterval(item.getNodeValue());
						}
					}
				}
			}
		}
		
		// Children are scanned even when the element itself did not match, so a valuelist is read
		// from whatever element is passed in.
		NodeList childlist = sourcedoc.getChildNodes();
		int childsize = childlist.getLength();
		for (int i = 0; i < childsize; i++) {
			Node node = childlist.item(i);
			short nodetype1 = node.getNodeType();
			if (nodetype1 == Node.ELEMENT_NODE ) {
				Element elem1 = (Element) node;
				String nodename1 = elem1.getNodeName();
				if (CelldUtil.issameIgnoreCaseIgnoreSpace(nodename1, "celldesigner:valuelist")) {
					ArrayList<Object> list = onerow.getAmountList();
					// SmlUtil fills the existing list in place; the header is then taken from
					// index 0, so the list must hold at least one row here or get(0) throws
					// IndexOutOfBoundsException, and the cast needs that row to be an SmlAmount.
					// With rows [H, A, B] the header becomes H and the list is left as [A, B].
					SmlUtil.setListValueByReadingDOMTree(list, elem1, "celldesigner:valuelist");
					// 1st row is headerName.
					onerow.headerName = (SmlAmount) list.get(0);
					list.remove(0);
				}
			}
		}
	}

	public SmlChangeAmount clone() {
		SmlChangeAmount newInstance = new SmlChangeAmount();
		newInstance.strNotes = strNotes;
		newInstance.strOtherAnnotation = strOtherAnnotation;
		newInstance.doChangeAmount = doChangeAmount;
		newInstance.to = to;
		newInstance.interval = interval;
		// The header is shared with the source by reference while each data row is cloned, so
		// edits to a copied row do not reach the original but edits to the header do.
		newInstance.headerName = headerName;
		if (amountList != null && amountList.size() > 0) {
			for (int i=0;i<amountList.size();i++) {
				newInstance.amountList.add(((SmlAmount)amountList.get(i)).clone());
			}
		}
		return newInstance;
	}

}
