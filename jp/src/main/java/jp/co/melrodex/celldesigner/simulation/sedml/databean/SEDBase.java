/*
 * Holds the free-text notes and the unrecognised annotation text shared by the SED-ML data beans,
 * reads both from DOM elements and writes them back as XML fragments. Subclasses call the read
 * methods while walking their own children, then use isNeedAppendChildrenInfo to decide whether
 * their element needs a body before calling appendNotesInfo and appendAnnotationInfo.
 */
package jp.co.melrodex.celldesigner.simulation.sedml.databean;

import jp.co.melrodex.celldesigner.simulation.sedml.util.SmlUtil;

import org.w3c.dom.Element;

/**
 * <P>very base class for SED-ML data beans<BR>
 *
 */
public abstract class SEDBase {
	/**
	 * notes
	 */
	protected String strNotes;
	/**
	 * annotation
	 */
	protected String strOtherAnnotation;

	/** 
	 * get notes
	 * @return	notes
	 */
	public String getNotes() {
		return strNotes;
	}

	/** 
	 * set notes
	 * @param notes	notes
	 */
	public void setNotes(String notes) {
		this.strNotes = notes;
	}

	/**
	 * @return the other annotation
	 */
	public String getOtherAnnotation() {
		return strOtherAnnotation;
	}

	protected void setOtherAnnotation(String annotation) {
		this.strOtherAnnotation = annotation;
	}

	/**
	 * Writes nothing for null or blank notes; otherwise emits the trimmed text inside notes tags.
	 */
	protected void appendNotesInfo(StringBuffer bufOutput) {
		if (strNotes == null || strNotes.trim().equals("")) {
			return;
		}
		bufOutput.append("<notes>");
		bufOutput.append(strNotes.trim());
		bufOutput.append("</notes>\n");
	}

	/**
	 * Replaces, rather than adds to, any earlier notes with the text SmlSimCondition.GetNodes
	 * builds from the element.
	 */
	protected void readNotesFromDOMTree(Element sourcedoc)
			throws Exception {
		StringBuffer bufAnnotation = new StringBuffer();
		SmlSimCondition.GetNodes(sourcedoc, bufAnnotation);
		strNotes = bufAnnotation.toString();
	}

	protected void readAnnotationFromDOMTree(Element sourcedoc)
			throws Exception {
		StringBuffer sbfAnno = new StringBuffer();
		SmlUtil.readNotSupportedAnnotationFromDOMTree(sourcedoc, sbfAnno);

		//append any unsupported annotation that was read
		if (sbfAnno != null && sbfAnno.length() > 0) {
			// A null field starts from an empty string; each non-empty read is then added with a
			// trailing newline, so repeated calls accumulate.
			if (strOtherAnnotation == null) {
				strOtherAnnotation = new String();
			}
			strOtherAnnotation += sbfAnno.toString() + "\n";
		}
	}

	/**
	 * True when notes or other annotation hold non-blank text; otherwise the subclass hook
	 * decides.
	 */
	protected boolean isNeedAppendChildrenInfo() {
		if (strNotes != null && !strNotes.trim().equals("")) {
			return true;
		}
		if (strOtherAnnotation != null && !strOtherAnnotation.trim().equals("")) {
			return true;
		}
		return isNeedAppendCelldExtChildrenInfo();
	}

	protected boolean isNeedAppendCelldExtChildrenInfo() {
		return false;
	}

	protected void appendAnnotationInfo(StringBuffer bufOutput,
			boolean bNeedAnnoTag) {
		appendAdditionAnnotationInfo(bufOutput, bNeedAnnoTag);
	}
	
	/**
	 * With bNeedAnnoTag false the text is written bare, so a caller can put it inside an
	 * annotation element it has already opened.
	 */
	protected void appendAdditionAnnotationInfo(StringBuffer bufOutput,
			boolean bNeedAnnoTag) {
		if (strOtherAnnotation != null && !strOtherAnnotation.trim().equals("")) {
			if (bNeedAnnoTag) {
				bufOutput.append("<annotation>\n");
			}
			bufOutput.append(strOtherAnnotation.trim() + "\n");
			if (bNeedAnnoTag) {
				bufOutput.append("</annotation>\n");
			}
		}
	}
}
