/*
 * Species property for a complex that adds a Vector of member MonoSpeciesProperty entries to the
 * inherited single-species fields (type, name, homodimer, hypothetical). It can be seeded from an
 * existing MonoSpeciesProperty, which copies those four fields and starts with no members.
 * deepClone copies the fields and clones each member, while equals compares the four fields and
 * then matches members regardless of order.
 */
package jp.garsaza.celldesigner;

import java.util.Vector;

/**
 * this class defines a complex property.
 *
 */
public class ComplexProperty extends MonoSpeciesProperty {
	/**
	 * Holds MonoSpeciesProperty elements; getMonoProperties returns this live Vector and
	 * setMonoProperties stores the caller's Vector, so outside changes show through.
	 */
	private Vector monoProperties; // <MonoSpeciesProperty>

	public ComplexProperty() {
		super();
		this.monoProperties = new Vector();
	}

	public ComplexProperty( MonoSpeciesProperty monoSpeciesProperty ) {
		super();
		// Only the four shared fields are copied; the new complex starts with an empty member
		// list.
		copy(monoSpeciesProperty);
		this.monoProperties = new Vector();
	}

    /*
     * @see jp.garsaza.celldesigner.SpeciesProperty#deepClone()
     */
    public SpeciesProperty deepClone() {
        ComplexProperty property = new ComplexProperty();
        property.setType(this.type);
        property.setName(this.name);
        property.setHomodimer(this.homodimer);
        property.setHypothetical(this.hypothetical);
        // Each member is deep-cloned, so editing the clone's members leaves this object's members
        // as they were.
        property.monoProperties = new Vector(); // <MonoSpeciesProperty>
        for(int i=0; i<this.monoProperties.size(); i++ ){
            MonoSpeciesProperty mono
            	= ( MonoSpeciesProperty )this.monoProperties.elementAt(i);
            property.monoProperties.addElement(mono.deepClone());
        }
        return property;
        
    }

	public boolean equals( SpeciesProperty speciesProperty ) {
		if ( speciesProperty instanceof ComplexProperty == false ) {
			return false;
		}
		
		ComplexProperty target = ( ComplexProperty )speciesProperty;

		if ( target.getType().equals( this.type ) == false ) return false;
		if ( target.getName().equals( this.name ) == false ) return false;
		if ( target.getHomodimer() != this.homodimer ) return false;
		if ( target.getHypothetical() != this.hypothetical ) return false;

		Vector targetMonoProperties = target.monoProperties; // <MonoSpeciesProperty>
		if ( targetMonoProperties.size() != this.monoProperties.size() ) return false;
		// Marks members here that are already paired. For example, with this {A, A, B} and target
		// {A, B, B}, the first A takes index 0 and the first B takes index 2; the second B then
		// finds index 2 used and no other B, so the result is false.
		boolean[] used = new boolean[ this.monoProperties.size() ];
		for ( int i = 0; i < targetMonoProperties.size(); i++ ) {
			MonoSpeciesProperty t = ( MonoSpeciesProperty )targetMonoProperties.elementAt( i );
			MonoSpeciesProperty s = null;
			// Matching ignores order. Each target entry must match a distinct entry here, and
			// one entry may match only once.
			for ( int k = 0; k < this.monoProperties.size(); k++ ) {
				MonoSpeciesProperty property = ( MonoSpeciesProperty )this.monoProperties.elementAt( k );
				if ( used[ k ] == false && t.equals( property ) == true ) {
					used[ k ] = true;
					s = property;
					break;
				}
			}
			if ( s == null ) return false;
		}
		
		return true;
	}

	public Vector getMonoProperties() {
		return this.monoProperties;
	}

	public void setMonoProperties( Vector monoProperties ) {
		this.monoProperties = monoProperties;
	}
	
	private void copy(MonoSpeciesProperty monoSpeciesProperty){
	    this.setType(monoSpeciesProperty.getType());
	    this.setName(monoSpeciesProperty.getName());
	    this.setHomodimer(monoSpeciesProperty.getHomodimer());
	    this.setHypothetical(monoSpeciesProperty.getHypothetical());
	}
    
}
