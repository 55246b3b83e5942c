/*
 * Computes and draws the small glyph that marks a residue or a region on a species symbol, and a
 * tag circle on the symbol's outline. updateCircleBounds places ellipse, ellipse2, rect and
 * tri_start from the symbol's bounds or edge points and from the residue angle or region position.
 * draw, inShape and getCircleBounds only read those shapes, so updateCircleBounds must run first
 * for them to match the current layout. Residue circles are found by walking from the symbol
 * centre along a step built by getRealAngle and createDif until the walk leaves the interior. The
 * dif field carries that step from placement to name drawing and is cleared after each draw.
 */
package jp.garsaza.celldesigner.sbmlExtension;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GColor;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesSymbol;
import jp.garsaza.celldesigner.symbol.species.IonChannel;

/**
 * Shows a modification shape.
 */

public class ModificationShape {
    /** The symbol this glyph represents on the gui. Can be null */
    private SpeciesSymbol symbol = null;

    /**
     * Which of residue and region is set picks the branch: region wins in updateCircleBounds,
     * inShape and getCircleBounds, but draw paints both if both are set.
     */
    private Modification modification = null;
    private ModificationResidue residue = null;
    private ModificationRegion region = null;

    /**
     * R and H are the horizontal and vertical half-sizes of every circle, so each circle is 16 by
     * 16; H is also half the height of region rectangles.
     */
    public static final double R = 8d;
    public static final double H = 8d;
    /**
     * ellipse is the main circle for residues, modification sites and the tag; ellipse2 is only
     * used for the second circle of the histone2 state.
     */
    Ellipse2D.Double ellipse;
    Ellipse2D.Double ellipse2;
    Rectangle2D.Double rect;
    /**
     * Rebuilt by updateCircleBounds from the three triPoint fields, with the first point repeated
     * to close it.
     */
    Polygon tri_start; //transcriptionStartingPointの三角形
    Point2D.Double triPoint1;    //transcriptionStartingPointの三角形の頂点
    Point2D.Double triPoint2;    //transcriptionStartingPointの三角形の頂点
    Point2D.Double triPoint3;    //transcriptionStartingPointの三角形の頂点

    /**
     * Created lazily as an 8 point plain font of the family the first graphics had, then reused
     * for every later draw.
     */
    Font font = null;

    /**
     * The 10 point font for names outside the glyph, created lazily like font.
     */
    Font fontOutside = null;

    /**
     * Step vector for pushing a name off the glyph; updateCircleBounds sets it for residues, the
     * draw methods compute it when null and reset it to null when they finish.
     */
    Point2D.Double dif = null;

    /** fillColor of this glyph when it is solo highlighted */
    protected static Color COLOR_SOLO_HIGHLIGHT = GColor.navy;

    /** color of this glyph when it is NOT highlighted */
    protected static Color COLOR_SOLO_NORMAL = Color.black;
    /**
     * indicate whether this glyph is in selectedState or not.
     */
    private boolean isSoloHighlighted = false;

    /**
     * Tag mode reuses ellipse, so a tag and a residue placement on one instance overwrite each
     * other's circle.
     */
    private SameIDAutoTag autoTag = null;

    /**
     * All shapes start empty, so drawing before any update paints zero-sized shapes at the origin
     * rather than failing.
     */
    public ModificationShape() {
	ellipse = new Ellipse2D.Double();
	ellipse2 = new Ellipse2D.Double();
	rect = new Rectangle2D.Double();
	tri_start = new Polygon();
	triPoint1 = new Point2D.Double();
	triPoint2 = new Point2D.Double();
	triPoint3 = new Point2D.Double();
    }

    public void setSpeciesSymbol( SpeciesSymbol symbol ) {
	this.symbol = symbol;
    }

    public SpeciesSymbol getSpeciesSymbol() {
	return symbol;
    }

    /**
     * Makes this shape the tag drawn on the symbol when several residues share one id; the tag
     * sits on the outline at the tag's angle.
     */
    public void setSameIDAutoTag( SameIDAutoTag tag ) {
	this.autoTag = tag;
    }

    public SameIDAutoTag getSameIDAutoTag() {
	return autoTag;
    }

    /**
     * Places the tag circle where the outline of the symbol meets the tag's angle, as a residue
     * circle is placed.
     */
    public void rebulidTagShape() {
	// The walk starts at the bounds centre and steps by the direction vector until inInner is
	// false; createDif never yields a zero step. Example: bounds (0,0,100,50) and a real angle of
	// 0 give the step (1,0), so x runs from 50 until it leaves the symbol near 100.
	if( symbol == null || autoTag == null ) return;
	Rectangle2D.Double bounds = symbol.getSymbolBounds();
	double x = bounds.x + bounds.width/2;
	double y = bounds.y + bounds.height/2;
	Point2D.Double d = createDif( getRealAngle( autoTag.getAngle() ) );
	while( symbol.inInner( x, y ) ) {
	    x += d.x;
	    y += d.y;
	}
	ellipse.setFrame( x-R, y-H, R*2, H*2 );
    }

