/*
 * Abstract end mark for mixed-notation lines. updateModification records the line width, refreshes
 * the optional gate, and then has the subclass rebuild its shape through resetLineEndMarkPosition.
 * drawMyMARK routes to drawModification, with empty before and after hooks that subclasses may
 * fill.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.MarkInendofModificationLine;
import jp.garsaza.celldesigner.LinkedCreaseLine;

public abstract class MixedNotationLineMarkShape extends
		MarkInendofModificationLine {

	abstract public Rectangle2D.Double resetLineEndMarkPosition(
			Point2D.Double sp, Point2D.Double ep, double lineWidth);
	
	abstract public MixedNotationLineMarkShape createMyNewCopy();
	
	
	public MixedNotationLineMarkShape() {
		super();

	}

	public MixedNotationLineMarkShape(LinkedCreaseLine parent) {
		super(parent);
	}

	
	
	public Rectangle2D.Double updateModification(Point2D.Double start,
			Point2D.Double end, double lineWidth) {
		lineLineWidth=lineWidth;
		// Returns null without touching the shape when either end point is missing.
		if (start == null || end == null) return null;
		
		// Keeps the old bounds so the returned area covers both the old and the new mark
		// positions.
		Rectangle2D.Double prev=polygonBounds;
		Rectangle2D.Double gateBounds=null;
		if (isDrawGate()) {
			gateBounds=updateGate(start, end, lineWidth);
		}
		// Members of a boolean logic gate report only the gate area and keep their previous mark
		// shape.
		if (parent.isMemberofBooleanLogicGate() ) return gateBounds;
		
		
		polygonBounds = resetLineEndMarkPosition(start, end, lineWidth);
		
		return GUtil.union(GUtil.union(prev, polygonBounds),gateBounds);
	}	

	
	
	public void dobeforeDrawModification(Graphics2D g2) {
	}

	@Override
	public void drawMyMARK(Graphics2D g2) {
	drawModification(g2);
	}

	
	public void doafterDrawModification(Graphics2D g2) {
	}

	
	
}
