/*
 * Models one modification region of a gene or RNA as a libSBML Species with an id, name, type,
 * size and start position, the last two as fractions of the whole. The five attributes keep one
 * fixed order in the name, short-name, column-size, value and default lists and in
 * setAttributeValues, so entries at the same index always refer to the same attribute. Defaults
 * come from initAttributes. The child-node hooks do nothing because a region element has only
 * attributes.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;
import jp.garsaza.sbml.SpecInfo;

import org.sbml.libsbml.Species;

/**
* The ModificationRegion class represents modification site aof protein or genes.
*/
public class ModificationRegion extends Species{
	public static final String TYPE_EMPTY      	= "empty"; 
	public static final String TYPE_PROMOTOR		= "promotor";
	public static final String TYPE_CODING_REGION 	= "codingRegion";
	public static final String TYPE_TRANSCRIPTION_STARTING_POINT_L 	= "transcriptionStartingPointL";
	public static final String TYPE_TRANSCRIPTION_STARTING_POINT_R 	= "transcriptionStartingPointR";
    
    public static final String TYPE_EXON 	= "exon";
    public static final String TYPE_PROTEIN_BINDING_DOMAIN 	= "proteinBindingDomain";

	public static final double MINIMUM_SIZE_EMPTY = 0.0;
	public static final double MINIMUM_SIZE_ANY   = 0.1;
	
	private String name;
	private String type;
	private double size;
	private double pos;

	/**
	 * Constracter.
	 */
	public ModificationRegion(){
		initAttributes();
	}
	
	/**
	 * Resets every field to the defaults that both the constructor and setAttributeValues start
	 * from: empty name, the empty type, size 0.4 and start 0.3.
	 */
	private void initAttributes(){
    	try{ SId.check("");
    		super.setId("");
    	}catch(SIdFormatException e){}
		name = "";
		type = TYPE_EMPTY;
		size = 0.4;
		pos  = 0.3;
	}
	
	/**
	 * @return Object of ModificationRegion class clone.
	 */
	public Object clone(){
		// Copies through the setters onto a new instance; if copying the id fails, the error is
		// ignored and the copy keeps its default id.
		ModificationRegion r = new ModificationRegion();
		try{ r.setId( this.getId() ); }catch(Exception e){}
		r.setName(name);
		r.setType(type);
		r.setSize(size);
		r.setPos(pos);
		return r;
	}
	
	/**
	 * Compares id, name and type as strings, and size and position with exact double equality, so
	 * values that differ only by rounding count as different.
	 */
	public boolean equals(ModificationRegion target){
		if(!target.getId().equals( this.getId() ) ) return false;
		if(!target.getName().equals(name) ) return false;
		if(!target.getType().equals(type) ) return false;	
		if(target.getSize() != size) 	    return false;	
		if(target.getPos() != pos) 	        return false;	
		return true;
	}

	public boolean equals(jp.garsaza.celldesigner.plugin.PluginModificationRegion target)
    {
        if(!target.getId().equals( this.getId() ) ) return false;
        if(!target.getName().equals(name) ) return false;
        if(!target.getType().equals(type) ) return false;	
        if(target.getSize() != size) 	    return false;	
        if(target.getPos() != pos) 	        return false;	
        return true;
    }

	public void setName(String name) {
		// A null name is stored as an empty string, so getName never returns null.
		if(name == null) this.name = "";
		else 			 this.name = name;
	}
	public String getName() { return name; }

	//	ModificationRegionType
	public void setType(String type) {
		if(type == null) this.type = "";
		else 			 this.type = type;
	}
	public String getType() { return type; }

	//	size (0-1)
	public void setSize(double size) { this.size = size; }
	public double getSize() { return size; }

	//	pos (0-1)
	public void setPos(double pos) { this.pos = pos; }
	public double getPos() {return pos;}
	
	
	/************************************************************************************************************
	 * 	Methods for reading from/writing in sbml.
	 ***********************************************************************************************************/
	
	protected String getTagName(SpecInfo spec){
		return "celldesigner:region";
	}

	protected String[] getAttributeNames(SpecInfo set){
		String[] ret = new String[]{
            "id",
            "name",
            "type",
            "size",
            "pos"
		};
		return ret;
	}
	
    protected String[] getAttributeShortNames(){
	    String[] ret = new String[]{
            "id",
            "name",
            "type",
            "size",
            "pos"
	    };
	    return ret;
    }
    
    protected int[] getAttributeColumnSizes(){
	    int[] columnSizes = new int[]{ 70, 150, 85, 10, 10 };
	    return columnSizes;	
    }
	
    protected String[] getAttributeValues(SpecInfo set){
	    String[] ret = new String[]{
	        getId(),
	        getName(),
	        getType(),
	        Double.toString( getSize() ),
	        Double.toString( getPos() )
	    };
	    return ret;
	    
	}
	protected String[] getDefaultValues(SpecInfo set) {
		// Builds a throwaway region so that the defaults always match initAttributes.
		ModificationRegion initialRegion = new ModificationRegion();
		return initialRegion.getAttributeValues(set);
	}
	
	protected void setAttributeValues(String[] atts, SpecInfo set) throws Exception{
		// Resets first, so an attribute given as an empty string keeps its default rather than an
		// earlier value; atts must hold five entries in the order of getAttributeNames. Example:
		// {"", "r1", "", "0.2", ""} gives name r1, the empty type, size 0.2 and start 0.3.
		initAttributes();
		if( ! atts[0].equals("") ){
        	try{ 
        		// An id that fails the SId check is rethrown, and the attributes after it stay at
        		// their defaults.
        		SId.check( atts[0] );
            	super.setId(	atts[0] );
        	}catch(SIdFormatException e){ throw e; }
		}
		if( ! atts[1].equals("") ){
			setName( atts[1] );
		}
		if( ! atts[2].equals("") ){
			setType( atts[2] );
		}
		if( ! atts[3].equals("") ){
	    	String sv = atts[3];
	    	// Text that is not a number makes parseDouble throw NumberFormatException out of this
	    	// method.
	    	double value = Double.parseDouble(sv);
	    	setSize(value);	
		}
		if( ! atts[4].equals("") ){
	    	String sv = atts[4];
	    	double value = Double.parseDouble(sv);
	    	setPos(value);	
		}
	}
	
	
	protected void releaseAllMembers(){
	}

	protected boolean hasChildNodes(){
		return false;
	}
	
	protected void readChildNodes(org.w3c.dom.Node node, SpecInfo info)  throws Exception {
	}
	
	protected void readChildNodesDOMTree(org.w3c.dom.Element elem, SpecInfo info)  throws Exception {
	}
	
	protected void writeChildNodes(String indent, java.io.PrintWriter writer, SpecInfo info){
	}
	
	protected void writeChildNodesDOMTree(org.w3c.dom.Node node, SpecInfo info){
	}


}