    /**
     * Draws the tag circle placed by rebulidTagShape.
     */
    public void drawAutoTag( Graphics2D g2, SpeciesSymbol symbol ) {
	// The passed symbol is only tested for null; the circle drawn is the one already stored in
	// ellipse.
	if( symbol == null || autoTag == null ) return;
	g2.setColor( Color.WHITE );
	g2.fill( ellipse );
	g2.setColor( COLOR_SOLO_NORMAL );
	g2.draw( ellipse );
    }

    /**
     * The bounds of the name drawn beside this shape, mapped by transformer when it is not null;
     * null without a graphics to measure the name with, or without a name.
     */
    public Rectangle2D getNameBounds( AffineTransform transformer ) {
	// This overload passes no graphics, so it always returns null.
	return getNameBounds( transformer, null );
    }

    public Rectangle2D getNameBounds( AffineTransform transformer, Graphics2D g2 ) {
	if( g2 == null ) return null;
	Rectangle2D.Double nameBounds = null;
	if( residue != null ) {
	    // The residue is asked first; a region is only consulted when no residue is set, and both
	    // receive the current ellipse and rect.
	    nameBounds = residue.getNameBounds( this, g2, ellipse, rect );
	} else if( region != null ) {
	    nameBounds = region.getNameBounds( this, g2, ellipse, rect );
	}
	if( nameBounds == null || transformer == null ) return nameBounds;
	// Mapping the rectangle and taking its bounds gives the enclosing axis-aligned box, which
	// grows if the transform rotates.
	return transformer.createTransformedShape( nameBounds ).getBounds2D();
    }

    /**
     * Centres bounds on rect, keeping its width and height.
     */
    public static void calcBoundsXYWithWidthAndHeight( Rectangle2D.Double bounds, Rectangle2D rect ) {
	// Example: bounds 20 by 10 and rect centred on (50,30) give bounds x 40 and y 25.
	bounds.x = rect.getCenterX() - bounds.width/2;
	bounds.y = rect.getCenterY() - bounds.height/2;
    }

    /**
     * Moves name bounds up until they clear the symbol, so a name never covers the symbol.
     */
    public void adjustNameBoundsPosition( FontMetrics fm, Rectangle2D.Double bounds ) {
	if( symbol == null ) return;
	Rectangle2D.Double symbolBounds = symbol.getSymbolBounds();
	// Moves one unit at a time and changes bounds in place; intersects needs real overlap, so the
	// loop stops once the bottom of bounds reaches the top of the symbol, e.g. a symbol starting
	// at y 0 and bounds 10 high end with y at -10.
	while( symbolBounds.intersects( bounds ) ) {
	    bounds.y -= 1;
	}
    }

    /**
     * The font of the label drawn inside a structural state.
     */
    public static Font getStructuralStateInnerLableFont( Graphics2D g2 ) {
	// Builds a new 8 point plain font on each call, from the family of the graphics' current font.
	return new Font( g2.getFont().getFamily(), Font.PLAIN, 8 );
    }

    public void setModificationResidue( ModificationResidue residue ) {
	this.residue = residue;
    }

    public void setModificationRegion( ModificationRegion region ) {
	this.region = region;
    }

    /**
     * The region's type under the name this class draws it by: the region dialog names a
     * modification site, coding and regulatory regions and transcription starting sites by the
     * names of ModificationRegion's TYPE_ constants.
     */
    private String getRegionType() {
	// Requires region to be set; any type not listed is returned unchanged, so later comparisons
	// with exon and proteinBindingDomain see the raw type string.
	String type = region.getType();
	if( ModificationRegion.TYPE_MODIFICATION_SITE.equals( type ) ) return "empty";
	if( ModificationRegion.TYPE_CODING_REGION.equals( type ) ) return "codingRegion";
	if( ModificationRegion.TYPE_REGULATORY_REGION.equals( type ) ) return "promotor";
	if( ModificationRegion.TYPE_TRANSCRIPTION_STARTING_SITE_L.equals( type ) ) return "transcriptionStartingPointL";
	if( ModificationRegion.TYPE_TRANSCRIPTION_STARTING_SITE_R.equals( type ) ) return "transcriptionStartingPointR";
	return type;
    }

