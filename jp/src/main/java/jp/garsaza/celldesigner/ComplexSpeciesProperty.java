/*
 * Species property of a heterodimer complex, built from an ordered list of member species aliases
 * whose own properties give each member's identity. addSpeciesAlias gives each member an inner id
 * made of "inner" plus its position at insertion. writeDOMTree and updateAnnotation write the
 * members as heterodimerEntry elements under listOfHeterodimerEntries. readDOMTree parses such a
 * list back only into readingEntries triples, which callers fetch with getReadingEntries and
 * discard with clearReadingEntries. equals compares members position by position, unlike
 * ComplexProperty's order-free matching.
 */
package jp.garsaza.celldesigner;

import java.util.Vector;

import jp.garsaza.celldesigner.sbmlExtension.ModelAnnotation;

import org.sbml.libsbml.Species;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * this class defines a complex property.
 *
 */
public class ComplexSpeciesProperty implements SpeciesProperty {
	/**
	 * Ordered SpeciesAlias members; their order fixes the inner ids, the equals pairing and the
	 * generated name.
	 */
	private Vector speciesAliases;
	/**
	 * Filled only by readDOMTree, each element being an Object[3] of inner id, original species id
	 * and MonoSpeciesProperty; null before any read and after clearReadingEntries.
	 */
	private Vector readingEntries = null; //<(String innerId : String speciesId : MonoSpeciesProperty)>

	public ComplexSpeciesProperty() {
		super();
		this.speciesAliases = new Vector();
	}

	public void setSpeciesAliases( Vector speciesAliases ) {
		this.speciesAliases = speciesAliases;
	}
	
	public synchronized void addSpeciesAlias( SpeciesAlias speciesAlias ) {
		// The inner id comes from the current size, so the third alias added to an empty list gets
		// "inner2"; setSpeciesAliases assigns no ids.
		StringBuffer buffer = new StringBuffer( "inner" );
		buffer.append( this.speciesAliases.size() );
		speciesAlias.setInnerId( buffer.toString() );
		this.speciesAliases.add( speciesAlias );
	}

	public Vector getSpeciesAliases() {
		return this.speciesAliases;
	}

    /*
     * @see jp.garsaza.celldesigner.SpeciesProperty#deepClone()
     */
    public SpeciesProperty deepClone() {
	    
	    ComplexSpeciesProperty property2 = new ComplexSpeciesProperty();
	    for ( int i = 0; i < this.speciesAliases.size(); i++ ) {
	        SpeciesAlias alias1 = ( SpeciesAlias )this.speciesAliases.elementAt( i );
	        // Each member alias is duplicated and re-added, so the clone's members get fresh inner
	        // ids numbered from inner0 in the same order.
	        SpeciesAlias alias2 = alias1.duplicate();
	        property2.addSpeciesAlias( alias2 );
	    }
	    return property2;
	}

	public boolean equals( SpeciesProperty speciesProperty ) {
		if ( speciesProperty instanceof ComplexSpeciesProperty == false ) {
			return false;
		}
		ComplexSpeciesProperty target = ( ComplexSpeciesProperty )speciesProperty;
		//check to be same length of aliases
		Vector targetSpeciesAliases = target.getSpeciesAliases();
		if ( targetSpeciesAliases.size() != speciesAliases.size() ) return false;
		//check to be same alias conformation.
		for ( int i = 0; i < this.speciesAliases.size(); i++ ) {
			SpeciesAlias a1 = ( SpeciesAlias )targetSpeciesAliases.elementAt( i );
			SpeciesAlias a2 = ( SpeciesAlias )this.speciesAliases.elementAt( i );
			// Each member's identity comes from the property of its alias's shape, so every alias
			// must be framed by a SpeciesShape or the cast throws ClassCastException.
			SpeciesProperty m1 = ( ( SpeciesShape )a1.getGFramedShape() ).getProperty();
			SpeciesProperty m2 = ( ( SpeciesShape )a2.getGFramedShape() ).getProperty(); 
			if ( m1.equals( m2 ) == false ) {
				return false;
			}
		}
		return true;
		
	}

	/*
	 * @see jp.garsaza.celldesigner.SpeciesProperty#readDOMTree(org.w3c.dom.Element)
	 */
    public void readDOMTree( Element element ) {
        // A null element is logged and ignored, leaving readingEntries as it was.
        if ( element == null ) {
            System.out.println( "[ComplexSpeciesProperty]readXML(), element==null" );
            return;
        }
        
        NodeList childlist = element.getChildNodes();
        int childsize = childlist.getLength();
        for ( int i = 0; i < childsize; i++ ) {
            Node node = childlist.item( i );
            if ( node.getNodeType() != Node.ELEMENT_NODE ) continue;
            if ( node.getNamespaceURI().equals( "http://www.sbml.org/2001/ns/celldesigner" ) == false ) continue;
            if ( node.getLocalName().equals( "listOfHeterodimerEntries" ) == false ) continue;
            // Only the first matching list is read, because of the break below; a fresh Vector
            // replaces any earlier entries.
            this.readingEntries = new Vector();
            NodeList grandchild = node.getChildNodes();
            int grandchildsize = grandchild.getLength();
            for ( int j = 0; j < grandchildsize; j++ ) {
                Node gn = grandchild.item( j );
                if ( gn.getNodeType() != Node.ELEMENT_NODE ) continue;
                if ( gn.getNamespaceURI().equals( "http://www.sbml.org/2001/ns/celldesigner" ) == false ) continue;
                Element elem = ( Element )gn;
                if ( elem.getLocalName().equals( "heterodimerEntry" ) == false ) continue;
                String innerId = elem.getAttributeNS( null, "innerId" );
                String originalSpecies = elem.getAttributeNS( null, "originalSpecies" );
				MonoSpeciesProperty property = new MonoSpeciesProperty();
				// Each entry is read as a MonoSpeciesProperty from the entry element's own
				// children; no aliases are created here.
				property.readDOMTree( elem );
				this.readingEntries.add( new Object[]{ innerId, originalSpecies, property} );
            }
            break;
        }
    }
	/*
	 * @see jp.garsaza.celldesigner.SpeciesProperty#clearReadingEntries()
	 */
	public void clearReadingEntries() {
		this.readingEntries = null;
	}
	/*
	 * @see jp.garsaza.celldesigner.SpeciesProperty#getReadingEntries()
	 */
	public Vector getReadingEntries() {
		return this.readingEntries;
	}
	
