/*
 * Holds one species type name as an Any extension element, shown in the dialog as a single type
 * column and stored as an xtend:type element. A null type is kept as the empty string, which
 * hasValue treats as unset. readXML throws when there is no xtend:type child, and writeXML writes
 * the name between the tags as it is. The DOM, release and parent hooks do nothing, and getLocalNS
 * returns null.
 */
package jp.garsaza.sbml.debug;

import java.io.PrintWriter;
import java.util.HashMap;

import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.util.XMLUtil;

import org.sbml.libsbml.SBase;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XtendTypeTag implements Any {
  String type="";
  public XtendTypeTag() {
  }
  public XtendTypeTag(String type) {
    setType(type);
  }

  /**
   * Storing null as the empty string means getAttributeValues, hasValue and writeXML get a string.
   */
  public void setType(String type) {
    if(type==null) {
      this.type="";
    } else {
      this.type=type;
    }
  }

  public String getType() {
    return type;
  }
  // for ModelDialog
  public String[] getAttributeNames() {
    return new String[] {"type"};
  }
  public String[] getAttributeShortNames() {
    return new String[] {"type"};
  }
  public int[] getAttributeColumnSizes() {
    return new int[] {110};
  }
  public String[] getAttributeValues() {
    return new String[] {type};
  }
  public boolean hasValue() {
    return !type.equals("");
  }

  /**
   * Throws when the node has no xtend:type child and leaves the current type unchanged.
   */
  public void readXML(Node node) throws Exception {
    Node typeNode=XMLUtil.getChildNode(node,"xtend:type");
    if(typeNode!=null) {
      // type tag doesn't affect other members(sbase, list, etc).
      String typeText=typeNode.getFirstChild().getNodeValue();
      setType(typeText);
    } else {
      throw new Exception("XtendTypeTag: lack of <xtend:type> tag");
    }
  }
  public void writeXML(String indent,PrintWriter pw) {
    String tag="<xtend:type>"+type+"</xtend:type>";
    pw.println(indent+tag);
  }
  public void writeDOMTree(Node node) {
  }
  public void releaseAllMembers() {
    // do nothing
  }
  public void readDOMTree(Element elem) throws Exception {
  }
  public void setParentSBase(SBase parent) {
    // do nothing
  }
  public HashMap getLocalNS() {
    return null;
  }
}
