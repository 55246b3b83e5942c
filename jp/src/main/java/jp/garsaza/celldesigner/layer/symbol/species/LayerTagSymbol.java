/*
 * Models a tag-shaped species symbol: a body with a triangular tip that faces up, down, left or
 * right. setSymbolBounds is the entry point. It calls buildShape to rebuild the outline segments,
 * the 16 anchor points and the tip record, then derives integer polygons for hit testing, text
 * placement and highlighting from the same key points. All geometry comes from
 * calcKeyPointsUsingFrameBound, which reads the tagdirect field, so the direction has to be set
 * before the bounds, as resetSymbolBounds does. Painting the body is handed to a PaintScheme that
 * must be supplied through setPaintScheme first.
 */
package jp.garsaza.celldesigner.layer.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.symbol.species.Tag;

/**
 * Keeps one direction, one set of bounds and every shape derived from them; each setSymbolBounds
 * call replaces all derived shapes together.
 */
public class LayerTagSymbol extends LayerSpeciesSymbolImpl implements SBSymbol, LayerSpeciesSymbol, Tag {

	public static final String CODENAME = "TAG";

	/**
	 * Pre-allocates the point arrays so they hold no nulls before the first setSymbolBounds;
	 * buildShape later replaces anchorpointPositions with a new array.
	 */
	public LayerTagSymbol() {
		rect = new Rectangle2D.Double();
		for (int i=0;i<points.length;i++) {
			points[i] = new Point2D.Double();
		}
		for (int i=0;i<anchorpointPositions.length;i++){
			anchorpointPositions[i] = new Point2D.Double();
		}
		fontColor = LayerTextDefaultColor;
	}
	
	/**
	 * Grows the highlight polygon by this amount on every side: bounds (10,10,50,25) give
	 * (9,9,52,27). The fill margin of 0 makes activeFillPolygon match inner.
	 */
	double activeMargin = 1.0;
	double activeFillMargin = 0.0;

	/**
	 * The five outline edges p1→p2, p2→p3, p3→p4, p4→p5 and p5→p1, rewritten in place by
	 * buildShape.
	 */
	private Line2D.Double line1 = new Line2D.Double();
	private Line2D.Double line2 = new Line2D.Double();
	private Line2D.Double line3 = new Line2D.Double();
	private Line2D.Double line4 = new Line2D.Double();
	private Line2D.Double line5 = new Line2D.Double();

	/**
	 * inner is the full pentagon used for hit tests and painting; textinner is the same outline
	 * without the tip.
	 */
	private Polygon inner = new Polygon();
	private Polygon textinner = new Polygon();
	private Polygon activePolygon = new Polygon();
	private Polygon activeFillPolygon = new Polygon();
	private GeneralPath paintpath = new GeneralPath();
	Rectangle2D.Double rect = null;
	

	/**
	 * The eight edge points, filled by GUtil2.setEdgePoints from rect and inner at the end of
	 * setSymbolBounds.
	 */
	Point2D.Double[] points = new Point2D.Double[8];
	/**
	 * Sixteen anchors that walk the outline clockwise on screen, after the two-slot rotation done
	 * by changePositionOrder.
	 */
	private Point2D.Double[] anchorpointPositions = new Point2D.Double[16];
	
	public static final String tagDirectUP = "UP";
	public static final String tagDirectDOWN = "DOWN";
	public static final String tagDirectLEFT = "LEFT";
	public static final String tagDirectRIGHT = "RIGHT";
	public static final String tagDirectAUTO = "AUTO";

	/**
	 * setTagDirect accepts only the strings in this list, and AUTO is among them.
	 */
	public static final Vector AllAagDirect;
	static{
		AllAagDirect = new Vector();
		AllAagDirect.add(tagDirectUP);
		AllAagDirect.add(tagDirectDOWN);
		AllAagDirect.add(tagDirectLEFT);
		AllAagDirect.add(tagDirectRIGHT);
		AllAagDirect.add(tagDirectAUTO);
	}
	public static final String tagDirectDEFAULT = tagDirectRIGHT;

	
	private String tagdirect = tagDirectDEFAULT;
	