	//for only debug
	public void dump() {
		for ( int i = 0; i < this.speciesAliases.size(); i++ ) {
			SpeciesAlias alias = ( SpeciesAlias )this.speciesAliases.elementAt( i );
			System.out.println( "alias = " + alias.getName() );
		}
	}

	/*
	 * @see jp.garsaza.celldesigner.SpeciesProperty#writeDOMTree(org.w3c.dom.Node)
	 */
    public void writeDOMTree( Node node ){
        // New elements take the parent node's namespace URI and the prefix from
        // ModelAnnotation.getOutputNamespace().
        Document doc = node.getOwnerDocument();
        String URI = node.getNamespaceURI();
        String ns = ModelAnnotation.getOutputNamespace();
        Element listelem = doc.createElementNS( URI, ns + ":listOfHeterodimerEntries" );
        node.appendChild( listelem );
        for ( int i = 0; i < this.speciesAliases.size(); i++ ) {
            SpeciesAlias alias = ( SpeciesAlias )this.speciesAliases.elementAt( i );
            Species species = alias.getOriginalSpecies();
            // Members whose alias has no original species are logged and left out, so fewer
            // entries than aliases can be written.
            if ( species == null ) {
                System.out.println( "[ComplexSpeciesProperty]writeXML(), species==null, i=" + i );
                continue;
            }
            String innerId = alias.getInnerId();
            String speciesId = species.getId();
            Element elem = doc.createElementNS( URI, ns + ":heterodimerEntry" );
            listelem.appendChild( elem );
            elem.setAttributeNS( null, "innerId", innerId );
            elem.setAttributeNS( null, "originalSpecies", speciesId );
            SpeciesProperty property = ((SpeciesShape)alias.getGFramedShape()).getProperty();
            // Each member's property writes its own content inside its entry, where readDOMTree
            // later parses it.
            property.writeDOMTree( elem );
        }
    }
    
    /**
     * Appends the same structure as writeDOMTree to buf as text, wrapped in a heterodimerIdentity
     * element.
     */
    public void updateAnnotation( StringBuffer buf ){
    	buf.append( "<celldesigner:heterodimerIdentity>\n" );
    	buf.append( "<celldesigner:listOfHeterodimerEntries>\n" );
        for ( int k = 0; k < getSpeciesAliases().size(); k++ ) {
            SpeciesAlias alias = ( SpeciesAlias )getSpeciesAliases().elementAt( k );
            Species sp = alias.getOriginalSpecies();
            if ( sp == null ) {
                System.out.println( "[ComplexSpeciesProperty]writeXML(), species==null, k=" + k );
                continue;
            }
            String id = alias.getInnerId();
            String speciesId = sp.getId();
            // The entry holds the elements of the property's identity, as writeDOMTree writes them
            // and readDOMTree reads them.
            buf.append( "<celldesigner:heterodimerEntry innerId=\"" + id + "\" originalSpecies=\"" + speciesId + "\">\n" );
            SpeciesProperty spProperty = ((SpeciesShape)alias.getGFramedShape()).getProperty();
            if( spProperty instanceof MonoSpeciesProperty ){
            	StringBuffer identity = new StringBuffer();
            	((MonoSpeciesProperty)spProperty).updateAnnotation( identity );
            	// Strips the opening and closing speciesIdentity tags, each with its trailing
            	// newline, so only the inner identity elements land inside the entry.
            	buf.append( identity.toString().replaceAll( "</?celldesigner:speciesIdentity>\n", "" ) );
            }else{
                // A nested complex recurses and writes a full heterodimerIdentity block inside
                // this entry.
                ComplexSpeciesProperty comProperty = (ComplexSpeciesProperty)spProperty;
            	comProperty.updateAnnotation( buf );
            }
            buf.append( "</celldesigner:heterodimerEntry>\n" );
        }
        buf.append( "</celldesigner:listOfHeterodimerEntries>\n" );
        buf.append( "</celldesigner:heterodimerIdentity>\n" );
    }
    
    /**
     * Joins member names with "/" and closes after the last one; for example, members whose
     * properties yield A and B give "Complex(A/B)".
     */
    public String createSpeciesName() {
        String name = "Complex(";
        for( int i = 0; i < speciesAliases.size(); i++ ) {
            SpeciesAlias alias = ( SpeciesAlias )speciesAliases.elementAt( i );
            SpeciesProperty property = ((SpeciesShape)alias.getGFramedShape()).getProperty();
            name += property.createSpeciesName();
            if( i + 1 < speciesAliases.size() ) {
                name = name + "/";
            }else{
                name = name + ")";
            }
        }
    return name;
    }
    

}
