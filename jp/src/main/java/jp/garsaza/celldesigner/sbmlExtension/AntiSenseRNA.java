/*
 * A libSBML Species subclass that holds the CellDesigner antisense-RNA extension: an id, name and
 * type, a list of modification regions, and the species aliases that refer to it. Lists are table
 * driven: each LIST_OF_* constant indexes both the lists array and the parallel tag and class-name
 * arrays, so reading and writing loop over SIZE_OF_LISTS. readChildNodesDOMTree fills the region
 * list from DOM elements through reflection, and writeChildNodesDOMTree turns it back into DOM
 * elements. updateAnnotation writes the same data as annotation XML text into a StringBuffer.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.util.Vector;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.plugin.PluginAntiSenseRNA;
import jp.garsaza.celldesigner.plugin.PluginListOf;
import jp.garsaza.celldesigner.plugin.PluginModificationRegion;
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

public class AntiSenseRNA extends Species implements Biomolecule {
        /**
         * A new list needs a constant below SIZE_OF_LISTS and an entry at that index in every tag
         * and class-name array, or the lookups index past the end.
         */
        public static final int LIST_OF_REGIONS = 0;
        public static final int SIZE_OF_LISTS   = LIST_OF_REGIONS + 1;

        /**
         * Species aliases that point at this RNA; hasReferences reports whether any remain.
         */
        private Vector referedSpeciesAliases;
        private String name;
        private String type;
        public static final String NAMESPACE = "celldesigner";

        /**
         * One Vector per list constant; after releaseAllMembers the entries are null and the read
         * and write loops skip them.
         */
        private Vector lists[];
        /**
         * Tag names are stored without a prefix; getListTagName and getElementTagName add
         * "celldesigner:".
         */
        private static final String nospaceListTagName[] = {
                "listOfRegions"
        };
        private static final String nospaceElementTagName[] = {
                "region"
        };
        private static final String nospaceElementTagNameAsLevel1[] = {
                "region"
        };
        /**
         * Simple class names that readChildNodesDOMTree resolves in this class's package.
         */
        private static final String elementClassName[] = {
                "ModificationRegion"
        };


        public AntiSenseRNA() {
                // libSBML's Species(level, version) constructor, so the object is created as SBML
                // level 2 version 1.
                super(2, 1);
                referedSpeciesAliases = new Vector();
                lists = new Vector[SIZE_OF_LISTS];
                initAttributes();

                for (int i = 0; i < SIZE_OF_LISTS; i++) {
                        lists[i] = new Vector();
                }
        }

        /**
         * Resets id, name and type to empty strings. setAttributeValues relies on this so that
         * attributes it is given as "" stay empty. type is set directly, not through setType, so
         * it does not get the "ANTISENSE_RNA" default. If SId.check rejects the id, the exception
         * is ignored and the id is left as it was.
         */
        private void initAttributes() {
            //id
                try {
                    SId.check(new String(""));
                    super.setId(new String(""));
                } catch (SIdFormatException e){
                }
                //name
                        name = new String("");
                //type
                        type = new String("");
        }
        /**
         * Builds a new instance and copies the id, name and raw type into it, then copies each
         * region through ModificationRegion.clone. Because the new instance's list starts empty,
         * the copy holds exactly as many regions as this one. A failing setId is ignored, and the
         * copy then keeps the id from its own constructor.
         */
        public AntiSenseRNA deepClone(){
        	AntiSenseRNA p = new AntiSenseRNA();
        	try{
            	p.setId(this.getId());
            }catch(Exception e){}
        	p.setName(this.name);
        	p.type = this.type;
        	Vector list = this.getListOfRegions(); 
        	 for(int i=0; i<list.size(); i++){
             	ModificationRegion region = (ModificationRegion) list.get(i);
             	ModificationRegion t = (ModificationRegion)region.clone();
             	p.getListOfRegions().add(t);
             }
        	// The annotation is handed over through libSBML's setAnnotation.
        	p.setAnnotation(this.getAnnotation());        	 
        	return p;	
        }
        
        /**
         * Overloads equals instead of overriding equals(Object), so collections that call
         * equals(Object) do not use it. Regions are matched by id rather than by position: this
         * [r1, r2] and target [r2, r1] are equal when the sizes match and each pair with the same
         * id is equal. When ids repeat, the first match in the target is used.
         */
        public boolean equals(AntiSenseRNA target){
        	if (!target.getId().equals(this.getId())) return false;
			if (!target.getName().equals(this.name)) return false;
			if (!target.getType().equals(this.type)) return false;
			Vector targetList = target.getListOfRegions();
			Vector myList = this.getListOfRegions();
			if (targetList.size() != myList.size()) return false;
			for(int i=0; i<myList.size(); i++){
				ModificationRegion tr1 = (ModificationRegion) myList.get(i);
				ModificationRegion tr2 = null;
				for(int k=0; k<targetList.size(); k++){
					ModificationRegion tr = (ModificationRegion) targetList.get(k);
					if (tr1.getId().equals(tr.getId())){
						tr2 = tr;
						break;
					}
				}
				if (tr2 == null) return false;
				if (!tr1.equals(tr2)) return false;
			}
			return true;
        }
        
        /**
         * Same comparison against the plugin wrapper: the id comes from getExtensionId, and each
         * region is compared through ModificationRegion.equals(PluginModificationRegion).
         */
        public boolean equals(PluginAntiSenseRNA target){
        	if (!target.getExtensionId().equals(this.getId())) return false;
			
			if (!target.getName().equals(this.name)) return false;
			
			if (!target.getType().equals(this.type)) return false;
			
			PluginListOf targetList = target.getListOfPluginRegion();
			Vector myList = this.getListOfRegions();
			if (targetList.getNumItems() != myList.size()) return false;
			for(int i=0; i<myList.size(); i++){
				ModificationRegion tr1 = (ModificationRegion) myList.get(i);
				PluginModificationRegion tr2 = null;
				for(int k=0; k<targetList.getNumItems(); k++){
					PluginModificationRegion tr = (PluginModificationRegion) targetList.get(k);
					if (tr1.getId().equals(tr.getId())){
						tr2 = tr;
						break;
					}
				}
				if (tr2 == null) return false;
				if (!tr1.equals(tr2)) return false;
			}
			return true;
        }

        public void addReference(SpeciesAlias alias) {
                referedSpeciesAliases.add(alias);
        }

        public void removeReference(SpeciesAlias alias) {
                referedSpeciesAliases.remove(alias);
        }

        public boolean hasReferences() {
                if (referedSpeciesAliases.size() > 0) {
                        return true;
                }
                return false;
        }

        public Vector getReferences() {
                // Vector.clone is a shallow copy, so callers can iterate it while aliases are
                // added or removed, but they share the alias objects.
                return (Vector) referedSpeciesAliases.clone();
        }
        /**
         * A null name is stored as an empty string, so getName never returns null after this call;
         * the return value is always 0.
         */
        public int setName(String name) {
        	if (name == null){
        		this.name = new String("");
        	}else{
        		this.name = name;
        	}
        	return 0;
        }

        public String getName() {
                return name;
        }

        /**
         * A null or empty type falls back to "ANTISENSE_RNA". Any other value is passed through
         * SBFactory.filterSynonym before it is stored.
         */
        public void setType(String type) {
                if (type == null){
                    this.type = new String("ANTISENSE_RNA");
                }else if (type.equals("")){
                    this.type = new String("ANTISENSE_RNA");
                }else {
                	this.type = SBFactory.filterSynonym(type);
                }
        }

        public String getType() {
                return type;
        }

        /**
         * Empties the lists but keeps the Vector objects; lists already nulled by
         * releaseAllMembers are skipped.
         */
        public void clear() {
                for (int i = 0; i < SIZE_OF_LISTS; i++) {
                        if (lists[i] != null) {
                                lists[i].clear();
                        }
                }
        }

        /**
         * Returns null for an out-of-range constant, while the static tag and class-name getters
         * return "" in that case.
         */
        public Vector getList(int list_const) {
                if ((list_const >= 0)
                        && (list_const < SIZE_OF_LISTS)) {
                        return lists[list_const];
                }
                return null;
        }

        public Vector getListOfRegions() {
                return lists[LIST_OF_REGIONS];
        }

        /**
         * @jp.unix.Arg list_const : LIST_OF_*
         */
        public static String getListTagName(int list_const) {
                // For example, getListTagName(LIST_OF_REGIONS) gives "celldesigner:listOfRegions"
                // and getElementTagName(0) gives "celldesigner:region".
                if ((list_const >= 0)
                        && (list_const < SIZE_OF_LISTS)) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(NAMESPACE); sb.append(":"); sb.append(nospaceListTagName[list_const]);
                        return sb.toString();
                }
                return "";
        }

        /**
         * @jp.unix.Arg list_const : LIST_OF_*
         */
        public static String getElementTagName(int list_const) {
                if ((list_const >= 0)
                        && (list_const < SIZE_OF_LISTS)) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(NAMESPACE); sb.append(":"); sb.append(nospaceElementTagName[list_const]);
                        return sb.toString();
                }
                return "";
        }

        /**
         * @jp.unix.Arg list_const : LIST_OF_*
         */
        public static String getElementClassName(int list_const) {
                // readChildNodesDOMTree resolves this name in this class's package, e.g.
                // jp.garsaza.celldesigner.sbmlExtension.ModificationRegion.
                if ((list_const >= 0)
                        && (list_const < SIZE_OF_LISTS)) {
                        return elementClassName[list_const];
                }
                return "";
        }


        protected String getTagName(SpecInfo spec) {
                // The element is written as "AntisenseRNA" with a lowercase s, the same spelling
                // updateAnnotation writes.
                return new String(NAMESPACE + ":" + "AntisenseRNA");
        }

        /**
         * Names, short names, column sizes and values are parallel arrays in the order id, type,
         * name; setAttributeValues reads values[0..2] in that same order.
         */
        protected String[] getAttributeNames(SpecInfo spec) {
                return new String[] {
                        new String("id"),
                        new String("type"),
                        new String("name")
                };
        }

        protected String[] getAttributeShortNames() {
                return new String[] {
                        new String("id"),
                        new String("type"),
                        new String("name")
                };
        }

        /**
         * Column widths for id, type and name, in the same order as the names.
         */
        protected int[] getAttributeColumnSizes() {
                return new int[] {
                        40,
                        120,
                        200
                };
        }
        protected String[] getAttributeValues(SpecInfo spec) {
                return new String[] {
                        getId(),
                        getType(),
                        getName()
                };
        }
        /**
         * Defaults come from a fresh instance, so they are the values that initAttributes sets.
         */
        protected String[] getDefaultValues(SpecInfo spec) {
                AntiSenseRNA initialRNA = new AntiSenseRNA();
                return initialRNA.getAttributeValues(spec);
        }
        /**
         * Resetting first means a value given as "" leaves that attribute empty instead of keeping
         * an older value. An id that fails SId.check is rethrown, and the type goes through
         * setType. values must hold at least three entries.
         */
        protected void setAttributeValues(String[] values, SpecInfo spec) throws Exception {
                initAttributes();
                if (!values[0].equals("")) {
                        try {
                            SId.check(values[0]);
                            super.setId(values[0]);
                        } catch (SIdFormatException e){
                            throw e;
                        }
                }
                if (!values[1].equals("")) {
                        setType(values[1]);
                }
                if (!values[2].equals("")) {
                        setName(values[2]);
                }
        }
        /**
         * After this call getListOfRegions returns null; clear, the DOM read and write methods,
         * and updateAnnotation's null check all allow for that.
         */
        protected void releaseAllMembers() {
                clear();
                for (int i = 0; i < SIZE_OF_LISTS; i++) {
                        lists[i] = null;
                }
        }

        protected boolean hasChildNodes() {
                return true;
        }

        public void readChildNodesDOMTree(Element parentNode, SpecInfo spec) throws Exception {
		// Notes are read before the lists.
		jp.garsaza.celldesigner.util.CelldUtil.readNotes(this, parentNode);
                // List and element nodes are matched by the parent's namespace URI and by local
                // name, so the prefix used in the file does not matter.
                String URI = parentNode.getNamespaceURI();
                NodeList childlist = parentNode.getChildNodes(); // children of parentNode
                int childsize = childlist.getLength();
                int i, j;
                String elementClassName;
                String tagName;
                Node listNode;
                Node temp;
                Vector list;
                int listSize = SIZE_OF_LISTS;
                String packageName = this.getClass().getPackage().getName();

                for (i = 0; i < listSize; i++) {
                        // find the Node of the list with the given list_const
                        listNode = null;
                        for (j = 0; j < childsize; j++) {
                                temp = childlist.item(j);
                                if ((temp.getNodeType() == Node.ELEMENT_NODE) &&
                                        // temp is a list node if the names match
                                        (temp.getNamespaceURI().equals(URI)) &&
                                        (temp.getLocalName().equals(nospaceListTagName[i]))) {
                                        listNode = temp;
                                        break;
                                }
                        }
                        // A missing listOfRegions leaves the list as it is. Elements that are
                        // found are added to whatever the list already holds, not put in its
                        // place.
                        if (listNode == null) continue;
                        if (lists[i] == null) continue;

                        // get the list
                        list = lists[i];
                        elementClassName = AntiSenseRNA.elementClassName[i];
                        tagName = AntiSenseRNA.nospaceElementTagName[i];

                        // get element node list
                        NodeList children = listNode.getChildNodes();

                        // visit all nodes in the grand children list
                        for (j = 0; j < children.getLength(); j++) {
                                Node n;
                                n = children.item(j);
                                // process the node if it is an element node with the expected tag name
                                if ((n.getNodeType() == Node.ELEMENT_NODE) &&
                                                // n is a list element node if the names match
                                        (n.getNamespaceURI().equals(URI)) &&
                                                (n.getLocalName().equals(tagName))) {

                                        // create an object of this class and cast it to SBase
                                        SBase sbase;

                                        try {
                                                // Resolves to this package's ModificationRegion,
                                                // which needs an accessible no-argument constructor.
                                                // An unknown class skips only this element, while
                                                // instantiation errors propagate out of the method.
                                                sbase = (SBase)Class.forName(packageName + "." + elementClassName).newInstance();
                                        } catch (ClassNotFoundException ce) {
                                                DebugPrinter.println(1,
                                                        "RNA-readingList-ClassNotFound for <" +
                                                        tagName + ">: " + ce.getMessage() + ", skip");
                                                continue; // use next child
                                        }

                                        try {
                                                // A parse failure is logged and skips only this
                                                // element, so the other regions are still read.
                                                LibSBMLUtil.readDOMTree(sbase, (Element) n, spec);
                                        } catch (Exception e) {
                                                DebugPrinter.println(1,
                                                        "RNA-readingList-catch reading < " + tagName + "> : "
                                                        + e.getMessage() + ", skip");
                                                continue; // use next child
                                        }

                                        list.add(sbase);

                                } // end of if ((n.getNodeType() == Node.ELEMENT_NODE)
                        } // end of for (j
                } // end of for (i

        } // end of readChildNodesDOMTree

        /**
         * A listOfRegions element is created only when the list is non-empty, and each region
         * becomes one element with id, name, size, pos and type attributes. String.valueOf writes
         * a null field as "null". The cast assumes the list holds only ModificationRegion objects.
         */
        protected void writeChildNodesDOMTree(Node parentNode, SpecInfo spec) throws Exception {
                Document doc = parentNode.getOwnerDocument();
                String URI = parentNode.getNamespaceURI();
                Vector list;
                String tagName;
                Element listNode;
                for (int i = 0; i < SIZE_OF_LISTS; i++) {
                        if (lists[i] == null) continue;
                        list = lists[i];
                        tagName = new String(NAMESPACE + ":" + nospaceListTagName[i]);
                        if (list.size() > 0) {
                                listNode = doc.createElementNS(URI, tagName);
                                parentNode.appendChild(listNode);
                                for (int j = 0; j < list.size(); j++) {
                                        SBase sbase = (SBase)list.get(j);
                                        ModificationRegion res = (ModificationRegion) sbase;
                                        Element elem = doc.createElementNS(URI, NAMESPACE + ":" + nospaceElementTagName[i]);
                                        elem.setAttribute("id", String.valueOf(res.getId()));
                                        elem.setAttribute("name", String.valueOf(res.getName()));
                                        elem.setAttribute("size", String.valueOf(res.getSize()));
                                        elem.setAttribute("pos", String.valueOf(res.getPos()));
                                        elem.setAttribute("type", String.valueOf(res.getType()));
                                        listNode.appendChild(elem);
                                }
                        }
                }
        }