	public String getTagDirect() {return tagdirect;
	}
	
	private PaintScheme painter = null;

	public String getCode() { return CODENAME; }
	public int pointsSize() { return points.length; }
	public Point2D.Double[] getEdgePoints() { return points; }

	/**
	 * With RIGHT at (0,0), this size puts the shoulders at x = 33.33 and the tip at (50, 12.5).
	 */
	public Dimension defaultSize() {
		return new Dimension(50, 25);
	}

	/**
	 * check if x,y is within the shape
	 */
	public boolean inShape(double x, double y, boolean isActive) {
		// When active, the test uses the polygon widened by activeMargin, so a point just outside
		// the outline still hits.
		if(isActive){
			return activePolygon.contains(x, y);
		}else{
			return inner.contains(x, y);
		}
	}

	public boolean inInner(double x, double y){
		return inner.contains(x, y);
	}
	
	/**
	 * buildShape runs first because it sets the tip and anchors from the double values. The
	 * polygons below work from truncated integers.
	 */
	public void setSymbolBounds(double x, double y, double w, double h) {
		buildShape(x, y, w, h);
		// The casts truncate before the geometry is computed, so x = 10.7 places p1 at x = 10 in
		// every polygon.
		inner = createPolygon((int)x, (int)y, (int)w, (int)h);
		textinner = createTextInnerPolygon((int)x, (int)y, (int)w, (int)h);
		activePolygon = createPolygon((int)(x - activeMargin), (int)(y - activeMargin), (int)(w + 2 * activeMargin), (int)(h + 2 * activeMargin));
		activeFillPolygon = createPolygon((int)(x - activeFillMargin), (int)(y - activeFillMargin), (int)(w + 2 * activeFillMargin), (int)(h + 2 * activeFillMargin));
		rect.setFrame(x, y, w, h);
		// Must run after inner and rect are updated, because the edge points are taken from them.
		GUtil2.setEdgePoints(rect, inner, points);
	}

	/**
	 * Bounds of the integer polygon, so they reflect the truncation done in setSymbolBounds rather
	 * than the exact doubles passed in.
	 */
	public Rectangle2D.Double getSymbolBounds() {
		Rectangle rect = inner.getBounds();
		return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
	}
	
