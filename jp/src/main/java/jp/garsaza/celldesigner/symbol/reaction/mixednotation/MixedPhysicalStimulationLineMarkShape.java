/*
 * Draws the triangular end mark of a reduced-notation physical-stimulation line.
 * resetLineEndMarkPosition builds an outer and an inner triangle with the tip at the line end,
 * stores them for drawing, and returns the outer bounds. drawModification fills the outer triangle
 * in the current colour and then the inner one in white, leaving an outlined triangle. The two
 * paths stay null until the first reset.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GUtil;
import jp.garsaza.celldesigner.LinkedCreaseLine;

public class MixedPhysicalStimulationLineMarkShape extends MixedNotationLineMarkShape {

	private GeneralPath poutter = null;

	
	private GeneralPath pinner = null;

	/**
	 * Added twice to the line width for the triangle's half-height, and used as the inset between
	 * the two triangles.
	 */
	private static final double dAddtionThickness=2.0;
	
	
	public MixedPhysicalStimulationLineMarkShape(LinkedCreaseLine parent) {
		super(parent);
	}

	public MixedPhysicalStimulationLineMarkShape() {
		super();
	}

	
	
	public MixedNotationLineMarkShape createMyNewCopy(){
		return new MixedPhysicalStimulationLineMarkShape();
	}
	
	
	
	/**
	 * Example with lineWidth 1: width = 1+2*2 = 5 and length = 15. The outer triangle is then
	 * (0,0), (-15,5), (-15,-5): a tip at ep and a base 15 units back along the line, 10 units
	 * across.
	 */
	public Rectangle2D.Double resetLineEndMarkPosition(Point2D.Double sp,
			Point2D.Double ep, double lineWidth) {

		double width = 	lineWidth + 2*dAddtionThickness;
		
		
		
		double length=(width)*3;
		
		
		
		
		AffineTransform affinetransform = new AffineTransform();
		affinetransform.translate(ep.x, ep.y);
		GUtil.addRotateAT(affinetransform, sp, ep);

		// outer triangle: tip at the line end, base at -length
		Point2D.Double top = new Point2D.Double(0, 0);
		Point2D.Double bottomR = new Point2D.Double(-length,  width);
		Point2D.Double bottomL = new Point2D.Double(-length, - width);

		Point2D.Double topTransformed = new Point2D.Double();
		Point2D.Double bottomRTransformed = new Point2D.Double();
		Point2D.Double bottomLTransformed = new Point2D.Double();
		

		affinetransform.transform(top, topTransformed);
		affinetransform.transform(bottomR, bottomRTransformed);
		affinetransform.transform(bottomL, bottomLTransformed);
		
		
		
		poutter = new GeneralPath();
		poutter.reset();
		poutter.moveTo((float) topTransformed.x, (float) topTransformed.y);
		poutter.lineTo((float) bottomRTransformed.x, (float) bottomRTransformed.y);
		poutter.lineTo((float) bottomLTransformed.x, (float) bottomLTransformed.y);
		poutter.lineTo((float) topTransformed.x, (float) topTransformed.y);
		poutter.closePath();

		
		
		// Inner triangle for lineWidth 1: the base and sides are inset by 3 and the tip by 3*1.6 =
		// 4.8, giving (-4.8,0), (-12,2), (-12,-2).
		final double k=1.6;
		Point2D.Double topinner = new Point2D.Double((-lineWidth- dAddtionThickness)*k, 0);
		Point2D.Double bottominnerR = new Point2D.Double(-length + (lineWidth+ dAddtionThickness), width+ (-lineWidth- dAddtionThickness));
		Point2D.Double bottominnerL = new Point2D.Double(-length + (lineWidth+ dAddtionThickness), -width + (lineWidth+ dAddtionThickness));
		Point2D.Double topinnerTransformed = new Point2D.Double();
		Point2D.Double bottominnerRTransformed = new Point2D.Double();
		Point2D.Double bottominnerLTransformed = new Point2D.Double();
		affinetransform.transform(topinner, topinnerTransformed);
		affinetransform.transform(bottominnerR, bottominnerRTransformed);
		affinetransform.transform(bottominnerL, bottominnerLTransformed);
		
		pinner = new GeneralPath();
		pinner.reset();
		pinner.moveTo((float) topinnerTransformed.x,(float) topinnerTransformed.y);
		pinner.lineTo((float) bottominnerRTransformed.x,(float) bottominnerRTransformed.y);
		pinner.lineTo((float) bottominnerLTransformed.x,(float) bottominnerLTransformed.y);
		pinner.lineTo((float) topinnerTransformed.x,(float) topinnerTransformed.y);
		pinner.closePath();

		// modifiedPoint becomes the midpoint of the base, (-15,0) in the example, after mapping.
		Point2D.Double p1 = new Point2D.Double(-length, 0);
		Point2D.Double sp1 = new Point2D.Double();
		affinetransform.transform(p1, sp1);
		modifiedPoint = sp1;
		return GUtil.union(poutter.getBounds2D(), new Rectangle());
	}
	
	
	
	
	
	/**
	 * Saves the colour and stroke, runs the before hook and draws the gate. It returns early for
	 * multi-segment parents. The triangle is filled only once polygonBounds is set and the mark is
	 * visible; after that the colour and stroke are restored.
	 */
	public void drawModification(Graphics2D g2) {

		Color color=g2.getColor();
		
		BasicStroke org_stroke = (BasicStroke)g2.getStroke();
		dobeforeDrawModification(g2);
		drawGate(g2);
		if (parent.isSingleLine()==false) return;
		
		
		if (polygonBounds!=null && isVisible) {
				BasicStroke tmp_stroke = new BasicStroke((float)(parent.getLineWidth()+dAddtionThickness)
							, org_stroke.getEndCap(), org_stroke.getLineJoin(), org_stroke.getMiterLimit()
								, org_stroke.getDashArray(), org_stroke.getDashPhase());
				g2.setStroke(tmp_stroke);
				
				
				g2.fill(poutter);
				
				g2.setColor(Color.white);
				g2.fill(pinner);
		}
		
		g2.setColor(color);
		g2.setStroke(org_stroke);
		doafterDrawModification(g2);

	}

}
