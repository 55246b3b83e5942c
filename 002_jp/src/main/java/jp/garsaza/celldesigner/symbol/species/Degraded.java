/*
 * Draws the degradation species as a circle crossed by a slanting line. setSymbolBounds must run
 * first, because drawing, hit tests and bounds queries all read the state it sets. It fits the
 * circle into the given box, fills the edge points through GUtil2, and stretches the line across
 * the whole box. Drawing also needs a paint scheme set beforehand.
 */
package jp.garsaza.celldesigner.symbol.species;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

/**
 * The degradation symbol.
 */
public class Degraded extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol {

	public static final String CODENAME = "DEGRADED";

    private  Ellipse2D ellipse=null;
    private  Line2D line=null;

	Rectangle2D.Double rect = null;
	/**
	 * getEdgePoints hands out this same array, so callers see the values written by later
	 * setSymbolBounds calls.
	 */
	Point2D.Double[] points = new Point2D.Double[8];

    private PaintScheme    painter=null;

    /**
     * Default constructor for celldesigner.
     */
    public Degraded() {
    	super();
    	ellipse = new Ellipse2D.Double();
    	line=new Line2D.Double();
    	rect = new Rectangle2D.Double();


        for(int i=0;i<points.length;i++){
        	points[i]=new Point2D.Double();
        }
    }

    public String         getCode()      { return CODENAME; }

    /**
     * Returns number of output vector point.
     */
   public int pointsSize(){
   	return points.length;
   }

     /**
     * Returns edge points.
     */
   public Point2D.Double[] getEdgePoints(){return points;}
    /**
     * Return false because this is not protein.
     */
   public boolean isProtein(){return false;}
    /**
     * Return false because this is not Gene.
     */
   public boolean isGene(){ return false; }
    /**
     * Return false because this is not RNA.
     */
   public boolean isRNA(){ return false; }
    /**
     * Return false because this is not RNA.
     */
   public boolean isAntiSenseRNA(){ return false; }

    public Dimension defaultSize(){
    	return new Dimension(30,30);
    }

    /**
     * Ignores isActive: the active area is the circle itself, which matches getActiveSymbolBounds
     * and the empty drawActiveEdge.
     */
    public boolean inShape(double x, double y, boolean isActive) {
        return ellipse.contains(x, y);
    }

    public boolean inInner(double x, double y){
    	return ellipse.contains(x,y);
    }

    public void setSymbolBounds(double x, double y, double w, double h) {
    	// The circle's diameter is the shorter side minus 10, centred along the longer side with a
    	// 5-unit inset. For x=0, y=0, w=40, h=30, dx is 5 and the frame is (10,5,20,20). A side
    	// under 10 gives a negative size, and Ellipse2D then contains no point.
    	if(w>=h){
    		final double dx=(w-h)/2.0;
    		ellipse.setFrame(x+dx+5, y+5, h-10, h-10);
    		rect.setFrame(x+dx+5, y+5, h-10, h-10);
    	}
    	else{
    		final double dy=(h-w)/2.0;
    		ellipse.setFrame(x+5,y+dy+5,w-10, w-10);
    		rect.setFrame(x+5,y+dy+5,w-10, w-10);
    	}
    	GUtil2.setEdgePoints(rect, ellipse,points);
    	// The line spans the full box, not just the circle. For the same 40 by 30 box it runs from
    	// (28,0) to (12,30), past the circle's edge.
    	final double p1x=x+w*0.7;
    	final double p1y=y;
    	final double p2x=x+w*0.3;
    	final double p2y=y+h;
    	line.setLine(p1x,p1y,p2x,p2y);
    }

    /**
     * Reports the circle frame, not the box given to setSymbolBounds; the example above returns
     * (10,5,20,20).
     */
    public Rectangle2D.Double getSymbolBounds() {
        return new Rectangle2D.Double(ellipse.getX(),     ellipse.getY(),
                                               ellipse.getWidth(),  ellipse.getHeight());
    }

    /**
     * Returns the bounding box of the active area of the symbol.
     */
    public Rectangle2D.Double getActiveSymbolBounds(){
        return new Rectangle2D.Double(ellipse.getX(),     ellipse.getY(),
                                               ellipse.getWidth(),  ellipse.getHeight());
    }

    /**
     * Draws nothing; this symbol has no active edge.
     */
    public void drawActiveEdge(Graphics2D g2){
    }
    
    public void fillActiveEdge(Graphics2D g2){
    }

    /**
     * Draws the symbol.
     */
    public void drawInner(Graphics2D g2,int colorflg){
    	// painter must be set through setPaintScheme first, or this call throws
    	// NullPointerException.
    	painter.fillPaint(g2,ellipse,colorflg);
    	painter.drawDefaultColorEdge(g2,ellipse,colorflg);
    	painter.drawDefaultColorEdge(g2, line,colorflg);

    	// In debug mode, each edge point is marked by a filled 2 by 2 square centred on it.
    	if(Preference.isDebug){
    		Rectangle2D.Double r=new Rectangle2D.Double();
    		for(int i=0;i<points.length;i++){
    			r.setFrame(points[i].x-1,points[i].y-1,2,2);
    			g2.fill(r);
    	    }
    	}
    }
    /**
     * Sets paintscheme.*
     */
    public void setPaintScheme(PaintScheme painter) {
        this.painter = painter;
    }

    public PaintScheme getPaintScheme() {
        return painter;
    }
}
