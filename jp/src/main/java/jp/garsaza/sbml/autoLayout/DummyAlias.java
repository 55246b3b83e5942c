/*
 * Abstract base for vertices in the auto layout. Each holds an id, a box size, a position relative
 * to its parent, and absolute bounds that are computed once the parent's position is known. BLANK
 * gives the spacing used between items, and S_SIZE, C_SIZE and D_SIZE are fixed default sizes.
 * Subclasses supply setBoxSize.
 */
package jp.garsaza.sbml.autoLayout;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.mathematics.geometry.plane.RingShape;
import jp.caldatra.mathematics.graph.Vertex;
import jp.caldatra.util.DebugPrinter;

public abstract class DummyAlias extends Vertex {

	public static final Point2D.Double BLANK = new Point2D.Double(50, 36);
	
	public static final Point2D.Double S_SIZE = new Point2D.Double(80, 24);
	
	public static final Point2D.Double C_SIZE = new Point2D.Double(160, 114);
	
	public static final Point2D.Double D_SIZE = new Point2D.Double(0, 0);

	private String id;

	private String outside = "";
	
	protected Rectangle2D.Double bounds;
	
	protected Point2D.Double parentPosition = null;
	
	protected Point2D.Double relativeCoordinate = new Point2D.Double(0, 0);
	
	/**
	 * Set true by either relative-coordinate setter; it is cleared only through setCoordinateSet.
	 */
	protected boolean coordinateSet = false;
	
	/**
	 * Null until a subclass assigns it; getLargerBoxSize, setParentPosition and the centre methods
	 * read it.
	 */
	protected Point2D.Double boxSize = null;
	
	protected RingShape ringShape = null;	

	private DummyAlias() {
		bounds = null;
	}

	public DummyAlias(String id) {
		this.id = id;		
	}
	
	public String getId() {
		return id;
	}
	
	public void setOutside(String outside) {
		this.outside = outside;
	}
	
	public String getOutside() {
		return outside;
	}	

	public abstract Point2D.Double setBoxSize();
	
	public Point2D.Double getBoxSize() {
		return boxSize;
	}
	
	public double getLargerBoxSize() {
		// When width and height are equal, the height is returned.
		if(boxSize.x > boxSize.y) {
			return boxSize.x;
		} else {
			return boxSize.y;
		}
	}	
	
	public void setRingShape(RingShape rs) {
		this.ringShape = rs;
	}
	
	public RingShape getRingShape() {
		return this.ringShape;
	}
	
	
	public Rectangle2D.Double getBounds() {
		return bounds;
	}
	
	/**
	 * bounds stays null until this is called; the absolute origin is p plus the relative
	 * coordinate.
	 */
	public void setParentPosition(Point2D.Double p) {
		this.parentPosition = p;
		Point2D.Double ap = new Point2D.Double(p.x + relativeCoordinate.x, p.y + relativeCoordinate.y);
		bounds = new Rectangle2D.Double(ap.x, ap.y, boxSize.x, boxSize.y);
	}
	
	public Point2D.Double getRelativeCoordinate() {
		return relativeCoordinate;
	}

	/**
	 * The caller's Point2D object is stored as given, not copied.
	 */
	public void setRelativeCoordinate(Point2D.Double p) {
		DebugPrinter.println(2,
			"SetCoordinate :" + getId()
			);
		relativeCoordinate = p;
		coordinateSet = true;
	}
	
	public void setRelativeCoordinateByCenter(Point2D.Double p) {
		DebugPrinter.println(2,
			"SetCoordinate(center) :" + getId()
			);		
		// This changes the stored point in place, so a point passed earlier to
		// setRelativeCoordinate changes too. Example: centre (100, 50) with box 80 x 24 gives (60,
		// 38).
		relativeCoordinate.x = p.x - boxSize.x * 0.5;
		relativeCoordinate.y = p.y - boxSize.y * 0.5;
		coordinateSet = true;
	}	
	
	public void setCoordinateSet(boolean b) {
		this.coordinateSet = b;
	}
	
	public boolean isCoordinateSet() {
		return coordinateSet;
	}
	
	public Point2D.Double getRelativeCoordinateOfCenter() {
		double cx = relativeCoordinate.x + 0.5 * boxSize.x;
		double cy = relativeCoordinate.y + 0.5 * boxSize.y;
		return new Point2D.Double(cx, cy);
	}
}
