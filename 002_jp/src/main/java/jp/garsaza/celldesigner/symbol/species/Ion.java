/*
 * Models a species symbol as a circle, with two larger concentric circles for the outline and fill
 * of the selected state. setSymbolBounds squeezes any requested frame into a square before laying
 * out the circles and the eight edge points. As a result, the stored bounds can be narrower or
 * shorter than what was asked for. Hit tests, bounds and drawing all read those circles. Link
 * points are computed directly on the circle rather than through the inherited lookup.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class Ion extends SpeciesSymbolImpl implements
		SBSymbol, SpeciesSymbol {

	public static final String CODENAME = "ION";

	Ellipse2D.Double inner;

	Ellipse2D.Double active;

	Ellipse2D.Double activeFill;
    
	Rectangle2D.Double rect = null;

	Point2D.Double[] points = new Point2D.Double[8]; 
	
	private PaintScheme painter = null;

	public Ion() {
        inner = new Ellipse2D.Double();

		active = new Ellipse2D.Double();

		activeFill = new Ellipse2D.Double();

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
	
	public boolean isProtein() {
        return false;
    }

	public boolean isGene(){
		return false;
    }

	public boolean isRNA(){
		return false;
    }

	public boolean isAntiSenseRNA(){
		return false;
    }

	public Dimension defaultSize() {
        return new Dimension(25, 25);
    }

	public boolean inShape(double x, double y, boolean isActive) {
        if (isActive) {
			return active.contains(x, y);
		}
        
        return inner.contains(x, y);
    }

	public boolean inInner(double x, double y) {
        return inner.contains(x, y);
    }

	public void setSymbolBounds(double x, double y, double w, double h) {
		double myx = x;
		double myy = y;
		double myw = w;
		double myh = h;

		// keep the circle square, centered horizontally when wider than high
		if (w >= h) {
			// Example: w=40, h=25 gives myx = x + 7.5 and a 25x25 square; y is kept.
			myx = x + (w - h) / 2.0;
			myw = h;
			myh = h;			
		} else {
			// When the frame is taller than wide, the square takes the width and stays at the top
			// of the frame rather than being centered vertically: w=25, h=40 gives a 25x25 square
			// at (x, y).
			myx = x;
			myy = y;
			myw = w;
			myh = w;			
		}
		
        inner.setFrame(myx, myy, myw, myh);
        
        // The selection outline and fill are circles 4 and 3 pixels larger on each side, sharing
        // the inner circle's center.
        active.setFrame(myx - 4, myy - 4, myw + 8, myh + 8);
        
        activeFill.setFrame(myx - 3, myy - 3, myw + 6, myh + 6);

        rect.setFrame(myx, myy, myw, myh);
		GUtil2.setEdgePoints(rect, inner, points);
	}

    /**
     * Returns the squared frame, which may differ from the last frame passed to setSymbolBounds.
     */
    public Rectangle2D.Double getSymbolBounds() {
        return new Rectangle2D.Double(inner.getX(), inner.getY(), inner.getWidth(), inner
                .getHeight());
    }

    public Rectangle2D.Double getActiveSymbolBounds(){
    	return new Rectangle2D.Double(active.getX(), active.getY(),
    			active.getWidth(), active.getHeight());
    }

	public void drawActiveEdge(Graphics2D g2) {
		g2.draw(active);
    }

    public void fillActiveEdge(Graphics2D g2) {
    	g2.fill(activeFill);
	}

	public void drawInner(Graphics2D g2, int colorflg) {
        // Requires setPaintScheme to have been called first, since painter starts as null.
        painter.fillPaint(g2, inner, colorflg);
		painter.drawDefaultColorEdge(g2, inner, colorflg);
		
		if (Preference.isDebug) {
			Rectangle2D.Double r = new Rectangle2D.Double();
			for (int i = 0; i < points.length; i++) {
				r.setFrame(points[i].x - 1.0, points[i].y - 1.0, 2.0, 2.0);
				g2.fill(r);
			}
		}
    }

	public void setPaintScheme(PaintScheme painter){
        this.painter = painter;
    }
    
    public PaintScheme getPaintScheme() {
        return painter;
    }

    //既定のリンクポイントに対する円周上の実際のポイントを返す（座標変換した）
    public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int t){
        Rectangle2D.Double r = getSymbolBounds();
        // Half the width is the radius, and (r.x + rd, r.y + rd) is the center; this holds only
        // because setSymbolBounds keeps the bounds square.
        double rd = r.width * 0.5;
    	Point2D.Double p = new Point2D.Double(r.x + rd,r.y + rd);
    	// Even indices run clockwise from the upper-left: 0 upper-left, 2 top, 4 upper-right, 6
    	// right, 8 lower-right, 10 bottom, 12 lower-left, 14 left. Odd indices combine the sin_225
    	// and sin_675 factors on the two axes.
    	switch ( t ) {
        // Example: a 25x25 circle at (0, 0) has rd=12.5 and center (12.5, 12.5); index 2 gives
        // (12.5, 0) and index 6 gives (25, 12.5).
        case 0:
            p.x -= rd * sin_45;
            p.y -= rd * sin_45;
            break;
        case 1:
            p.x -= rd * sin_225;
            p.y -= rd * sin_675;
            break;
        case 2:
            p.y -= rd;
            break;
        case 3:
            p.x += rd * sin_225;
            p.y -= rd * sin_675;
            break;
        case 4:
            p.x += rd * sin_45;
            p.y -= rd * sin_45;
            break;
        case 5:
            p.x += rd * sin_675;
            p.y -= rd * sin_225;
            break;
        case 6:
            p.x += rd;
            break;
        case 7:
            p.x += rd * sin_675;
            p.y += rd * sin_225;
            break;
        case 8:
            p.x += rd * sin_45;
            p.y += rd * sin_45;
            break;
        case 9:
            p.x += rd * sin_225;
            p.y += rd * sin_675;
            break;
        case 10:
            p.y += rd;
            break;
        case 11:
            p.x -= rd * sin_225;
            p.y += rd * sin_675;
            break;
        case 12:
            p.x -= rd * sin_45;
            p.y += rd * sin_45;
            break;
        case 13:
            p.x -= rd * sin_675;
            p.y += rd * sin_225;
            break;
        case 14:
            p.x -= rd;
            break;
        // Every index not listed above, including 15 and any out-of-range value, lands here, to
        // the left of and above the center.
        default:
            p.x -= rd * sin_675;
            p.y -= rd * sin_225;
            break;
    	}
    	return p;
 	}
}
