/*
 * Binds framed members so they move and resize as one. setMembers keeps only GGroupTarget members,
 * then updatePositions takes the union of their frames as the group frame and stores each member's
 * offset from its top-left corner. After the group's position or size changes, update scales those
 * offsets and the member sizes by the ratio of the new size to the previous bounds. It moves each
 * member, plus the targets of containable atoms not in brief view, and returns the union of what
 * the members report. innerPositions is read at the same index as members.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class GGroup
extends GElementImpl
implements GFramed
{
	private boolean isHighlighted = false;
	private String name = "";
	private Point2D.Double position = null;

	private Point2D.Double size = new Point2D.Double(0,0);
	private Rectangle2D.Double bounds = null;
	private GFrameHandle[] handles = new GFrameHandle[4];
	private static final int N_HANDLES = 4;
	/**
	 * Width and height of the centre marker.
	 */
	private static final double HANDLE_SIZE = 4.0;
	private Vector members = new Vector();
	/**
	 * Offsets of the members from the group's top-left corner, indexed like members.
	 */
	private Vector innerPositions = new Vector();

	private Rectangle2D.Double midRect = new Rectangle2D.Double(0,0,HANDLE_SIZE,HANDLE_SIZE);

	public GGroup()
	{
		initHandles();
	}
	public GGroup(Vector pMembers)
	{
		initHandles();
		setMembers(pMembers);
	}
	public void activateHandle(boolean pActive)
	{
		handles[0].setActive(pActive);
		handles[1].setActive(pActive);
		handles[2].setActive(pActive);
		handles[3].setActive(pActive);
	}
	/**
	 * Returns null if the runtime class cannot be instantiated. The copy's frame is recomputed
	 * from the copied members by setMembers.
	 */
	public GElement createCopy(){
		GGroup copy = null;
		try{
			copy = (GGroup)(this.getClass().newInstance());
		}
		catch(Exception e){
			return copy;
		}
		Vector copiedMembers = new Vector();
		for(int i=0; i<members.size(); i++){
			GElement g = (GElement)members.elementAt(i);
			copiedMembers.add(g.createCopy());
		}
		copy.setMembers(copiedMembers);
		return copy;
	}
	public void draw(Graphics2D pG)
	{
		// Saves the paint and restores it at the end, so the group's colours do not carry over to
		// later drawing.
		Paint tmpP = pG.getPaint();
		if(isHighlighted)pG.setColor(GColor.HIGHLIGHTED_COLOR);
		else pG.setColor(GColor.NORMAL_COLOR);
		// Handles are drawn in every state; the centre marker only while highlighted.
		handles[0].draw(pG);
		handles[1].draw(pG);
		handles[2].draw(pG);
		handles[3].draw(pG);
		if(isHighlighted){
			pG.setColor(GColor.HIGHLIGHTED_COLOR);
			pG.fill(midRect);
		}
		pG.setPaint(tmpP);
	}
	public Rectangle2D.Double getBounds()
	{
		if(bounds == null)return null;
		return (Rectangle2D.Double)bounds.clone();
	}
	public Rectangle2D.Double getFrameBounds()
	{
		// bounds is null until updatePositions finds a member or update runs, so one of them must
		// have run first.
		return (Rectangle2D.Double)(bounds.clone());
	}
	public Point2D.Double getFramePosition()
	{
		return position;
	}
	public Point2D.Double getFrameSize()
	{
		return size;
	}
	public GResizeHandle getHandle(double pX,double pY)
	{
		if(handles[0].getRect().contains(pX,pY))return handles[0];
		if(handles[1].getRect().contains(pX,pY))return handles[1];
		if(handles[2].getRect().contains(pX,pY))return handles[2];
		if(handles[3].getRect().contains(pX,pY))return handles[3];
		return null;
	}
	public Vector getMembers(){
		return (Vector)members.clone();
	}
	public String getName()
	{
		return name;
	}
	/**
	 * Union of the members' repaint areas; null when there are no members.
	 */
	public Rectangle2D.Double getRepaintBounds()
	{
		Rectangle2D.Double r = null;
		for(int i=0; i<members.size(); i++){
			GElement m = (GElement)members.elementAt(i);
			r = GUtil.union(r,m.getRepaintBounds());
		}
		return r;
	}
	public boolean inShape(double pX, double pY)
	{
		// A group never reports a hit from a point test.
		return false;
	}
	private void initHandles()
	{
		handles[0] = new GFrameHandle(this);
		handles[1] = new GFrameHandle(this);
		handles[2] = new GFrameHandle(this);
		handles[3] = new GFrameHandle(this);
		handles[0].setLocation(1);
		handles[1].setLocation(2);
		handles[2].setLocation(3);
		handles[3].setLocation(4);
	}
	public boolean intersects(Rectangle2D.Double pSelectArea)
	{
		return false;
	}
	public boolean isHighlighted()
	{
		return isHighlighted;
	}
	public void releaseMembers(){
		members.clear();
	}
	public void setFramePosition(double pX, double pY)
	{
		if(position == null){
			position = new Point2D.Double(pX,pY);
		}
		else{
			position.x = pX;
			position.y = pY;
		}
	}
	public void setFrameSize(double pWidth, double pHeight)
	{
		size.x = pWidth;
		size.y = pHeight;
	}
	/**
	 * Spreads the flag to every member and, for containable atoms, to their targets first.
	 */
	public void setHighlighted(boolean pHighlighted)
	{
		isHighlighted = pHighlighted;
		for(int i=0; i<members.size(); i++){
			GElement el = (GElement)members.elementAt(i);
			if(el instanceof GContainableAtom){
				Vector tmp = ((GContainableAtom)el).getTargets();
				for(int j=0; j<tmp.size(); j++)
				((GElement)tmp.elementAt(j)).setHighlighted(pHighlighted);
			}
			el.setHighlighted(pHighlighted);
		}
	}
	public void setMembers(Vector pMembers)
	{
		members.clear();
		// Members that are not GGroupTarget are skipped. An element that is not GFramed fails the
		// cast.
		for(int i=0; i<pMembers.size(); i++){
			GFramed m = (GFramed)pMembers.elementAt(i);
			if(m instanceof GGroupTarget){
				members.add(m);
				innerPositions.add(new Point2D.Double());
			}
		}
		updatePositions();
	}
	public void setName(String pName)
	{
		name = pName;
	}
	/**
	 * Scale factors are new size divided by previous bounds. For example, width 100 resized to 150
	 * gives rx 1.5, so an offset of 20 becomes 30 and a width of 40 becomes 60. A previous
	 * dimension of zero gives a factor of 1.
	 */
	public Rectangle2D update()
	{
		if(position == null || size == null)return null;
		if(bounds == null){
			bounds = new Rectangle2D.Double(position.x,position.y,size.x,size.y);
		}
		// A snapshot used at the end to detect an unchanged frame.
		Rectangle2D originalbounds = (Rectangle2D.Double)(bounds.clone());
		double w = bounds.width;
		double h = bounds.height;
		bounds.x = position.x;
		bounds.y = position.y;
		bounds.width = size.x;
		bounds.height = size.y;
		handles[0].updateRect();
		handles[1].updateRect();
		handles[2].updateRect();
		handles[3].updateRect();
		midRect.x = position.x + size.x/2 - midRect.width/2;
		midRect.y = position.y + size.y/2 - midRect.height/2;
		double rx = (w == 0) ? 1 : bounds.width/w;
		double ry = (h == 0) ? 1 : bounds.height/h;
		Rectangle2D r2 = null;
		Rectangle2D r = null;
		for(int i=0; i<members.size(); i++){
			GFramed m = (GFramed)members.elementAt(i);
			Rectangle2D mb = m.getFrameBounds();
			Point2D.Double innerPos = (Point2D.Double)innerPositions.elementAt(i);
			// Offsets are scaled in place, so each update builds on the values left by the
			// previous one.
			innerPos.x = innerPos.x*rx;
			innerPos.y = innerPos.y*ry;
			double newPosX = bounds.x + innerPos.x;
			double newPosY = bounds.y + innerPos.y;
			double newSizeX = mb.getWidth()*rx;
			double newSizeY = mb.getHeight()*ry;
			m.setFramePosition(newPosX,newPosY);
			m.setFrameSize(newSizeX,newSizeY);
			// Targets of a containable atom are placed relative to the member's new position using
			// their own inner positions, scaled by the same factors.
			if(m instanceof GContainableAtom){
				GContainableAtom catom = (GContainableAtom)m;
				if(catom.getCurrentView() != GAtom.BRIEF_VIEW){
					Vector atoms = catom.getTargets();
					for(int j=0; j<atoms.size(); j++){
						GAtom atom = (GAtom)atoms.elementAt(j);
						Rectangle2D.Double fb = atom.getFrameBounds();
						Point2D.Double ip = atom.getInnerPosition();
						ip.x = ip.x*rx;
						ip.y = ip.y*ry;
						atom.setFramePosition(newPosX+ip.x,newPosY+ip.y);
						atom.setFrameSize(fb.width*rx,fb.height*ry);
						atom.update();
					}
				}
			}
			r2 = ((GElement)m).update();
			r = GUtil.union(r,r2);
		}
		// Returns null when the frame did not change, even though the members were updated.
		if(originalbounds.equals(bounds))return null;
		return r;
	}
	/**
	 * Recomputes the frame as the union of member frames, then each member's offset from its
	 * corner. With no members, position and size stay as they were.
	 */
	protected synchronized void updatePositions(){
		bounds = null;
		for(int i=0; i<members.size(); i++){
			GFramed m = (GFramed)members.elementAt(i);
			bounds = GUtil.union(bounds,m.getFrameBounds());
		}
		if(bounds != null)
		for(int i=0; i<members.size(); i++){
			GFramed m = (GFramed)members.elementAt(i);
			Point2D.Double p = (Point2D.Double)innerPositions.elementAt(i);
			Rectangle2D.Double fr = m.getFrameBounds();
			p.x = (fr.x - bounds.x);
			p.y = (fr.y - bounds.y);
		}
		// Replaces position and size with new objects, so points taken earlier from
		// getFramePosition or getFrameSize no longer track the group.
		if(bounds != null){
			position = new Point2D.Double(bounds.x,bounds.y);
			size = new Point2D.Double(bounds.width,bounds.height);
		}
	}
}
