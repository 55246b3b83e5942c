/*
 * Draws the antisense RNA species as a parallelogram whose left and right sides both lean down to
 * the right by the symbol height. createPolygon builds the closed outline for painting. calcPoints
 * fills the parent's points array with the same corners plus edge midpoints. The link-position
 * method spreads sixteen anchors over that outline from the current bounds.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Anti Sense RNA symbol.
 * <br>
 * <br>
 *
 */
public class AntiSenseRNA extends RNA {
	public static final String CODENAME = "ANTISENSE_RNA";

    /**
     * Retur false because this is not RNA.
     */
	public boolean isRNA(){
		// Returns false although the class extends RNA, so code that branches on isRNA does not
		// treat this symbol as plain RNA.
		return false;
	}

    /**
     * Retur true.
     */
	public boolean isAntiSenseRNA(){
		return true;
	}
	public String getCode(){
		return CODENAME;
	}

	/**
	 * Corners go clockwise from top-left: (x,y), (x+height,y+height), (x+width,y+height),
	 * (x+width-height,y), and the first point is added again to close the outline. With x=0, y=0,
	 * width=60, height=20 this gives (0,0), (20,20), (60,20), (40,0).
	 */
	protected Polygon createPolygon(int x, int y, int width, int height) {
		Polygon p=new Polygon();
		p.addPoint(x,y);
		p.addPoint(x+height,y+height);
		p.addPoint(x+width,y+height);
		p.addPoint(x+width-height,y);
		p.addPoint(x,y);
		return p;
	}
	
	protected void calcPoints(double xD,double yD,double wD,double hD){
		// Bounds are cut to int first, so corners fall on whole pixels even though the points hold
		// doubles.
		int x=(int)xD;
		int y=(int)yD;
		int width=(int)wD;
		int height=(int)hD;
		
		// Even indices hold the four corners, in the same order as createPolygon.
		points[0].x= x;
		points[0].y= y;
		points[2].x= x+height;
		points[2].y= y+height;
		points[4].x= x+width;
		points[4].y= y+height;
		points[6].x= x+width-height;
		points[6].y= y;

		// Each odd index is the midpoint between its two neighbours; with the corners above,
		// points[1] is (10,10) and points[7] is (20,0).
		points[1].x=(points[0].x+points[2].x)/2.0;
		points[1].y=(points[0].y+points[2].y)/2.0;
		points[3].x=(points[2].x+points[4].x)/2.0;
		points[3].y=(points[2].y+points[4].y)/2.0;
		points[5].x=(points[4].x+points[6].x)/2.0;
		points[5].y=(points[4].y+points[6].y)/2.0;
		points[7].x=(points[6].x+points[0].x)/2.0;
		points[7].y=(points[6].y+points[0].y)/2.0;


	}
    /**
     * Returns center position of link position by internal index.
     * Override for special symbol.
     */
	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index){
		// Uses the double bounds without rounding, unlike calcPoints. Indices 0, 4, 8 and 12 are
		// the corners going clockwise from top-left. The three indices after each corner lie on
		// the next edge, mixed by meanPoint with weights 0.75, 0.5 and 0.25.
		Rectangle2D.Double r=getSymbolBounds();
		switch(index){
			case 0:
				return new Point2D.Double(r.x,                      r.y);
			case 1:
				Point2D.Double p1=new Point2D.Double(               r.x, r.y);
				Point2D.Double p2=new Point2D.Double(r.x+r.width-r.height,r.y);
				return meanPoint(p1,p2,0.75);
			case 2:
				p1=new Point2D.Double(               r.x, r.y);
				p2=new Point2D.Double(r.x+r.width-r.height,r.y);
				return meanPoint(p1,p2,0.5);
			case 3:
				p1=new Point2D.Double(               r.x, r.y);
				p2=new Point2D.Double(r.x+r.width-r.height,r.y);
				return meanPoint(p1,p2,0.25);
			case 4:
				p2=new Point2D.Double(r.x+r.width-r.height,r.y);
				return p2;
			case 5:
				p1=new Point2D.Double(r.x+r.width-r.height,r.y);
				p2=new Point2D.Double(r.x+r.width,r.y+r.height);
				return meanPoint(p1,p2,0.75);
			case 6:
				p1=new Point2D.Double(r.x+r.width-r.height,r.y);
				p2=new Point2D.Double(r.x+r.width,r.y+r.height);
				return meanPoint(p1,p2,0.5);
			case 7:
				p1=new Point2D.Double(r.x+r.width-r.height,r.y);
				p2=new Point2D.Double(r.x+r.width,r.y+r.height);
				return meanPoint(p1,p2,0.25);
			case 8:
				p2=new Point2D.Double(r.x+r.width,r.y+r.height);
				return p2;
			case 9:
				p1=new Point2D.Double(r.x+r.width,r.y+r.height);
				p2=new Point2D.Double(r.x+r.height,r.y+r.height);
				return meanPoint(p1,p2,0.75);
			case 10:
				p1=new Point2D.Double(r.x+r.width,r.y+r.height);
				p2=new Point2D.Double(r.x+r.height,r.y+r.height);
				return meanPoint(p1,p2,0.5);
			case 11:
				p1=new Point2D.Double(r.x+r.width,r.y+r.height);
				p2=new Point2D.Double(r.x+r.height,r.y+r.height);
				return meanPoint(p1,p2,0.25);
			case 12:
				p1=new Point2D.Double(r.x+r.height,r.y+r.height);
				return p1;
			case 13:
				p1=new Point2D.Double(r.x+r.height,r.y+r.height);
				p2=new Point2D.Double(r.x,r.y);
				return meanPoint(p1,p2,0.75);
			case 14:
				p1=new Point2D.Double(r.x+r.height,r.y+r.height);
				p2=new Point2D.Double(r.x,r.y);
				return meanPoint(p1,p2,0.5);
			// Handles index 15 and also any index outside 0 to 14, negatives included, so every
			// index gets a point on the left edge.
			default:
				p1=new Point2D.Double(r.x+r.height,r.y+r.height);
				p2=new Point2D.Double(r.x,r.y);
				return meanPoint(p1,p2,0.25);
		}
	}
}
