/*
 * Draws a reaction line made of straight segments, with an arrowhead on the last segment and a
 * reversed arrowhead on the first that stays hidden until setReversible(true). init1 builds the
 * segments and arrowheads, and init2 passes them to LinkedCreaseLine, so init1 must run first.
 * When a point splits a segment, setupNewLinesByAddPoint keeps each arrowhead at its end of the
 * line. Only the first segment changes style when the dotted flag is set.
 */
package jp.garsaza.celldesigner.layer.symbol.reaction;

import java.awt.BasicStroke;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineArrowShape;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.layer.symbol.species.LayerSpeciesShape;

public class LayerFreeLineArrowSymbol extends LinkedCreaseLine implements SBSymbol ,LayerReactionSymbol{
	public static final String CODENAME = "LAYER_ARROW";

	private boolean isReversible = false;
	
	protected GLinkedLineArrowShape arrowShape1;
	protected GLinkedLineArrowShape arrowShape3;
	
	private boolean isDotted;

	/**
	 * The dash pattern comes from LayerSpeciesShape.PATTERN_ACTIVE, and a width of 0.0 draws the
	 * thinnest line.
	 */
	public static BasicStroke STROKE_DOTTED = new BasicStroke(0.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10.0f,LayerSpeciesShape.PATTERN_ACTIVE,0.0f);
	public static BasicStroke STROKE_BASIC = new BasicStroke(0.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
	
    /**
     * newCreaseLineNumber must be at least 1, because lines[0] is used. With exactly one segment,
     * both arrowheads sit on the same segment.
     */
    protected void init1(int newCreaseLineNumber) {
	
		lines = new GLinkedStraightLine[newCreaseLineNumber];
		for(int i=0; i<newCreaseLineNumber; i++) {
		    lines[i] = new GLinkedStraightLine();
		}
		arrowShape1 = new GLinkedLineArrowShape();
		arrowShape1.setType(1); 
		arrowShape1.setReversed(true);
		arrowShape1.setVisible(false);
		lines[0].addModificationShape(arrowShape1);
		( lines[0]).setIsLayerLine(true);
		arrowShape3 = new GLinkedLineArrowShape();
		arrowShape3.setType(1); 
		lines[newCreaseLineNumber-1].addModificationShape(arrowShape3);
	
	}
	/**
	 * The default target is the middle segment, for example index 1 of 3. Any exception from the
	 * superclass is swallowed.
	 */
	protected void init2(int newCreaseLineNumber) {
		try{
			super.setLines(lines);
			super.setDefaultTargetLineIndex(newCreaseLineNumber/2);
		}catch(Exception e){
			
		}
	}
	/**
	 * Only the two arrowheads are re-added: arrowShape1 stays on the old segment and arrowShape3
	 * moves to the new one. Any other shape in vec is not re-added.
	 */
	protected void setupNewLinesByAddPoint(Vector vec, int index, GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap) {
		for(Iterator it = vec.iterator(); it.hasNext();) {
			GLinkedLineModificationShape m = (GLinkedLineModificationShape)it.next();
			if(m==arrowShape1) oldLine.addModificationShape(m);
			else if(m==arrowShape3) newLine.addModificationShape(m);
		}
	}
	
	public GLinkedLine createCopiedLine() {
		return super.createCopiedLine();
	}
	
	public String getCode() {
		return CODENAME;
	}
	public void setReversible(boolean isReversible){
		if(isReversible) this.arrowShape1.setVisible(true);
		else this.arrowShape1.setVisible(false);
		this.isReversible = isReversible;
	}

	public boolean isReversible() {
		return isReversible;
	}
	
	public int sourceSize(){return 1;}
	public int destinationSize(){return 1;}
	
	/**
	 * Index 0 accepts only species aliases. Index 1 also accepts a ReactionLink whose isBaseLink
	 * is true. Every other index returns false.
	 */
	public boolean isLinkable(GLinkTarget elem, int index) {
		if(index == 0) {
			if(elem instanceof SpeciesAlias) return true;
		} else if(index == 1) {
			if(elem instanceof SpeciesAlias) return true;
			if(elem instanceof ReactionLink && ((ReactionLink)elem).isBaseLink()) return true;
		}
		return false;
	}
	
	private BasicStroke getStroke() {
		return null;
	}
	public boolean isDotted() {
	    return this.isDotted;
	}
	/**
	 * Only lines[0] is restyled; the other segments keep their strokes.
	 */
	public void setIsDotted(boolean isDotted ) {
		if ( isDotted ) {
			lines[0].setStroke( STROKE_DOTTED );
		} else {
			lines[0].setStroke( STROKE_BASIC );
		}
		this.isDotted = isDotted;
	}
	
}