    public void setModification( Modification modification ) {
	this.modification = modification;
    }

    public ModificationResidue getModificationResidue() {
	return residue;
    }

    public ModificationRegion getModificationRegion() {
	return region;
    }

    public Modification getModification() {
	return modification;
    }

    /**
     * A modification shape stands for a residue or a region; binding regions and structural
     * states are not drawn as modification shapes, so there is none.
     */
    public BindingRegion getBindingRegion() {
	return null;
    }

    public StructuralState getStructuralState() {
	return null;
    }

    /**
     * Modification sites hit test on their circle, plus the second circle in the histone2 state;
     * other region types test rect, which contains the start triangle; residues test ellipse.
     */
    public boolean inShape( double x, double y ) {
	
	if(this.region != null){
	    if(getRegionType().equals("empty")){
		if("histone2".equals(this.modification.getState())){
		    if(ellipse.contains(x, y)||ellipse2.contains(x, y)) {
			return true;
		    } else {
			return false;
		    }
		}
		return ellipse.contains(x, y);
	    }
	    return this.rect.contains(x, y);
	}
	return ellipse.contains( x, y );
    }

    /**
     * Sets whether this shape is solo highlighted.
     */
    public void setSoloHighlighted(boolean isSoloHighlighted) {
	this.isSoloHighlighted = isSoloHighlighted;
    }

    /**
     * Returns a copy of the last placed bounds without recomputing them. For histone2 the result
     * joins both circles: ellipse at (92,-8,16,16) and ellipse2 at (96,-12,16,16) give
     * (92,-12,20,20).
     */
    public Rectangle2D.Double getCircleBounds() {
	if(this.region != null){
	    if(getRegionType().equals("empty")){
		if("histone2".equals(this.modification.getState())){
		    return new Rectangle2D.Double(ellipse.getX(), 
						  ellipse2.getY(),
						  (ellipse2.getX()+ellipse2.getWidth()) - ellipse.getX() , 
						  (ellipse.getY()+ellipse.getHeight()) - ellipse2.getY());
		}
		return new Rectangle2D.Double(ellipse.getX(), 
					      ellipse.getY(),
					      ellipse.getWidth(),
					      ellipse.getHeight());
	    }
	    return new Rectangle2D.Double(rect.getX(),
					  rect.getY(),
					  rect.getWidth(),
					  rect.getHeight()
					  );
	}

	return new Rectangle2D.Double(ellipse.getX(), 
				      ellipse.getY(),
				      ellipse.getWidth(),
				      ellipse.getHeight());
    }

