/*
 * Draws a rectangular compartment whose membrane is the band between an outer frame and an inner
 * frame set in by the membrane thickness. updateShape must run before any drawing or hit test: it
 * builds both frames, the band as an Area and eight edge points, and returns bounds padded for the
 * outer stroke. Until it runs, the hit tests return false and drawShape draws nothing. Colours and
 * paint schemes come in outer and inner pairs chosen by a boolean, and the one-argument accessors
 * act on the outer pair. The membrane sets the band thickness and both stroke widths.
 */
package jp.garsaza.celldesigner.layer.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import jp.caldatra.graphics.draw.ColorPaint;
import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GContainerShape;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.caldatra.graphics.draw.PaintSchemeFactory;
import jp.garsaza.celldesigner.CompartmentShapePainting;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;

public class LayerSquareSymbol implements SBSymbol, LayerCompartmentSymbol, GFramedShape, GContainerShape, GColoredShape
{
	public static final String CODENAME = "LAYER_SQUARE";

	private Color color = new Color(0, 0, 0);

	private Color colorInner = new Color(0, 0, 0);


	private PaintScheme painter = null;

	private PaintScheme painterInner = null;

	private Membrane membrane = null;

	/**
	 * The defaults here and on the two strokes are replaced by setMembrane, which the constructor
	 * calls.
	 */
	private double thickness = 3.0;
	private Stroke outerStroke = new java.awt.BasicStroke(2.0f, java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND);
	private Stroke innerStroke = new java.awt.BasicStroke(1.0f, java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND);
	/**
	 * A radius of zero gives the outer frame square corners.
	 */
	public static final double ROUND_RADIUS = 0.0;
	private Rectangle2D.Double rect = null;
	private Area membraneArea = null;

	private java.awt.geom.RoundRectangle2D.Double roundRect = null;

	private java.awt.geom.RoundRectangle2D.Double roundRectInner = null;

	/**
	 * GUtil2.setEdgePoints fills these in place on every updateShape, and getEdgePoints hands out
	 * this same array, so callers see the new positions without asking again.
	 */
	private Point2D.Double[] points = new Point2D.Double[8];

	/**
	 * setMembrane must run before anything reads the thickness and strokes, and it dereferences
	 * the membrane, so the scheme must supply a non-null one. The points are allocated here so
	 * that updateShape can fill them without creating new ones.
	 */
	public LayerSquareSymbol()
	{
		this.color = CompartmentColorScheme.getColor(CODENAME);
		this.painter = CompartmentColorScheme.getScheme(CODENAME);
		this.setMembrane(CompartmentColorScheme.getMembrane(CODENAME));
		this.painter.setColor(this.color);


		initInnerPaintColor();


		for (int i = 0; i < this.points.length; i++) {
			this.points[i] = new Point2D.Double();
		}
	}

	public String getCode()
	{
		return CODENAME;
	}

    public double getThickness(){return thickness;}
    public boolean isClosed(){return true;}
	public boolean inOutsideOfEdge(double x, double y){
		if(roundRect==null) return false;
		return roundRect.contains(x, y);
	}
	public boolean inInsideOfEdge(double x, double y){
		if(roundRectInner==null) return false;
		return roundRectInner.contains(x, y);
	}
	/**
	 * Needs both frames built. A point is on the edge when it is inside the outer frame but not
	 * the inner one.
	 */
	public boolean onEdge(double x, double y){
		if(roundRect==null || roundRectInner==null) return false;
		return roundRect.contains(x, y) && !roundRectInner.contains(x, y);
	}
	public Point2D.Double[] getEdgePoints(){return points;}

