package jp.garsaza.sbml.debug;

import java.io.PrintWriter;
import java.util.HashMap;

import jp.garsaza.sbml.Notes;
import jp.garsaza.sbml.util.XMLUtil;

import org.sbml.libsbml.SBase;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**********************************************************
 * Extension tag holding a comment. It is registered as the notes handler of a model, so it is
 * a Notes.
 */
public class XtendCommentTag extends Notes {

    /**
     * Never null: setComment stores null as an empty string.
     */
    String comment = "";

    public XtendCommentTag() {}
    public XtendCommentTag(String c) {
        setComment(c);
    }
    // comment
    public void setComment(String str) {
        if (str == null) {
            comment = "";
        } else {
            comment = str;
        }
    }

    public String getComment() {return comment;}
    // Any
    /**
     * Gets the tag name.
     */
    public String getTagName() {return "xtend:comment";}
    // for dialog
    public String[] getAttributeNames() {
        return new String[]{"comment"};
    }
    public String[] getAttributeShortNames() {
        return new String[]{"comme."};
    }
    public int[] getAttributeColumnSizes() {
        return new int[]{110};
    }
    public String[] getAttributeValues() {
        return new String[]{comment};
    }

    public boolean hasValue() {
        // An empty comment counts as no value.
        return ! comment.equals("");
    }

    public void readXML(Node node) throws Exception {
        Node subNode = XMLUtil.getChildNode(node, "xtend:comment");
        if (subNode != null) {
            // Only the first child's text is taken.
            String cStr = (subNode.getFirstChild() == null) ? "" : subNode.getFirstChild().getNodeValue();
            setComment(cStr);
        } else {
            // A missing tag is an error, not an empty comment.
            throw new Exception("XtendCommentTag: lack of <xtend:comment> tag");
        }
    }

    public void readDOMTree(Element element) throws Exception {
        // nothing to do
    }

    /**
     * & is replaced first, so the &lt; and &gt; added after it are not escaped twice. For example,
     * a<b is written as a&lt;b.
     */
    public void writeXML(String indent, PrintWriter pw) {
        // escape markup characters so the text stays well-formed XML
        String escaped = comment.replace("&", "&amp;")
                .replace("<", "&lt;").replace(">", "&gt;");
        pw.println(indent + "<xtend:comment>" + escaped + "</xtend:comment>");
    }

    public void writeDOMTree(Node node) {
        // nothing to do
    }

    public void releaseAllMembers() {
        // nothing to do
    }

    public void setParentSBase(SBase sBase) {};

    public HashMap getLocalNS() {
        return null;
    }
// end of class
}
