/*
 * Draws the diamond end mark of a reduced-notation modulation line. resetLineEndMarkPosition
 * builds an outer and an inner diamond in line-local coordinates, maps them to the line end, and
 * returns their bounds. drawModification fills the outer diamond in the current colour, then fills
 * the inner one in white, so that only a rim shows. The paths are shared state between the two
 * calls and stay null until the first reset.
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

public class MixedModulationLineMarkShape extends MixedNotationLineMarkShape {

	private GeneralPath poutter = null;

	private GeneralPath pinner = null;

	/**
	 * Extra thickness added to the line width; it sets the stroke width and the inset between the
	 * two diamonds.
	 */
	private static final double dAddtionThickness = 2.0;

	public MixedModulationLineMarkShape() {
		super();
	}

	public MixedModulationLineMarkShape(LinkedCreaseLine parent) {
		super(parent);
	}

	public MixedNotationLineMarkShape createMyNewCopy() {
		return new MixedModulationLineMarkShape();
	}

	/**
	 * Example with lineWidth 1: width = (1+2)+3 = 6 and length = 9. The outer diamond is then
	 * (0,0), (-9,6), (-18,0), (-9,-6), with its tip at ep and its far tip 18 units back. The
	 * transform moves the origin to ep and applies GUtil.addRotateAT for sp and ep.
	 */
	public Rectangle2D.Double resetLineEndMarkPosition(Point2D.Double sp,
			Point2D.Double ep, double lineWidth) {
		final double k = 1.5;
		double width = (lineWidth + dAddtionThickness)
				+ 3.0;
		double length = (width) * 1.5;
		AffineTransform affinetransform = new AffineTransform();
		affinetransform.translate(ep.x, ep.y);
		GUtil.addRotateAT(affinetransform, sp, ep);

		// outer diamond: tip at the line end, widest at -length
		Point2D.Double top = new Point2D.Double(0, 0);
		Point2D.Double bottomR = new Point2D.Double(-length, width);
		Point2D.Double topL = new Point2D.Double(-length * 2.0, 0);
		Point2D.Double bottomL = new Point2D.Double(-length, -width);

		Point2D.Double topTransformed = new Point2D.Double();
		Point2D.Double bottomRTransformed = new Point2D.Double();
		Point2D.Double topLTransformed = new Point2D.Double();
		Point2D.Double bottomLTransformed = new Point2D.Double();

		affinetransform.transform(top, topTransformed);
		affinetransform.transform(bottomR, bottomRTransformed);
		affinetransform.transform(bottomL, bottomLTransformed);
		affinetransform.transform(topL, topLTransformed);

		poutter = new GeneralPath();
		poutter.reset();
		poutter.moveTo((float) topTransformed.x, (float) topTransformed.y);
		poutter
				.lineTo((float) bottomRTransformed.x,
						(float) bottomRTransformed.y);
		poutter.lineTo((float) topLTransformed.x, (float) topLTransformed.y);
		poutter.lineTo((float) bottomLTransformed.x,
				(float) bottomLTransformed.y);
		poutter.lineTo((float) topTransformed.x, (float) topTransformed.y);
		poutter.closePath();

		// Inner diamond for lineWidth 1: the sides are inset by 3 and the tips by 3*1.5 = 4.5,
		// giving (-4.5,0), (-9,3), (-13.5,0), (-9,-3).
		Point2D.Double topinner = new Point2D.Double(
				(-lineWidth - dAddtionThickness) * k, 0);
		Point2D.Double bottominnerR = new Point2D.Double(-length, width
				+ (-lineWidth - dAddtionThickness));
		Point2D.Double topinnerL = new Point2D.Double(-(length * 2.0 - (lineWidth + dAddtionThickness) * k),
				0);
		Point2D.Double bottominnerL = new Point2D.Double(-length, -width
				+ (lineWidth + dAddtionThickness));
		Point2D.Double topinnerTransformed = new Point2D.Double();
		Point2D.Double bottominnerRTransformed = new Point2D.Double();
		Point2D.Double bottominnerLTransformed = new Point2D.Double();
		Point2D.Double topinnerLTransformed = new Point2D.Double();
		affinetransform.transform(topinner, topinnerTransformed);
		affinetransform.transform(bottominnerR, bottominnerRTransformed);
		affinetransform.transform(topinnerL, topinnerLTransformed);
		affinetransform.transform(bottominnerL, bottominnerLTransformed);

		pinner = new GeneralPath();
		pinner.reset();
		pinner.moveTo((float) topinnerTransformed.x,
				(float) topinnerTransformed.y);
		pinner.lineTo((float) bottominnerRTransformed.x,
				(float) bottominnerRTransformed.y);
		pinner.lineTo((float) topinnerLTransformed.x,
				(float) topinnerLTransformed.y);
		pinner.lineTo((float) bottominnerLTransformed.x,
				(float) bottominnerLTransformed.y);
		pinner.lineTo((float) topinnerTransformed.x,
				(float) topinnerTransformed.y);
		pinner.closePath();

		// modifiedPoint becomes the diamond centre, (-length,0) before mapping, which is (-9,0) in
		// the example.
		Point2D.Double p1 = new Point2D.Double(-length, 0);
		Point2D.Double sp1 = new Point2D.Double();
		affinetransform.transform(p1, sp1);
		modifiedPoint = sp1;
		return GUtil.union(poutter.getBounds2D(), new Rectangle());
	}

	/**
	 * Saves the colour and stroke, runs the before hook and draws the gate. It returns early when
	 * the parent has more than one segment. The mark itself is filled only after
	 * updateModification has set polygonBounds and only while the mark is visible.
	 */
	public void drawModification(Graphics2D g2) {

		Color color = g2.getColor();

		BasicStroke org_stroke = (BasicStroke) g2.getStroke();
		dobeforeDrawModification(g2);
		drawGate(g2);
		if (parent.isSingleLine() == false)
			return;

		if (polygonBounds != null && isVisible) {
			BasicStroke tmp_stroke = new BasicStroke(
					(float) (parent.getLineWidth() + dAddtionThickness),
					org_stroke.getEndCap(), org_stroke.getLineJoin(),
					org_stroke.getMiterLimit(), org_stroke.getDashArray(),
					org_stroke.getDashPhase());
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
