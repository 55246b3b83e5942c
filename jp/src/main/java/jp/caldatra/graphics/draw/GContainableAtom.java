/*
 * Atom that holds GBasicAtom children in the contains vector and acts as their container.
 * addTarget admits only GBasicAtom children, and includes tells whether a candidate lies fully
 * inside this shape. changeView switches this atom and then each child. update refreshes the
 * children only in the brief view, while update2 first moves each child to this atom's position
 * plus the child's inner position. clone copies each child and attaches the copies to the new
 * container through GStructure.setContainerTarget.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/** 
 * 形状内包可能なる一般のGElement要素
 * 内部にGBasicAtomを含むことができる．
**/
public class GContainableAtom extends GAtomImpl implements GContainer {
	//これはtargets[]だけもつ．周りは同じ．
	
	/**
	 * 他の図形要素を図形的に含有しうる内外としてはGBasicAtom(左記interでcontainer機能はかけない)
	 * または，情報的に保持するGContainableAtom(二つを実現するtargetインタフェイスを実装して)がそれぞれとりうる
	 */
	private Vector contains = new Vector();

	
	public GContainableAtom() {
		// super() seeds the view reservoirs before the handles are made.
		super();
		int i;
		for (i = 0; i < 4; ++i) {
			handles[i] = new GFrameHandle(this);
			handles[i].setLocation(i+1);
		}
	}
		
	public Object clone(){
		GContainableAtom copy = (GContainableAtom)super.clone();
		if(copy == null) return null;
		
		for(int i=0; i < contains.size(); i++){
			GElement child = (GElement)contains.elementAt(i);
			// Children are copied, not shared. update runs after they are attached, so the brief
			// view refreshes them too.
			GContainerTarget tmp = (GContainerTarget)child.createCopy();
			GStructure.setContainerTarget(copy, tmp);
		}
		copy.update();
		return copy;
	}

	public GElement createCopy() {
		return (GElement)clone();
	}
	
	public void draw(Graphics2D g2){
		if (framedShape == null) return;
		int assistState = 1;
		if (isHighlighted) assistState = 2;
		else if(this.isHighlightedAsContainerTarget) assistState = 3;
		framedShape.drawShape(g2, assistState);
		
		if (isHighlighted) {
			handles[0].draw(g2);
			handles[1].draw(g2);
			handles[2].draw(g2);
			handles[3].draw(g2);
			g2.setColor(GColor.editAssistFG);
			g2.fill(midRect);
		}
	}
				
	public Rectangle2D.Double getBounds() {
		if(bounds == null) return null;
		else return (Rectangle2D.Double)bounds.clone();
	}


	public GContainer getContainer() {
		return container;
	}


	public String getName() {
		return name;
	}
	public Rectangle2D.Double getRepaintBounds() {
		return getBounds();
	}
	
	
	//cf.後にinshapeAsTarget()も用意
	public boolean inShape(double x, double y) {
		if(framedShape == null) return false;
		return framedShape.inShape(x, y);
	}

	
	