	/**
	 * For RIGHT with (0,0,50,25) the text polygon is (0,0),(33,0),(33,25),(0,25), giving text
	 * bounds (0,0,33,25) that leave out the tip.
	 */
	public Rectangle2D.Double getTextBounds() {
		Rectangle rect = textinner.getBounds();
		return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * Same computation as getSymbolBounds.
	 */
	public Rectangle2D.Double getSymbolBounds2() {
		Rectangle rect = inner.getBounds();
		return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
	}
	public Rectangle2D.Double getActiveSymbolBounds() {
		Rectangle rect = activePolygon.getBounds();
		return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * アクティブ時の図形の輪郭線を、引数のGraphics2Dに描く。
	 * @param g2 Graphics2D
	 */
	public void drawActiveEdge(java.awt.Graphics2D g2) {
		// Outline of the polygon widened by activeMargin.
		g2.draw(activePolygon);
	}

	int[] xPoints = new int[3];
	int[] yPoints = new int[3];

	/**
	 * アクティブ時の図形の外部の領域を、引数のGraphics2Dに塗りつぶす。
	 * @param g2 Graphics2D
	 */
	public void fillActiveEdge(java.awt.Graphics2D g2) {
		// With activeFillMargin 0 this fills the same area as inner.
		g2.fill(activeFillPolygon);
	}
	
	/**
	 * 図形の内部を、引数のGraphics2Dに塗りつぶす。必要に応じて、周囲の輪郭線も同じ色で塗り潰してもよい。
	 * @param g2 Graphics2D
	 */
	public void drawInner(java.awt.Graphics2D g2, int colorflg){
		// Requires setPaintScheme to have been called, since painter starts as null. It fills
		// inner first and then draws its edge on top.
		painter.fillPaint(g2, inner, colorflg);
		painter.drawDefaultColorEdge(g2, inner, colorflg);
	}
	
	public void setPaintScheme(PaintScheme painter) {
		this.painter = painter;
	}
	

	public PaintScheme getPaintScheme() {
		return painter;
	}
	
	private Color fontColor = null;
	
	public Color getFontColor() {
		return fontColor;
	}
	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
	}
	
	private int target_x;
	private int target_y;

	/**
	 * Returns a new point each call, so changing it does not move the stored target.
	 */
	public Point2D.Double getTargetPoint() {
		return new Point2D.Double(target_x, target_y);
	}
	public void setTargetPosition(int x, int y) {
		target_x = x;
		target_y = y;
	}
	
	private boolean isExistTarget; 
	public boolean isExistTarget() {
		return isExistTarget;
	}
	public void setIsExistTarget(boolean b){isExistTarget = b;}
	
	/**
	 * Sets the direction first, because setSymbolBounds builds every shape from the current
	 * tagdirect.
	 */
	public void resetSymbolBounds(double x, double y, double w, double h, String direct){
		setTagDirect(direct);
		setSymbolBounds(x, y, w, h);
	}
	
	public void setTagDirect(String direct){
		// A null or unlisted value is ignored and the previous direction stays.
		if(direct == null){return;}
		if(!AllAagDirect.contains(direct)){return;}
		tagdirect = direct;
	}
	
	/**
	 * Updates the outline lines, paintpath, anchorpointPositions and sharppoint from the double
	 * bounds.
	 */
	private void buildShape(double x, double y, double w, double h){
		// A negative size returns before anything is touched, so all shapes from the previous call
		// remain.
		if (w < 0 || h < 0){return;}

		Vector vect = calcKeyPointsUsingFrameBound(x,y,w,h);
		if(vect == null){return;}
		Point2D.Double[] positions = null;

		positions = (Point2D.Double[])vect.get(0);
		if(positions == null){return;}
		int pointer = 0;
		Point2D.Double p1 = positions[pointer++];
		Point2D.Double p2 = positions[pointer++];
		Point2D.Double p3 = positions[pointer++];
		Point2D.Double p4 = positions[pointer++];
		Point2D.Double p5 = positions[pointer++];
		this.line1.setLine(new Point2D.Double(p1.x, p1.y),new Point2D.Double(p2.x,p2.y));
		this.line2.setLine(new Point2D.Double(p2.x, p2.y),new Point2D.Double(p3.x,p3.y));
		this.line3.setLine(new Point2D.Double(p3.x, p3.y),new Point2D.Double(p4.x,p4.y));
		this.line4.setLine(new Point2D.Double(p4.x, p4.y),new Point2D.Double(p5.x,p5.y));
		this.line5.setLine(new Point2D.Double(p5.x, p5.y),new Point2D.Double(p1.x,p1.y));
		// Traces p1 to p5 and back to p1, then closes, giving the same pentagon as inner but with
		// float precision.
		paintpath = new GeneralPath();
		paintpath.reset();
		paintpath.moveTo((float)line1.x1,(float)line1.y1);
		paintpath.lineTo((float)line2.x1,(float)line2.y1);
		paintpath.lineTo((float)line3.x1,(float)line3.y1);
		paintpath.lineTo((float)line4.x1,(float)line4.y1);
		paintpath.lineTo((float)line5.x1,(float)line5.y1);
		paintpath.lineTo((float)line1.x1,(float)line1.y1);
		paintpath.closePath();
		
		positions = (Point2D.Double[])vect.get(1);
		if(positions == null){return;}
		// changePositionOrder copies each point, so the stored anchors share no objects with the
		// key-point arrays.
		this.anchorpointPositions = positions;
		this.anchorpointPositions = changePositionOrder(this.anchorpointPositions);
		// After the shift, new slot i holds old slot (i + 14) % 16. Old slots 0, 8, 12 and 4 hold
		// the tip p3 for UP, DOWN, LEFT and RIGHT, so each index below picks p3.
		this.sharppoint.indexAnchorpoint = 6;
		// No branch matches AUTO, so index 6 stays in that case.
		if(tagdirect.equals(tagDirectUP)){
			this.sharppoint.indexAnchorpoint = 2;
		}else if(tagdirect.equals(tagDirectDOWN)){
			this.sharppoint.indexAnchorpoint = 10;
		}else if(tagdirect.equals(tagDirectLEFT)){
			this.sharppoint.indexAnchorpoint = 14;
		}else if(tagdirect.equals(tagDirectRIGHT)){
			this.sharppoint.indexAnchorpoint = 6;
		}
		// Stores a copy, so later edits to the anchor array do not move the recorded tip.
		this.sharppoint.SharpPoint = (Point2D.Double)this.anchorpointPositions[this.sharppoint.indexAnchorpoint].clone();

	}
	
	private Vector calcKeyPointsUsingFrameBound(double x, double y, double w, double h){
		return calcKeyPointsUsingFrameBound(x, y, w, h, tagdirect);
	}
	/**
	 * Returns a two-element Vector: index 0 holds the five outline points p1..p5, index 1 holds
	 * the 16 anchors. The branches test the tagdirect field. For RIGHT with (0,0,50,25) this gives
	 * p1 (0,0), p2 (33.33,0), p3 (50,12.5), p4 (33.33,25), p5 (0,25).
	 */
	private Vector calcKeyPointsUsingFrameBound(double x, double y, double w, double h, String direct){
		Vector rtn = new Vector();
		// Callers treat null as "no shape" and fall back to an empty polygon or return early.
		if (w < 0 || h < 0){return null;}
		
		//枠の頂点
		Point2D.Double[] frameKeyPoints = new Point2D.Double[5];
		for(int i = 0;i < frameKeyPoints.length;i++){
			frameKeyPoints[i] = new Point2D.Double();
		}
		//アンカー点
		Point2D.Double[] anchorKeyPoints = new Point2D.Double[16];
		for(int i = 0;i < anchorKeyPoints.length;i++){
			anchorKeyPoints[i] = new Point2D.Double();
		}
		
		Point2D.Double p1 = new Point2D.Double();
		Point2D.Double p2 = new Point2D.Double();
		Point2D.Double p3 = new Point2D.Double();
		Point2D.Double p4 = new Point2D.Double();
		Point2D.Double p5 = new Point2D.Double();

		// In every direction the body takes the 4/6 of the length nearest the base, and the tip p3
		// sits centred on the far side. For UP, p1 is bottom-left, p2 and p4 are the shoulders at
		// y + h/3, p3 is at (x + w/2, y) and p5 is bottom-right. A value that matches no branch,
		// such as AUTO, leaves all five points at (0,0).
		if(tagdirect.equals(tagDirectUP)){
			p1 = new Point2D.Double(x, y + h);
			p2 = new Point2D.Double(p1.x, p1.y - h * 4 / 6);
			p3 = new Point2D.Double(p1.x + w / 2, p1.y - h);
			p4 = new Point2D.Double(p1.x + w, p2.y);
			p5 = new Point2D.Double(p4.x, p1.y);
		}else if(tagdirect.equals(tagDirectDOWN)){
			p1 = new Point2D.Double(x + w, y);
			p2 = new Point2D.Double(p1.x, p1.y + h * 4 / 6);
			p3 = new Point2D.Double(p1.x - w / 2, p1.y + h);
			p4 = new Point2D.Double(p1.x - w, p2.y);
			p5 = new Point2D.Double(p4.x, p1.y);
		}else if(tagdirect.equals(tagDirectLEFT)){
			p1 = new Point2D.Double(x + w, y + h);
			p2 = new Point2D.Double(p1.x - w * 4 / 6, p1.y);
			p3 = new Point2D.Double(p1.x - w, p1.y - h / 2);
			p4 = new Point2D.Double(p2.x, p2.y - h);
			p5 = new Point2D.Double(p1.x, p4.y);
		}else if(tagdirect.equals(tagDirectRIGHT)){
			p1 = new Point2D.Double(x, y);
			p2 = new Point2D.Double(p1.x + w * 4 / 6, p1.y);
			p3 = new Point2D.Double(p1.x + w, p1.y + h / 2);
			p4 = new Point2D.Double(p2.x, p2.y + h);
			p5 = new Point2D.Double(p1.x, p4.y);
		}
		int pointer = 0;
		frameKeyPoints[pointer++] = p1;
		frameKeyPoints[pointer++] = p2;
		frameKeyPoints[pointer++] = p3;
		frameKeyPoints[pointer++] = p4;
		frameKeyPoints[pointer++] = p5;
		rtn.add(frameKeyPoints);
		
		// Anchors run clockwise on screen with each corner among them. The straight body edges are
		// split into sixths or quarters, and each sloped tip edge gets its midpoint. For UP, slot
		// 0 is the tip; for RIGHT, slot 4 is the tip.
		if(tagdirect.equals(tagDirectUP)){
			anchorKeyPoints[0] = p3;
			anchorKeyPoints[1] = new Point2D.Double((p4.x + p3.x) / 2, (p4.y + p3.y) / 2);
			anchorKeyPoints[2] = p4;
			anchorKeyPoints[3] = new Point2D.Double(p4.x, p4.y + h * 1 / 6);
			anchorKeyPoints[4] = new Point2D.Double(p4.x, p4.y + h * 2 / 6);
			anchorKeyPoints[5] = new Point2D.Double(p4.x, p4.y + h * 3 / 6);
			anchorKeyPoints[6] = p5;
			anchorKeyPoints[7] = new Point2D.Double(p5.x - w * 1 / 4, p5.y);
			anchorKeyPoints[8] = new Point2D.Double(p5.x - w * 2 / 4, p5.y);
			anchorKeyPoints[9] = new Point2D.Double(p5.x - w * 3 / 4, p5.y);
			anchorKeyPoints[10] = p1;
			anchorKeyPoints[11] = new Point2D.Double(p2.x, p2.y + h * 3 / 6);
			anchorKeyPoints[12] = new Point2D.Double(p2.x, p2.y + h * 2 / 6);
			anchorKeyPoints[13] = new Point2D.Double(p2.x, p2.y + h * 1 / 6);
			anchorKeyPoints[14] = p2;
			anchorKeyPoints[15] = new Point2D.Double((p2.x + p3.x) / 2,(p2.y + p3.y) / 2);
		}else if(tagdirect.equals(tagDirectDOWN)){
			anchorKeyPoints[0] = new Point2D.Double(p5.x + w * 2 / 4, p5.y);
			anchorKeyPoints[1] = new Point2D.Double(p5.x + w * 3 / 4, p5.y);
			anchorKeyPoints[2] = p1;
			anchorKeyPoints[3] = new Point2D.Double(p1.x, p1.y + h * 1 / 6);
			anchorKeyPoints[4] = new Point2D.Double(p1.x, p1.y + h * 2 / 6);
			anchorKeyPoints[5] = new Point2D.Double(p1.x, p1.y + h * 3 / 6);
			anchorKeyPoints[6] = p2;
			anchorKeyPoints[7] = new Point2D.Double((p2.x + p3.x) / 2,(p2.y + p3.y) / 2);
			anchorKeyPoints[8] = p3;
			anchorKeyPoints[9] = new Point2D.Double((p4.x + p3.x) / 2, (p4.y + p3.y) / 2);
			anchorKeyPoints[10] = p4;
			anchorKeyPoints[11] = new Point2D.Double(p5.x, p5.y + h * 3 / 6);
			anchorKeyPoints[12] = new Point2D.Double(p5.x, p5.y + h * 2 / 6);
			anchorKeyPoints[13] = new Point2D.Double(p5.x, p5.y + h * 1 / 6);
			anchorKeyPoints[14] = p5;
			anchorKeyPoints[15] = new Point2D.Double(p5.x + w * 1 / 4, p5.y);
		}else if(tagdirect.equals(tagDirectLEFT)){
			anchorKeyPoints[0] = new Point2D.Double(p4.x + w * 2 / 6, p4.y);
			anchorKeyPoints[1] = new Point2D.Double(p4.x + w * 3 / 6, p4.y);
			anchorKeyPoints[2] = p5;
			anchorKeyPoints[3] = new Point2D.Double(p5.x, p5.y + h * 1 / 4);
			anchorKeyPoints[4] = new Point2D.Double(p5.x, p5.y + h * 2 / 4);
			anchorKeyPoints[5] = new Point2D.Double(p5.x, p5.y + h * 3 / 4);
			anchorKeyPoints[6] = p1;
			anchorKeyPoints[7] = new Point2D.Double(p1.x - w * 1 / 6, p1.y);
			anchorKeyPoints[8] = new Point2D.Double(p1.x - w * 2 / 6, p1.y);
			anchorKeyPoints[9] = new Point2D.Double(p1.x - w * 3 / 6, p1.y);
			anchorKeyPoints[10] = p2;
			anchorKeyPoints[11] = new Point2D.Double((p2.x + p3.x) / 2,(p2.y + p3.y) / 2);
			anchorKeyPoints[12] = p3;
			anchorKeyPoints[13] = new Point2D.Double((p4.x + p3.x) / 2, (p4.y + p3.y) / 2);
			anchorKeyPoints[14] = p4;
			anchorKeyPoints[15] = new Point2D.Double(p4.x + w * 1 / 6, p4.y);
		}else if(tagdirect.equals(tagDirectRIGHT)){
			anchorKeyPoints[0] = new Point2D.Double(p1.x + w * 2 / 6, p1.y);
			anchorKeyPoints[1] = new Point2D.Double(p1.x + w * 3 / 6, p1.y);
			anchorKeyPoints[2] = p2;
			anchorKeyPoints[3] = new Point2D.Double((p2.x + p3.x) / 2,(p2.y + p3.y) / 2);
			anchorKeyPoints[4] = p3;
			anchorKeyPoints[5] = new Point2D.Double((p4.x + p3.x) / 2, (p4.y + p3.y) / 2);
			anchorKeyPoints[6] = p4;
			anchorKeyPoints[7] = new Point2D.Double(p5.x + w * 3 / 6, p5.y);
			anchorKeyPoints[8] = new Point2D.Double(p5.x + w * 2 / 6, p5.y);
			anchorKeyPoints[9] = new Point2D.Double(p5.x + w * 1 / 6, p5.y);
			anchorKeyPoints[10] = p5;
			anchorKeyPoints[11] = new Point2D.Double(p1.x, p1.y + h * 3 / 4);
			anchorKeyPoints[12] = new Point2D.Double(p1.x, p1.y + h * 2 / 4);
			anchorKeyPoints[13] = new Point2D.Double(p1.x, p1.y + h * 1 / 4);
			anchorKeyPoints[14] = p1;
			anchorKeyPoints[15] = new Point2D.Double(p1.x + w * 1 / 6, p1.y);
		}
		rtn.add(anchorKeyPoints);
		return rtn;
	}
	
	/**
	 * Five-vertex integer polygon p1..p5. Callers use it with shifted bounds to get the inner,
	 * active and active-fill polygons. It returns an empty polygon for negative sizes.
	 */
	protected Polygon createPolygon(double x, double y, double w, double h) {
		Vector vect = calcKeyPointsUsingFrameBound(x,y,w,h);
		if(vect == null){return new Polygon();}
		Point2D.Double[] positions = null;

		positions = (Point2D.Double[])vect.get(0);
		if(positions == null){return new Polygon();}
		int pointer = 0;
		Point2D.Double p1 = positions[pointer++];
		Point2D.Double p2 = positions[pointer++];
		Point2D.Double p3 = positions[pointer++];
		Point2D.Double p4 = positions[pointer++];
		Point2D.Double p5 = positions[pointer++];
		
		Polygon inner = new Polygon();
		inner.addPoint((int)p1.x, (int)p1.y);
		inner.addPoint((int)p2.x, (int)p2.y);
		inner.addPoint((int)p3.x, (int)p3.y);
		inner.addPoint((int)p4.x, (int)p4.y);
		inner.addPoint((int)p5.x, (int)p5.y);
		
		return inner;
	}
	
	/**
	 * Four vertices p1, p2, p4 and p5: the body without the triangular tip, used as the area for
	 * text.
	 */
	private Polygon createTextInnerPolygon(double x, double y, double w, double h) {
		Vector vect = calcKeyPointsUsingFrameBound(x,y,w,h);
		if(vect == null){return new Polygon();}
		Point2D.Double[] positions = null;

		positions = (Point2D.Double[])vect.get(0);
		if(positions == null){return new Polygon();}
		int pointer = 0;
		Point2D.Double p1 = positions[pointer++];
		Point2D.Double p2 = positions[pointer++];
		Point2D.Double p3 = positions[pointer++];
		Point2D.Double p4 = positions[pointer++];
		Point2D.Double p5 = positions[pointer++];
		
		Polygon textinner = new Polygon();
		textinner.addPoint((int)p1.x, (int)p1.y);
		textinner.addPoint((int)p2.x, (int)p2.y);
		textinner.addPoint((int)p4.x, (int)p4.y);
		textinner.addPoint((int)p5.x, (int)p5.y);
		
		return textinner;
	}
	
	/**
	 * Builds a new array in which slot k holds a copy of input[(k + 14) % 16], rotating the
	 * anchors forward by two places. The input needs at least 16 non-null entries.
	 */
	public static Point2D.Double[] changePositionOrder(Point2D.Double[] input){
		Point2D.Double[] positions = new Point2D.Double[16];
		positions[0] = (Point2D.Double)input[14].clone();
		positions[1] = (Point2D.Double)input[15].clone();
		positions[2] = (Point2D.Double)input[0].clone();
		positions[3] = (Point2D.Double)input[1].clone();
		positions[4] = (Point2D.Double)input[2].clone();
		positions[5] = (Point2D.Double)input[3].clone();
		positions[6] = (Point2D.Double)input[4].clone();
		positions[7] = (Point2D.Double)input[5].clone();
		positions[8] = (Point2D.Double)input[6].clone();
		positions[9] = (Point2D.Double)input[7].clone();
		positions[10] = (Point2D.Double)input[8].clone();
		positions[11] = (Point2D.Double)input[9].clone();
		positions[12] = (Point2D.Double)input[10].clone();
		positions[13] = (Point2D.Double)input[11].clone();
		positions[14] = (Point2D.Double)input[12].clone();
		positions[15] = (Point2D.Double)input[13].clone();
		return positions;
	}
	
	public static final Color LayerTextDefaultColor = new Color(0, 0, 0, 255);
	
	private int belong_layer_id = 1;
	public int getBelong_layer_id() {
		return belong_layer_id;
	}


	/**
	 * Holds the tip's anchor index and position. Until the first buildShape, the index is 4 and
	 * the position is (0,0).
	 */
	private SharpPoint sharppoint = new SharpPoint();

	/**
	 * indexAnchorpoint indexes anchorpointPositions, and SharpPoint is a copy of the point at that
	 * index.
	 */
	public class SharpPoint{
		public int indexAnchorpoint = 4;
		public Point2D.Double SharpPoint = new Point2D.Double();
	}
}