    public Rectangle2D.Double updateCircleBounds() {

	// Returns null without a symbol or without a residue or region, leaving all shapes as they
	// were.
	if( symbol == null || 
	    (residue == null && region == null ) ) 
	    return null;

	if(region != null){

	    Rectangle2D.Double symbolBounds = symbol.getSymbolBounds();
	    // By default a region sits on the top edge of the symbol bounds, pos and size being
	    // fractions of the width.
	    double x = symbolBounds.x + symbolBounds.width*region.getPos();
	    double y = symbolBounds.y;
	    double w = symbolBounds.width*region.getSize();
	    
	    Point2D.Double[] edgePoints = symbol.getEdgePoints();

	  
	    // Genes span edge points 0 to 2 and both RNA kinds span edge points 0 to 6. Example:
	    // points (10,20) and (110,20) with pos 0.25 and size 0.5 give x 35, y 20 and width 50.
	    if(symbol.isGene()) {
		double distance = edgePoints[2].x - edgePoints[0].x;
		x = edgePoints[0].x + distance*region.getPos();
		y = edgePoints[0].y;
		w = distance*region.getSize();
	    } else if(symbol.isRNA()){
		double distance = edgePoints[6].x - edgePoints[0].x;
		x = edgePoints[0].x + distance*region.getPos();
		y = edgePoints[0].y;
		w = distance*region.getSize();
	    } else if(symbol.isAntiSenseRNA()){
		double distance = edgePoints[6].x - edgePoints[0].x;
		x = edgePoints[0].x + distance*region.getPos();
		y = edgePoints[0].y;
		w = distance*region.getSize();
	    }

	    if(getRegionType().equals("empty")){
		if(this.modification.getState().equals("histone2")){
		    // A modification site is a circle centred on the position, so size is unused; histone2
		    // adds a second circle offset by half a radius right and up, which with x 100 and y 0
		    // frames it at (96,-12).
		    ellipse.setFrame(x-R, y-H, R*2, H*2);
		    ellipse2.setFrame((x+R/2)-R, (y-H/2)-H, R*2, H*2);
                    return new Rectangle2D.Double(ellipse.getX(), 
						  ellipse2.getY(),
						  (ellipse2.getX()+ellipse2.getWidth()) - ellipse.getX() , 
						  (ellipse.getY()+ellipse.getHeight()) - ellipse2.getY());  
		}
		ellipse.setFrame(x-R, y-H, R*2, H*2);
		return new Rectangle2D.Double(x-R, y-H, R*2, H*2);
	    }
	    
	    if(getRegionType().equals("promotor")||
	       getRegionType().equals("codingRegion")||
	       getRegionType().equals("exon")||
	       getRegionType().equals("proteinBindingDomain")){
		
		// The rectangle starts at x, spans the region width and is centred vertically on the edge,
		// 16 high.
		rect.setFrame(x, y-H, w, H*2);
		return new Rectangle2D.Double(rect.getX(), 
					      rect.getY(),
					      rect.getWidth(),
					      rect.getHeight());

	    }

	    //transcriptionStartingPoint
	    rect.setFrame(x, y-H, w, H*2);
	    // Polygon keeps earlier points, so it is emptied first; types not matched above land here,
	    // and a type other than the two starting points reuses the previous triangle points.
	    tri_start.reset();
	    
	    if(getRegionType().equals("transcriptionStartingPointL")){
		// Left start: apex 2R to the right of the left edge at mid height, base along the left
		// edge. Example: rect x 35, y 12, height 16 at y 20 gives (51,20), (35,12) and (35,28).
		triPoint1.setLocation(rect.getX()+(2*R), y);
		triPoint2.setLocation(rect.getX(), rect.getY());
		triPoint3.setLocation(rect.getX(), rect.getY()+rect.getHeight());
	    }
	    if(getRegionType().equals("transcriptionStartingPointR")){
		// Right start mirrors the left one: apex 2R in from the right edge, base along the right
		// edge.
		triPoint1.setLocation(rect.getX()+rect.getWidth()-(2*R), y);		
		triPoint2.setLocation(rect.getX()+rect.getWidth(),
				      rect.getY());
		triPoint3.setLocation(rect.getX()+rect.getWidth(),
				      rect.getY()+rect.getHeight());
	    }
	    // Coordinates are truncated to int because Polygon stores integer points.
	    tri_start.addPoint((int)triPoint1.x,(int)triPoint1.y);
	    tri_start.addPoint((int)triPoint2.x,(int)triPoint2.y);
	    tri_start.addPoint((int)triPoint3.x,(int)triPoint3.y);
	    tri_start.addPoint((int)triPoint1.x,(int)triPoint1.y);
	    return new Rectangle2D.Double(rect.getX(), 
					  rect.getY(),
					  rect.getWidth(),
					  rect.getHeight());
	}

	double angle = residue.getAngle();

	Rectangle2D.Double bounds = symbol.getSymbolBounds();

	// An ion channel has two parts: residues whose angle lies within a quarter of pi either side
	// of 0 are placed on the right part, all others on the left part.
	if( ((SBSymbol)symbol).getCode().equals( "ION_CHANNEL" ) ){
	    // check where is the target of this shape point.
	    if( ( 0 <= angle && angle < Math.PI/4 ) || 
		( 7*Math.PI/4 <= angle 
		  && angle <= 2*Math.PI ) ) {
		bounds = ((IonChannel)symbol).getRightBounds();
	    } else {
		bounds = ((IonChannel)symbol).getLeftBounds();
	    }
	}

	// getRealAngle turns the stored angle into a direction that reaches the outline at an even
	// spacing along the sides.
	angle = getRealAngle( angle );

	double x = bounds.x + bounds.width/2;
	double y = bounds.y + bounds.height/2;
	// Kept in the field so drawResidue can reuse the same direction when pushing the name away.
	dif = createDif(angle);
	double dx = dif.x;
	double dy = dif.y;
	// walk from the center outwards until leaving the symbol's interior
	while(symbol.inInner(x,y)){
	    x += dx;
	    y += dy;
	}

	ellipse.setFrame(x-R, y-H, R*2, H*2);
	return new Rectangle2D.Double(x-R, y-H, R*2, H*2);
    }

    /**
     * Only paints the shapes already placed; it does not call updateCircleBounds.
     */
    public void draw(Graphics2D g2) {
	if(residue != null)
	    drawResidue( g2 );
	if(region != null)
	    drawRegion( g2 );
    }