	public boolean  inShape(double x, double y) {
		if(roundRect != null) return roundRect.contains(x,y);
		return false;
	}
	/**
	 * The three frame objects are created on the first call and reused after that, so the hit
	 * tests stay false until this method has run once.
	 */
	public Rectangle2D.Double updateShape(double x, double y, double width, double height) {
		if(roundRect == null){
			this.roundRect = new java.awt.geom.RoundRectangle2D.Double();
			this.roundRectInner = new java.awt.geom.RoundRectangle2D.Double();
			this.rect = new Rectangle2D.Double();
		}
		rect.setFrame(x, y, width, height);
		roundRect.setRoundRect(x, y, width, height, ROUND_RADIUS, ROUND_RADIUS);

		// The band is clamped so the inner frame is at least 4 units on each side. For example,
		// with width 8 and thickness 3, tw is (8-4)/2 = 2, leaving an inner width of 4; with width
		// 100, tw is clamped to 3.
		double tw = ((width - 4.0)/2.0);
		double th = ((height - 4.0)/2.0);
		if(tw > thickness) tw = thickness;
		if(th > thickness) th = thickness;

		membraneArea = new Area(roundRect);
		// The inner frame is set and cut out of the band only when both of its sides are positive.
		// Otherwise membraneArea stays the whole outer frame and roundRectInner keeps its earlier
		// frame.
		if (((width - (tw * 2))) > 0 && ((height - (th * 2))) > 0) {
			roundRectInner.setRoundRect(x + tw, y + th, width - (tw * 2), height -(th * 2), ROUND_RADIUS - tw, ROUND_RADIUS - th);
			membraneArea.subtract(new Area(roundRectInner));
		}
  		GUtil2.setEdgePoints(rect, roundRect, points);


		// The bounds are padded by half of (2 + the truncated stroke width). A width of 2 gives
		// (2+2)/2 = 2 on each side; 1.5 truncates to 1, giving 3/2 = 1.
		int linewidth = 2 + (int)((BasicStroke)this.outerStroke).getLineWidth();
		linewidth =  linewidth / 2;
		return new Rectangle2D.Double(x - linewidth, y - linewidth, width + (2 * linewidth), height + (2 * linewidth));
	}

	public void drawShape(Graphics2D g2, int colorflg) {
		if(rect != null) {

			// The inner fill covers the whole rectangle before the outer edge is stroked, so the
			// edge is drawn on top of it.
			if (isPaintInner()) {
			this.painterInner.fillPaint(g2, this.rect, colorflg);
			}
			painter.setStroke(outerStroke);
			painter.drawEdge(g2, roundRect, colorflg);
			if(Preference.isDebug){
				Rectangle2D.Double r = new Rectangle2D.Double();
				for(int i = 0; i< points.length; i++) {
					// Each edge point is marked by a 4 by 4 square that starts one unit up and one
					// unit left of the point.
					r.setFrame(points[i].x - 1.0, points[i].y - 1.0, 4.0, 4.0);
					g2.fill(r);
				}
			}
		}
	}




	/**
	 * The copy gets new colours and painters rebuilt from their scheme names. Its membrane is the
	 * constructor default, and it has no frames until updateShape is called on it.
	 */
	public GFramedShape createCopy() {
		LayerSquareSymbol ret = new LayerSquareSymbol();
		ret.color = new Color(this.color.getRed(), this.color.getGreen(), this.color.getBlue(), this.color.getAlpha());
		ret.colorInner = new Color(this.colorInner.getRed(), this.colorInner.getGreen(), this.colorInner.getBlue(), this.colorInner.getAlpha());
			try {
				String scheme = PaintSchemeFactory.getName(this.painter.getCode());
				ret.painter = PaintSchemeFactory.create(scheme);
				ret.painter.setColor(this.color);
			}
			catch (Exception e) {
				ret.painter = CompartmentColorScheme.getScheme(CODENAME);
				ret.painter.setColor(ret.color);
			}
			try {
				String schemeInner = PaintSchemeFactory.getName(this.painterInner.getCode());
				ret.painterInner = PaintSchemeFactory.create(schemeInner);
				ret.painterInner.setColor(this.colorInner);
			} catch (Exception e) {
				ret.painterInner = CompartmentColorScheme.getScheme(CODENAME);
				ret.painterInner.setColor(ret.colorInner);
			}
		    ret.bPaintInner =this.bPaintInner;
		return ret;
	}

	public Color getColor() {
		return this.color;
	}

	public void setColor(Color color) {
		this.setColor(color, false);
	}
	public PaintScheme getPaintScheme() {
		return this.getPaintScheme(false);
	}

	public void setPaintScheme(PaintScheme paintScheme) {
		this.setPaintScheme(paintScheme, false);
	}

	public Membrane getMembrane() {
		return this.membrane;
	}

