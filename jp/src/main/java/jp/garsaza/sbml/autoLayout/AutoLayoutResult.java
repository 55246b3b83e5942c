/*
 * Collects the output of an automatic layout: rectangles for compartments and species, a list of
 * elements with matching lists of previous and next items, reactions, a document size and a flag
 * for whether layout happened. setEvent appends to elements, prev and next together, so one index
 * refers to one event across the three lists. Getters hand out the internal Vectors themselves, so
 * a caller's changes show here, and setters replace them outright.
 */
package jp.garsaza.sbml.autoLayout;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/*
 * Result Object 
 */

public class AutoLayoutResult {
    private Vector compartmentBounds;
    private Vector speciesBounds;
    /**
     * Stays null until setDocumentSize is called.
     */
    private Dimension documentSize = null;
    /**
     * False until setLayout(true) is called.
     */
    private boolean layout = false;
    private Vector elements;
    private Vector next;
    private Vector prev;
    private Vector reactions;
    
    public AutoLayoutResult(){
        compartmentBounds = new Vector();
        speciesBounds = new Vector();
        elements = new Vector();
        next = new Vector();
        prev = new Vector();
        reactions = new Vector();
    }

	public void addCompartmentBounds(Rectangle2D r){
	    this.compartmentBounds.add(r);
	}
	
	public void addElement(Object e){
	    this.elements.add(e);
	}
	
	public void addNext(Object n) {
		this.next.add(n);
	}
	
	public void addPrev(Object p) {
		this.prev.add(p);
	}
	
	public void addReaction(Object r){
	    this.reactions.add(r);
	}
	public void addSpeciesBounds(Rectangle2D r){
	    this.speciesBounds.add(r);
	}
	public Vector getCompartmentBounds() {
		return compartmentBounds;
	}
	public Dimension getDocumentSize() {
		return documentSize;
	}
	public Vector getElements() {
		return elements;
	}
	
	public Vector getNext() {
		return this.next;
	}

	public Vector getPrev() {
		return this.prev;
	}
	
	public Vector getReactions() {
		return reactions;
	}
	public Vector getSpeciesBounds() {
		return speciesBounds;
	}
	public boolean isLayout() {
		return layout;
	}
	public void setDocumentSize(Dimension d) {
		this.documentSize = d;
	}	
	public void setElements(Vector e) {
		this.elements = e;
	}
	
	/**
	 * Keeps elements, prev and next aligned by index, but only while every addition comes through
	 * here; addElement, addPrev, addNext or the setters can push the lists out of step.
	 */
	public void setEvent(Object e, Object p, Object n){
	    this.addElement(e);
	    this.addPrev(p);
	    this.addNext(n);
	}

    public void setLayout(boolean b){
        this.layout = b;
    }
    
	public void setNext(Vector n){
	    this.next = n;
	}
    
	public void setPrev(Vector p) {
		this.prev = p;
	}
	
	public void setReactions(Vector reactions) {
		this.reactions = reactions;
	}
}