    private void drawRegion(Graphics2D g2) {
	if( symbol == null || region == null ) 
	    return;
	// A region type matches at most one of these tests, so one region shape is drawn.
	if(getRegionType().equals("empty")){
	    if(modification.getState().equals("histone2")) {
		drawTranscriptHiston2(g2);
	    } else {
		drawTranscriptHiston1(g2);
	    }
	} 
	
	if(getRegionType().equals("promotor")||
		getRegionType().equals("codingRegion")||
		getRegionType().equals("exon")||
		getRegionType().equals("proteinBindingDomain"))
	    drawTranscriptPromotor(g2, "N");
	if(getRegionType().equals("transcriptionStartingPointL"))
	    drawTranscriptPromotor(g2, "L");
	if(getRegionType().equals("transcriptionStartingPointR"))
	    drawTranscriptPromotor(g2, "R");
    }

    private void drawTranscriptHiston1(Graphics2D g2) {

	Color myColor = null;
	// The outline is light grey when the modification state is empty, otherwise the normal colour.
	if("empty".equals(modification.getState())){
	    myColor = Color.LIGHT_GRAY;
	}else{
	    myColor = COLOR_SOLO_NORMAL;
	}

	    Color myFillColor = Color.WHITE;
	    if( isSoloHighlighted ) {
		// Highlighting darkens only the fill; the outline keeps its colour.
		myFillColor = myFillColor.darker();
	    }
	    g2.setColor( myFillColor );
	    g2.fill( ellipse );
	    g2.setColor( myColor );
	    g2.draw( ellipse );

	    RenderingHints origHints = g2.getRenderingHints();
	    Font originalFont = g2.getFont();

	    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    if( font == null ) {
		String family = g2.getFont().getFamily();
		font = new Font(family,Font.PLAIN,8);
	    }
	    g2.setFont(font);
	    FontMetrics fm = g2.getFontMetrics();
	    String label = modification.getLabel();
	    
	    
	    // The label is centred horizontally, with the baseline half of ascent minus descent below
	    // the centre. Example: ellipse y -8, height 16, ascent 8 and descent 2 put the baseline at
	    // y 3.
	    if( label .equals("") ){
		;
	    }else{
		g2.setColor(Color.BLACK);
		int w = fm.stringWidth(label);
		int h = fm.getAscent() - fm.getDescent();
		g2.drawString(label,
			      (int)(ellipse.getX() + (ellipse.getWidth()-w)/2),
			      (int)(ellipse.getY()+(ellipse.getHeight() + h)/2 ));
	    }

	    String name = region.getName();
	    if( name.equals("") ){
		;
	    }else{
		// The name is padded with a space on each side, which widens the measured box.
		name = (new StringBuffer( " " )).append( name ).append(" ").toString();

		if( fontOutside == null ) {
		    String family = g2.getFont().getFamily();
		    fontOutside = new Font(family,Font.PLAIN,10);
		}

		g2.setFont( fontOutside );
		FontMetrics fmOutside = g2.getFontMetrics();
		int w = fmOutside.stringWidth(name);
		// The box height is the ascent less half the descent, and the box starts centred on the
		// circle.
		int h = (int)(fmOutside.getAscent() - (fmOutside.getDescent() * 0.5));
		Rectangle2D.Double nameBounds = new Rectangle2D.Double(
								       ellipse.getX()-((w-ellipse.getWidth())/2),
								       ellipse.getY()-((h - ellipse.getHeight())/2),
								       w,
								       h
								       );
		if( dif == null ) {
		    // Example: region pos 0.25 gives dif (-0.5,-1).
		    dif  = createDifForTranscript(region.getPos());
		}
		double dx = dif.x;
		double dy = dif.y;
		// Each step subtracts dif, so with dif (-0.5,-1) the box moves 0.5 right and 1 down until
		// it no longer overlaps the circle; dy is never zero, so the loop ends.
		while(ellipse.intersects(nameBounds)){
		    nameBounds.x -= dx;
		    nameBounds.y -= dy;
		}
		g2.setColor(Color.BLACK);
		
		// The name is drawn with its baseline on the bottom edge of the box.
		g2.drawString(name,
			      (int)nameBounds.x,
			      (int)(nameBounds.y + nameBounds.height));
	    }

	    // The graphics' hints and font are restored, and dif is cleared so the next draw derives a
	    // fresh direction.
	    g2.setRenderingHints( origHints );
	    g2.setFont(originalFont);
	    dif = null;
    }

