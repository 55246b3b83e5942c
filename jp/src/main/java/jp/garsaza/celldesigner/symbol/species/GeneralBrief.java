/*
 * Draws a compact general species as a rounded rectangle with 5 px corner arcs; body serves for
 * hit tests, both bounds and the outer area. setSymbolBounds must run first to set body, rect and
 * the eight edge points. The selection methods draw nothing, and outside debug mode the normal
 * drawing branch paints nothing. Only a specified frame colour makes the symbol visible in normal
 * use.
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
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class GeneralBrief
    extends SpeciesSymbolImpl
    implements SBSymbol, SpeciesSymbol {

    public static final String CODENAME = "GENERAL_BRIEF_VIEW";

    RoundRectangle2D.Double body;
    Rectangle2D.Double rect = null;

    Point2D.Double[] points = new Point2D.Double[8];

    public GeneralBrief() {
	body = new RoundRectangle2D.Double();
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
	return new Dimension(80, 60);
    }

    /**
     * isActive is ignored: selected and unselected symbols both test against the rounded body,
     * matching getActiveSymbolBounds returning the plain bounds.
     */
    public boolean inShape(double x, double y, boolean isActive) {
	return body.contains(x, y);
    }
    public boolean inInner(double x, double y) {
	return body.contains(x, y);
    }






    public void setSymbolBounds(double x, double y, double w, double h) {
	body.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);
	rect.setFrame(x, y, w, h);
	GUtil2.setEdgePoints(rect, body, points);
    }

    public Rectangle2D.Double getSymbolBounds() {
	return new Rectangle2D.Double(
		body.getX(),
		body.getY(),
		body.getWidth(),
		body.getHeight());
    }

    public Rectangle2D.Double getActiveSymbolBounds() {
	return new Rectangle2D.Double(
		body.getX(),
		body.getY(),
		body.getWidth(),
		body.getHeight());
    }

    public void drawActiveEdge(Graphics2D g2) {
    }
    public void fillActiveEdge(Graphics2D g2) {
    }
    

    /**
     * With a specified frame colour the body is filled and outlined only if colorSpecified is set.
     * Otherwise the fill, the outline and the 2 x 2 edge-point markers appear only while
     * Preference.isDebug is on.
     */
    public void drawInner(Graphics2D g2,int colorflg) {
    	if (bPaintSymbolFrameUsingSpecifiedColor) {
    	    if (colorSpecified != null) {
    		Color originalColor = g2.getColor();
    		g2.setColor(colorSpecified);
    		g2.fill(body);
    		g2.setColor(originalColor);
    		painter.drawDefaultColorEdge(g2, body,colorflg);
    	    }
    	} else {
    		if(Preference.isDebug){
    			painter.fillPaint(g2, body, colorflg);
    			painter.drawDefaultColorEdge(g2, body, colorflg);
    		}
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
	
    /**
     * Starts from the base position for the bounds and moves four indices 3 px diagonally: 0 right
     * and down, 4 left and down, 8 left and up, 12 right and up. Every other index keeps the base
     * position. For example, a base point (10,20) at index 0 becomes (13,23).
     */
    public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int i) {
    	Point2D.Double p = super.getCoordinatesOfLinkPositionByInternalIndex(getSymbolBounds(), i);
    	double d = 3.0;
    	switch (i) {
    		case 0: p.x += d;p.y += d;break;
    		case 4: p.x -= d;p.y += d;break;
    		case 8: p.x -= d;p.y -= d;break;
    		case 12: p.x += d;p.y -= d;break;
    		case 1:
    		case 2:
    		case 3:
    		case 5:
    		case 6:
    		case 7:
    		case 9:
    		case 10:
    		case 11:
    		case 13:
    		case 14:
    		case 15:
    		default:{}
    	}
    	return p;
		      
    }
	
    private static final double ROUND_RADIUS = 5;

	public Area getOutterShape() {
		return new Area(body);
	}

	public double getDefaultAngle() {
		return defaultAngle;
	}
	
	public final static double defaultAngle=-Math.PI/2;
	
}
