package jp.garsaza.celldesigner.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GContainerShape;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.CompartmentShapePainting;
import jp.garsaza.celldesigner.CompartmentSymbol;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;

public class CompartmentSquare implements SBSymbol, CompartmentSymbol, GFramedShape, GContainerShape, GColoredShape {
    /** shape code */
	public static final String CODENAME = "SQUARE";
	/** shape color */
	private Color color = new Color(0,0,0);
	/** shape color & paint scheme */
	private PaintScheme painter = null;
	/** basic thickness & color & paint scheme */
	private Membrane membrane = null;
    /** set area to thickness of single line */
	private double thickness = 12; // per a line
	/** set outer boundary stroke for outer diameter of a ring  */
	private Stroke outerStroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	/** set inner boundary stroke for inner diameter of a ring */
	private Stroke innerStroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    /** set corner radius */
	public static final double ROUND_RADIUS = 40.0;
	/** set outer boundary rectangle shape */
	private RoundRectangle2D.Double roundRect = null;
	/** set inside boundary rectangle shape */
    private RoundRectangle2D.Double roundRectInner = null;
    /** set corners' coordinates */
	private Point2D.Double[] points = new Point2D.Double[8];
	private Rectangle2D.Double rect = null;
	private Area membraneArea = null;
    /** set compartment angle of zero */
	public final static double defaultAngle = -Math.PI/2;
	
	/**
	 * Color and scheme are fetched before setMembrane and painter.setColor, so the scheme gets
	 * this shape's color and the membrane supplies thickness and strokes.
	 */
	public CompartmentSquare(){
		color = CompartmentColorScheme.getColor(CODENAME);
		painter = CompartmentColorScheme.getScheme(CODENAME);
		setMembrane(CompartmentColorScheme.getMembrane(CODENAME));
		this.painter.setColor(this.color);
		// Every slot is filled so getEdgePoints never returns null entries before the first
		// updateShape.
		for (int i = 0; i<points.length; i++) {
			points[i] = new Point2D.Double();
		}
	}
	
	public String getCode() { return CODENAME; }
	public double getThickness() { return thickness; }
	
    /**
     * boundary method
     * @return true
     */
	public boolean isClosed() { return true; }

    /**
     * Judgment whether point (x,y) is inside the outer boundary of rectangle or not.
     * @param x x-coord
     * @param y y-coord 
     * @return if (x,y) is inside the outer boundary, then true, otherwise false.
     */
	public boolean inOutsideOfEdge(double x, double y) {
		// Before the first updateShape there is no geometry, so every hit test reports false.
		if (roundRect == null) {
			return false;
		}
		return roundRect.contains(x, y);
	}

    /**
     * Judgment whether point (x,y) is in the rectangle.
     * @param x x-coord
     * @param y y-coord
     * @return if (x,y) is in the rectangle, then true, otherwise false.
     */
	public boolean inInsideOfEdge(double x, double y) {
		if (roundRectInner == null) {
			return false;
		}
		return roundRectInner.contains(x, y);
	}

    /**
     * Judgment whether point (x,y) is inside outside boundary and outside inside boundary and on circumference or not.
     * @param x x-coord
     * @param y y-coord
     * @return on circumference, then true
     */
	public boolean onEdge(double x, double y) {
		if ((roundRect == null) || (roundRectInner == null)) {
			return false;
		}
		// True only in the membrane ring between the outer and inner rounded rectangles.
		if ((roundRect.contains(x, y)) && (!roundRectInner.contains(x, y))) {
			return true;
		}
		return false;
	}

    /**
     * get points[8]  
     * @return points
     */
	public Point2D.Double[] getEdgePoints() { return points; }

	public boolean inShape(double x, double y) {
		if (roundRect != null) {
			return roundRect.contains(x, y);
		}
		return false;
	}

