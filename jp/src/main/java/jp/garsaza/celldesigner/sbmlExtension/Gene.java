/*
 * Represents a CellDesigner gene as a libSBML Species carrying an id, name and type, the species
 * aliases that refer to it, and lists of ModificationRegion entries. Lists are indexed by the
 * LIST_OF_* constants, and each per-list tag and class table must hold SIZE_OF_LISTS entries in
 * the same order. readChildNodesDOMTree builds the region list from a DOM element by reflection;
 * writeChildNodesDOMTree writes it back as DOM nodes, and the static updateAnnotation writes it as
 * annotation text. The attribute-table methods share one column order, id, type, name, which
 * setAttributeValues expects in its input array.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.util.Vector;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.plugin.PluginGene;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModificationRegion;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.debug.DebugPrinter;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;

public class Gene extends Species implements Biomolecule
{
	public static final int LIST_OF_REGIONS = 0;
	
	/**
	 * Length of lists and of every per-list table below. A new list kind needs a constant smaller
	 * than this and one entry in each table.
	 */
	public static final int SIZE_OF_LISTS = 1;
	
	/**
	 * Aliases registered through addReference; duplicates are kept, and remove drops only the
	 * first equal entry.
	 */
	private Vector referedSpeciesAliases = new Vector();
	
	public static final String NAMESPACE = "celldesigner";
	
	private String name;
	private String type;
	/**
	 * Each slot is created in the constructor and set to null by releaseAllMembers.
	 */
	private Vector[] lists = new Vector[ SIZE_OF_LISTS];
	
	private static final String[] nospaceListTagName = new String[]
		{
			"listOfRegions"
		};
				
	private static final String[] nospaceElementTagName = new String[]
		{
			"region"
		};
				
	private static final String[] nospaceElementTagNameAsLevel1 = new String[]
		{
			"region"
		};
				
	private static final String[] elementClassName = new String[]
		{
			"ModificationRegion"
		};
				
				
	public Gene()
	{
		// libSBML's Species(level, version) constructor, so a Gene is built as SBML level 2
		// version 1.
		super(2, 1);
		initAttributes();
		for( int i = 0; i < SIZE_OF_LISTS; i++)
		{
			lists[i] = new Vector();
		}
	}
	
	/**
	 * The id is reset to "" only when SId.check accepts it; if it throws, the catch leaves the
	 * current id unchanged. Name and type become "", not the "GENE" that setType would store for
	 * an empty type.
	 */
	private void initAttributes()
	{
		try
		{
			SId.check( "");
			super.setId( "");
		}
		catch( SIdFormatException s)
		{
		}
		name = "";
		type = "";
	}
	
	public Gene deepClone()
	{
		Gene p = new Gene();
		
		// If setId throws, p keeps the id its constructor gave it.
		try { p.setId( getId()); } catch( Exception e) {}
		p.setName( name);
		// Assigned directly, bypassing setType, so an empty type stays empty in the copy instead
		// of becoming "GENE".
		p.type = type;
		Vector list = getListOfRegions();
		for( int i = 0; i < list.size(); i++)
		{
			ModificationRegion region = (ModificationRegion)list.get(i);
			ModificationRegion t = (ModificationRegion)region.clone();
			p.getListOfRegions().add( t);
		}
		// Regions are cloned one by one, but aliases are not copied, and the annotation is passed
		// through getAnnotation.
		p.setAnnotation( getAnnotation());
		return p;
	}
	
	/**
	 * Compares id, name, type and region count, then each own region with the first target region
	 * that has the same id, so order does not matter. Example: own [a,b] against target [b,a] is
	 * true; own [a,b] against target [a,c] is false because b finds no match. Aliases and notes
	 * are not compared.
	 */
	public boolean equals( Gene target)
	{
		if( !target.getId().equals( getId()))  { return false; }
		if( !target.getName().equals( name))  { return false; }
		if( !target.getType().equals( type))  { return false; }

		Vector targetList = target.getListOfRegions();
		Vector myList = getListOfRegions();
		if( targetList.size() != myList.size())
		{
			return false;
		}
		for( int i = 0; i < myList.size(); i++)
		{
			ModificationRegion tr1 = (ModificationRegion)myList.get(i);
			ModificationRegion tr2 = null;
			for( int k = 0; k < targetList.size(); k++)
			{	
				ModificationRegion tr = (ModificationRegion)targetList.get(k);
				if( tr1.getId().equals( tr.getId()))
				{
					tr2 = tr;
					break;
				}	
			}
			if( tr2 == null)
			{
				return false;
			}
			else
			{
				if( !tr1.equals( tr2))
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	public boolean equals( PluginGene target)
	{
		// Same comparison against a plugin gene, whose id is read through getExtensionId and whose
		// regions come from a PluginListOf.
		if( !target.getExtensionId().equals( getId()))  { return false; }
		if( !target.getName().equals( name))  { return false; }
		if( !target.getType().equals( type))  { return false; }

		PluginListOf targetList = target.getListOfPluginRegion();
		Vector myList = getListOfRegions();
		if( targetList.getNumItems() != myList.size())
		{
			return false;
		}
		for( int i = 0; i < myList.size(); i++)
		{
			ModificationRegion tr1 = (ModificationRegion)myList.get(i);
			PluginModificationRegion tr2 = null;
			for( int k = 0; k < targetList.getNumItems(); k++)
			{	
				PluginModificationRegion tr = (PluginModificationRegion)targetList.get(k);
				if( tr1.getId().equals( tr.getId()))
				{
					tr2 = tr;
					break;
				}	
			}
			if( tr2 == null)
			{
				return false;
			}
			else
			{
				if( !tr1.equals( tr2))
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	public void addReference( SpeciesAlias alias)
	{
		referedSpeciesAliases.add( alias);
	}
	
	public void removeReference( SpeciesAlias alias)
	{
		referedSpeciesAliases.remove( alias);
	}
	
	public boolean hasReferences()
	{
		if( referedSpeciesAliases.size() > 0) { return true; }
		return false;
	}
	
	public Vector getReferences()
	{
		return (Vector) referedSpeciesAliases.clone();
	}
	
	/**
	 * null is stored as "". The return value is always 0.
	 */
	public int setName( String name)
	{
		if( name == null) {
			this.name = "";
		}
		else {
			this.name =  name;
		}
		return 0;
	}
	
	public String getName() { return name;}
	
	/**
	 * null and "" both store "GENE"; for example, setType("") makes getType() return "GENE".
	 */
	public void setType( String type)
	{
		if( type == null)
		{
			this.type = "GENE";
		}
		else if( type.equals( ""))
		{
			this.type = "GENE";
		}
		else
		{
			this.type = type;
		}
	}
	
	public String getType() { return type;}


	/**
	 * Empties the lists but keeps them. Slots already nulled by releaseAllMembers are skipped.
	 */
	public void clear()
	{
		for( int i = 0; i < SIZE_OF_LISTS; i++)
		{
			if( lists[i] != null) { lists[i].clear(); }
		}
	}
	
	/**
	 * Returns the live Vector, or null for an index out of range; for example, getList(1) is null
	 * because SIZE_OF_LISTS is 1.
	 */
	public Vector getList( final int list_const)
	{
		if( !(list_const >= 0 && list_const < SIZE_OF_LISTS))
		{
			return null;
		}
		return lists[ list_const];
	}

	public Vector getListOfRegions()
	{
		return lists[ LIST_OF_REGIONS];
	}
	/**
	 * For example, getListTagName(LIST_OF_REGIONS) gives "celldesigner:listOfRegions". An index
	 * out of range gives "", as do the two lookups below.
	 */
	public static String getListTagName( final int list_const)
	{
		if( !(list_const >= 0 && list_const < SIZE_OF_LISTS))
		{
			return "";
		}
		return NAMESPACE + ":" + nospaceListTagName[ list_const];
	}
	
	public static String getElementTagName( final int list_const)
	{
		if( !(list_const >= 0 && list_const < SIZE_OF_LISTS))
		{
			return "";
		}
		return NAMESPACE + ":" + nospaceElementTagName[ list_const];
	}
		
	
	public static String getElementClassName( final int list_const)
	{
		if( !(list_const >= 0 && list_const < SIZE_OF_LISTS))
		{
			return "";
		}
		return elementClassName[ list_const];
	}
		
	

	
	
	protected String getTagName( jp.garsaza.sbml.SpecInfo spec)
	{
		return NAMESPACE + ":gene";
	}


	/**
	 * Column order must match getAttributeValues and the value indices that setAttributeValues
	 * reads.
	 */
	protected String[] getAttributeNames( SpecInfo spec)
	{
		return new String[]{ "id", "type", "name"};
	}

	
	protected String[] getAttributeShortNames()
	{
		return new String[]{ "id", "type", "name"};
	}

	
	protected int[] getAttributeColumnSizes()
	{
		// Column widths in the same id, type, name order.
		return new int[]{ 40, 120, 200};
	}

	
	protected String[] getAttributeValues( SpecInfo spec)
	{
		return new String[]{ getId(), getType(), getName()};
	}


	protected String[] getDefaultValues( SpecInfo spec)
	{
		// Defaults are whatever a newly constructed Gene reports: its initial id, and type and
		// name both "".
		Gene initialGene = new Gene();
		return initialGene.getAttributeValues( spec);
	}


	protected void setAttributeValues( String[] values, SpecInfo spec) throws Exception
	{
		// Everything is reset first, so an empty entry leaves that attribute at its reset value.
		// The array must hold at least three non-null entries.
		initAttributes();
		if( !values[ 0].equals( ""))
		{
			try
			{
				SId.check( values[ 0]);
				super.setId( values[ 0]);
			}
			catch( SIdFormatException s)
			{
				// The rejected id is rethrown after the reset, so type and name are left as "".
				throw s;
			}
		}
		if( !values[ 1].equals(""))
		{	
			setType( values[ 1]);
		}
		if( !values[ 2].equals( ""))
		{
			setName( values[ 2]);
		}
	}
	
	
	protected void releaseAllMembers()
	{
		clear();
		for( int i = 0; i < SIZE_OF_LISTS; i++)
		{
			// After this, getListOfRegions and getList return null.
			lists[i] = null;
		}
	}
	
	
	protected boolean hasChildNodes() { return true; }


	public void readChildNodesDOMTree( org.w3c.dom.Element element, jp.garsaza.sbml.SpecInfo spec) throws Exception
	{
		// Notes are read before any list.
		jp.garsaza.celldesigner.util.CelldUtil.readNotes(this, element);
		String URI = element.getNamespaceURI();
		org.w3c.dom.NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();
		// Elements are created by reflection from this package plus elementClassName, e.g.
		// jp.garsaza.celldesigner.sbmlExtension.ModificationRegion. The class needs a public no-arg
		// constructor and must be an SBase.
		String packageName = getClass().getPackage().getName();
		
		for( int i = 0; i < SIZE_OF_LISTS; i++)
		{
			// For each list kind, only the first child element in element's own namespace with the
			// list's local name is used. A missing list element, or a slot already nulled, skips
			// that kind.
			org.w3c.dom.Node listNode = null;
			for( int j = 0; j < childsize; j++)
			{
				org.w3c.dom.Node temp = childlist.item( j);
				if( temp.getNodeType() == temp.ELEMENT_NODE)
				{
					if( temp.getNamespaceURI().equals( URI))
					{
						if( temp.getLocalName().equals( nospaceListTagName[ i]))
						{
							listNode = temp;
							break;
						}
					}
				}
			}
			if( listNode == null)
			{
				continue;
			}
			if( lists[i] == null)
			{
				continue;
			}
			Vector list = lists[i];
			String className = elementClassName[ i];
			String tagName = nospaceElementTagName[ i];
			org.w3c.dom.NodeList children = listNode.getChildNodes();
			for( int j=0; j<children.getLength(); j++)
			{
				org.w3c.dom.Node n = children.item( j);
				if( n.getNodeType() == n.ELEMENT_NODE)
				{
					if( n.getNamespaceURI().equals( URI))
					{
						if( n.getLocalName().equals( tagName))
						{
							SBase sbase = null;
							try
							{
								// Only ClassNotFoundException is caught here. Other reflection
								// failures, or a class that is not an SBase, propagate out of this
								// method.
								sbase = (SBase)Class.forName( packageName + "." + className).newInstance();
							}
							catch( ClassNotFoundException ce)
							{
								DebugPrinter.println
									( 1,
								  	"Gene-readingList-ClassNotFound for <" + tagName + ">: " + ce.getMessage() + ", skip");
								continue;
							}
							try
							{
								LibSBMLUtil.readDOMTree( sbase, (org.w3c.dom.Element)n, spec);
							}
							catch( Exception e)
							{
								DebugPrinter.println
									( 1, "Gene-readingList-catch reading < " +
									  tagName + "> : " + e.getMessage() + ", skip");
								// A region that fails to read is logged at level 1 and left out;
								// reading goes on with the next child.
								continue;
							}
							list.add( sbase);
						}
					}
				}
			}
		}
	}


	protected void writeChildNodesDOMTree( org.w3c.dom.Node node, jp.garsaza.sbml.SpecInfo spec) throws Exception
	{
		org.w3c.dom.Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();
		// Equals SIZE_OF_LISTS, so every list kind is written.
		int listCount = 1;
		
		for( int i = 0; i < listCount; i++)
		{
			if( lists[i] == null)
			{
				continue;
			}
			Vector list = lists[i];
			String tagName = NAMESPACE + ":" + nospaceListTagName[ i];
			// An empty list produces no list element at all.
			if( list.size() <= 0)
			{
				continue;
			}
			org.w3c.dom.Element elem =
				doc.createElementNS( URI, tagName);
			node.appendChild( elem);
			
			for( int j = 0; j < list.size(); j++)
			{
				SBase base = (SBase)list.get( j);
				// Every entry must be a ModificationRegion, or the cast throws.
				ModificationRegion res = (ModificationRegion)base;
				org.w3c.dom.Element child =
					doc.createElementNS( URI, NAMESPACE + ":" + nospaceElementTagName[ i]);
				// Each value is turned into attribute text by string concatenation, so numbers are
				// written in their decimal form.
				child.setAttribute( "id", "" + res.getId());
				child.setAttribute( "name", "" + res.getName());
				child.setAttribute( "size", "" + res.getSize());
				child.setAttribute( "pos", "" + res.getPos());
				child.setAttribute( "type", "" + res.getType());
				elem.appendChild( child);
			}
		}
	}
	/**
	 * Appends the gene as annotation text to buf. The gene's id and type are inserted unescaped,
	 * while its name is escaped. A gene with no region list, or an empty one, gets a self-closing
	 * tag unless it has notes. Otherwise the notes, if any, come first, then a listOfRegions with
	 * one self-closing region element per entry, whose attributes are written in the order id,
	 * name, size, pos, type.
	 */
	public static void updateAnnotation(StringBuffer buf, Gene g){
		if(g.getListOfRegions() == null || g.getListOfRegions().size()==0){
			buf.append("<celldesigner:gene id=\""+g.getId()+"\" name=\""+StringTool.toEscape(g.getName())+"\" type=\"" + g.getType() + "\"");
			// Notes are written only when getNotes is non-null and getNotesString is not empty;
			// the same test, inverted, appears again further down.
			if(g.getNotes() == null || g.getNotesString().equals("")){
				buf.append("/>\n");
			} else {
				buf.append(">\n");
				buf.append("<celldesigner:notes>\n");
				buf.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
				buf.append("<!--Notes by CellDesigner-->\n");
				buf.append("<body>\n");
				Notes note = (Notes)LibSBMLUtil.getNotes( g, null);
				// The note text is passed through StringTool.toNonEscape and then
				// StringTool.toEscape before it is placed inside the body element.
				buf.append(StringTool.toEscape(StringTool.toNonEscape(note.getText())) + "\n");
				buf.append("</body>\n");
				buf.append("</html>\n");
				buf.append("</celldesigner:notes>\n");
				buf.append("</celldesigner:gene>\n");
			}
			return;
		}
		
		buf.append("<celldesigner:gene id=\""+g.getId()+"\" name=\""+StringTool.toEscape(g.getName())+"\" type=\"" + g.getType() + "\">\n");
		if(g.getNotes() != null && !g.getNotesString().equals("")){
			buf.append("<celldesigner:notes>\n");
			buf.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
			buf.append("<!--Notes by CellDesigner-->\n");
			buf.append("<body>\n");
			Notes note = (Notes)LibSBMLUtil.getNotes( g, null);
			buf.append(StringTool.toEscape(StringTool.toNonEscape(note.getText())) + "\n");
			buf.append("</body>\n");
			buf.append("</html>\n");
			buf.append("</celldesigner:notes>\n");
		}
		buf.append("<celldesigner:listOfRegions>\n");
		for(int i=0;i<g.getListOfRegions().size();i++){
			ModificationRegion res = (ModificationRegion)g.getListOfRegions().get(i);
			// Only the region name is escaped; id, size, pos and type are inserted as they are.
			buf.append("<celldesigner:region id=\"" + res.getId() +
					"\" name=\"" + StringTool.toEscape(res.getName()) +
					"\" size=\"" + res.getSize() +
					"\" pos=\"" + res.getPos() + 
					"\" type=\"" + res.getType() + 
					"\"/>\n");
		}
		buf.append("</celldesigner:listOfRegions>\n");
		buf.append("</celldesigner:gene>\n");
	}
}