    private void drawTranscriptHiston2(Graphics2D g2) {
	// In histone2 both circles use the same colours whatever the state, and ellipse2 is painted
	// last, so it covers the overlap.
	Color myColor = COLOR_SOLO_NORMAL;
	Color myFillColor = Color.WHITE;
	if( isSoloHighlighted ) {
	    myFillColor = myFillColor.darker();
	}
	g2.setColor( myFillColor );
	g2.fill( ellipse );
	g2.setColor( myColor );
	g2.draw( ellipse );
	
	g2.setColor( myFillColor );
	g2.fill( ellipse2 );
	g2.setColor( myColor );
	g2.draw( ellipse2 );

	RenderingHints origHints = g2.getRenderingHints();
	Font originalFont = g2.getFont();

	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
			    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	if( font == null ) {
	    String family = g2.getFont().getFamily();
	    font = new Font(family,Font.PLAIN,8);
	}
	g2.setFont(font);
	FontMetrics fm = g2.getFontMetrics();
	String label = modification.getLabel();
	    
	    
	if( label .equals("") ){
	    ;
	}else{
	    g2.setColor(Color.BLACK);
	    int w = fm.stringWidth(label);
	    int h = fm.getAscent() - fm.getDescent();
	    // The label is centred in the second circle, not the first.
	    g2.drawString(label,
			  (int)(ellipse2.getX() + (ellipse2.getWidth()-w)/2),
			  (int)(ellipse2.getY()+(ellipse2.getHeight() + h)/2 ));
	}

	String name = region.getName();
	if( name.equals("") ){
	    ;
	}else{
	    name = (new StringBuffer( " " )).append( name ).append(" ").toString();

	    if( fontOutside == null ) {
		String family = g2.getFont().getFamily();
		fontOutside = new Font(family,Font.PLAIN,10);
	    }

	    g2.setFont( fontOutside );
	    FontMetrics fmOutside = g2.getFontMetrics();
	    int w = fmOutside.stringWidth(name);
	    int h = (int)(fmOutside.getAscent() - (fmOutside.getDescent() * 0.5));
	    // The name box is centred on the first circle, using the second circle's size, which is
	    // the same, and is pushed off the first circle only.
	    Rectangle2D.Double nameBounds = new Rectangle2D.Double(
								   ellipse.getX()-((w-ellipse2.getWidth())/2),
								   ellipse.getY()-((h - ellipse2.getHeight())/2),
								   w,
								   h
								   );
	    if( dif == null ) {
		dif  = createDifForTranscript(region.getPos());
	    }
	    double dx = dif.x;
	    double dy = dif.y;
	    while(ellipse.intersects(nameBounds)){
		nameBounds.x -= dx;
		nameBounds.y -= dy;
	    }
	    g2.setColor(Color.BLACK);
		
	    g2.drawString(name,
			  (int)nameBounds.x,
			  (int)(nameBounds.y + nameBounds.height));
	}

	g2.setRenderingHints( origHints );
	g2.setFont(originalFont);
	dif = null;
    }

    private void drawTranscriptPromotor(Graphics2D g2, String start) {
	Color myColor = COLOR_SOLO_NORMAL;
	Color myFillColor = Color.WHITE;
	if( isSoloHighlighted ) {
	    myFillColor = myFillColor.darker();
	}
	g2.setColor( myFillColor );
	g2.fill( rect );
	// The triangle is filled after the rectangle and before its outline, so the outline stays on
	// top.
	if(start.equals("L")||start.equals("R")){
	    g2.setColor(Color.LIGHT_GRAY);
	    g2.fill( tri_start);
	}

	g2.setColor( myColor );
	g2.draw( rect );

	RenderingHints origHints = g2.getRenderingHints();
	Font originalFont = g2.getFont();

	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
			    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

	if( fontOutside == null ) {
	    String family = g2.getFont().getFamily();
	    fontOutside = new Font(family,Font.PLAIN,10);
	}

	g2.setFont( fontOutside );
	FontMetrics fmOutside = g2.getFontMetrics();
	String name = region.getName();
	
	if(name.equals("")){
	    ;
	} else {
	    name = (new StringBuffer( " " )).append( name ).append(" ").toString();
	    int w = fmOutside.stringWidth(name);
	    int h = (int)(fmOutside.getAscent() - (fmOutside.getDescent() * 0.5));
	    Rectangle2D.Double nameBounds = new Rectangle2D.Double(
								   rect.getX()-((w-rect.getWidth())/2),
								   rect.getY()-((h - rect.getHeight())/2),
								   w,
								   h
								   );
	    if( dif == null ) {
		dif  = createDifForTranscript(region.getPos());
	    }
	    double dx = dif.x;
	    double dy = dif.y;
	    // The name is pushed off the whole rectangle, and the triangle lies within it.
	    while(rect.intersects(nameBounds)){
		nameBounds.x -= dx;
		nameBounds.y -= dy;
	    }
	    g2.setColor(Color.BLACK);
		
	    g2.drawString(name,
			  (int)nameBounds.x,
			  (int)(nameBounds.y + nameBounds.height));
	}

	g2.setRenderingHints( origHints );
	g2.setFont(originalFont);
	dif = null;
    }