	//containerのみboundsの当たり判定を採用してみる
	public boolean intersects(Rectangle2D.Double r) {
		// Unlike GBasicAtom, this test ignores the atom's own container.
		if (bounds == null) return false;
		return bounds.intersects(r);
	}
	
	
	public boolean isHighlighted() {return isHighlighted;}
	
	
	public void setContainer(GContainer container) {
		this.container = container;
	}
	
	
	public void setHighlighted(boolean val) {
		isHighlighted = val;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public boolean isHighlightedAsTarget(){
		return isHighlightedAsContainerTarget;
	}

	public void setHighlightedAsTarget(boolean val){
		this.isHighlightedAsContainerTarget = val;
	}

	public Rectangle2D.Double getFrameBounds() {
		return new Rectangle2D.Double(position.x, position.y, size.x, size.y);
	}

	public void activateHandle(boolean active) {
		int i;
		for (i = 0; i < 4; ++i) handles[i].setActive(active);
	}

	public GResizeHandle getHandle(double x, double y) {
		if (handles[0].getRect().contains(x,y)) return handles[0];
		if (handles[1].getRect().contains(x,y)) return handles[1];
		if (handles[2].getRect().contains(x,y)) return handles[2];
		if (handles[3].getRect().contains(x,y)) return handles[3];
		return null;
	}

	//targetとしてのインタフェイスメソッド
	public Rectangle2D.Double getBoundsAsTarget(){
		return getBounds();
	}
	
	public boolean inShapeAsTarget(double x, double y) {
		if(framedShape == null) return false;
		else return framedShape.inShape(x, y);
	}
	
	public Point2D.Double targetPoint(){
		if (position == null) return null;
		else return new Point2D.Double(position.x + size.x/2,
			position.y + size.y /2);
	}

	/**
	 * Targets that are not GBasicAtom are silently ignored, and duplicates are not checked.
	 */
	public void addTarget(GContainerTarget newOne) {
		//判別は型適合するかどうか．
		if(isContainable(newOne)) contains.add(newOne);
	}

	public void clearTargets(){
		contains.clear();
	}
	
	public int containizedSize() {
		return contains.size();
	}
	
	public Vector getTargets(){
		// Returns a copy of the vector, so adding or removing through it leaves the children
		// untouched; the elements themselves are shared.
		return (Vector)contains.clone();
	}
	
	
	/**
	 * 要素が形状の内部に含まれるかを判定する．
	 * @return 完全内部要素であれば4，それ以外は0
	 */
	public int includes( GContainerTarget gci ) {
		if(!isContainable(gci)) return 0;
		// Returns 4 only for a GBasicAtom whose edge points all lie inside this shape (in the brief
		// view, whose frame lies in this frame), otherwise 0.
		return checkIncludes( framedShape, (GFramed)gci);
	}
	
	protected int checkIncludes( GFramedShape gshape, GFramed gfram ) {
		if (gshape == null) return 0;

		// Only GBasicAtom candidates are tested, and only when their view equals this container's.
		if(gfram instanceof GBasicAtom){
			//view連携
			if(this.currentView != ((GAtom)gfram).getCurrentView()) return 0;
			// in the brief view the elements lie on the complex's own box
			if(currentView == BRIEF_VIEW) return getFrameBounds().contains(gfram.getFrameBounds()) ? 4 : 0;

			GFramedShape gfshape;
			gfshape = ((GAtom)gfram).getGFramedShape();
			if (gfshape == null) return 0;
			Point2D.Double[] pa = gfshape.getEdgePoints();
			if (pa == null) {
				System.out.println("1 edgePoints == null " + gfram);
				return 0;
			}
			int nIn = 0, nOut = 0;
			// Every edge point must lie inside: 4 edge points with 3 inside and 1 outside give 0.
			// An empty edge-point array leaves nOut at 0 and gives 4.
			for (int i = 0; i < pa.length; ++i) {
				Point2D.Double p = pa[i];
				if (gshape.inShape(p.x, p.y)) { // 内と判定された
					++nIn;
				} else {
					++nOut;
				}
			}
			if (nOut == 0) return 4;
			return 0;
		}
		else return 0; //エッジの共有は非us
	}

	/**
	    *@ return GBasicAtomであれば,true
	    */
	public boolean isContainable(GContainerTarget gcontainertarget){
		if(gcontainertarget instanceof GBasicAtom) return true;
		return false;
	}
		
	
	/**
	    * @return 直接含んでいる要素であれば,true
	    */
	public boolean isContainerOf(GContainerTarget gcontainertarget){
		for(int i=0; i< contains.size(); i++){
			Object child = contains.elementAt(i);
			// Membership is decided by identity, not by equals, and only direct children are
			// searched.
			if(child == gcontainertarget){
				return true;
			}
		}
		return false;
	}
		

	/**
	 * Vector.remove drops the first element equal to the argument; an absent target leaves the
	 * list unchanged.
	 */
	public void removeTarget(GContainerTarget gcontainertarget){
		//同じ識別タグは現れない．異ならば素通り
		contains.remove(gcontainertarget);	
	}
		
	public void changeView(){
		super.changeView();
		if(contains == null || contains.size()==0){
			return;
		}
		else{
			// Each child switches from its own current view, not to this container's new one.
			for(int i=0; i<contains.size(); i++){
				((GAtom)(contains.get(i))).changeView();
			}
		}
	}
	
	public Rectangle2D update() {
		Rectangle2D redrawArea = super.update(); 
		// Outside the brief view, the children are not updated here.
		if( currentView != GAtomImpl.BRIEF_VIEW ) return redrawArea;
		Rectangle2D redrawFromSuper = redrawArea;
			
		for(int i=0; i < contains.size(); i++ ) {
			GFramed gb = (GFramed)contains.elementAt(i);
			Rectangle2D redrawArea2 = ((GElement)gb).update();
			redrawArea = GUtil.union(redrawArea, redrawArea2);
		}	
		
		// When the container's own update returns null, null is returned even if the children
		// changed.
		if(redrawFromSuper==null) return null;
		else return redrawArea;
	}

	//これは，viewに比較的でない内部位置を更新したいときに
	public Rectangle2D update2() {
		Rectangle2D redrawArea = super.update(); 
		Rectangle2D redrawFromSuper = redrawArea;
			
		for(int i=0; i < contains.size(); i++ ) {
			GFramed gb = (GFramed)contains.get(i);
			Point2D p = ((GContainerTarget)gb).getInnerPosition();
			// Position (100,50) and inner position (10,5) put the child at (110,55). Each child
			// needs a non-null inner position.
			gb.setFramePosition(position.x+p.getX(), position.y+p.getY());
			Rectangle2D redrawArea2 = ((GElement)gb).update();
			redrawArea = GUtil.union(redrawArea, redrawArea2);
		}	

		
		if(redrawFromSuper==null) return null;
		else return redrawArea;
	}
	
	
}
