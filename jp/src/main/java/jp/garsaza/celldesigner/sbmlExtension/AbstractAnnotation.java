/*
 * Keeps a deep copy of an annotation element with the child tags a subclass handles itself
 * removed, and serializes that remainder to a writer, so unrecognised annotation content can be
 * carried from reading to writing. readTheRestXML must run before writeTheRestXML, which
 * serializes theRestNodes.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import jp.garsaza.sbml.Any;
import jp.garsaza.sbml.util.XMLPartialSerializer;
import jp.garsaza.sbml.util.XMLUtil;

import org.apache.xml.serialize.OutputFormat;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractAnnotation implements Any {


	 public AbstractAnnotation() {
	}
    protected Element theRestNodes = null;
    protected String[] extendTags = null;

    protected void readTheRestXML(Node thisNode) {
        String ns = ModelAnnotation.getInputNamespace();
        String tagname;

        if (thisNode == null) return;
        theRestNodes = (Element)thisNode.cloneNode(true);
        // Each name in extendTags, which a subclass must set first, is removed as "ns:name", where
        // ns is ModelAnnotation's input namespace.
        for (int j = 0; j < extendTags.length; j++) {
            tagname = ns + ":" + extendTags[j];
            XMLUtil.removeChildNode(theRestNodes, tagname);
        }
    }

    protected void writeTheRestXML(String noiseSpace, PrintWriter out) {
        OutputFormat format = new OutputFormat();
        System.out.println(format.getMethod());
        String encoding = format.getEncoding();
        System.out.println(encoding);

        System.out.println(format.getIndent());
        // An IOException is printed and not rethrown, so the caller cannot tell that the output is
        // incomplete.
        try {
            XMLPartialSerializer xmls = new XMLPartialSerializer(out, format);
            xmls.serializeElement(theRestNodes);
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }
}
