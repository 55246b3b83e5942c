/*
 * Converts between a notes element in a DOM tree and two strings: the inherited `text`, holding
 * the inner content of an XHTML html child's body, and `otherText`, holding the serialized markup
 * of every other element child. readDOMTree and readDOMTreeReturnString fill these strings by
 * serializing children with a Transformer and then cutting away the declaration and body tags with
 * regular expressions. writeDOMTree goes the other way: it wraps `text` in an html/body block
 * marked with a comment, appends `otherText`, parses the result and attaches the nodes to a target
 * node. clone, createCopy and copyContentsOf carry both strings over.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Notes extends jp.garsaza.sbml.Notes {

	// current version supports text property and content is limited to body contents

	private static final String CellDesignersNotesDeclaration = "Notes by CellDesigner";
	/**
	 * Appended to the exception message when the notes text fails to parse as XML in writeDOMTree.
	 */
	private static final String xhtmlHints = "Hints for the correct XHTML: \n"
		+ "Characters \"&\", \"<\"(not for tags), and \">\"(not for tags) should be written as \"&amp;\", \"&lt;\", and \"&gt;\" respectively.\n"
		+ "Other issues related to XHTML tags and attributes are found in the XHTML 1.0 specification at http://www.w3.org/TR/xhtml1/.";

	/**
	 * Grows with += on every read and is never cleared by the read methods, so reading twice into
	 * one object concatenates both results.
	 */
	private String otherText = "";

	public boolean hasValue() {
		if (text.equals("") && otherText.equals("")) {
			return false;
		}
		return true;
	}

	public void readDOMTree(Element element) throws Exception {

		String URI = element.getNamespaceURI();
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();

		// check each nodes to know the type of notes
		Node listNode = null;
		boolean existElement = false;

		// An element child is any element; listNode ends up as the last html element in the XHTML
		// namespace, because later matches overwrite earlier ones.
		for(int j = 0;j < childsize;j++){
			Node temp = childlist.item(j);
			if (temp.getNodeType() == Node.ELEMENT_NODE) {
				existElement = true;
				 if(
						"http://www.w3.org/1999/xhtml".equals(temp.getNamespaceURI()) && 
						"html".equals(temp.getLocalName())) {
				 		Element elem = (Element)temp;
				 		listNode = temp;
				 }
			}
		}

		// Element content is serialized as markup; a notes element holding only text takes the
		// plain-text path further below.
		if (existElement) {

			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// Indentation may add line breaks around tags, which the \s* in the later patterns
			// absorbs.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			for(int i = 0;i < childsize;i++){
				Node temp = childlist.item(i);

				if (temp.getNodeType() == Node.ELEMENT_NODE) {

					Element tempelem = (Element)temp;
					Node serializedNode = null;
					// extract only body part
					if (temp == listNode) {
						NodeList bodyelem = tempelem.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "body");
						serializedNode = bodyelem.item(0);
					} else {
						serializedNode = temp;
					}
	
					DOMSource domsrc = new DOMSource(serializedNode);
					StringWriter sw = new StringWriter();
					
					transformer.transform(domsrc, new StreamResult(sw));
					String serialized = sw.toString();
					// trim xml declaration
					serialized = serialized.replaceFirst("<\\?[^<]*?<", "<");
	
					if (temp == listNode) {
						// trim body element including nested body
						serialized = serialized.replaceFirst("<body>\\s*", "");
						serialized = serialized.replaceFirst("</body>\\s*", "");
						text = serialized.trim();
						// do not wrap again in case of the same xml format
						serialized = serialized.replaceFirst("<body xmlns=\"http://www.w3.org/1999/xhtml\">", "");
						serialized = serialized.replaceFirst("</body>\\s*", "");
						text = serialized.trim();
					} else {
						// Elements are joined with no separator between them.
						otherText += serialized.trim();		
					}
				}
			}

		} else {
		
			// pick up text node data
			for(int i = 0;i < childsize;i++){
				// Only the first text node is used; if there is none, `text` keeps its earlier
				// value.
				Node temp = childlist.item(i);
				if(temp.getNodeType() == Node.TEXT_NODE) {
					listNode = temp;
					break;
				}
					
			}
	
			if (listNode != null) {	
				text = listNode.getNodeValue();
			}
		}	
	}

	/**
	 * reads the notes and returns the text found outside the CellDesigner notes block.
	 * @param element
	**/
	public String readDOMTreeReturnString(Element element) throws Exception {

		// Differs from readDOMTree in which html element counts: it must have a direct comment
		// child equal to the notes marker, otherwise the whole html element goes into otherText.
		String URI = element.getNamespaceURI();
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();

		// check each nodes to know the type of notes
		Node listNode = null;
		boolean existElement = false;

		for(int j = 0;j < childsize;j++){
			Node temp = childlist.item(j);
			if (temp.getNodeType() == Node.ELEMENT_NODE) {
				existElement = true;
				 if(
						"http://www.w3.org/1999/xhtml".equals(temp.getNamespaceURI()) && 
						"html".equals(temp.getLocalName())) {
				 		Element elem = (Element)temp;
						NodeList childs = elem.getChildNodes();

						for(int k = 0;k < childs.getLength();k++){
							Node nn = childs.item(k);
							if(nn.getNodeType() == Node.COMMENT_NODE) {
								if (nn.getNodeValue().equals("Notes by CellDesigner")) {
			 						listNode = temp;
									// The break leaves only the inner comment loop; the outer scan
									// goes on, so a later marked html element replaces an earlier
									// one.
									break;
								}
							}
						} 
				 }
			}
		}

		if (existElement) {

			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			for(int i = 0;i < childsize;i++){
				Node temp = childlist.item(i);

				if (temp.getNodeType() == Node.ELEMENT_NODE) {

					Element tempelem = (Element)temp;
					Node serializedNode = null;
					// extract only body part
					if (temp == listNode) {
						NodeList bodyelem = tempelem.getElementsByTagNameNS("http://www.w3.org/1999/xhtml", "body");
						serializedNode = bodyelem.item(0);
					} else {
						serializedNode = temp;
					}
	
					DOMSource domsrc = new DOMSource(serializedNode);
					StringWriter sw = new StringWriter();
					
					transformer.transform(domsrc, new StreamResult(sw));
					String serialized = sw.toString();
					// trim xml declaration
					serialized = serialized.replaceFirst("<\\?[^<]*?<", "<");
	
					if (temp == listNode) {
						// trim body element including nested body
						serialized = serialized.replaceFirst("<body>\\s*", "");
						serialized = serialized.replaceFirst("</body>\\s*", "");
						// Only the bare body open and close tags are removed on this path.
						text = serialized.trim();
					} else {
						otherText += serialized.trim();		
					}
				}
			}

		} else {
		
			// pick up text node data
			for(int i = 0;i < childsize;i++){
				Node temp = childlist.item(i);
				if(temp.getNodeType() == Node.TEXT_NODE) {
					listNode = temp;
					break;
				}
					
			}
	
			if (listNode != null) {	
				text = listNode.getNodeValue();
			}
		}	
		// Returns the accumulated otherText, including content from earlier reads into this
		// object.
		return otherText;
	}

	public void writeDOMTree(Node node) throws Exception {
	
		// The fragment must be imported into the node's own document before it can be appended
		// there.
		Document doc = node.getOwnerDocument();

		StringWriter sw = new StringWriter();	
		BufferedWriter bw = new BufferedWriter(sw);
		try{
			// `text` is written raw, so it must already be well-formed XHTML markup, or the parse
			// below fails.
			if (!text.equals("")) {
				bw.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
				bw.newLine();	
				bw.write("<!--" + CellDesignersNotesDeclaration + "-->");
				bw.newLine();
				bw.write("<body>");
				bw.newLine();
				bw.write(text.trim());
				bw.newLine();
				bw.write("</body>");
				bw.newLine();
				bw.write("</html>");
				bw.newLine();
			}	
			if (!otherText.equals("")) {
				bw.write(otherText.trim());
				bw.newLine();
			}	

			bw.flush();
		}catch (IOException e){
			throw e;
		}
	
		org.w3c.dom.DocumentFragment docfrag = null;
		// A single wrapper root lets several top-level elements, for example the html block
		// followed by otherText, parse as one document.
		String fragment = "<fragments>" + sw.toString() + "</fragments>";
		
		try{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				Document d = factory.newDocumentBuilder().parse(new InputSource(new StringReader(fragment)));
				Node fnode = doc.importNode(d.getDocumentElement(),true);
				docfrag = doc.createDocumentFragment();
				// Moving the children one by one into a fragment keeps the wrapper element itself
				// out of the output.
				while(fnode.hasChildNodes()){
					docfrag.appendChild(fnode.removeChild(fnode.getFirstChild()));
				} 
		}catch(SAXException e){
				String errorMsg = "Invalid Notes text: (Notes text should be XHTML elements.)\n" + e.getMessage();
				throw new Exception(errorMsg + "\n" + xhtmlHints);
		}catch(ParserConfigurationException e){
				throw e;
		}catch(IOException e){
				throw e;
		}
		// Appending a fragment inserts its children under node, not the fragment node itself.
		node.appendChild(docfrag);

	}
	public  jp.garsaza.sbml.Notes createCopy() {

		return (Notes)clone();

	}

	/**
	 * Builds a fresh Notes and copies both strings into it.
	 */
	public Object clone() {

		Notes n = new Notes();
		n.setText(text);
		n.setOtherText(otherText);
		return n;

	}

	private void setOtherText(String otherText) {
		this. otherText = otherText;
	}

	/**
	 * Overwrites both strings with those of n; n is not changed.
	 */
	public void copyContentsOf(Notes n) {

		setText(n.text);
		setOtherText(n.otherText);

	} 

}