/**
 * Appends the annotation XML as text. Without regions the tag closes itself unless there are
 * notes. With regions it opens, adds optional notes, then adds a listOfRegions block and closes.
 * Names are passed through StringTool.toEscape, while ids and types are inserted as they are.
 */
public static void updateAnnotation(StringBuffer matrix, AntiSenseRNA r){
	if (r.getListOfRegions() == null || r.getListOfRegions().size() == 0){
		matrix.append("<celldesigner:AntisenseRNA id=\"" + r.getId() +"\" name=\"" + StringTool.toEscape(r.getName()) + "\" type=\"" + r.getType() + "\"");
		// The getNotes null check runs first, so getNotesString is called only when notes exist.
		if  (r.getNotes()==null || r.getNotesString().equals("")){
			matrix.append("/>\n");			
		}else{
			matrix.append(">\n");
			matrix.append("<celldesigner:notes>\n");
			matrix.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
			matrix.append("<!--Notes by CellDesigner-->\n");
			matrix.append("<body>\n");
			Notes note = (Notes) LibSBMLUtil.getNotes(r, null);
        	// The notes text goes through StringTool.toNonEscape and then toEscape before it is
        	// appended inside the body.
        	String text =StringTool.toEscape(StringTool.toNonEscape(note.getText()));
			matrix.append(text + "\n");			
			matrix.append("</body>\n");
			matrix.append("</html>\n");
			matrix.append("</celldesigner:notes>\n");
			matrix.append("</celldesigner:AntisenseRNA>\n");			
		}
	}else{
		// Here the open tag never closes itself, because the region list always follows.
		matrix.append("<celldesigner:AntisenseRNA id=\"" + r.getId() +"\" name=\"" + StringTool.toEscape(r.getName()) + "\" type=\"" + r.getType() + "\">\n");
		if  (r.getNotes()==null || r.getNotesString().equals("")){

		}else{
			matrix.append("<celldesigner:notes>\n");
			matrix.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n");
			matrix.append("<!--Notes by CellDesigner-->\n");
			matrix.append("<body>\n");
			Notes note = (Notes) LibSBMLUtil.getNotes(r, null);
        	String text =StringTool.toEscape(StringTool.toNonEscape(note.getText()));
			matrix.append(text + "\n");			
			matrix.append("</body>\n");
			matrix.append("</html>\n");
			matrix.append("</celldesigner:notes>\n");	
		}
		matrix.append("<celldesigner:listOfRegions>\n");		
			for (int i =0; i < r.getListOfRegions().size(); i++){
				ModificationRegion res = (ModificationRegion)r.getListOfRegions().get(i);								
				// Each region becomes a self-closing element; only its name is escaped.
				matrix.append("<celldesigner:region id=\"" + res.getId() + "\" name=\"" + StringTool.toEscape(res.getName()) + "\" size=\"" + res.getSize() +"\" pos=\"" + res.getPos() + "\" type=\"" + res.getType() +"\"/>\n");
			}
		matrix.append("</celldesigner:listOfRegions>\n");
		matrix.append("</celldesigner:AntisenseRNA>\n");
	}
}
}
