/*
 * Draws a drug species as a pill-shaped outline: two half-ellipse end caps joined by straight top
 * and bottom edges, doubled by an inner copy inset 4 px. setSymbolBounds must run first. It builds
 * the caps and edges through setGraphics2DBround and setCircyeParameter, then the 17 link anchors
 * in pos, the edge points, the hit-test rectangles and the bottom shade. drawInner, getOutterShape
 * and the anchor getter read these results. Drawing fills the outer pill, may overlay the shade,
 * then strokes every outline piece through the PaintScheme given to setPaintScheme.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesShadeSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class Drug
	extends SpeciesSymbolImpl
	implements SBSymbol, SpeciesSymbol, SpeciesShadeSymbol {

	public static final String CODENAME = "DRUG";
	private boolean isDrawShade = false;
	
	/**
	 * Outer and inner (4 px inset) left and right end caps, each an open 180-degree arc; the inner
	 * pair gives the second border and the shade.
	 */
	Arc2D.Double lepOut = new Arc2D.Double();
	Arc2D.Double lepIn = new Arc2D.Double();
	Arc2D.Double repOut = new Arc2D.Double();
	Arc2D.Double repIn = new Arc2D.Double();
	/**
	 * line1 and line2 are the outer top and bottom edges, line3 and line4 the inner ones, each
	 * joining an end point of the left cap to the matching point of the right cap.
	 */
	Line2D.Double line1 = new Line2D.Double();
	Line2D.Double line2 = new Line2D.Double();
	Line2D.Double line3 = new Line2D.Double();
	Line2D.Double line4 = new Line2D.Double();
	Rectangle2D.Double outRect = new Rectangle2D.Double();
	Rectangle2D.Double inRect = new Rectangle2D.Double();
	/**
	 * inner holds the given bounds for hit tests; activeRect is 4 px larger on each side and
	 * activeFill 3 px larger, for the selection outline and fill.
	 */
	Rectangle2D.Double inner = new Rectangle2D.Double();
	Rectangle2D.Double activeRect = new Rectangle2D.Double();
	Rectangle2D.Double activeFill = new Rectangle2D.Double();
	Rectangle2D.Double rect = null;

	/**
	 * pos holds anchors 0 to 15 clockwise around the outline from the left end of the top edge,
	 * plus 16 at the centre; all are null until setSymbolBounds runs.
	 */
	Point2D.Double[] points = new Point2D.Double[8];
	Point2D.Double[] pos = new Point2D.Double[17];
	private PaintScheme painter = null;

	public Drug() {
		rect = new Rectangle2D.Double();

		for (int i = 0; i < points.length; i++) {
			points[i] = new Point2D.Double();
		}
	}

	/**
	 * Top anchors 0 to 4 and bottom anchors 12 to 8 sit at quarter steps, left to right, along
	 * line1 and line2, so the numbering stays clockwise. With bounds (0,0,80,30), line1 spans x 16
	 * to 64, giving x 16, 28, 40, 52, 64 at y 0. Must run after setGraphics2DBround.
	 */
	private void getAnchor(Point2D.Double[] pos) {

		pos[0] = new Point2D.Double(line1.x1, line1.y1);
		pos[1] = new Point2D.Double(line1.x1 + (line1.x2 - line1.x1) / 4.0, line1.y1);
		pos[2] = new Point2D.Double(line1.x1 + (line1.x2 - line1.x1) / 2.0, line1.y1);
		pos[3] = new Point2D.Double(line1.x1 + (line1.x2 - line1.x1) * 3.0 / 4.0, line1.y1);
		pos[4] = new Point2D.Double(line1.x2, line1.y2);

		pos[12] = new Point2D.Double(line2.x1, line2.y1);
		pos[11] = new Point2D.Double(line2.x1 + (line2.x2 - line2.x1) / 4.0, line2.y1);
		pos[10] = new Point2D.Double(line2.x1 + (line2.x2 - line2.x1) / 2.0, line2.y1);
		pos[9] =new Point2D.Double(line2.x1 + (line2.x2 - line2.x1) * 3.0 / 4.0, line2.y1);
		pos[8] = new Point2D.Double(line2.x2, line2.y2);

		pos[16] = new Point2D.Double((line1.x1 + line1.x2) / 2.0, (line2.y1 + line1.y2) / 2.0);

	}

	/**
	 * Places cap ellipses 2w/5 wide centred at x + w/5 and x + 4w/5. The y - h/2 in the
	 * translation cancels the h/2 added in setCircyeParameter, so each cap frame starts at y +
	 * offset.
	 */
	private void setGraphics2DBround(double x, double y, double w, double h) {

		Point2D.Double lc = new Point2D.Double();
		lc.x = x + w / 5.0;
		lc.y = y - h / 2.0;
		
		AffineTransform at = new AffineTransform();
		at.setToTranslation(lc.x, lc.y);

		setCircyeParameter(lepOut, at, w, h, 0.0, true);
		setCircyeParameter(lepIn, at, w, h, +4.0, true);

		Point2D.Double rc = new Point2D.Double();
		rc.x = x + w * 4.0 / 5.0;
		rc.y = y - h / 2.0;

		at.setToTranslation(rc.x, rc.y);
		setCircyeParameter(repOut, at, w, h, 0, false);
		setCircyeParameter(repIn, at, w, h, 4, false);


		// Arc2D angles run counter-clockwise with 90 at the top, so the left cap goes from its top
		// to its bottom and the right cap from its bottom to its top; the line pairing follows
		// that.
		line1.setLine(lepOut.getStartPoint(), repOut.getEndPoint());
		line2.setLine(lepOut.getEndPoint(), repOut.getStartPoint());
		line3.setLine(lepIn.getStartPoint(), repIn.getEndPoint());
		line4.setLine(lepIn.getEndPoint(), repIn.getStartPoint());


	}

	/**
	 * Start 90 with extent 180 gives the left half of the ellipse, start 270 the right half.
	 * offset shrinks the ellipse on every side: with w 80, h 30 and offset 4 the frame is 24 x 22
	 * instead of 32 x 30. Three temporary arcs ending at 1/4, 2/4 and 3/4 of the extent give the
	 * points at 45, 90 and 135 degrees.
	 */
	private void setCircyeParameter(
		Arc2D.Double ep,
		AffineTransform aft,
		double width,
		double height,
		double offset,
		boolean isleft) {

		double start = 90.0;
		Point2D.Double top = new Point2D.Double(-width / 5.0 + offset, height / 2.0 + offset);
		Point2D.Double top1 = new Point2D.Double();
		aft.transform(top, top1);

		ep.setArc(
			top1.x,
			top1.y,
			2.0 * (width / 5.0 - offset),
			2.0 * (height / 2.0 - offset),
			isleft ? start : 180.0 + start,
			360.0 - 2.0 * start,
			Arc2D.OPEN);

		double startAngle = ep.getAngleStart();
		double allAngle = ep.getAngleExtent();

		Arc2D.Double ep1 = new Arc2D.Double();
		ep1.setArc(
			top1.x,
			top1.y,
			2.0 * (width / 5.0 - offset),
			2.0 * (height / 2.0 - offset),
			startAngle,
			allAngle / 4.0,
			Arc2D.OPEN);
		Point2D.Double p1 = new Point2D.Double();
		p1 = (Point2D.Double) ep1.getEndPoint();
		Arc2D.Double ep2 = new Arc2D.Double();
		ep2.setArc(
			top1.x,
			top1.y,
			2.0 * (width / 5.0 - offset),
			2.0 * (height / 2.0 - offset),
			startAngle,
			2.0 * allAngle / 4.0,
			Arc2D.OPEN);
		Point2D.Double p2 = new Point2D.Double();
		p2 = (Point2D.Double) ep2.getEndPoint();
		Arc2D.Double ep3 = new Arc2D.Double();
		ep3.setArc(
			top1.x,
			top1.y,
			2.0 * (width / 5.0 - offset),
			2.0 * (height / 2.0 - offset),
			startAngle,
			3.0 * allAngle / 4.0,
			Arc2D.OPEN);
		Point2D.Double p3 = new Point2D.Double();
		p3 = (Point2D.Double) ep3.getEndPoint();

		// Only the outer caps supply anchors, chosen by identity. The left cap runs top to bottom,
		// so 15 is upper left and 13 lower left. The right cap runs bottom to top, so 7 is lower
		// right and 5 upper right.
		if (ep == lepOut) {
			pos[15] = p1;
			pos[14] = p2;
			pos[13] = p3;
		}
		if (ep == repOut) {
			pos[7] = p1;
			pos[6] = p2;
			pos[5] = p3;

		}
	}

	public String getCode() {
		return CODENAME;
	}

	public int pointsSize() {
		 return points.length;
	}

	public Point2D.Double[] getEdgePoints() {
		return points;
	}

	public boolean isProtein() {
		return false;
	}

	public boolean isGene() {
		return false;
	}

	public boolean isRNA() {
		return false;
	}

	public boolean isAntiSenseRNA() {
		return false;
	}

	public Dimension defaultSize() {
		return new Dimension(80, 30);
	}

	/**
	 * Unselected symbols are tested against the plain bounding rectangle, not the pill outline.
	 */
	public boolean inShape(double x, double y, boolean isActive) {
		if (isActive) {
			return activeRect.contains(x, y);
		}
		return inner.contains(x, y);
	}

	public boolean inInner(double x, double y) {
		return inner.contains(x, y);
	}

	public Rectangle2D.Double getSymbolBounds() {
		return new Rectangle2D.Double(
			inner.getX(),
			inner.getY(),
			inner.getWidth(),
			inner.getHeight());
	}

	public Rectangle2D.Double getActiveSymbolBounds() {
		return new Rectangle2D.Double(
			activeRect.getX(),
			activeRect.getY(),
			activeRect.getWidth(),
			activeRect.getHeight());
	}

	/**
	 * The caps and lines must exist before getAnchor reads line1 and line2 and before the shade
	 * reads the inner caps' end points.
	 */
	public void setSymbolBounds(double x, double y, double w, double h) {
		inner.setFrame(x, y, w, h);
		activeRect.setFrame(x - 4, y - 4, w + 8, h + 8);
		setGraphics2DBround(x, y, w, h);
		activeFill.setFrame(x - 3, y - 3, w + 6, h + 6);
		rect.setFrame(x, y, w, h);
		GUtil2.setEdgePoints(rect, inner, points);
		getAnchor(pos);
		
		// Shade = centre rectangle between the inner caps plus both inner half-ellipses, minus the
		// top 75% of the bounds. With y 0 and h 30 it is the strip from y 22.5 to 26.
		double x1 = lepIn.getStartPoint().getX();
		double x2 = repIn.getStartPoint().getX();
		double y1 = lepIn.getStartPoint().getY();
		double y2 = lepIn.getEndPoint().getY();
		Rectangle2D.Double centreinner = new Rectangle2D.Double(x1,y1,x2-x1,y2-y1);
		Rectangle2D.Double rectTemp = new Rectangle2D.Double(x,y,w,h*0.75);
		Area centreArea = new Area(centreinner);
		Area leftArea = new Area(lepIn);
		Area rightArea = new Area(repIn);

		shapeShade = new Area(centreArea);
		shapeShade.add(leftArea);
		shapeShade.add(rightArea);
		Area areaTwo = new Area(rectTemp);

		shapeShade.subtract(areaTwo);
	}

	public void drawActiveEdge(Graphics2D g2) {
		g2.draw(activeRect);
	}
	public void fillActiveEdge(Graphics2D g2) {
		g2.fill(activeFill);
	}

	

	public void drawInner(Graphics2D g2,int colorflg) {

		// The path runs top-left, bottom-left, bottom-right, top-right, then appends both outer
		// caps joined to the current point, so the fill covers the whole pill.
		GeneralPath fillarea = new GeneralPath();
		fillarea.reset();
		fillarea.moveTo((float) line1.x1, (float) line1.y1);
		fillarea.lineTo((float) line2.x1, (float) line2.y1);
		fillarea.lineTo((float) line2.x2, (float) line2.y2);
		fillarea.lineTo((float) line1.x2, (float) line1.y2);
		fillarea.append(lepOut,true);
		fillarea.append(repOut,true);

		fillarea.closePath();
		
		// With a specified frame colour, nothing is painted unless colorSpecified is set.
		if (bPaintSymbolFrameUsingSpecifiedColor) {
			if (colorSpecified != null) {
				Color originalColor = g2.getColor();
				g2.setColor(colorSpecified);
				g2.fill(fillarea);
				g2.setColor(originalColor);
				drawMyDefaultColorEdge(g2,colorflg);
			}
		} else {
			// In SBGN-compliant display the fill uses Preference's fixed colour instead of the
			// paint scheme.
			if(MainWindow.getLastInstance().isShowingSBGNCompliant()){
				Color originalColor=g2.getColor();
				g2.setColor(Preference.getNotCompliantSBGNViewerColor());
				g2.fill(fillarea);
				g2.setColor(originalColor);
			}else{
				painter.fillPaint(g2, fillarea,colorflg);
			}
			if(isInSBGNViewer()&&isDrawShade){
				Color colorBak=g2.getColor();
				g2.setColor(SHADE_COLOR);
				g2.fill(this.shapeShade);
				g2.setColor(colorBak);			
			}
			drawMyDefaultColorEdge(g2,colorflg);
		}
	}
	
	public void setPaintScheme(PaintScheme painter) {
		this.painter = painter;
	}

	public PaintScheme getPaintScheme() {
		return painter;
	}
	/**
	 * Returns the stored point itself, not a copy; index must be 0 to 16.
	 */
	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index) {

		return pos[index];
	}
	
	private Area shapeShade = null;

	public final static double defaultAngle = -Math.PI / 2;

	public void setIsDrawShade(boolean isDrawShade) {
		this.isDrawShade=isDrawShade;
	}
	
	public boolean isDrawShade() {
		return this.isDrawShade;
	}

    /**
     * Strokes outer and inner caps and edges, giving the double border. An exception from the
     * painter is caught and discarded, so pieces after the failing one are not drawn.
     */
    private void drawMyDefaultColorEdge(Graphics2D g2,int colorflg){
    	try{
    		painter.drawDefaultColorEdge(g2, lepOut, colorflg);
            painter.drawDefaultColorEdge(g2, lepIn, colorflg);
            painter.drawDefaultColorEdge(g2, repOut, colorflg);
            painter.drawDefaultColorEdge(g2, repIn, colorflg);
            painter.drawDefaultColorEdge(g2, line1, colorflg);
            painter.drawDefaultColorEdge(g2, line2, colorflg);
            painter.drawDefaultColorEdge(g2, line3, colorflg);
            painter.drawDefaultColorEdge(g2, line4, colorflg);
        }catch(Exception e){
        }
    }

	/**
	 * A rectangle as wide as the top edge and as tall as the left cap, united with both outer
	 * caps.
	 */
	public Area getOutterShape() {
		
		Area temp = new Area(new Rectangle2D.Double(line1.x1,line1.y1, line1.x2 -line1.x1, Math.abs(lepOut.getStartPoint().getY() - lepOut.getEndPoint().getY())));		
		temp.add(new Area(lepOut));
		temp.add(new Area(repOut));		
		return temp;
	}

	public double getDefaultAngle() {
		return defaultAngle;
	}
}
