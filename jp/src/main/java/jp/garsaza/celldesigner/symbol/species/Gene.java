/*
 * Draws a gene species as a plain rectangle or, in the SBGN viewer, as a shape with square top
 * corners and rounded bottom corners built by getRoundAreaForSBGNView. setSymbolBounds stores the
 * bounds, the enlarged selection rectangles, eight edge points and the bottom shade. Hit tests,
 * drawing and getOutterShape rebuild the viewer-dependent shape from inner on each call. drawInner
 * relies on the PaintScheme set through setPaintScheme.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesShadeSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class Gene extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol, SpeciesShadeSymbol {

    public static final String CODENAME = "GENE";

    private boolean isDrawShade = false;
    Rectangle2D.Double inner;
    Rectangle2D.Double activeRect;
    Rectangle2D.Double activeFill;
    Rectangle2D.Double rect = null;
    Point2D.Double[] points = new Point2D.Double[8];

    public Gene() {
	inner = new Rectangle2D.Double();
	activeRect = new Rectangle2D.Double();
	activeFill = new Rectangle2D.Double();
	rect = new Rectangle2D.Double();	
	for (int i = 0; i < points.length; i++) {
	    points[i] = new Point2D.Double();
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

    /**
     * Corners and edge midpoints clockwise from top-left. With rect (10,20,70,25) the centre is
     * (45,32.5), so points[1] is (45,20), points[3] is (80,32.5) and points[7] is (10,32.5).
     */
    private void calcPoints() {

	double cx = rect.x + rect.width / 2.0;
	double cy = rect.y + rect.height / 2.0;
	points[0].x = rect.x;
	points[0].y = rect.y;
	points[1].x = cx;
	points[1].y = rect.y;
	points[2].x = rect.x + rect.width;
	points[2].y = rect.y;
	points[3].x = rect.x + rect.width;
	points[3].y = cy;
	points[4].x = rect.x + rect.width;
	points[4].y = rect.y + rect.height;
	points[5].x = cx;
	points[5].y = rect.y + rect.height;
	points[6].x = rect.x;
	points[6].y = rect.y + rect.height;
	points[7].x = rect.x;
	points[7].y = cy;
    }

    public boolean isProtein() {
	return false;
    }

    public boolean isGene() {
	return true;
    }

    public boolean isRNA() {
	return false;
    }

    public boolean isAntiSenseRNA() {
	return false;
    }

    public Dimension defaultSize() {
	return new Dimension(70, 25);
    }

    /**
     * A selected symbol uses activeRect, 4 px larger on each side. Otherwise the test follows the
     * drawn outline, so in the SBGN viewer the rounded bottom corners are excluded.
     */
    public boolean inShape(double x, double y, boolean isActive) {
	if (isActive) {
	    return activeRect.contains(x, y);
	}



	return getRoundAreaForSBGNView(inner).contains(x, y);
    }


    public boolean inInner(double x, double y) {
	return getRoundAreaForSBGNView(inner).contains(x, y);
    }

    /**
     * calcPoints reads rect, so rect is set first. The shade is the outline minus the top 75% of
     * the bounds, e.g. the bottom 6.25 px of a 25 px tall gene. It is computed only here, so it
     * reflects whether the SBGN viewer was active at this moment.
     */
    public void setSymbolBounds(double x, double y, double w, double h) {
	inner.setFrame(x,y,w,h);
	activeRect.setFrame(x - 4, y - 4, w + 8, h + 8);
	activeFill.setFrame(x - 3, y - 3, w + 6, h + 6);
	rect.setFrame(x,y,w,h);
	calcPoints();


	Rectangle2D.Double rectTemp=new Rectangle2D.Double(x,y,w,h*0.75);
	this.shapeShade = getRoundAreaForSBGNView(inner);

	Area areaTwo = new Area(rectTemp);

	shapeShade.subtract(areaTwo);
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

    public void drawActiveEdge(Graphics2D g2) {
	g2.draw(activeRect);
    }

    public void fillActiveEdge(Graphics2D g2) {
	g2.fill(activeFill);

    }

    public void drawInner(Graphics2D g2,int colorflg) {
    	Area innerSBGNView=this.getRoundAreaForSBGNView(inner);
	// With a specified frame colour nothing is drawn unless colorSpecified is set; the graphics
	// colour is restored after the fill.
	if (bPaintSymbolFrameUsingSpecifiedColor) {
	    if (colorSpecified != null) {
		Color originalColor = g2.getColor();
		g2.setColor(colorSpecified);
		g2.fill(innerSBGNView);
		g2.setColor(originalColor);
		painter.drawDefaultColorEdge(g2, innerSBGNView,colorflg);
	    }
	} else {
	    painter.fillPaint(g2, innerSBGNView, colorflg);
	    if(isInSBGNViewer() && isDrawShade){
		Color colorBak=g2.getColor();
		g2.setColor(SHADE_COLOR);
		g2.fill(this.shapeShade);
		g2.setColor(colorBak);			
	    }
	    painter.drawDefaultColorEdge(g2, innerSBGNView,colorflg);

	    // In debug mode each edge point is marked with a 2 x 2 square in the current colour.
	    if (Preference.isDebug) {
		Rectangle2D.Double r = new Rectangle2D.Double();
		for (int i = 0; i < points.length; i++) {
		    r.setFrame(points[i].x - 1, points[i].y - 1, 2, 2);
		    g2.fill(r);
		}
	    }
	}
    }

	private PaintScheme  painter = null;
	public void setPaintScheme(PaintScheme painter) {	    
	    this.painter=painter;
	}

	public PaintScheme getPaintScheme() {
	    return painter;
	}
	
	private Area shapeShade = null;

	public final static double defaultAngle = -Math.PI / 2;
	
	public void setIsDrawShade(boolean isDrawShade) {
		this.isDrawShade=isDrawShade;
	}
	
	public boolean isDrawShade() {
		return this.isDrawShade;
	}

	public Area getOutterShape() {
		return getRoundAreaForSBGNView(inner);
	}

	public double getDefaultAngle() {
		return defaultAngle;
	}
	
    private static final double ROUND_RADIUS = 10;

	/**
	 * Outside the SBGN viewer this is the plain rectangle. Inside it, the union of the top-half
	 * rectangle and a rounded rectangle with 10 px corner arcs keeps the top corners square and
	 * rounds only the bottom ones. A null rectangle gives an empty area.
	 */
	private Area getRoundAreaForSBGNView(Rectangle2D.Double inner) {
		if(inner==null){
			return new Area();
		}
		if(!isInSBGNViewer()){
			return new Area(inner);
		}
    	float x=(float)inner.getX();
    	float y=(float)inner.getY();
    	float w=(float)inner.getWidth();
    	float h=(float)inner.getHeight();
    	Rectangle2D.Double innertemp1=new Rectangle2D.Double(x,y,w,h/2);
    	RoundRectangle2D.Double innertemp2=new RoundRectangle2D.Double(x,y,w,h,ROUND_RADIUS,ROUND_RADIUS);
    	Area innertemp=new Area(innertemp1);
    	innertemp.add(new Area(innertemp2));
        return innertemp;		
	}

	/**
	 * The position comes from the base class for the current bounds. Only in the SBGN viewer,
	 * index 8 moves 1 px left and up and index 12 moves 1 px right and up.
	 */
	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index) {
        Point2D.Double p = super.getCoordinatesOfLinkPositionByInternalIndex(getSymbolBounds(), index);
        if(isInSBGNViewer()){
        	switch(index){
        		case 8:
        			p.x-=1;
        			p.y-=1;
        			break;
        		case 12:
        			p.x+=1;
        			p.y-=1;
        			break;
        		default:
        			;
        	}
        }
        return p;
    }
}
