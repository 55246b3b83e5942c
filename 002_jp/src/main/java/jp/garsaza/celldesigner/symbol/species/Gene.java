package jp.garsaza.celldesigner.symbol.species;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.PaintScheme;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;

/**
 * The gene symbol.
 * <br>
 * <br>
 */
public class Gene extends SpeciesSymbolImpl implements SBSymbol,SpeciesSymbol {

	public static final String CODENAME = "GENE";

	Rectangle2D.Double inner;
	Rectangle2D.Double active; 
    Rectangle2D.Double activeFill; 

	Rectangle2D.Double rect = null;

    /**
     * Recomputed from rect by calcPoints on every setSymbolBounds. getEdgePoints returns this
     * array itself.
     */
    Point2D.Double[] points = new Point2D.Double[8];

    private PaintScheme painter=null;

    /**
     * Default constructor for celldesigner.
     */
	public Gene() {
		super();
		inner                    = new Rectangle2D.Double();
		active                   = new Rectangle2D.Double();
		activeFill               = new Rectangle2D.Double();
		rect =new Rectangle2D.Double();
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
   public Point2D.Double[] getEdgePoints(){
   	return points;
   }
   
   /**
    * Runs clockwise from the top-left. Even indices are corners, odd ones are side midpoints, and
    * 7 sits on the left side. For rect (0,0,70,25), point 1 is (35,0) and point 3 is (70,12.5).
    */
   private void calcPoints(){
	   	double   cx=rect.x + rect.width/2.0;
	   	double   cy=rect.y+rect.height/2.0;

	   	points[0].x=rect.x;                  points[0].y=rect.y;
	   	points[1].x=cx;                      points[1].y=rect.y;
	   	points[2].x=rect.x+rect.width;       points[2].y=rect.y;
	   	points[3].x=rect.x+rect.width;       points[3].y=cy;
	   	points[4].x=rect.x+rect.width;       points[4].y=rect.y+rect.height;
	   	points[5].x=cx;    					 points[5].y=rect.y+rect.height;
	   	points[6].x=rect.x;                  points[6].y=rect.y+rect.height;
	   	points[7].x=rect.x;                  points[7].y=cy;
   }

    /**
     * Return false because this is not protein.
     */
   	public boolean isProtein(){return false;}
    /**
     * Return true because this is Gene.
     */
   	public boolean isGene(){ return true; }
    /**
     * Return false because this is not RNA.
     */
   	public boolean isRNA(){ return false; }
    /**
     * Return false because this is not RNA.
     */
   	public boolean isAntiSenseRNA(){ return false; }

  /**
     * Returns default size of symbol.
     */
   public Dimension defaultSize(){
   	// 70 wide by 25 high.
   	return new Dimension(70,25);
   }

    /**
     * Classifies coordinate into the shape of symbol.
     * @param isActive if set true,thresholds are lesser than its original size.
     */
    public boolean inShape(double x, double y, boolean isActive) {
        // active lies 4 px outside inner on each side, so with isActive true a point up to 4 px
        // beyond the box still counts as a hit.
        if (isActive) {
            return active.contains(x, y);
        }
        else{
            return inner.contains(x, y);
        }
    }
    
    public boolean inInner(double x, double y){
    	return inner.contains(x,y);
    }

    /**
     * Sets the bounds of symbol by the rectangle.
     * Note that bounds is not the boundingbox of active area.
     */
	public void setSymbolBounds(double x, double y,double w,double h){
        // inner and rect hold the same frame. active sits 4 px outside it and activeFill 3 px.
        inner.setFrame(x, y, w, h);
        active.setFrame      (x-4,y-4,w+8,h+8);
        activeFill.setFrame  (x-3,y-3,w+6,h+6);
        rect.setFrame(x, y, w, h);

        // Must come after rect.setFrame, because the points are read from rect.
        calcPoints();
	}

    /**
     * Returns the bounding box of the symbol.
     */
    public Rectangle2D.Double getSymbolBounds(){
        // Returns a new rectangle on each call, so changing it does not move inner.
        return new Rectangle2D.Double(inner.getX(),    inner.getY(),
                                               inner.getWidth(), inner.getHeight());
    }

    /**
     * Returns the bounding box of the active area of the symbol.
     */
    public Rectangle2D.Double getActiveSymbolBounds(){
        return new Rectangle2D.Double(active.getX(),  active.getY(),
                                               active.getWidth(),  active.getHeight());
    }


    /**
     * Draws the active edge of the symbol.
     */
    public void drawActiveEdge(Graphics2D g2){
       	g2.draw(active);
    }
    
    public void fillActiveEdge(Graphics2D g2){
    	g2.fill(activeFill);
    }

    /**
     * Draws the symbol.
     */
    public void drawInner(Graphics2D g2,int colorflg){
        	// painter must have been set through setPaintScheme first, since it is used without a
        	// null check.
        	painter.fillPaint(g2, inner,colorflg);
        	painter.drawDefaultColorEdge(g2, inner,colorflg);

    	if(Preference.isDebug){
    		Rectangle2D.Double r=new Rectangle2D.Double();
    		for(int i=0;i<points.length;i++){
    			r.setFrame(points[i].x-1,points[i].y-1,2,2);
    			g2.fill(r);
    	    }
    	}
   }
    /**
     * Sets paintscheme.
     */
    public void setPaintScheme(PaintScheme painter) {
        this.painter = painter;
    }

    public PaintScheme getPaintScheme() {
        return painter;
    }

   
}
