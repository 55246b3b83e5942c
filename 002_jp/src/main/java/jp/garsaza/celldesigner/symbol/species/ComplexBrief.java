package jp.garsaza.celldesigner.symbol.species;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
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
public class ComplexBrief extends SpeciesSymbolImpl implements SBSymbol, SpeciesSymbol {
	public static final String CODENAME = "COMPLEX_PACKED";

	/**
	 * Arc diameter for body. The dashed inner outline uses 0.6 of it, which is 12.
	 */
	static final double ROUND_RADIUS=20;

    RoundRectangle2D.Double body;
	RoundRectangle2D.Double active;
	RoundRectangle2D.Double activeFill;

	Rectangle2D.Double rect = null;
	
	/**
	 * Refilled from rect and body on every setSymbolBounds. getEdgePoints returns this same array.
	 */
	Point2D.Double[] points = new Point2D.Double[8];

    private RoundRectangle2D.Double innerRect;
    /**
     * Dash pattern of 2 px drawn and 4 px gap, repeating. The second pair repeats the first.
     */
    public static final float PATTERN_BREIF_VIEW[]={2.0f,4.0f,2.0f,4.0f};
    /**
     * One-pixel dashed stroke with butt caps, starting at dash phase 0. It is used only for
     * innerRect.
     */
    public static BasicStroke STROKE_BREIF_VIEW=new BasicStroke(1.0f, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER,10.0f,PATTERN_BREIF_VIEW,0.0f);

    /**
     * Inset of the dashed outline from body on every side.
     */
    private static final double INNER_MARGIN =8;        
    private PaintScheme painter=null;
    /**
     * Default constructor for celldesigner.
     */
	public ComplexBrief() {
		super();
		body        = new RoundRectangle2D.Double();
		active      = new RoundRectangle2D.Double();
		activeFill  = new RoundRectangle2D.Double();
		rect        = new Rectangle2D.Double();
		innerRect   = new RoundRectangle2D.Double();
         for(int i=0; i<points.length; i++){
         	points[i]= new Point2D.Double();
         }
	}
	public String         getCode()      { return CODENAME; }

    /**
     * Returns number of output vetor point.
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
   	// 80 wide by 60 high.
   	return new Dimension((int)(ROUND_RADIUS*4),(int)(ROUND_RADIUS*3));
   }


    /**
     * Classifies coordinate into the shape of symbol.
     * @param isActive if set true,thresholds are lesser than its original size.
     */
    public boolean inShape(double x, double y, boolean isActive) {
        if (isActive) {
            return active.contains(x, y);
        }
        else{
            // Only body counts here. The dashed outline plays no part in hit tests.
            return body.contains(x, y);
        }
    }

    public boolean inInner(double x, double y){
    	return body.contains(x,y);
    }

    /**
     * Sets the bounds of symbol by the rectangle.
     * Note that bounds is not the boundingbox of active area.
     */
    public void setSymbolBounds(double x, double y,double w,double h){
    	body.setRoundRect(x, y, w, h, ROUND_RADIUS, ROUND_RADIUS);
        // active is 4 px outside body and activeFill 3 px, with arcs of 24 and 23. Hit tests with
        // isActive true use active.
        active.setRoundRect(x-4, y-4, w+8, h+8,
        		ROUND_RADIUS + 4, ROUND_RADIUS + 4);
        activeFill.setRoundRect(x-3, y-3, w+6, h+6,
        		ROUND_RADIUS + 3, ROUND_RADIUS + 3);
        // Inset by 8 on every side, so the default 80x60 gives a 64x44 outline at (x+8, y+8). A
        // width or height of 16 or less leaves the outline with no positive size.
        innerRect.setRoundRect(x + INNER_MARGIN, y + INNER_MARGIN,
        		w - INNER_MARGIN*2, h - INNER_MARGIN*2, ROUND_RADIUS*0.6, ROUND_RADIUS*0.6);
    	rect.setFrame(x, y, w, h);
    	// rect and body must already be current, because this call reads both.
    	GUtil2.setEdgePoints(rect, body, points);
    }

    /**
     * Returns the bounding box of the symbol.
     */
    public Rectangle2D.Double getSymbolBounds(){
        return new Rectangle2D.Double(body.getX(),    body.getY(),
                                               body.getWidth(), body.getHeight());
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
    		// Draws the fill, then the solid edge, then the dashed outline on top. painter must
    		// have been set through setPaintScheme first.
    		painter.fillPaint(g2, body, colorflg);
        	painter.drawDefaultColorEdge(g2, body,colorflg);
    	// The stroke is saved and restored so the dash pattern does not carry over to later
    	// drawing on the same Graphics2D.
    	Stroke original=g2.getStroke();
    	g2.setStroke(STROKE_BREIF_VIEW);
    	g2.draw(innerRect);
    	g2.setStroke(original);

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
       
    /**
     * Returns center position of link position by internal index.<br>
     * This special method is only contains offset adjustment.
     */
   	public Point2D.Double getCoordinatesOfLinkPositionByInternalIndex(int index){
        // Pulls corner indices 0, 4, 8 and 12 by 3 px on each axis toward the inside of the box,
        // the same way as Complex. Other indices are returned unchanged.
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
