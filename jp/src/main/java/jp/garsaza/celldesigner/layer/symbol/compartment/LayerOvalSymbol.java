/*
 * Draws the oval form of a layer compartment as an outer ellipse, with an inner ellipse inset by
 * the membrane thickness and the ring between them. updateShape must run before the hit tests or
 * drawShape do anything: until then the ellipses are null, so the tests return false and drawing
 * is skipped. Colour and paint scheme come in two pairs, outer and inner, and each setter pushes
 * the colour into its scheme. The inner pair fills the whole ellipse only when the paint-inner
 * flag is set. Link anchor methods throw, because edges cannot connect to this shape.
 */
package jp.garsaza.celldesigner.layer.symbol.compartment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.ColorPaint;
import jp.caldatra.graphics.draw.GColoredShape;
import jp.caldatra.graphics.draw.GContainerShape;
import jp.caldatra.graphics.draw.GFramedShape;
import jp.caldatra.graphics.draw.GLinkPositionInfo;
import jp.caldatra.graphics.draw.PaintScheme;
import jp.caldatra.graphics.draw.PaintSchemeFactory;
import jp.garsaza.celldesigner.CompartmentShapePainting;
import jp.garsaza.celldesigner.GUtil2;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.symbol.color.CompartmentColorScheme;
import jp.garsaza.celldesigner.symbol.compartment.Membrane;

public class LayerOvalSymbol implements SBSymbol, LayerCompartmentSymbol, GFramedShape, GContainerShape, GColoredShape {

	/**
	 * Key used to fetch default colour, scheme and membrane from CompartmentColorScheme, and
	 * returned by getCode.
	 */
	public static final String CODENAME = "LAYER_OVAL";
   
    // Properties
	private Color		color	= new Color(0,0,0);
	private Color		colorInner	= new Color(0,0,0);
    private PaintScheme painter = null;
    private PaintScheme painterInner = null;
    
    private Membrane    membrane  = null;
	/**
	 * Overwritten by setMembrane in the constructor, so the membrane's thickness is what
	 * updateShape uses.
	 */
	private double      thickness = 3.0;
    private Stroke      outerStroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    private Stroke      innerStroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    private Ellipse2D   ellipse = null;
    private Ellipse2D   ellipseInner = null;
    /**
     * Eight points, refilled by GUtil2.setEdgePoints on each updateShape.
     */
    private Point2D.Double[] points = new Point2D.Double[8];

    private Rectangle2D.Double rect = null;
	private Area membraneArea = null;
    
