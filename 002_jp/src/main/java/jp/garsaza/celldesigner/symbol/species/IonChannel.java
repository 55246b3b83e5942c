/*
 * Models a species symbol as two rounded rectangles side by side: a wide left part and a fixed
 * 20-pixel right part, each with its own selection outline and fill. setSymbolBounds splits the
 * requested width between the parts and, when the channel is open, leaves a 20-pixel gap between
 * them. setOpen only stores the flag, so the gap appears or disappears on the next setSymbolBounds
 * call. Edge points come from one rounded rectangle covering the whole frame. Hit tests, bounds
 * and drawing combine both parts.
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

public class IonChannel extends SpeciesSymbolImpl implements
                SBSymbol, SpeciesSymbol {

        public static final String CODENAME = "ION_CHANNEL";

        private static final double ROUND_RADIUS = 10;

        private static final double W2 = 20;

        RoundRectangle2D.Double inner1;

        RoundRectangle2D.Double active1;

        RoundRectangle2D.Double activeFill1;

        RoundRectangle2D.Double inner2;

        RoundRectangle2D.Double active2;

        RoundRectangle2D.Double activeFill2;
        
        Rectangle2D.Double rect = null;

        RoundRectangle2D.Double innerAll;

        Point2D.Double[] points = new Point2D.Double[8]; 
		/**
		 * Read only by setSymbolBounds, so changing it has no visible effect until the bounds are
		 * set again.
		 */
		boolean isOpen = false;
		
        private PaintScheme painter = null;

		public IonChannel() {
	        inner1 = new RoundRectangle2D.Double();

			active1 = new RoundRectangle2D.Double();

			activeFill1 = new RoundRectangle2D.Double();

			inner2 = new RoundRectangle2D.Double();

			active2 = new RoundRectangle2D.Double();

			activeFill2 = new RoundRectangle2D.Double();

			rect = new Rectangle2D.Double();
			innerAll = new RoundRectangle2D.Double();

			for (int i = 0; i < points.length; i++) {
				points[i] = new Point2D.Double();
			}
		}

		public void setOpen(boolean isOpen){
			this.isOpen = isOpen;
		}
		
		/**
		 * Each call returns a new rectangle taken from the current left part; getRightBounds does
		 * the same for the right part.
		 */
		public Rectangle2D.Double getLeftBounds() {
			return (Rectangle2D.Double)inner1.getBounds2D();
		}

		public Rectangle2D.Double getRightBounds() {
			return (Rectangle2D.Double)inner2.getBounds2D();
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
		 * Neither test covers the whole gap of an open channel. The selection outlines reach 4
		 * pixels into it from each side, leaving 12 pixels that miss, and the inner test misses
		 * all 20.
		 */
		public boolean inShape(double x, double y, boolean isActive) {
	        if (isActive) {
				if (active1.contains(x, y) || active2.contains(x, y)) {
					return true;
				}
				return false;
			}
			
			if (inner1.contains(x, y) || inner2.contains(x, y)) {
				return true;
			}
			return false;
	    }

		public boolean inInner(double x, double y) {
			if (inner1.contains(x, y) || inner2.contains(x, y)) {
				return true;
			}
			return false;
	    }

		public void setSymbolBounds(double x, double y, double w, double h) {
			// gap between the two parts when the channel is open
			double s = 0;
			if (isOpen) {
				s = 20;
			}
			
			// The left part takes what remains after the right part and the gap. For w=80, w1 is
			// 60 when closed and 40 when open, and the right part starts at x+60 either way. A
			// width below 20, or below 40 when open, gives a negative w1.
			double w1 = w - W2 - s;
			double w2 = W2;

	        inner1.setRoundRect(x, y, w1, h, ROUND_RADIUS, ROUND_RADIUS);
	        
			active1.setRoundRect(x - 4, y - 4, w1 + 8, h + 8, ROUND_RADIUS * 2 - 2, ROUND_RADIUS * 2 - 2);
			        
			activeFill1.setRoundRect(x - 3, y - 3, w1 + 6, h + 6, ROUND_RADIUS * 2 - 4, ROUND_RADIUS * 2 - 4);

			// The right part starts after the left part and the gap, so the two parts always end
			// at x + w.
			inner2.setRoundRect(x + w1 + s, y, w2, h, ROUND_RADIUS, ROUND_RADIUS);
	        
			active2.setRoundRect(x + w1 + s - 4, y - 4, w2 + 8, h + 8, ROUND_RADIUS * 2 - 2, ROUND_RADIUS * 2 - 2);
			        
			activeFill2.setRoundRect(x + w1 + s - 3, y - 3, w2 + 6, h + 6, ROUND_RADIUS * 2 - 4, ROUND_RADIUS * 2 - 4);
			
			rect.setFrame(x, y, w, h);
			// Edge points come from a single rounded rectangle over the whole frame, so they
			// ignore the gap and the split.
			innerAll.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);
			GUtil2.setEdgePoints(rect, innerAll, points);
		}

		/**
		 * The width spans from the left part's left edge to the right part's right edge: (x + w1 +
		 * s) - x + 20 = w, the width last given to setSymbolBounds.
		 */
		public Rectangle2D.Double getSymbolBounds() {
	        return new Rectangle2D.Double(
						inner1.getX(), 
						inner1.getY(), 
						inner2.getX() - inner1.getX() + inner2.getWidth(), 
						inner1.getHeight());
	    }
    
	    /**
	     * The same span measured on the outlines, which comes to w + 8 because each outline
	     * extends 4 pixels past its part.
	     */
	    public Rectangle2D.Double getActiveSymbolBounds(){
	    	return new Rectangle2D.Double(active1.getX(), 
				    			active1.getY(),
				    			active2.getX() - active1.getX() + active2.getWidth(), 
				    			active1.getHeight());
	    }

		public void drawActiveEdge(Graphics2D g2) {
			g2.draw(active1);
			g2.draw(active2);
	    }

	    public void fillActiveEdge(Graphics2D g2) {
	    	g2.fill(activeFill1);
	    	g2.fill(activeFill2);
		}

		public void drawInner(Graphics2D g2, int colorflg) {
	        // Both parts are filled before either is edged; painter must already have been set
	        // through setPaintScheme.
	        painter.fillPaint(g2, inner1, colorflg);
	        painter.fillPaint(g2, inner2, colorflg);
	        painter.drawDefaultColorEdge(g2, inner1, colorflg);
	        painter.drawDefaultColorEdge(g2, inner2, colorflg);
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
        	// Link positions come from the inherited lookup over the full span returned by
        	// getSymbolBounds. Indices 0, 4, 8 and 12 are then shifted diagonally by 1 pixel, and
        	// all other indices pass through unchanged.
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