    private void drawResidue( Graphics2D g2 ) {
	if( symbol == null || 
	    residue == null ) 
	    return;

	    // Residues always use the normal outline colour, whatever the state.
	    Color myColor = COLOR_SOLO_NORMAL;
	    Color myFillColor = Color.WHITE;
	    if( isSoloHighlighted ) {
		myFillColor = myFillColor.darker();
	    }
	    g2.setColor( myFillColor );
	    g2.fill( ellipse );
	    g2.setColor( myColor );
	    g2.draw( ellipse );

	    RenderingHints origHints = g2.getRenderingHints();
	    Font originalFont = g2.getFont();

	    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	    if( font == null ) {
		String family = g2.getFont().getFamily();
		font = new Font(family,Font.PLAIN,8);
	    }
	    g2.setFont(font);

	    FontMetrics fm = g2.getFontMetrics();
	    String label = modification.getLabel();
	    
	    if( label .equals("") ){
		;
	    }else{
		g2.setColor(Color.BLACK);
		int w = fm.stringWidth(label);
		int h = fm.getAscent() - fm.getDescent();
		g2.drawString(label,
			      (int)(ellipse.getX() + (ellipse.getWidth()-w)/2),
			      (int)(ellipse.getY()+(ellipse.getHeight() + h)/2 ));
	    }

	    String name = residue.getName();
	    if( name .equals("") ){
		;
	    }else{
		name = (new StringBuffer( " " )).append( name ).append(" ").toString();

		if( fontOutside == null ) {
		    String family = g2.getFont().getFamily();
		    fontOutside = new Font(family,Font.PLAIN,10);
		}

		g2.setFont( fontOutside );
		FontMetrics fmOutside = g2.getFontMetrics();
		int w = fmOutside.stringWidth(name);
		int h = (int)(fmOutside.getAscent() - (fmOutside.getDescent() * 0.5));
		Rectangle2D.Double nameBounds = new Rectangle2D.Double(
								       ellipse.getX()-((w-ellipse.getWidth())/2),
								       ellipse.getY()-((h - ellipse.getHeight())/2),
								       w,
								       h
								       );
		if( dif == null ) {
		    // Recomputed the same way as in updateCircleBounds when dif has already been cleared.
		    double angle = residue.getAngle();
		    angle = getRealAngle( angle );

		    dif  = createDif(angle);
		}
		double dx = dif.x;
		double dy = dif.y;
		while(ellipse.intersects(nameBounds)){
		    nameBounds.x -= dx;
		    nameBounds.y -= dy;
		}
		g2.setColor(Color.BLACK);
		
		g2.drawString(name,
			      (int)nameBounds.x,
			      (int)(nameBounds.y + nameBounds.height));
	    }

	    g2.setRenderingHints( origHints );
	    g2.setFont(originalFont);
	    dif = null;
    }
    /** 
     * Maps a region position between 0 and 1 to a step direction for
     * moving the name label upwards and to the left or right.
     */

    Point2D.Double createDifForTranscript(double pos) {
	// dx runs linearly with pos: 0 gives -1, 0.5 gives 0 and 1 gives 1; dy is always -1.
	double dx = 1;
	double dy = -1;
	dx = -1 + (pos * 2);

	return new Point2D.Double(dx,dy);
    }