	/**
	 * The membrane is dereferenced at once, so null throws. The band thickness and both strokes
	 * are rebuilt from it.
	 */
	public void setMembrane(Membrane membrane) {
		this.membrane = membrane;
		this.thickness = this.membrane.getThickness();
		this.outerStroke = new java.awt.BasicStroke((float)this.membrane.getOuterLineWidth(), java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND);
		this.innerStroke = new java.awt.BasicStroke((float)this.membrane.getInnerLineWidth(), java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND);
	}

	public CompartmentShapePainting getCompartmentShapePainting() {
		return this.getCompartmentShapePainting(false);
	}

	/**
	 * The membrane goes first so the thickness and strokes are current. setPaintScheme pushes the
	 * stored colour into the new scheme, so the colour set just before it is kept.
	 */
	public void setCompartmentShapePainting(CompartmentShapePainting painting) {
		this.setMembrane(painting.getMembrane());
		this.setColor(painting.getColor());
		this.setPaintScheme(painting.getPaintScheme());
	}
	
	/**
	 * Link anchors are not supported on this shape, and all four link methods throw.
	 */
	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive) {throw new UnsupportedOperationException();}
	public void hideLinkAnchors(){throw new UnsupportedOperationException();}
	public GLinkPositionInfo getPointedLinkPosition(double x, double y){throw new UnsupportedOperationException();}
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi){throw new UnsupportedOperationException();}
	/**
	 * This cast holds because only BasicStroke instances are ever assigned to outerStroke.
	 */
	public double getLineWidth(){
		return ((BasicStroke)outerStroke).getLineWidth();
	}
	/**
	 * The colour is stored, then pushed into the matching scheme if that scheme exists.
	 */
	public void setColor(Color color, boolean inner) {
		if (inner) {
			this.colorInner = color;
			if (painterInner != null) {
				painterInner.setColor(this.colorInner);
			}
		} else {
			this.color = color;
			if (painter != null) {
				painter.setColor(color);
			}
		}
	}

	/**
	 * The new scheme is given the stored colour of its side, so changing the scheme keeps the
	 * colour. A null scheme throws here.
	 */
	public void setPaintScheme(PaintScheme paintScheme, boolean inner) {
		if (inner) {
			this.painterInner = paintScheme;
			this.painterInner.setColor(this.colorInner);
		} else {
			this.painter = paintScheme;
			this.painter.setColor(this.color);
		}
	}

	/**
	 * The result is a new snapshot, and both sides carry the same membrane.
	 */
	public CompartmentShapePainting getCompartmentShapePainting(boolean inner) {
		if (inner) {
			return new CompartmentShapePainting(this.membrane, this.colorInner, this.painterInner);
		} else {
			return new CompartmentShapePainting(this.membrane, this.color, this.painter);
		}
	}

	private boolean bPaintInner = false;
    public boolean isPaintInner() {
         return this.bPaintInner;
    }
    public void setPaintInnerFlg(boolean isPaintInner) {
         this.bPaintInner = isPaintInner;
    }

	public Color getColor(boolean inner) {
		return inner ? this.colorInner : this.color;
	}

	/**
	 * A missing scheme is replaced lazily with the default for CODENAME, so this never returns
	 * null.
	 */
	public PaintScheme getPaintScheme(boolean inner) {
		if (inner) {
			if(this.painterInner==null) this.painterInner = CompartmentColorScheme.getScheme(CODENAME);
			return this.painterInner;
		} else {
			if(this.painter==null) this.painter = CompartmentColorScheme.getScheme(CODENAME);
			return this.painter;
		}
	}

	public void setCompartmentShapePainting(CompartmentShapePainting painting, boolean inner) {
		// There is one membrane for both sides, so only the outer side updates it.
		if (!inner) {
			this.setMembrane(painting.getMembrane());
		}
		this.setColor(painting.getColor(), inner);
		this.setPaintScheme(painting.getPaintScheme(), inner);
	}

	/**
	 * The inner side defaults to plain white paint. drawShape fills it only when the paint-inner
	 * flag is set.
	 */
	public void initInnerPaintColor() {

		this.setColor(Color.WHITE, true);
		this.setPaintScheme(new ColorPaint(), true);

	}

}