    /**
     * Order matters: setMembrane derives thickness and strokes, the painter then receives the
     * colour, and initInnerPaintColor creates the inner scheme, which starts out null.
     */
    public LayerOvalSymbol() {
        color   = CompartmentColorScheme.getColor(CODENAME);
        painter   = CompartmentColorScheme.getScheme(CODENAME);
        setMembrane(CompartmentColorScheme.getMembrane(CODENAME));
        painter.setColor(color);
        initInnerPaintColor();
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point2D.Double();
        }
    }
   
    public String getCode() {
        return CODENAME;
    }
    
    public double getThickness() {
        return thickness;
    }
    
    public boolean isClosed() {
        return true;
    }

    /**
     * Same test as inShape: inside the outer ellipse.
     */
    public boolean inOutsideOfEdge(double x, double y) {
    	if(ellipse==null) return false;
    	return ellipse.contains(x,y);
    }
    
    public boolean inInsideOfEdge(double x, double y) {
    	if(ellipseInner==null) return false;
		return ellipseInner.contains(x,y);
    }

    /**
     * True in the membrane band once both ellipses exist: inside the outer ellipse but not the
     * inner one.
     */
    public boolean onEdge(double x, double y) {
		if(ellipse!=null && ellipseInner!=null) return (ellipse.contains(x,y) && !ellipseInner.contains(x,y));
		return false;
	}
	

    public Point2D.Double[] getEdgePoints() {
        return points;
    }

	public boolean inShape(double x,double y) {
		if(ellipse==null) return false;
		return ellipse.contains(x,y);
	}

	/**
	 * The ellipses and rectangle are created on the first call and reused afterwards.
	 */
	public Rectangle2D.Double updateShape(double x, double y, double width, double height) {
		
		if(ellipse==null){
			ellipse		= new Ellipse2D.Double();
			ellipseInner	= new Ellipse2D.Double();
			rect 		= new Rectangle2D.Double();
		}

		// Set outer shape in drawing screen coordinate
        ellipse.setFrame(x, y, width, height);
        rect.setFrame(x, y, width, height);
  		
		//Correct thickness value
		double tw=(width -4.0)/2.0;
		double th=(height-4.0)/2.0;
		// Caps the inset at the membrane thickness, but never so large that the inner ellipse
		// shrinks below 4 units. Example: width 100 gives tw=48, capped to 3, so the inner width
		// is 94. Width 8 gives tw=2, so the inner width is 4.
		if(tw > thickness) tw=thickness;
		if(th > thickness) th=thickness;
			
		//Set inner shape in drawing screen coordinate
		ellipseInner.setFrame(x+tw, y+th, width-tw*2, height-th*2);

		//Set membrane (donut) shape in drawing screen coordinate
		membraneArea = new Area(ellipse);
		// The ring between the two ellipses, rebuilt on every update.
		membraneArea.subtract(new Area(ellipseInner));

		// Calculate edge points
		GUtil2.setEdgePoints(rect, ellipse, points);
        // With a 2.0 stroke this is (2+2)/2=2, so the returned rectangle grows by 2 on each side
        // to cover the stroke.
        int linewidth = 2 + (int) ((BasicStroke)outerStroke).getLineWidth();
        linewidth /= 2;

		//Return maximum size rect
        return new Rectangle2D.Double(x-linewidth,
                y-linewidth,
                width +2* linewidth,
                height +2* linewidth);
    }

    /**
     * The inner fill covers the outer ellipse before its edge is drawn, so the edge stays on top.
     * In debug mode the edge points are also marked with small squares.
     */
    public void drawShape(Graphics2D g2, int colorflg) {
		if(ellipse!=null){
			painter.setStroke(outerStroke);
			if((isPaintInner()) == true){
				painterInner.fillPaint(g2,ellipse,colorflg);
			}
			painter.drawEdge(g2,ellipse,colorflg);			
			if(Preference.isDebug){
				Rectangle2D.Double r = new Rectangle2D.Double();
				for(int i = 0; i < points.length; i++) {
					r.setFrame(points[i].x-1.0, points[i].y-1.0, 4.0, 4.0);
					g2.fill(r);
				}
			}
		}
	}

    /**
     * The copy starts with constructor defaults, then gets new Color objects and schemes rebuilt
     * from the originals' codes. If rebuilding fails, the outer fallback is the default scheme,
     * and the inner fallback is a fresh instance's white scheme. Geometry and membrane are not
     * copied, so updateShape must run on the copy.
     */
    public GFramedShape createCopy() {
        LayerOvalSymbol copy = new LayerOvalSymbol();
        copy.color = new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
        copy.colorInner = new Color(colorInner.getRed(), colorInner.getGreen(), colorInner.getBlue(), colorInner.getAlpha());
        try {
            String scheme = PaintSchemeFactory.getName(painter.getCode());
            copy.painter = PaintSchemeFactory.create(scheme);
            copy.painter.setColor(copy.color);
        } catch( Exception e ) {
            copy.painter = CompartmentColorScheme.getScheme(CODENAME);
            copy.painter.setColor(copy.color);
        }
        
        try {
            String schemeInner = PaintSchemeFactory.getName(painterInner.getCode());
            copy.painterInner = PaintSchemeFactory.create(schemeInner);
            copy.painterInner.setColor(copy.colorInner);
        } catch( Exception e ) {
             LayerOvalSymbol copy2 = new LayerOvalSymbol();
             copy.painterInner = copy2.getPaintScheme(true);
        }
        copy.bPaintInner=bPaintInner;
        return copy;
    }
    
	public Color getColor() {
		return color;
	}	
	public void setColor(Color color) {
    	setColor(color,false);
    }
	
	public PaintScheme getPaintScheme() {
        return getPaintScheme(false);
    }
	
	public void setPaintScheme(PaintScheme painterin) {
    	setPaintScheme(painterin,false);
    }
	
    public Membrane getMembrane() {
        return membrane;
    }

    /**
     * The new thickness affects the inner ellipse only on the next updateShape.
     */
    public void setMembrane(Membrane mem) {
        membrane = mem;
        thickness = membrane.getThickness();
        outerStroke = new BasicStroke((float)membrane.getOuterLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        innerStroke = new BasicStroke((float)membrane.getInnerLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    }
    
    public CompartmentShapePainting getCompartmentShapePainting() {
    	return getCompartmentShapePainting(false);
    }
    
    public void setCompartmentShapePainting(CompartmentShapePainting painting) {
        setCompartmentShapePainting(painting,false);
    }

	

	// implements GContainerShape. But don't support connecting edge.
    public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive){
    	throw new UnsupportedOperationException();
    }
    public void hideLinkAnchors() {
    	throw new UnsupportedOperationException();
    }
    public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
    	throw new UnsupportedOperationException();
    }
    public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
    	throw new UnsupportedOperationException();
    }

	
    public double getLineWidth(){
        return ((BasicStroke)outerStroke).getLineWidth();
    }
    
	/**
	 * Updates the matching scheme, if present, so the next draw uses the new colour.
	 */
	public void setColor(Color color, boolean inner) {
		if(inner){
			this.colorInner = color;
			if(painterInner != null) painterInner.setColor(colorInner);
		}
		else {
			this.color = color;
			if(painter != null) painter.setColor(color);
		}
	}
	
	/**
	 * The given scheme takes on the current colour of the same side, so scheme and colour stay in
	 * step.
	 */
	public void setPaintScheme(PaintScheme painterin, boolean inner) {
    	if(inner) {
    		this.painterInner = painterin;
    		painterInner.setColor(colorInner);
    	}
        else{
            this.painter = painterin;
            painter.setColor(color);
        }
    }
    
	/**
	 * Builds a new painting on each call; both sides share the same membrane.
	 */
	public CompartmentShapePainting getCompartmentShapePainting(boolean inner) {
		if(inner) return new CompartmentShapePainting(membrane,colorInner,painterInner);
		return new CompartmentShapePainting(membrane,color,painter);
    }
	

	//Whether drawing inner or not
	private boolean bPaintInner = false;
	public boolean isPaintInner() {
		return bPaintInner;
	}

	public void setPaintInnerFlg(boolean boo) {
		this.bPaintInner=boo;
	}
    
	public Color getColor(boolean inner) {
		if(inner) return colorInner;
		return color;
	}
	
	/**
	 * Falls back to the default scheme when the requested side has none.
	 */
	public PaintScheme getPaintScheme(boolean inner) {
    	if(inner) {
        	if(painterInner==null) painterInner=CompartmentColorScheme.getScheme(CODENAME);
        	return painterInner;
    	}
    	if(painter==null) painter=CompartmentColorScheme.getScheme(CODENAME);
    	return painter;
    }

	/**
	 * Only the outer painting changes the membrane; an inner painting sets only colour and scheme.
	 */
	public void setCompartmentShapePainting(CompartmentShapePainting painting, boolean inner) {
		if(! inner) setMembrane(painting.getMembrane());
		setColor(painting.getColor(),inner);
		setPaintScheme(painting.getPaintScheme(),inner);
	}

    
    //Reset inner paint to plain white
	public void initInnerPaintColor() {
		// Colour comes first; setPaintScheme then applies that white to the new ColorPaint.
		this.setColor(Color.WHITE,true);		
		this.setPaintScheme(new ColorPaint(),true);		
	}
}
