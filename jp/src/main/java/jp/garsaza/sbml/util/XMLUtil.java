package jp.garsaza.sbml.util;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DOM helpers. Documents are parsed namespace aware; child elements are found by their
 * qualified tag name as written (e.g. "celldesigner:name").
 */
public class XMLUtil {

	private XMLUtil() {
	}

	private static DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}

	/**
	 * parses an XML file
	 */
	public static Document readDocument(File file) throws Exception {
		return newBuilder().parse(file);
	}

	/**
	 * parses an XML string
	 */
	public static Document readDocument(String xml) throws Exception {
		return newBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * @return the first child element of parent whose tag name is qName, or null
	 */
	public static Node getChildNode(Node parent, String qName) {
		if (parent == null) {
			return null;
		}
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(qName)) {
				return n;
			}
		}
		return null;
	}

	/**
	 * @return the value of the attribute, or "" when the node has no such attribute
	 */
	public static String getAttributeValue(Node node, String qName) {
		NamedNodeMap attributes = node.getAttributes();
		if (attributes == null) {
			return "";
		}
		Node attr = attributes.getNamedItem(qName);
		if (attr == null) {
			return "";
		}
		return attr.getNodeValue();
	}

	/**
	 * @return the text content of the node (the text of all its descendants)
	 */
	public static String getValue(Node node) {
		String value = node.getTextContent();
		if (value == null) {
			return "";
		}
		return value;
	}

	/**
	 * removes every child element of parent whose tag name is qName
	 */
	public static void removeChildNode(Node parent, String qName) {
		Node n = getChildNode(parent, qName);
		while (n != null) {
			parent.removeChild(n);
			n = getChildNode(parent, qName);
		}
	}
}