    /**
     * Returns a step pointing along the angle in radians, with screen y growing downward, whose
     * larger component is 1 in size; e.g. pi/6 gives (1,-0.577). Angles outside 0 to 2 pi, or NaN,
     * fall through to (1,0).
     */
    Point2D.Double createDif(double angle) {
	double dx = 1;
	double dy = 0;
	if( angle == 0 || angle == Math.PI*2 ) {
	    dx = 1;
	    dy = 0;
	} else if( 0 < angle && angle < Math.PI/4 ) {
	    dx = 1;
	    dy = -( Math.tan( angle ) );
	} else if( angle == Math.PI/4 ) { 
	    dx = 1;
	    dy = -1;
	} else if( Math.PI/4 < angle && angle < Math.PI/2 ) {
	    dx = 1/Math.tan( angle );
	    dy = -1;
	} else if( angle == Math.PI/2 ) {
	    dx = 0;
	    dy = -1;
	} else if( Math.PI/2 < angle && angle < 3*Math.PI/4 ) {
	    dx = 1/Math.tan( angle );
	    dy = -1;
	} else if( angle == 3*Math.PI/4 ) {
	    dx = -1;
	    dy = -1;
	} else if( 3*Math.PI/4 < angle && angle < Math.PI ) {
	    dx = -1; 
	    dy = Math.tan( angle );
	} else if( angle == Math.PI ) {
	    dx = -1;
	    dy = 0;
	} else if( Math.PI < angle && angle < 5*Math.PI/4 ) {
	    dx = -1;
	    dy = Math.tan( angle );
	} else if( angle == 5*Math.PI/4 ) {
		dx = -1;
		dy = 1;
	} else if( 5*Math.PI/4 < angle && angle < 3*Math.PI/2 ) {
		dx = -1/Math.tan( angle );
	    dy = 1;
	} else if( angle == 3*Math.PI/2 ) {
	    dx = 0;
	    dy = 1;
	} else if( 3*Math.PI/2 < angle && angle < 7*Math.PI/4 ) {
	    dx = -1/Math.tan( angle );
	    dy = 1;
	} else if( angle == 7*Math.PI/4 ) {
	    dx = 1;
	    dy = 1;
	} else if( 7*Math.PI/4 < angle && angle < 2*Math.PI ) {
	    dx = 1;
	    dy = -(Math.tan( angle ));
	}
	return new Point2D.Double(dx,dy);
    }

    double getRealAngle( double logicalAngle ) {
	if( symbol == null ) {
	    return 0;
	}
	// x is the logical angle in units of pi, from 0 to 2; values outside that range leave f at 0.
	double PI_Inv = 1/Math.PI;
	double x = logicalAngle*PI_Inv;
	double f = 0;
	if( ((SBSymbol)symbol).getCode().equals("ION_CHANNEL") ){
	    Rectangle2D.Double leftbounds = ((IonChannel)symbol).getLeftBounds();
	    Rectangle2D.Double rightbounds = ((IonChannel)symbol).getRightBounds();
	    if( ( 0 <= x && x < 0.25 ) ) {
		// Each eighth of the logical angle travels evenly along one half side. For bounds 100 by
		// 50 and a logical pi/8, x is 0.125 and f is atan(0.25), about 0.245, the direction to a
		// point on the right edge 12.5 above the centre. x 0.25 lands exactly on the top right
		// corner.
		f = Math.atan( 4 * x * rightbounds.height / rightbounds.width  );
	    } else if( 0.25 <= x && x < 0.75 ) {
		// On the top side, x 0.5 gives pi/2 and x 0.25 gives atan of height over width again, so
		// the pieces meet at the corners.
		f = Math.PI/2 + Math.atan( 2 * ( 2 * x - 1 ) * leftbounds.width / leftbounds.height );
	    } else if( 0.75 <= x && x < 1.25 ) {
		f = Math.PI + Math.atan( 4 * (x - 1) * leftbounds.height / (leftbounds.width) );
	    } else if( 1.25 <= x && x < 1.75 ) {
		f = Math.PI*3/2 + Math.atan( 2 * ( 2 * x - 3 ) * leftbounds.width / leftbounds.height );
	    } else if( 1.75 <= x && x <= 2.0 ) {
		// The last piece ends at exactly 2 pi for x 2, so a full turn returns to the right side.
		f = Math.PI*2 + Math.atan( 4 * (x - 2) * rightbounds.height / rightbounds.width);
	    } 

	} else {
	    // Other symbols use their whole bounds, so a wide symbol squeezes real angles toward the
	    // horizontal.
	    Rectangle2D.Double bounds = symbol.getSymbolBounds();
	    if( ( 0 <= x && x < 0.25 ) ) {
		f = Math.atan( 4 * x * bounds.height/bounds.width  );
	    } else if( 0.25 <= x && x < 0.75 ) {
		f = Math.PI/2 + Math.atan( 2 * ( 2 * x - 1 ) * bounds.width/bounds.height );
	    } else if( 0.75 <= x && x < 1.25 ) {
		f = Math.PI + Math.atan( 4 * (x - 1) * bounds.height / (bounds.width) );
	    } else if( 1.25 <= x && x < 1.75 ) {
		f = Math.PI*3/2 + Math.atan( 2 * ( 2 * x - 3 ) * bounds.width/bounds.height );
	    } else if( 1.75 <= x && x <= 2.0 ) {
		f = Math.PI*2 + Math.atan( 4 * (x - 2) * bounds.height/bounds.width);
	    } 
	}

	// The warning is only printed when Preference.isDebug is set.
	if( Preference.isDebug && ( f < 0 || Math.PI*2 < f ) ) {
	    System.err.println( (new StringBuffer( "Angle out of resion " )).append( f/Math.PI ).append("*PI").toString() );
	}
	return f;
    }

}
