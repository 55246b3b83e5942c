/*
 * Models a species symbol as one rounded rectangle, which serves as both its hit area and its
 * bounds. setSymbolBounds lays out the shape and recomputes eight edge points. The getters, hit
 * tests and link-point lookups all read that shared state, so setSymbolBounds must run before any
 * of them. The selected state adds nothing: the active bounds equal the shape and the active-edge
 * methods draw nothing.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

public class GeneralBrief extends SpeciesSymbolImpl implements
		SBSymbol, SpeciesSymbol {

	public static final String CODENAME = "GENERAL_BRIEF_VIEW";

	private static final double ROUND_RADIUS = 20;

	RoundRectangle2D.Double body;

	Rectangle2D.Double rect = null;

	/**
	 * Filled by GUtil2.setEdgePoints on each setSymbolBounds call; getEdgePoints hands out this
	 * same array, so callers see later updates.
	 */
	Point2D.Double[] points = new Point2D.Double[8]; 
	
	private PaintScheme painter = null;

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
        return new Dimension(80, 60);
    }

	/**
	 * isActive is ignored because there is no separate selection outline.
	 */
	public boolean inShape(double x, double y, boolean isActive) {
        return body.contains(x, y);
    }

	public boolean inInner(double x, double y) {
        return body.contains(x, y);
    }

	public void setSymbolBounds(double x, double y, double w, double h) {
        // ROUND_RADIUS is passed as both the arc width and the arc height.
        body.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);
		
		rect.setFrame(x, y, w, h);
		GUtil2.setEdgePoints(rect, body, points);
	}

    public Rectangle2D.Double getSymbolBounds() {
        return new Rectangle2D.Double(body.getX(), body.getY(), body.getWidth(), body
                .getHeight());
    }
    
    public Rectangle2D.Double getActiveSymbolBounds(){
    	return new Rectangle2D.Double(body.getX(), body.getY(),
    			body.getWidth(), body.getHeight());
    }

	public void drawActiveEdge(Graphics2D g2) {};

    public void fillActiveEdge(Graphics2D g2) {};

	public void drawInner(Graphics2D g2, int colorflg) {
		// Outside debug mode this method paints nothing; in debug mode painter must already have
		// been set through setPaintScheme.
		if (Preference.isDebug) { 
        painter.fillPaint(g2, body, colorflg);
        painter.drawDefaultColorEdge(g2, body, colorflg);
		}
		
		if (Preference.isDebug) {
			Rectangle2D.Double r = new Rectangle2D.Double();
			for (int i = 0; i < points.length; i++) {
				// Each edge point is marked by a 2x2 square centered on it.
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

    //既定のリンクポイントに対する実際のポイントを返す（座標変換した）
    public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int t){
    	// Only indices 0, 4, 8 and 12 move, each diagonally by 3 pixels: 0 right and down, 4 left
    	// and down, 8 left and up, 12 right and up. For example, a base point (10, 20) at index 4
    	// becomes (7, 23).
    	Point2D.Double p = getCoordinatesOfLinkPositionByInternalIndex( getSymbolBounds() , t );
    	switch ( t ) {
    		case 0:
    			p.x += 3;
    			p.y += 3;
    			break;
    		case 4:
    			p.x -= 3;
    			p.y += 3;
    			break;
    		case 8:
    			p.x -= 3;
    			p.y -= 3;
    			break;
    		case 12:
    			p.x += 3;
    			p.y -= 3;
    			break;
    	}
    	return p;
    }
}
