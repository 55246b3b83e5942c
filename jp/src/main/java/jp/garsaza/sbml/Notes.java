/*
 * Holds the text of a notes element as one plain string and moves it between streamed XML, a DOM
 * tree and a libSBML SBase. The string starts empty, and emptiness is what hasValue and
 * updateNotes test. readXML trims tab, newline and carriage-return characters from both ends of
 * the node's value, while the two DOM readers take the first text child as it stands. writeXML and
 * writeDOMTree emit the string unchanged. updateNotes wraps it in an XHTML body before storing it
 * on the SBase. The attribute accessors all return empty arrays.
 */
package jp.garsaza.sbml;

import java.io.PrintWriter;
import java.util.HashMap;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.sbml.util.XMLUtil;

import org.sbml.libsbml.SBase;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Notes implements Any{
	protected String text = "";
	public Notes() {
	}
	public void setText(String txt) {
		this.text = txt;
	}
	public String getText() {
		return text;
	}
	public String[] getAttributeNames() {
		return new String[0];
	}
	public String[] getAttributeShortNames() {
		return new String[0];
	}
	public int[] getAttributeColumnSizes() {
		return new int[0];
	}
	public String[] getAttributeValues() {
		return new String[0];
	}	
	public boolean hasValue() {
		// Only the empty string counts as no value, so text made only of spaces still counts as a
		// value.
		return !text.equals("");
	}
	public void readXML(Node node ) throws Exception {
		String tabedText =  XMLUtil.getValue(node);
		//delete "\t", "\n" and "\r" at both ends 
		char[] original = tabedText.toCharArray();
		int startIndex = 0;
		int endIndex = original.length;
		int i;
		// Leading scan: if every character is a tab, newline or carriage return, i stops at the
		// length.
		for(i = 0; i<original.length; i++) {
			char c = original[i];
			if(c != '\t' && c != '\n' && c != '\r') {
				break;
			}			
		}
		startIndex = i;
		// Trailing scan: on all-whitespace or empty input i ends at -1, so endIndex is 0 and the
		// check below fails. Example "\n\tab\r": start 2, end 4, text "ab". Spaces are not
		// trimmed.
		for(i = original.length -1; -1 < i; i--) {
			char c = original[i];
			if(c != '\t' && c != '\n' && c != '\r') {
				break;
			}			
		}
		endIndex = i + 1;
		// When nothing is left after trimming, the previous text is kept rather than cleared.
		if(startIndex < endIndex) {
			text = tabedText.substring(startIndex, endIndex);
		}
	}
	public void readDOMTree(Element element) throws Exception{
		element.getNamespaceURI();
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
		Node listNode = null;
		// Only the first TEXT_NODE child is used, with its whitespace intact; if there is none,
		// text keeps its old value.
		for(int j = 0; j<childsize; j++) {
			Node temp = childlist.item(j);
			if(temp.getNodeType() == Node.TEXT_NODE){
				listNode = temp;
				break;
			}
		}//for j
		
		if(listNode != null){
			text = listNode.getNodeValue();
		}
	}
	public String readDOMTreeReturnString(Element element) throws Exception{
		element.getNamespaceURI();
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
		Node listNode = null;
		for(int j = 0; j<childsize; j++) {
			Node temp = childlist.item(j);
			if(temp.getNodeType() == Node.TEXT_NODE){
				listNode = temp;
				break;
			}
		}//for j
		
		if(listNode != null){
			return listNode.getNodeValue();
		}
		// Unlike readDOMTree, which leaves the field unchanged, this returns null when the element
		// has no text child.
		return null;
	}	
	public void writeXML(String indent, PrintWriter pw) {
		pw.println(indent + text);
	}
	public void writeDOMTree(Node node) throws Exception{
		Document doc = node.getOwnerDocument();
		node.appendChild(doc.createTextNode(text));
	}
	public void releaseAllMembers() {
	}
	public void setParentSBase(SBase value) {
	}

	public Notes createCopy(){
		return (Notes)clone(); 	
	}
	
	public Object clone(){
		// A new Notes is built and given the same text string, so the copy shares no other state.
		Notes n = new Notes();
		n.setText(this.text);
		return n;
	}
	public  void updateNotes(SBase sb){
		if(sb == null)return;
		if(this == null)return;
		
		if(this != null){
			String nt = this.getText();
			 // Empty text returns without touching the SBase, so any notes it already has stay.
			 if(!nt.equals("")){
			 	StringBuffer buf = new StringBuffer();
				buf.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");			
				buf.append("<!--Notes by CellDesigner-->\n");	    			
    			buf.append("<body>\n");
    			// The text passes through StringTool's non-escape step and then its escape step
    			// before it goes inside the body element.
    			buf.append(StringTool.toEscape(StringTool.toNonEscape(getText())));
    			buf.append("\n");
    			buf.append("</body>\n");
				buf.append("</html>");   
				sb.setNotes(buf.toString());
			}else{
				return;
			
			}
		}
	}
	public HashMap getLocalNS() {return null;}    		

}