    //---------------------------------------
    /**
     * 形状の外形を更新
     *@param newx  新方形　の　ｘ座標
     *@param newy  新方形　の　ｙ座標
     *@param newwidth 新方形　の　幅
     *@param newheight  新方形　の　高さ
     *@return 外接矩形
     */
	public Rectangle2D.Double updateShape(double newx, double newy, double newwidth, double newheight) {
		// The shapes are created once and reused; later calls only reset their frames.
		if (roundRect == null) {
			roundRect = new RoundRectangle2D.Double();
			roundRectInner = new RoundRectangle2D.Double();
			rect = new Rectangle2D.Double();
		}
		rect.setFrame(newx, newy, newwidth, newheight);
		roundRect.setRoundRect(newx, newy, newwidth, newheight, ROUND_RADIUS, ROUND_RADIUS);
		// Inset per side is (size-4)/2, capped at thickness. For width 100 and thickness 12, tw is
		// 12.
		double tw = (newwidth - 4)/2;
		double th = (newheight - 4)/2;
		if (tw > thickness) {
			tw = thickness;
		}
		if (th > thickness) {
			th = thickness;
		}
		// The ring starts as the whole outer rectangle. The inner shape is cut out only when its
		// width and height are positive; otherwise the inner rectangle keeps its earlier frame.
		membraneArea = new Area(roundRect);
		if (((newwidth-tw*2) > 0) && ((newheight-th*2) > 0)) {
			// Inner corner arcs shrink by the inset, e.g. 40-12 = 28, so they follow the outer
			// corners.
			roundRectInner.setRoundRect(newx+tw, newy+th, newwidth-tw*2, newheight-th*2, ROUND_RADIUS-tw, ROUND_RADIUS-th);
			membraneArea.subtract(new Area(roundRectInner));
		}
		// Edge points come from the outer rounded rectangle and its frame.
		GUtil2.setEdgePoints(rect, roundRect,  points);
		// The bounds grow on each side by (stroke width + 2)/2, truncated; a 2.0 stroke gives 2.
		int linewidth = 2 + (int) ((BasicStroke)outerStroke).getLineWidth();
		linewidth /= 2;
		return new Rectangle2D.Double(newx-linewidth, newy-linewidth, newwidth+2*linewidth, newheight+2*linewidth);
	}
    //---------------------------------------
	
	public void drawShape(Graphics2D g2, int colorOrGrayBits) {
		// rect, roundRect and roundRectInner are set together, so checking rect covers all three.
		if (rect != null) {
			// create mask area
			painter.fillHalfTransparentPaint(g2, this.membraneArea, colorOrGrayBits);
			// draw outside boundary line
			painter.setStroke(this.outerStroke);
			painter.drawEdge(g2, roundRect, colorOrGrayBits);
			// draw inside boundary line
			painter.setStroke(this.innerStroke);
			painter.drawEdge(g2, roundRectInner, colorOrGrayBits);
			//debug
			if (Preference.isDebug) {
				Rectangle2D.Double r = new Rectangle2D.Double();
				for (int i=0; i < points.length; i++) {
					r.setFrame(points[i].x-1, points[i].y-1, 4, 4);
					g2.fill(r);
				}
			}
		}
	}

	public GFramedShape createCopy() {
		return new CompartmentSquare();
	}

	public Color getColor() { return color; }

	public void setColor(Color color) { 
		this.color = color;
		if (this.painter!= null) {
			this.painter.setColor(color);
		}
	}

	public PaintScheme getPaintScheme() { return painter; }

	public void setPaintScheme(PaintScheme painterin) {
		this.painter = painterin;
		// painterin must not be null; the current color is applied to it at once.
		painter.setColor(color);
	}

    /**
     *  returns membrane
     * @return membrane
     */
	public Membrane getMembrane() { 
		return membrane; 
	}

    /**
     *  set membrane
     * @param mem membrane variable
     */
	public void setMembrane(Membrane mem) {
		this.membrane = mem;
		// Thickness and strokes follow the membrane at once, but the inner rectangle changes only
		// on the next updateShape.
		this.thickness = this.membrane.getThickness();
		// refresh outer and inner thickness
		this.outerStroke = new BasicStroke((float)this.membrane.getOuterLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		this.innerStroke = new BasicStroke((float)this.membrane.getInnerLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}
	
    /**
     *  returns the painting info of this shape
     * @return new compartment shape painting
     */
	public CompartmentShapePainting getComparmentShapePainting() {
		return new CompartmentShapePainting(membrane, color, painter);
	}

	public void setCompartmentShapePainting(CompartmentShapePainting painting) {
		// Order matters: setPaintScheme runs last and applies the color just set to the new
		// scheme.
		setMembrane(painting.getMembrane());
		setColor(painting.getColor());
		setPaintScheme(painting.getPaintScheme());
	}
	
	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive) {
		// This shape offers no link anchors; all four link methods always throw.
		throw new UnsupportedOperationException();
	}
	
	public void hideLinkAnchors() {
		throw new UnsupportedOperationException();
	}
	
	public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
		throw new UnsupportedOperationException();
	}
	
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
		throw new UnsupportedOperationException();
	}
	
	public double getLineWidth() {
		// The cast holds because outerStroke is only ever assigned a BasicStroke.
		return (((BasicStroke)this.outerStroke).getLineWidth());
	}

    /**
     * 面積、座標などの計算に用いられる外枠の図形
     * @return 図形(Area)
     */
	public Area getOutterShape() {
		// A new Area on each call, so callers may change it without touching roundRect.
		return new Area(roundRect);
	}

	public double getDefaultAngle() { return defaultAngle; }
}
