/*
 * Links a species reference to a CellDesigner species alias. readDOMTree parses the reference's
 * annotation. It takes the alias id from celldesigner:alias into tmpAliasId and copies any other
 * top-level elements as escaped XML text into bufAnnotation, keeping the annotation's xmlns
 * declarations in hashLocalNS. update receives the alias as referrer and writes its species id
 * into the reference given by setParentSBase. updateAnnotation rebuilds the annotation from the
 * alias name plus the saved text, and writeDOMTree emits the alias element into a DOM tree.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.util.HashMap;
import java.util.Vector;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.util.CelldUtil;
import jp.garsaza.sbml.Any;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.SimpleSpeciesReference;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.XMLNamespaces;
import org.sbml.libsbml.XMLNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SpeciesReferenceAnnotation implements Any, SBaseReferrerObserver {

	/** 
	 * SpeciesAlias の id 
	 * 整合性をとるときも使用する
	 */
	private String tmpAliasId = "";
	/** speciesAlias */
	private SpeciesAlias alias = null;
	/** SpeciesReference */
	private SimpleSpeciesReference speciesReference = null;

	public void setTmpAliasId(String aliasId) {
		tmpAliasId = aliasId;
	}
	public String getTmpAliasId() {
		return tmpAliasId;
	}
	public void releaseAllMembers() {

	}
	public String[] getAttributeNames() {
		return new String[] { "alias" };
	}
	public String[] getAttributeShortNames()
	{
		return new String[] { "alias" };
	}
	public int[] getAttributeColumnSizes() 
	{
		return new int[] { 110 };
	}
	/**
	 * Returns the alias name, or an empty string when no alias is bound, giving one value for the
	 * single "alias" column.
	 */
	public String[] getAttributeValues() 
	{
		String aId="";
		if ( alias!=null )
		{
			aId = alias.getName();
		}
		return new String[] { aId };
	}
	public boolean hasValue()
	{
		if ( alias!=null )
		{
			return true;
		}else
		{
			return false;
		}
	}
	/* (非 Javadoc)
	 * @see jp.garsaza.sbml.Any#readDOMTree(org.w3c.dom.Element)
	 */
	public void readDOMTree(Element element) throws Exception
	{
		NodeList childlistTop = element.getChildNodes();
		NodeList childlistCellD = null;
		NodeList childlist = null;
		
		// At most two passes are made: the first walks the annotation's children, the second the
		// children of celldesigner:extension; iLoopMax counts down, so foreign elements are copied
		// only on the first pass.
		int iLoopMaxTimes = 2;
		int iLoopMax = iLoopMaxTimes;
		boolean bCellDVerMaxThan401 = false;
		childlist = childlistTop;
		
		//
		// <annotation>
		//	 <celldesigner:extension>
		// 		 <celldesigner:alias>aliasId</celldesigner:alias>
		//	 </celldesigner:extension>
		// </annotation>
		//
		while ( true )
		{
			int childsize = childlist.getLength();
			for (int i=0; i<childsize; i++ )
			{
				Node node = childlist.item(i);
				if ( node.getNodeType()==Node.ELEMENT_NODE 
						&& ((Element)node).getPrefix()!=null 
							&& ((Element)node).getPrefix().equals("celldesigner")
								&& ((Element)node).getLocalName()!=null 
									&& ((Element)node).getLocalName().equals("extension"))
				{
					// Finding the extension element switches the loop to a second pass over its
					// children.
					childlistCellD = node.getChildNodes();
					if ( childlistCellD!=null && childlist.getLength()>0 )
					{
						bCellDVerMaxThan401 = true;
					}else
					{
						Exception e = new Exception();
						throw(e);
					}
				}else if ( node.getNodeType()==Node.ELEMENT_NODE 
							&& "http://www.sbml.org/2001/ns/celldesigner".equals(node.getNamespaceURI()))
				{
		            Element elem = (Element)node;
		            elem.getLocalName();
		            // The alias id is the text of the element's first child; a celldesigner:alias
		            // placed directly under annotation is also read, on the first pass.
		            if( elem.getLocalName().equals("alias"))
		            {
						String aliasId = elem.getFirstChild().getNodeValue();
						setTmpAliasId(aliasId);
		            }
				}else if ( iLoopMax==iLoopMaxTimes && node.getNodeType()==Node.ELEMENT_NODE ) 
				{
					//
					// annotation 要素の名前空間宣言を保存しておく。
					//
					for ( int k=0; k<element.getAttributes().getLength(); k++ )
					{
						// Each xmlns: declaration of the annotation element is stored under its
						// prefix; this runs again for every foreign element, with later puts
						// overwriting the same keys.
						Node n = element.getAttributes().item(k);
						if ( n.getNodeName().indexOf( "xmlns:" )!=-1 )
							hashLocalNS.put( n.getLocalName(), n.getNodeValue() );
					}
		            Element elem = (Element)node;
		            String tag = elem.getLocalName();
		            if ( elem.getPrefix()!=null )
		            	bufAnnotation.append( "<" + elem.getPrefix() + ":" + tag );
		            else
		            	bufAnnotation.append( "<" + tag );
		            
		            NamedNodeMap map = elem.getAttributes();
		            // A start tag without attributes is closed with no newline; otherwise it is
		            // closed after the last attribute and followed by a newline.
		            if ( map.getLength()==0 ) bufAnnotation.append(">");
		            for(int k=0;k<map.getLength();k++){
		               
		               //get the attribute node
		               Node nodes = map.item(k);
		               
		               //append the attribute name and value
		               bufAnnotation.append( " " + nodes.getNodeName() + "=\"" + StringTool.toEscape( nodes.getNodeValue() ) + "\"" );
		            	if ( k+1>=map.getLength())
		            		bufAnnotation.append( ">" + "\n" );
		            }

					// Children are copied recursively between the start and end tags, so the whole
					// subtree is kept as text.
					readSomeAnnotation( elem );

		            if ( elem.getPrefix()!=null )
		            	bufAnnotation.append( "</" + elem.getPrefix() + ":" + tag + ">" + "\n" );
		            else
		            	bufAnnotation.append( "</" + tag + ">" + "\n" );
				}
			}
			// Trace with an extension present: iLoopMax goes from 2 to 1 after the first pass and
			// the loop continues over the extension's children; after the second pass it reaches 0
			// and breaks. Without an extension the loop ends after one pass.
			if ( bCellDVerMaxThan401==true )
			{
				iLoopMax--;
				childlist = childlistCellD;
				if (iLoopMax <=0 ) break;
			}else
			{
				break;
			}
		}
		
	}
	
	/**
	 * Accumulates the copied foreign markup; nothing in this class clears it, so a second
	 * readDOMTree call appends to the first.
	 */
	private StringBuffer bufAnnotation = new StringBuffer();
	private HashMap hashLocalNS = new HashMap();
	public HashMap getLocalNS()
	{
		return hashLocalNS;
	}

	/**
	 * Serializes each child of elem into bufAnnotation. Elements keep their prefix, escaped
	 * attributes and recursive content, and text nodes are escaped. Text that is null, empty or a
	 * lone newline is skipped, while other whitespace is kept.
	 */
	private void readSomeAnnotation( Element elem )
	{
		NodeList children = elem.getChildNodes();
		for ( int j=0; j<children.getLength(); j++ )
		{
			Node pNode = children.item(j);
			if ( pNode.getNodeType()==Node.ELEMENT_NODE )
			{
				{
					Element elem2 = (Element)pNode;
					String tag = elem2.getLocalName();
		            if ( elem2.getPrefix()!=null )
		            	bufAnnotation.append( "<" + elem2.getPrefix() + ":" + tag );
		            else
		            	bufAnnotation.append( "<" + tag );
			            
					NamedNodeMap map = elem2.getAttributes();
					if ( map.getLength()==0 ) bufAnnotation.append(">");
					for(int i=0;i<map.getLength();i++){
					   
					   //get the attribute node
					   Node nodes = map.item(i);
					   
					   //append the attribute name and value
					   bufAnnotation.append( " " + nodes.getNodeName() + "=\"" + StringTool.toEscape( nodes.getNodeValue() ) + "\"" );
						if ( i+1>=map.getLength())
							bufAnnotation.append( ">" + "\n" );
					}
			            
					readSomeAnnotation( (Element)pNode );

		            if ( elem2.getPrefix()!=null )
		            	bufAnnotation.append( "</" + elem2.getPrefix() + ":" + tag + ">\n" );
		            else
		            	bufAnnotation.append( "</" + tag + ">\n" );
				}
			}else
			{
				if ( pNode.getNodeValue()==null || pNode.getNodeValue().equals("") 
						|| pNode.getNodeValue().equals("\n"))
				{
					continue;
				}
				bufAnnotation.append( StringTool.toEscape( pNode.getNodeValue() ) );
			}
		}
	}

	/* (非 Javadoc)
	 * @see jp.garsaza.sbml.Any#writeDOMTree(org.w3c.dom.Node)
	 */
	public void writeDOMTree(Node node)
	{
		// Needs a bound alias, since its name becomes the element text; the new element uses the
		// parent node's namespace URI and the prefix from ModelAnnotation.getOutputNamespace.
		Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();
		String ns = ModelAnnotation.getOutputNamespace();
		Element elem = doc.createElementNS(URI, ns + ":alias");
		
		node.appendChild( elem );
		elem.appendChild( doc.createTextNode(alias.getName()) );
	}
	/**
	 * Must run before update, which writes the species id into this reference.
	 */
	public void setParentSBase(SBase sbase) 
	{
		speciesReference = (SimpleSpeciesReference)sbase;
	}
	public void update(SBaseReferrer referrer, SBase sbase) 
	{
		alias = (SpeciesAlias)referrer;
		// An alias inside a complex is replaced by its container. If
		// CelldUtil.getBottomParentComplex picks a complex from all parent complexes, that complex
		// is used instead. The species is then taken from that alias's referring SBase rather than
		// the sbase passed in.
		if ( alias.isIncludedInComplex() )
		{
			alias = (SpeciesAlias)alias.getContainer();
			Vector vecContainers = CelldUtil.foundAllParentComplexNodes(alias);
			SpeciesAlias container = CelldUtil.getBottomParentComplex(vecContainers);
			if ( container!=null )
			{
				alias = container;
			}
			sbase = alias.getReferringSBase();
		}
		try
		{
			if ( speciesReference==null )
			{
				throw( new Exception( "[" + this + ".update() ]: speciesReference is null." ));
			}
		}catch (Exception e )
		{
		}
		// With no SBase the reference receives an empty species id.
		String id = "";
		if ( sbase!=null )
		{
			Species s = (Species)sbase;
			id = s.getId();
		}
		speciesReference.setSpecies(id);
	}
	public void removed() 
	{
		// Unbinding the alias makes hasValue false and turns updateAnnotation into a no-op.
		alias = null;
	}
	public SpeciesAlias getSpecieAlias()
	{
		return alias;
	}
	
	//
	// alias 情報と読み込んで保存しておいた annotation 情報から
	// annotation XMLNode を作成して speciesReference に設定する
	//
	public void updateAnnotation(SimpleSpeciesReference sp, XMLNamespaces anntXmlNS) 
	{
		// Nothing is set unless the alias has an inner id. The saved foreign markup is placed
		// inside celldesigner:extension after the alias element, and the string is parsed with the
		// given namespaces before being set on sp.
		StringBuffer buf = new StringBuffer();
		if ( this!=null && alias!=null && alias.getInnerId()!=null )
		{
			buf.append( "<annotation xmlns:celldesigner=\"http://www.sbml.org/2001/ns/celldesigner\">\n" );
			buf.append( "<celldesigner:extension>" );
			buf.append( "<celldesigner:alias>" + alias.getName() + "</celldesigner:" + "alias>\n" );
			buf.append( bufAnnotation.toString() );
			buf.append( "</celldesigner:extension>" );
			buf.append( "</annotation>" );
			XMLNode annt = XMLNode.convertStringToXMLNode(buf.toString(), anntXmlNS );
			sp.setAnnotation(annt);
		}
	}

	
}
