/*
 * Leaf atom that can sit inside a GContainableAtom. Its constructor creates the four corner
 * handles that update positions. draw paints the shape and, when the atom is selected, also the
 * handles and the centre move square. clone refreshes the copy's bounds with update.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 *	基本的な図形要素
 */

public class GBasicAtom extends GAtomImpl {
	/* ********* コンストラクタ ************ */
	public GBasicAtom () {																										
		int i;
		for (i = 0; i < 4; ++i) {
			handles[i] = new GFrameHandle(this);
			// Locations 1 to 4 are top-left, top-right, bottom-left and bottom-right.
			handles[i].setLocation(i+1);
		}
	}
	
	public void activateHandle(boolean val){
		int i;
		for(i=0; i<4; i++){
			handles[i].setActive(val);
		}
	}

	public GElement createCopy() {
		return (GElement)clone();
	}
	public Object clone() {
		GBasicAtom copy = (GBasicAtom)super.clone();
		if(copy == null) return null;
		// update places bounds and handles for the copy, which clone in GAtomImpl does not do.
		copy.update();
		return copy;
	}
	
	public void draw(Graphics2D g2d){
		if (framedShape == null) return;
		int assistState = 1;
		// Assist state 1 is normal, 2 is selected and 3 is highlighted as a container target;
		// selection wins when both are set.
		if (isHighlighted) assistState = 2;
		else if(this.isHighlightedAsContainerTarget) assistState = 3;
		framedShape.drawShape(g2d, assistState);
		
		if (isHighlighted) {
			handles[0].draw(g2d);
			handles[1].draw(g2d);
			handles[2].draw(g2d);
			handles[3].draw(g2d);
			g2d.setColor(GColor.editAssistFG);
			g2d.fill(midRect);
		}
	}

	public Rectangle2D.Double getBounds() {
		// Returns a copy, so callers cannot move the stored bounds.
		if(bounds == null) return null;
		else return (Rectangle2D.Double)bounds.clone();
	}

	public Rectangle2D.Double getBoundsAsTarget() {
		return getBounds(); //同じ．以下も同様
	}

	
	public GContainer getContainer(){
		return container;
	}
	
	public Rectangle2D.Double getFrameBounds() {
		// Requires a non-null position.
		return new Rectangle2D.Double(position.x, position.y, size.x, size.y);
	}

	public GResizeHandle getHandle(double x, double y) {
		// Handles are tested in order 1 to 4, so where the squares overlap on a small frame the
		// earlier one wins.
		if (handles[0].getRect().contains(x,y)) return handles[0];
		if (handles[1].getRect().contains(x,y)) return handles[1];
		if (handles[2].getRect().contains(x,y)) return handles[2];
		if (handles[3].getRect().contains(x,y)) return handles[3];
		return null;
	}

	public String getName() {
		return name;
	}

	public Rectangle2D.Double getRepaintBounds() {
		return getBounds();
	}

	public boolean inShape(double x, double y) {
		if(framedShape == null) return false;
		return framedShape.inShape(x, y);
	}

	public boolean inShapeAsTarget(double x, double y) {
		if(framedShape != null) return framedShape.inShape(x, y);
		else return false;
	}

	/***
	 * 選択範囲とboundsが交差するかを調べる．
	 * GContainableAtomに含まれている場合は選択対象としない．
	 */
	public boolean intersects(Rectangle2D.Double r) {
		if (bounds == null) return false;
		GContainer container = getContainer();
		// Atoms inside a GContainableAtom never match a selection rectangle.
		if(container instanceof GContainableAtom){
			return false;
		}
		else{
			return bounds.intersects(r);
		}
	}

	public boolean isHighlighted() {return isHighlighted;}
	
	public boolean isHighlightedAsTarget(){
		return isHighlightedAsContainerTarget;
	}

	public void setContainer(GContainer container){
		this.container = container;
	}
	
	public void setHighlighted(boolean val) {
		isHighlighted = val;
	}

	public void setHighlightedAsTarget(boolean val){
		this.isHighlightedAsContainerTarget = val;
	}

	public void setName(String name) {
		this.name = name;	
	}
	
	
	
	public Point2D.Double targetPoint() {
		// Centre of the frame: position (10,20) and size (40,30) give (30,35).
		if (position == null) return null;
		else return new Point2D.Double(position.x + size.x/2,
			position.y + size.y /2);
	}
}
