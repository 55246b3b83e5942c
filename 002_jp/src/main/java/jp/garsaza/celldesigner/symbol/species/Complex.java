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

/**
 * The complex symbol.
 * <br>
 * <br>
 */
public class Complex extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol {

	public static final String CODENAME = "COMPLEX";
    /**
     * Arc diameter of the rounded corners, so the corner radius is 10. defaultSize also scales
     * from this value.
     */
    public static final double ROUND_RADIUS=20;

	
	RoundRectangle2D.Double inner;
	RoundRectangle2D.Double active;
	RoundRectangle2D.Double activeFill;

	Rectangle2D.Double rect = null; 

	/**
	 * Refilled by GUtil2.setEdgePoints on every setSymbolBounds. getEdgePoints hands out this same
	 * array, so the values a caller holds change when the bounds change.
	 */
	Point2D.Double[] points = new Point2D.Double[8];

    /**
     * Must be set through setPaintScheme before drawInner, which uses it without a null check.
     */
    private PaintScheme painter=null;
    /**
     * Default constructor for celldesigner.
     */
	public Complex() {
		super();
		inner       = new RoundRectangle2D.Double();
		active      = new RoundRectangle2D.Double();
		activeFill  = new RoundRectangle2D.Double();
		rect        = new Rectangle2D.Double();
         for(int i=0; i<points.length; i++){
         	points[i]= new Point2D.Double();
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

    /**
     * Returns default size of symbol.
     */
   public Dimension defaultSize(){
   	// 100 wide by 120 high.
   	return new Dimension((int)(ROUND_RADIUS*5),(int)(ROUND_RADIUS*6));
   }

    /**
     * Classifies coordinate into the shape of symbol.
     * @param isActive if set true,thresholds are lesser than its original size.
     */
    public boolean inShape(double x, double y, boolean isActive) {
        // active lies 4 px outside inner, so with isActive true a point up to 4 px beyond the
        // outline still counts as a hit.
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
    	// inner and rect must both be updated before setEdgePoints, which reads them.
    	inner.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);
        // The outset is 4 px per side and the arc grows by 8, twice the outset, which keeps the
        // outer corners concentric with inner. activeFill does the same with 3 px and 6.
        active.setRoundRect(x-4, y-4, w+8, h+8,   ROUND_RADIUS + 8, ROUND_RADIUS + 8);
        activeFill.setRoundRect(x-3, y-3, w+6, h+6,   ROUND_RADIUS + 6, ROUND_RADIUS + 6);
    	rect.setFrame(x, y, w, h);
        GUtil2.setEdgePoints(rect, inner, points);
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
    
    /**
     * Fills the active edge of the symbol.*
     */
    public void fillActiveEdge(Graphics2D g2){
    	g2.fill(activeFill);
    }
    
    public void drawInner(Graphics2D g2,int colorflg){
        	painter.fillPaint(g2, inner,colorflg);
        	painter.drawVanishableDefaultColorEdge(g2, inner,colorflg);

    	if(Preference.isDebug){
    		Rectangle2D.Double r=new Rectangle2D.Double();
    		for(int i=0;i<points.length;i++){
    			// Debug mode marks each edge point with a 2x2 square centred on it.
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
       
    /**
     * Returns center position of link position by internal index.<br>
     * This special method is only contains offset adjustment.
     */
   	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index){
        // Indices 0, 4, 8 and 12 are pulled 3 px on each axis into the box, from the top-left,
        // top-right, bottom-right and bottom-left. If the base point is the box corner, the curve
        // of radius 10 is 10(√2−1) ≈ 4.14 px away along the diagonal, about 2.93 px per axis. The
        // 3 px shift therefore brings the link onto the drawn edge. Other indices are returned
        // unchanged.
        Point2D.Double p= getCoordinatesOfLinkPositionByInternalIndex(getSymbolBounds(),index);
        final double OFFSET=3;
        switch(index){
        	case 0:
        		p.x+=OFFSET;
        		p.y+=OFFSET;
        		break;
        	case 4:
        		p.x-=OFFSET;
        		p.y+=OFFSET;
        		break;
        	case 8:
        		p.x-=OFFSET;
        		p.y-=OFFSET;
        		break;
        	case 12:
        		p.x+=OFFSET;
        		p.y-=OFFSET;
        		break;
        }       
        return p;
     }
     /**
      * Returns Boolean value, which displays if the symbol is activable.
      */
     public boolean isActivable() {
             return true;
     }
     
 
}
