/*
 * Holds other elements inside a drawn container shape, with four resize handles and a centre
 * marker shown while highlighted. It keeps the elements added to it in a list and classifies
 * whether another framed element lies inside its edge. Callers set the frame position and size,
 * then call update() to rebuild the shape bounds, handle rectangles and centre marker. The shape
 * must also be a GContainerShape: setGFramedShape enforces this, and includes and onEdge depend on
 * it through a cast. createCopy copies the shape, the frame and each contained element, then
 * updates the copy.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class GFramedContainer
extends GElementImpl
implements GContainer,GContainerTarget, GFramed
{
	/**
	 * When true, draw uses style 2 and also paints the handles and the centre marker.
	 */
	private boolean isHighlighted = false;
	private String name = "";
	private Point2D.Double position = null;

	private Point2D.Double size = new Point2D.Double(0,0);
	private GFramedShape framedShape = null;
	private Rectangle2D.Double bounds = null;
	/**
	 * The constructor fills all four handles, each owned by this container, with location codes 1
	 * to 4.
	 */
	private GFrameHandle[] handles = new GFrameHandle[4];
	/**
	 * Contained targets, filled by addTarget. createCopy casts each entry to GElement and each
	 * entry's copy to GContainerTarget.
	 */
	private Vector contains = new Vector();
	private GContainer container = null;
	private Point2D.Double innerPosition = null;
	private boolean isHighlightedAsContainerTarget = false;

	/**
	 * A 4x4 marker that update centres on the frame; it is filled only while highlighted.
	 */
	private Rectangle2D.Double midRect = new Rectangle2D.Double(0,0,4.0,4.0);

	public void activateHandle(boolean pActive){
		handles[0].setActive(pActive);
		handles[1].setActive(pActive);
		handles[2].setActive(pActive);
		handles[3].setActive(pActive);
	}
	public GFramedContainer(){
		handles[0] = new GFrameHandle(this);
		handles[1] = new GFrameHandle(this);
		handles[2] = new GFrameHandle(this);
		handles[3] = new GFrameHandle(this);
		handles[0].setLocation(1);
		handles[1].setLocation(2);
		handles[2].setLocation(3);
		handles[3].setLocation(4);
	}
	public void addTarget(GContainerTarget pTarget) {
		contains.add(pTarget);
	}
	// Classifies how the edge points of the inner shape lie relative to the container's edge
	protected static int checkIncludes(
	GContainerShape pContainerShape,GFramed pInner)
	{
		// Returns 0 when there is no container shape, when the inner element is a basic atom in
		// brief view or of another type, or when it has no framed shape or edge points.
		GFramedShape innerFramedShape = null;
		if(pContainerShape == null)return 0;
		if(pInner instanceof GBasicAtom){
			if(((GBasicAtom)pInner).getCurrentView() == GAtom.BRIEF_VIEW){
				return 0;
			}
			innerFramedShape = ((GAtom)pInner).getGFramedShape();
		}
		else if(pInner instanceof GContainableAtom){
			innerFramedShape = ((GAtom)pInner).getGFramedShape();
		}
		else if(pInner instanceof GFramedContainer){
			innerFramedShape = ((GFramedContainer)pInner).getGFramedShape();
		}
		else return 0;
		if(innerFramedShape == null){
			return 0;
		}
		Point2D.Double[] edgePoints = innerFramedShape.getEdgePoints();
		if(edgePoints == null){
			System.out.println("2 edgePoints == null "+pInner);
			return 0;
		}
		int nIns = 0;
		int nMem = 0;
		int nOuts = 0;
		// Each edge point goes into the first counter whose test holds: inside the edge, then
		// outside the edge (nMem), otherwise nOuts.
		for(int j=0;j<edgePoints.length;j++){
			Point2D.Double p = edgePoints[j];
			if(pContainerShape.inInsideOfEdge(p.x,p.y))nIns++;
			else if(pContainerShape.inOutsideOfEdge(p.x,p.y))nMem++;
			else nOuts++;
		}
		// Atom codes: 0 means every point is in nOuts, 4 means every point is inside, 1 means nMem
		// and nOuts with none inside, 3 means inside and nMem with none in nOuts, 2 means some
		// inside and some in nOuts, and 5 means only nMem. For example, 3 inside and 1 in nOuts
		// gives 2. An empty point array matches no case and returns 0.
		if(pInner instanceof GAtom){
			if(nIns == 0 && nMem == 0 && nOuts > 0)return 0;
			if(nIns > 0 && nMem == 0 && nOuts == 0)
			return 4;
			if(nIns == 0 && nMem > 0 && nOuts > 0)
			return 1;
			if(nIns > 0 && nMem > 0 && nOuts == 0)
			return 3;
			if(nIns > 0 && nOuts > 0)
			return 2;
			if(nIns == 0 && nMem > 0 && nOuts == 0)
			return 5;
		}
		else{
			// Non-atoms count as enclosed (4) when no point fell in nOuts, which includes an empty
			// point array.
			if(nOuts == 0)
			return 4;
		}
		return 0;

	}
	public int containizedSize(){
		return contains.size();
	}
	/**
	 * The copy comes from the runtime class's no-arg constructor. Returns null if that fails or if
	 * copying the shape throws.
	 */
	public GElement createCopy(){
		GFramedContainer copy = null;
		try{
			copy = (GFramedContainer)(this.getClass().newInstance());
		}
		catch(Exception e){
			return null;
		}
		if(framedShape != null){
			try{
				copy.setGFramedShape(framedShape.createCopy());
			}
			catch(Exception e){return null;}
		}
		if(position != null)copy.setFramePosition(position.x,position.y);
		if(size != null)copy.setFrameSize(size.x,size.y);
		GElement e = null;
		GContainerTarget ct = null;
		// Each contained element is copied and attached to the copy through
		// GStructure.setContainerTarget.
		for(int i=0; i<contains.size(); i++){
			e = (GElement)contains.elementAt(i);
			ct = (GContainerTarget)e.createCopy();
			GStructure.setContainerTarget(copy,ct);
		}
		// Brings the copy's bounds, handles and marker into line with the copied frame.
		copy.update();
		return copy;
	}
	/**
	 * Style 1 is normal, 2 is highlighted (this wins over target highlighting), and 3 is
	 * highlighted as a container target. Nothing is drawn without a shape.
	 */
	public void draw(Graphics2D pG) {
		if(framedShape != null){
			int currentStyle = 1;
			if(isHighlighted)currentStyle = 2;
			else if(isHighlightedAsContainerTarget)currentStyle = 3;
			framedShape.drawShape(pG,currentStyle);
			if(isHighlighted){
				handles[0].draw(pG);
				handles[1].draw(pG);
				handles[2].draw(pG);
				handles[3].draw(pG);
				pG.setColor(GColor.editAssistFG);
				pG.fill(midRect);
			}
		}
	}
	public Rectangle2D.Double getBounds() {
		if(bounds == null)return null;
		return (Rectangle2D.Double)bounds.clone();
	}
	public GContainer getContainer() {
		return container;
	}
	public Rectangle2D.Double getFrameBounds() {
		// position stays null until setFramePosition is first called, so that call must come
		// first.
		return new Rectangle2D.Double(position.x,position.y,size.x,size.y);
	}
	public Point2D.Double getFramePosition() {
		// Returns the internal point itself, so later setFramePosition calls show through it.
		return position;
	}
	public Point2D.Double getFrameSize() {
		return size;
	}
	public GFramedShape getGFramedShape(){
		return framedShape;
	}
	/**
	 * Handles are tested in order 0 to 3, and the first rectangle containing the point wins.
	 * Returns null when none contains it.
	 */
	public GResizeHandle getHandle(double pX,double pY){
		if(handles[0].getRect().contains(pX,pY))return handles[0];
		if(handles[1].getRect().contains(pX,pY))return handles[1];
		if(handles[2].getRect().contains(pX,pY))return handles[2];
		if(handles[3].getRect().contains(pX,pY))return handles[3];
		return null;
	}
	public Point2D.Double getInnerPosition() {
		return innerPosition;
	}
	public String getName() {
		return name;
	}
	public Rectangle2D.Double getRepaintBounds() {
		return getBounds();
	}
	public Vector getTargets() {
		// A shallow clone: adding to or removing from the result does not change the container's
		// list.
		return (Vector)contains.clone();
 	}
	public boolean inShape(double pX, double pY) {
		if(framedShape == null)return false;
		return framedShape.inShape(pX,pY);
	}
	public boolean onEdge(double pX, double pY) {
		if(framedShape == null)return false;
		// The cast depends on setGFramedShape having accepted only GContainerShape instances.
		return ((GContainerShape)framedShape).onEdge(pX,pY);
	}
	public int includes(GContainerTarget pInner){
		// Elements that cannot be contained always yield 0.
		if(!isContainable(pInner))return 0;
		return GFramedContainer.checkIncludes(
			   (GContainerShape)framedShape, (GFramed)pInner );
	}
	public boolean intersects(Rectangle2D.Double pSelectArea) {
		return false;
	}
	/**
	 * Only GFramed targets qualify, except basic atoms in brief view. Everything else, GPointed
	 * included, is rejected.
	 */
	public boolean isContainable(GContainerTarget pCt){
		if(pCt instanceof GFramed){
			if(pCt instanceof GBasicAtom){
				if( ((GBasicAtom)pCt).getCurrentView() == GAtom.BRIEF_VIEW ){
					return false;
				}
			}
			return true;
		}
		if(pCt instanceof GPointed)return false;
		return false;
	}
	public boolean isContainerOf(GContainerTarget pInner){
		for(int i=0; i<contains.size(); i++){
			Object o = contains.elementAt(i);
			// Compares by identity, not equals.
			if(o == pInner)return true;
		}
		return false;
	}
	public boolean isHighlighted() {
		return isHighlighted;
	}
	public boolean isHighlightedAsTarget() {
		return isHighlightedAsContainerTarget;
	}
	public void removeTarget(GContainerTarget pTarget) {
		contains.remove(pTarget);
	}
	public void setContainer(GContainer pContainer) {
		container = pContainer;
	}
	public void setFramePosition(double pX, double pY) {
		// The first call creates the point. Later calls change it in place, so references from
		// getFramePosition see the new values.
		if(position == null){
			position = new Point2D.Double(pX,pY);
		}
		else{
			position.x = pX;
			position.y = pY;
		}
	}
	public void setFrameSize(double pWidth, double pHeight) {
		size.x = pWidth;
		size.y = pHeight;
	}
	public void setGFramedShape(GFramedShape pFramedShape)throws Exception{
		// A null shape also fails the instanceof test and throws.
		if(!(pFramedShape instanceof GContainerShape)){
			throw new Exception(
			"framedShape must also to be GContainerShape");
		}
		framedShape = pFramedShape;
	}
	public void setHighlighted(boolean pHighlighted) {
		isHighlighted = pHighlighted;
	}
	public void setHighlightedAsTarget(boolean pHighlight) {
		isHighlightedAsContainerTarget = pHighlight;
	}
	public void setInnerPosition(Point2D.Double pPosition) {
		innerPosition = pPosition;
	}
	public void setName(String pName) {
		name = pName;
	}
	/**
	 * Returns null until both the position and the shape are set. Otherwise it returns the union
	 * of the old and new bounds, so the caller can repaint both areas.
	 */
	public Rectangle2D update() {
		if(position == null || framedShape == null)return null;
		Rectangle2D.Double	originalRect
		= bounds;
		bounds = framedShape.updateShape(
				position.x, position.y, size.x, size.y );
		handles[0].updateRect();
		handles[1].updateRect();
		handles[2].updateRect();
		handles[3].updateRect();
		// Centres the marker: position (10,20) with size (100,50) puts the marker's corner at
		// (58,43).
		midRect.x = position.x + size.x/2 - midRect.width/2;
		midRect.y = position.y + size.y/2 - midRect.height/2;
		if(originalRect == null)return bounds;
		return GUtil.union(originalRect,bounds);
	}
}
