/*
 * Holds one residue and its modification state as strings, starting from an empty residue and the
 * empty state unless the constructor supplies them. getLabel turns the state into the short text
 * shown on the annotation icon. The plugin overload of clone copies another object's fields into
 * this one.
 */
package jp.garsaza.celldesigner.sbmlExtension;

/**
* The Modification class represents states of protein residue or histone gene.
*
* @see ModificationRegion
*/
public class Modification {
	public static final String STATE_PHOSPHORYLATED = "phosphorylated"; 
	public static final String STATE_ACETYLATED     = "acetylated"; 
	public static final String STATE_UBIQUITINATED  = "ubiquitinated"; 
	public static final String STATE_METHYLATED     = "methylated";
	public static final String STATE_HYDROXYLATED   = "hydroxylated";
	public static final String STATE_EMPTY          = "empty"; 
    public static final String STATE_DONT_CARE      = "don't care";
    public static final String STATE_UNKNOWN        = "unknown";
    
    public static final String STATE_HISTON1        = "histone1";
    public static final String STATE_HISTON2        = "histone2";
	
	private String residue;
	private String state;
	
	/**
	 * constracter
	 */
	public Modification(){
		initAttributes();				
	}
	
	/**
	 * constracter
	 */
	public Modification(String residue){
		initAttributes();				
		this.residue = residue;
	}
	
	/**
	 * constracter
	 */
	public Modification(String residue, String state){
		initAttributes();				
		this.residue = residue;
		this.state = state;
	}
	
	private void initAttributes(){
		residue = "";
		state   = STATE_EMPTY;
	}
	
	/**
	 * @return Object of Modification class clone.
	 */
	public Object clone(){
		Modification m = new Modification();
		m.setResidue(residue);
		m.setState(state);
		return m;
	}

    /**
     * Overwrites this object's fields from the plugin object instead of returning a new object.
     */
    public void clone(jp.garsaza.celldesigner.plugin.PluginModification m){
        this.setResidue(m.getResidue());
        this.setState(m.getState());
    }
	
	/**
	 * Compares residue and state by exact, case-sensitive string equality.
	 */
	public boolean equals(Modification target){
		if(!target.getResidue().equals(residue) ) return false;
		if(!target.getState().equals(state) ) return false;	
		return true;
	}

	/**
	 * Stores the value as given, with no mapping of null.
	 */
	public void setResidue(String residue){
		this.residue = residue;
	}
	public String getResidue(){
		return residue;
	}
	public void setState(String state){
		this.state = state;
	}
	public String getState(){
		return state;
	}
	
	/**
	 * @return string for AnnotationIcon 
	 */
	public String getLabel()
	{	
		// Example: phosphorylated gives P. The histone states, the empty state and any unlisted
		// state give an empty string.
		if( state.equals(STATE_PHOSPHORYLATED) )return"P";
		if( state.equals(STATE_ACETYLATED) )return "Ac";
		if( state.equals(STATE_UBIQUITINATED) )return  "Ub";
		if( state.equals(STATE_METHYLATED) )return "Me";
		if( state.equals(STATE_HYDROXYLATED) )return "OH";
		if( state.equals(STATE_EMPTY) )return "";
		if( state.equals(STATE_DONT_CARE) )return "*";
		if( state.equals(STATE_UNKNOWN) )return "?";
		return "";		
	}
}
