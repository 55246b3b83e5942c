/*
 * Models a species symbol as a rounded rectangle plus two slightly larger rounded shapes that form
 * the outline and fill of the selected state. setSymbolBounds lays out all three shapes and the
 * eight edge points from one frame. Every other method reads that state, so setSymbolBounds must
 * be called first. Hit tests and bounds switch to the outer outline in the selected state. Drawing
 * goes through a PaintScheme that must be supplied with setPaintScheme.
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

public class Generic extends SpeciesSymbolImpl implements
		SBSymbol, SpeciesSymbol {

	public static final String CODENAME = "GENERIC";

	private static final double ROUND_RADIUS = 10;

	RoundRectangle2D.Double inner;

	RoundRectangle2D.Double active;

	RoundRectangle2D.Double activeFill;
    
	Rectangle2D.Double rect = null;

	/**
	 * Recomputed on each setSymbolBounds call; getEdgePoints returns this same array, not a copy.
	 */
	Point2D.Double[] points = new Point2D.Double[8]; 
	
	private PaintScheme painter = null;

	public Generic() {
        inner = new RoundRectangle2D.Double();

		active = new RoundRectangle2D.Double();

		activeFill = new RoundRectangle2D.Double();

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
        return true;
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
        return new Dimension(80, 40);
    }

	/**
	 * With isActive set, the test uses the outline 4 pixels outside the shape, so points just
	 * outside the visible border still hit.
	 */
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
        inner.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);
        
		// The selection outline grows by 4 pixels on each side with an arc of 18, and the fill by
		// 3 with an arc of 16. For x=10, y=20, w=80, h=40 that gives (6, 16, 88, 48) and (7, 17,
		// 86, 46).
		active.setRoundRect(x - 4, y - 4, w + 8, h + 8, ROUND_RADIUS * 2 - 2, ROUND_RADIUS * 2 - 2);
		        
		activeFill.setRoundRect(x - 3, y - 3, w + 6, h + 6, ROUND_RADIUS * 2 - 4, ROUND_RADIUS * 2 - 4);

		rect.setFrame(x, y, w, h);
		// Edge points follow the inner shape, not the selection outlines.
		GUtil2.setEdgePoints(rect, inner, points);
	}

    public Rectangle2D.Double getSymbolBounds() {
        return new Rectangle2D.Double(inner.getX(), inner.getY(), inner.getWidth(), inner
                .getHeight());
    }
    
    /**
     * Larger than getSymbolBounds by 4 pixels on each side.
     */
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
        // painter is null until setPaintScheme is called, so that call must come before any
        // drawing. The fill goes first so the edge is drawn on top of it.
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

    //既定のリンクポイントに対する実際のポイントを返す（座標変換した）
    public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int t){
    	// Corner indices 0, 4, 8 and 12 move diagonally by 1 pixel: 0 right and down, 4 left and
    	// down, 8 left and up, 12 right and up. All other indices keep the inherited position.
    	Point2D.Double p = getCoordinatesOfLinkPositionByInternalIndex( getSymbolBounds() , t );
    	switch ( t ) {
    		case 0:
    			p.x += 1;
    			p.y += 1;
    			break;
    		case 4:
    			p.x -= 1;
    			p.y += 1;
    			break;
    		case 8:
    			p.x -= 1;
    			p.y -= 1;
    			break;
    		case 12:
    			p.x += 1;
    			p.y -= 1;
    			break;
    	}
    	return p;
    }
}
