/*
 * Holds one free-text comment as an Any extension element, shown in the model dialog as one
 * attribute column and stored in XML as an xtend:comment element. A null comment is kept as the
 * empty string, which hasValue reports as having no value. readXML takes the text of the
 * xtend:comment child, and writeXML escapes it so it reads back the same. The DOM-tree, release
 * and parent hooks do nothing, and getLocalNS returns null.
 */
package jp.garsaza.sbml.debug;

import java.io.PrintWriter;
import java.util.HashMap;

import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.util.XMLUtil;

import org.sbml.libsbml.SBase;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XtendCommentTag implements Any {
  String comment="";

  public XtendCommentTag() {
  }
  public XtendCommentTag(String comment) {
    setComment(comment);
  }

  /**
   * Storing null as the empty string means getAttributeValues, hasValue and writeXML get a string.
   */
  public void setComment(String comment) {
    if(comment==null) {
      this.comment="";
    } else {
      this.comment=comment;
    }
  }
  public String getComment() {
    return comment;
  }
  // for Serialize
  public String getTagName() {
    return "xtend:comment";
  }
  // for ModelDialog
  public String[] getAttributeNames() {
    return new String[] {"comment"};
  }
  public String[] getAttributeShortNames() {
    return new String[] {"comme."};
  }
  public int[] getAttributeColumnSizes() {
    return new int[] {110};
  }
  public String[] getAttributeValues() {
    return new String[] {comment};
  }
  public boolean hasValue() {
    return !comment.equals("");
  }
  /**
   * Throws when the node has no xtend:comment child and leaves the current comment unchanged.
   */
  public void readXML(Node node) throws Exception {
    Node commentNode=XMLUtil.getChildNode(node,"xtend:comment");
    if(commentNode!=null) {
      // comment tag doesn't affect other members(sbase, list, etc).
      String commentText=commentNode.getFirstChild().getNodeValue();
      setComment(commentText);
    } else {
      throw new Exception("XtendCommentTag: lack of <xtend:comment> tag");
    }
  }
  public void writeDOMTree(Node node) {
  }
  public void readDOMTree(Element elem) throws Exception {
  }
  public void writeXML(String indent,PrintWriter pw) {
    String tag="<xtend:comment>"+escapeText(comment)+"</xtend:comment>";
    pw.println(indent+tag);
  }
  /**
   * The & is replaced first so the ampersands in the &lt; and &gt; added next are not escaped
   * again; for example, a<b&c becomes a&lt;b&amp;c.
   */
  private static String escapeText(String s) {
    return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
  }
  public void releaseAllMembers() {
  }
  public void setParentSBase(SBase parent) {
    // do nothing
  }
  public HashMap getLocalNS() {
    return null;
  }
}
