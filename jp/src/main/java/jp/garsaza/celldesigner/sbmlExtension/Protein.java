/*
 * Holds a CellDesigner protein record on a libSBML Species: id, name, type, a list of
 * ModificationResidue objects, and the SpeciesAlias objects that point at it. The `lists` array is
 * indexed by the LIST_ constants, and the static arrays give, at the same index, the list tag, the
 * element tag and the class name used for that list. readChildNodesDOMTree loads notes and
 * residues from a DOM element, writeChildNodesDOMTree writes the residues back into DOM, and
 * updateAnnotation writes the same record as text into a StringBuffer. The getAttribute* methods
 * return arrays that line up by position as id, type, name.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.util.Vector;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModificationResidue;
import jp.garsaza.celldesigner.plugin.PluginProtein;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;
import jp.garsaza.sbml.debug.DebugPrinter;
import jp.garsaza.sbml.util.LibSBMLUtil;

import org.sbml.libsbml.SBase;
import org.sbml.libsbml.Species;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Protein extends Species implements Biomolecule{
	
	/**
	 * Index into lists; SIZE_OF_LISTS is the array length, so a new list needs a new index and an
	 * entry in each static tag and class array.
	 */
	public static final int LIST_OF_MODIFICATION_RESIDUES = 0;
	public static final int SIZE_OF_LISTS = 1;
	/**
	 * Aliases registered through addReference; getReferences hands out a shallow copy of this
	 * Vector.
	 */
	private Vector referedSpeciesAliases = new Vector();
	
	public static final String NAMESPACE = "celldesigner";

	private String name;
	private String type;

	/**
	 * Entries become null after releaseAllMembers, and the methods that walk lists skip null
	 * entries.
	 */
	private Vector [] lists = new Vector[SIZE_OF_LISTS];
	
	private static final String[] nospaceListTagName = {
		"listOfModificationResidues"
	};
	private static final String[] nospaceElementTagName = {
		"modificationResidue"
	};
	private static final String [] nospaceElementTagNameAsLevel1 = {
		"modificationResidue"
	};
	/**
	 * A simple class name, resolved against this class's package when reading.
	 */
	private static final String [] elementClassName = {
		"ModificationResidue"
	};


	public Protein() {
		// Creates the Species as SBML level 2 version 1, then resets the attributes and gives each
		// list slot an empty Vector.
		super(2, 1);
		initAttributes();
		for(int i = 0;i < SIZE_OF_LISTS;i++){
			lists[i] = new Vector();
		}	     		
	}	
	
	/**
	 * The id is reset to "" only if SId.check accepts the empty string; otherwise the old id
	 * stays. type starts as "" here, not as the "GENERIC" that setType would give.
	 */
	private void initAttributes(){

		try{
			SId.check("");
			super.setId("");
		}catch(SIdFormatException e){ }
		name = "";
		type = "";

	}

	/**
	　　 * 深いクローンメソッド
	**/
	public Protein deepClone(){
		// Residues are cloned one by one, but the annotation object is passed as is and the alias
		// references are not copied. type is copied directly, so an empty type stays empty. A
		// failing setId is ignored, leaving the clone with an empty id.
		Protein p = new Protein();
		try {
			p.setId(this.getId());
		}catch (Exception e) {
		}
		p.setName(this.name);
		p.type = this.type;
		Vector list = this.getListOfModificationResidues();
		for(int i = 0;i < list.size(); i = i + 1){
			ModificationResidue residue = (ModificationResidue)list.get(i);
			ModificationResidue r = (ModificationResidue)residue.clone();
			p.getListOfModificationResidues().add(r);
		}
		p.setAnnotation(this.getAnnotation());
		return p;
	}

	/**
	 * An overload, not an override of Object.equals. Residues are matched by id, so order does not
	 * matter: [r1, r2] and [r2, r1] with the same ids and contents compare equal. With duplicate
	 * ids, the first match in target is used.
	 */
	public boolean equals(Protein target){

		if(!target.getId().equals(this.getId())){ return false; }
		if(!target.getName().equals(this.name)){ return false; }
		if(!target.getType().equals(this.type)){ return false; }
		
		Vector targetList = target.getListOfModificationResidues();
		Vector myList = this.getListOfModificationResidues();
		if(targetList.size() != myList.size()){return false;}
				
		for(int i = 0;i < myList.size(); i = i + 1){
			ModificationResidue rs1 = (ModificationResidue)myList.get(i);
			ModificationResidue rs2 = null;
			for(int k = 0;k < targetList.size(); k = k + 1){
				ModificationResidue rs = (ModificationResidue)targetList.get(k);
				if(rs1.getId().equals(rs.getId())){
					rs2 = rs;
					break;
				}
			}
			if(rs2 == null){return false;}
			if(!rs1.equals(rs2)){return false;}
		}
		
		return true;
	}
	

	/**
	 * Same comparison against a plugin protein, using its extension id in place of the Species id.
	 */
	public boolean equals(PluginProtein target){

		if(!target.getExtensionId().equals(this.getId())){ return false; }
		if(!target.getName().equals(this.name)){ return false; }
		if(!target.getType().equals(this.type)){ return false; }
		
		PluginListOf targetList = target.getListOfPluginResidue();
		Vector myList = this.getListOfModificationResidues();
		if(targetList.getNumItems() != myList.size()){return false;}
				
		for(int i = 0;i < myList.size(); i = i + 1){
			ModificationResidue rs1 = (ModificationResidue)myList.get(i);
			PluginModificationResidue rs2 = null;
			for(int k = 0;k < targetList.getNumItems(); k = k + 1){
				PluginModificationResidue rs = (PluginModificationResidue)targetList.get(k);
				if(rs1.getId().equals(rs.getId())){
					rs2 = rs;
					break;
				}
			}
			if(rs2 == null){return false;}
			if(!rs1.equals(rs2)){return false;}
		}
		
		return true;
	}
	
	public void addReference(SpeciesAlias alias){
		referedSpeciesAliases.add(alias);
	}
	public void removeReference(SpeciesAlias alias){
		referedSpeciesAliases.remove(alias);
	}
	public boolean hasReferences(){
		if(referedSpeciesAliases.size() > 0){
			return true;
		}
		return false;
	}
	public Vector getReferences(){
		return (Vector)this.referedSpeciesAliases.clone();
	}
	
	/**
	 * Null becomes the empty string; the return value is always 0.
	 */
	public int setName(String name){
		if(name == null){
	     this.name = "";
		} else{ 
		  this.name = name;
		}
		return 0;
	}

	public String getName(){
		return name;
	}

	/**
	 * Null or empty input is stored as "GENERIC"; any other value is stored as given.
	 */
	public void setType(String type){
		if(type == null){
	     this.type = "GENERIC";
		}else if(type.equals("")){
		 this.type = "GENERIC";
		}else{ 
		  this.type = type;
		}
	}

	public String getType(){
		return type;
	}

	public void clear(){
		for(int i = 0;i < SIZE_OF_LISTS;i++){
			if(lists[i] != null){
				lists[i].clear();
			}
		}
	}
	
	/**
	 * Returns null for an index outside 0..SIZE_OF_LISTS-1, and null for a list that has been
	 * released.
	 */
	public Vector getList(int list_const){
		if(list_const < 0 ||
		   list_const >= SIZE_OF_LISTS){ return null; }
		return lists[list_const];
	}

	public Vector getListOfModificationResidues(){
		return lists[LIST_OF_MODIFICATION_RESIDUES];
	}

	/**
	 * Out-of-range indexes give the empty string; valid ones get the "celldesigner:" prefix.
	 */
	public static String getListTagName(int list_const){

		if(list_const < 0 ||
		   list_const >= SIZE_OF_LISTS){ return ""; }

		String No = nospaceListTagName[list_const];
		return "celldesigner:" + No;
	}

	public static String getElementTagName(int list_const){

		if(list_const < 0 ||
		   list_const >= SIZE_OF_LISTS){ return ""; }

		String No;
			No = nospaceElementTagName[list_const];
		return "celldesigner:" + No;
	}

	public static String getElementClassName(int list_const){

		if(list_const < 0 ||
		   list_const >= SIZE_OF_LISTS){ return ""; }

		return elementClassName[list_const];
	}
		
	protected String getTagName(SpecInfo spec){
		return "celldesigner:protein";
	}

	protected String[] getAttributeNames(SpecInfo spec){
		String[] names = {"id", "type", "name"};return names;
	}

	protected String[] getAttributeShortNames(){
		String[] names = {"id", "type", "name"};return names;
	}

	/**
	 * Widths follow the order id, type, name of the name arrays.
	 */
	protected int[] getAttributeColumnSizes(){
		int[] sizes = {40, 120, 200}; return sizes;
	}

	protected String[] getAttributeValues(SpecInfo spec){
		String[] values = {getId(), getType(), getName()};
		return values;
	}


	/**
	 * A new Protein yields an empty id, an empty type and an empty name.
	 */
	protected String[] getDefaultValues(SpecInfo spec){
		Protein initialProtein = new Protein();
		return initialProtein.getAttributeValues(spec);
	}

	/**
	 * values must hold at least three entries, in the order id, type, name. Attributes are reset
	 * first, so an empty entry leaves its default. An invalid id throws after that reset has
	 * already happened.
	 */
	protected void setAttributeValues(String[] values, SpecInfo spec)
	throws Exception{

		initAttributes();

		if(!values[0].equals("")){
			try{
				SId.check(values[0]);
				super.setId(values[0]);
			}catch(SIdFormatException e){ throw e; }
		}
		if(!values[1].equals("")){
			setType(values[1]);
		}
		if(!values[2].equals("")){
			setName(values[2]);
		}
	}

	/**
	 * After this call getListOfModificationResidues returns null; updateAnnotation has a branch
	 * for that case.
	 */
	protected void releaseAllMembers(){
		clear();
		for(int i = 0;i < SIZE_OF_LISTS;i++){
			lists[i] = null;
		}
	}

	protected boolean hasChildNodes(){
		return true;
	}


	
	/**
	 * reads subnodes of element from dom tree.
	 * @param element
	 * @param spec
	*/
	public void readChildNodesDOMTree(Element element, SpecInfo spec)
		throws Exception
	{
		// Notes are read before the lists.
		jp.garsaza.celldesigner.util.CelldUtil.readNotes(this, element);

		String URI = element.getNamespaceURI();
		NodeList childlist = element.getChildNodes();
		int childsize = childlist.getLength();

		String packageName = this.getClass().getPackage().getName();

		// check each listOf
		for(int i = 0;i < SIZE_OF_LISTS;i++){
			Node listNode = null;
			for(int j = 0;j < childsize;j++){
				Node temp = childlist.item(j);
				// If several listOf children match, the last one is used.
				if(temp.getNodeType() == Node.ELEMENT_NODE
					 && temp.getNamespaceURI().equals(URI)
					 && temp.getLocalName().equals(nospaceListTagName[i])){
					listNode = temp;
				}
			}
			if(listNode == null){
				continue;
			}
			// A released list is not refilled.
			if(lists[i] == null){
				continue;
			}
			Vector list = lists[i];
			String className = elementClassName[i];
			String tagName = nospaceElementTagName[i];

			NodeList children = listNode.getChildNodes();
			for(int j = 0;j < children.getLength();j++){
				Node n = children.item(j);
				if(n.getNodeType() == Node.ELEMENT_NODE
					 && (n.getNamespaceURI()).equals(URI)
					 && (n.getLocalName()).equals(tagName)){ 
					SBase sbase;
					try{
						// Builds the name from this class's package, e.g.
						// "jp.garsaza.celldesigner.sbmlExtension.ModificationResidue". A missing class
						// or a read error skips only that entry.
						sbase = (SBase)Class.forName(packageName + "." + className).newInstance();
					}catch(ClassNotFoundException ce){
						DebugPrinter.println(1, "Protein-readingList-ClassNotFound for <" 
								+ tagName + ">: " + ce.getMessage() + ", skip");
						continue;
					}
					try{
						LibSBMLUtil.readDOMTree(sbase, (Element)n, spec);
					}catch(Exception e){
						DebugPrinter.println(1, "Protein-readingList-catch reading < " 
						+ tagName + "> : " + e.getMessage() + ", skip");
						continue;
					}
					// Only entries that were read without error are added, in document order.
					list.add(sbase);
				}
			}
		}
		
	}
		
	/**
	* writes subnodes of node to dom tree.
	* @param node
	 */
	protected void writeChildNodesDOMTree(Node node, SpecInfo spec)
	throws Exception{
		
		Document doc = node.getOwnerDocument();
		String URI = node.getNamespaceURI();
		
		int listCount = SIZE_OF_LISTS;

		for(int i = 0;i < listCount;i++){
			if(lists[i] == null){ continue; }
			Vector list = lists[i];
		   String tagName = "celldesigner:" + nospaceListTagName[i];

			// An empty list writes no listOf element at all.
			if(list.size() <= 0){ continue; }
			Element elem = doc.createElementNS(URI, tagName);
			node.appendChild(elem);
		
			for(int j = 0;j < list.size();j++){
				SBase base = (SBase)list.get(j);
				// Every entry is assumed to be a ModificationResidue; attributes are written in
				// the order angle, id, name, side.
				ModificationResidue res = (ModificationResidue)base;
				Element child = doc.createElementNS(URI, "celldesigner:" + nospaceElementTagName[i]);
				child.setAttribute("angle", "" + res.getAngle());
				child.setAttribute("id", "" + res.getId());
				child.setAttribute("name", "" + res.getName());
				child.setAttribute("side", "" + res.getSide());
				elem.appendChild(child);
			}
		}
		
	}
	
	
	
	/**
	 * Three branches: no list (released), an empty list, and a list with residues. In the first
	 * two, a protein without notes is written as a self-closing tag. Only the protein name and the
	 * residue names are escaped; id, type, angle and side are written as is.
	 */
	public static void updateAnnotation(StringBuffer buf, Protein p){
		
		if(p.getListOfModificationResidues() == null){
			buf.append("<celldesigner:protein id=\"" + p.getId() + "\" name=\"" + StringTool.toEscape(p.getName()) + "\" type=\"" + p.getType() + "\"");
			if(p.getNotes() == null || p.getNotesString().equals("") ){
				buf.append("/>\n");
			} else {
				buf.append(">\n");	
				buf.append("<celldesigner:notes>\n");
				buf.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
				buf.append("<!--Notes by CellDesigner-->\n");
				buf.append("<body>\n");
				Notes note = (Notes) LibSBMLUtil.getNotes(p, null);
				// The notes text is passed through toNonEscape and then toEscape before it is
				// placed inside body.
				buf.append(StringTool.toEscape(StringTool.toNonEscape(note.getText())) + "\n");
				buf.append("</body>\n");
				buf.append("</html>\n");
				buf.append("</celldesigner:notes>\n");
				buf.append("</celldesigner:protein>\n");
			}
		} else if(p.getListOfModificationResidues().size() == 0){
			buf.append("<celldesigner:protein id=\"" + p.getId() + "\" name=\"" + StringTool.toEscape(p.getName()) + "\" type=\"" + p.getType() + "\"");
			if(p.getNotes() == null  || p.getNotesString().equals("")){
				buf.append("/>\n");
			} else {
				buf.append(">\n");	
				buf.append("<celldesigner:notes>\n");
				buf.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
				buf.append("<!--Notes by CellDesigner-->\n");
				buf.append("<body>\n");
				Notes note = (Notes) LibSBMLUtil.getNotes(p, null);
				buf.append(StringTool.toEscape(StringTool.toNonEscape(note.getText())) + "\n");
				buf.append("</body>\n");
				buf.append("</html>\n");
				buf.append("</celldesigner:notes>\n");
				buf.append("</celldesigner:protein>\n");
			}
		}else{
			
			buf.append("<celldesigner:protein id=\"" + p.getId() + "\" name=\"" + StringTool.toEscape(p.getName()) + "\" type=\"" + p.getType() + "\"");
			if(p.getNotes() == null  || p.getNotesString().equals("")){
				// Residues always follow, so the opening tag is closed with ">" even when there
				// are no notes.
				buf.append(">\n");
			} else {
				buf.append(">\n");	
				buf.append("<celldesigner:notes>\n");
				buf.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
				buf.append("<!--Notes by CellDesigner-->\n");
				buf.append("<body>\n");
				Notes note = (Notes) LibSBMLUtil.getNotes(p, null);
				buf.append(StringTool.toEscape(StringTool.toNonEscape(note.getText())) + "\n");
				buf.append("</body>\n");
				buf.append("</html>\n");
				buf.append("</celldesigner:notes>\n");
			}
			
			buf.append("<celldesigner:listOfModificationResidues>\n");
			for(int i = 0;i < p.getListOfModificationResidues().size();i++){
				ModificationResidue res = (ModificationResidue)p.getListOfModificationResidues().get(i);
				buf.append("<celldesigner:modificationResidue angle=\"" + res.getAngle() + "\" id=\"" + res.getId() + "\" name=\"" + StringTool.toEscape(res.getName()) + "\" side=\"" + res.getSide() + "\"/>\n");
			}
			buf.append("</celldesigner:listOfModificationResidues>\n");
			buf.append("</celldesigner:protein>\n");
		}
	}
}
