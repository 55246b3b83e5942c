/*
 * Holds one text string, read from or written to XML either as a raw string or as a DOM text node.
 * readXML trims leading and trailing tab, line-feed and carriage-return characters from the node
 * value, while readDOMTree copies the first text child as it is. The attribute methods report no
 * attributes, and hasValue is true only when the text is non-empty.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.io.PrintWriter;
import java.util.HashMap;

import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.util.XMLUtil;

import org.sbml.libsbml.SBase;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public
class ModelNotes implements Any {

  /**
   * Starts empty, so hasValue is false until something is read or set.
   */
  private String text = "";

  public void setText (String text) {
    this.text = text;
  }
  public String getText () {
    return text;
  }

public String[]	getAttributeNames(){return new String[0];}
public String[]	getAttributeShortNames() {return new String[0];}

public int[]	getAttributeColumnSizes() {return new int[0];}

public String[] getAttributeValues() {return new String[0];}

public boolean hasValue() {return !text.equals("");}

  /**
   * Spaces are not trimmed, only tabs and line breaks; "\n\tHello\n" becomes "Hello". If the value
   * holds nothing but those characters, start reaches the length and end falls to 0, so text keeps
   * its earlier value.
   */
  public void readXML (Node node) throws Exception {
    String tabedText = XMLUtil.getValue (node);
    // strip leading and trailing tabs and line breaks
    char[] source = tabedText.toCharArray ();
    int start = 0;
    int end = source.length;
    // from start
    int i;
    for (i = 0; i < source.length; i++) {
      char c = source[i];
      if (c != '\t' && c != '\n' && c != '\r') break;
    }
    start = i;
    // from end
    for (i = source.length -1; -1 < i; i--) {
      char c = source[i];
      if (c != '\t' && c != '\n' && c != '\r') break;
    }
    end = i + 1;
    if (start < end) {
      text = tabedText.substring (start, end);
    }
  }

  /**
   * Only the first text child is used, untrimmed; with no text child the text is left unchanged.
   */
  public void readDOMTree(Element element)throws Exception{ 
	element.getNamespaceURI();

	NodeList	childlist=element.getChildNodes();
	int	childsize=childlist.getLength();
	Node	listNode=null;
	Node	temp=null;
	int	j;
	for(j=0;j<childsize;j++){
		temp=childlist.item(j);
		if(temp.getNodeType()==Node.TEXT_NODE){
			listNode=temp;
			break;
		}
	}
	if(listNode!=null) text=listNode.getNodeValue();
  }

  /**
   * Writes the text on one line after indent, without escaping.
   */
  public void writeXML (String indent, PrintWriter pw) {
    pw.println (indent + text);
  }

  /**
   * The text node is created by the owner document of node and appended as its last child.
   */
  public void writeDOMTree(Node node){
	Document doc=node.getOwnerDocument();
	Node	temp=doc.createTextNode(text);
	node.appendChild(temp);
  }
  public void releaseAllMembers(){}
  public void setParentSBase(SBase parent){}
  public HashMap getLocalNS(){return null;}
}
