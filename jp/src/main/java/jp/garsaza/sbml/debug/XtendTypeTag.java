package jp.garsaza.sbml.debug;

import java.io.PrintWriter;
import java.util.HashMap;

import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.util.XMLUtil;

import org.sbml.libsbml.SBase;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**********************************************************
 * Type tag
 */
public class XtendTypeTag implements Any {

    /**
     * Never null: setType stores null as an empty string.
     */
    String type = "";

    public XtendTypeTag() {}
    public XtendTypeTag(String t) {
        setType(t);
    }
    // type
    public void setType(String str) {
        if (str == null) {
            type = "";
        } else {
            type = str;
        }
    }

    public String getType() {return type;}
    // for dialog
    public String[] getAttributeNames() {
        return new String[]{"type"};
    }
    public String[] getAttributeShortNames() {
        return new String[]{"type"};
    }
    public int[] getAttributeColumnSizes() {
        return new int[]{110};
    }
    public String[] getAttributeValues() {
        return new String[]{type};
    }

    public boolean hasValue() {
        // An empty type counts as no value.
        return ! type.equals("");
    }

    public void readXML(Node node) throws Exception {
        Node subNode = XMLUtil.getChildNode(node, "xtend:type");
        if (subNode != null) {
            // Only the first child's text is taken.
            Node child = subNode.getFirstChild();
            String str = (child == null) ? "" : child.getNodeValue();
            setType(str);
        } else {
            // A missing tag is an error, not an empty type.
            throw new Exception("XtendTypeTag: lack of <xtend:type> tag");
        }
    }

    /**
     * & is replaced first, so the &lt; and &gt; added after it are not escaped twice. For example,
     * x&y is written as x&amp;y.
     */
    public void writeXML(String indent, PrintWriter pw) {
        // escape markup characters so the text stays well-formed XML
        String escaped = type.replace("&", "&amp;")
                .replace("<", "&lt;").replace(">", "&gt;");
        pw.println(indent + "<xtend:type>" + escaped + "</xtend:type>");
    }

    public void writeDOMTree(Node node) {
        // nothing to do
    }

    public void releaseAllMembers() {
        // nothing to do
    }

    public void readDOMTree(Element element) throws Exception {
        // nothing to do
    }


    public void setParentSBase(SBase sBase) {};

    public HashMap getLocalNS() {
        return null;
    }

// end of class
}
