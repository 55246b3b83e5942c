/*
 * Models a connector line between two link targets, a start at index 0 and an end at index 1,
 * which other lines can also attach to as a target. Subclasses supply the geometry, hit testing,
 * drawing and anchor points. The setTargetAt overloads bind each end and record an optional
 * position info and arm/line index. getStartTargetPoint and getEndTargetPoint turn that binding
 * into coordinates. updateShape recomputes the line, then repositions each attached modification
 * from the new endpoints and width and unions all the bounds. drawShape sets up stroke, colour and
 * antialiasing, draws the line and then the modifications, and restores the Graphics2D state.
 */
package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import jp.garsaza.celldesigner.LinkedCreaseLineModification;
import jp.garsaza.celldesigner.MonoSpeciesShape;
import jp.garsaza.celldesigner.SpeciesSymbol;
import jp.garsaza.celldesigner.symbol.reaction.DirectSingleLine;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;
import jp.garsaza.celldesigner.symbol.reaction.StateTransition;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation;
import jp.garsaza.celldesigner.symbol.species.Tag;

public abstract class GLinkedLine implements GLinkedShape, GLinkTarget {

	/**
	 * Static, so one value is shared by every line in the process; this class only stores and
	 * returns it.
	 */
	private static int defaultCreasePointNumber = 0;

	protected GLinkTarget startTarget = null;

	protected GLinkTarget endTarget = null;

	

	/**
	 * Position info for the start end. When it is null or its position is negative,
	 * getStartTargetPoint falls back to the target's targetPoint.
	 */
	protected GLinkPositionInfo startLinkPositionInfo = null;

	protected GLinkPositionInfo endLinkPositionInfo = null;

	/**
	 * Endpoint coordinates, filled in by subclasses. They are passed to every modification in
	 * updateShape and read by the midpoint fallback in getCoordinatesOfLinkPosition, which needs
	 * both to be non-null.
	 */
	protected Point2D.Double start = null;

	protected Point2D.Double end = null;

	protected double offsetX = 0;

	protected double offsetY = 0;

	protected int curveBindingIndex = 0;

	/**
	 * Arm/line pair used when the end binds to a shape that owns several lines. setTargetAt
	 * creates it, replaces it or updates its line field.
	 */
	protected GLinkedLineIndex startLineIndex = null;

	protected GLinkedLineIndex endLineIndex = null;

	/**
	 * Raw Vector whose elements are cast to GLinkedLineModificationShape when drawn, bounded and
	 * updated, so any other element type causes a ClassCastException there.
	 */
	protected Vector lineModifications = new Vector();

	/**
	 * When non-null, drawShape installs this stroke first and then derives the width-adjusted
	 * stroke from it.
	 */
	protected Stroke stroke = null;

	protected boolean isAntiAliasON = false;

	public static final Color WHITE_COLOR = Color.white;
	public Point2D.Double starttemp = null;
	public Point2D.Double endtemp = null;
	public double starttempX = -1;
	public double starttempY = -1;

	public static void setDefaultCreasePointNumber(int value) {
		defaultCreasePointNumber = value;
	}

	public static int getDefaultCreasePointNumber() {
		return defaultCreasePointNumber;
	}

	public void resetCreaseLineNumber(int newCreaseLineNumber) {

	}

	/**
	 * Insertion order is kept, so modifications are drawn and updated in the order they were
	 * added.
	 */
	public void addModificationShape(GLinkedLineModificationShape lineModification) {
		lineModifications.add(lineModification);
	}

	abstract public GLinkedLine createCopiedLine();

	public Vector getLineModifications() {
		return lineModifications;
	}

	/**
	 * Replaces the Vector rather than emptying it, so a Vector obtained earlier from
	 * getLineModifications keeps its old contents.
	 */
	public void clearLineModifications() {
		lineModifications = new Vector();
	}

	protected void restoreLineModifications() {
	}

	/**
	 * The subclass builds the bare copy; a null result is returned unchanged. Modifications and
	 * line indices are copied through their own createCopy, and the endpoints are cloned. The
	 * stroke reference is shared. The colour is rebuilt from getRGB through the single-int Color
	 * constructor, so the copy's colour is fully opaque.
	 */
	public GLinkedShape createCopy() {
		GLinkedLine glinkedline = createCopiedLine();
		if (glinkedline == null)
			return glinkedline;
		for (int i = 0; i < lineModifications.size(); i++) {
			GLinkedLineModificationShape lineModification = (GLinkedLineModificationShape) lineModifications.elementAt(i);
			glinkedline.addModificationShape(lineModification.createCopy());
		}

		if (startLineIndex != null) {
			glinkedline.startLineIndex = startLineIndex.createCopy();
		}
		if (endLineIndex != null) {
			glinkedline.endLineIndex = endLineIndex.createCopy();
		}
		if (start != null) {
			glinkedline.start = (Point2D.Double) start.clone();
		}
		if (end != null) {
			glinkedline.end = (Point2D.Double) end.clone();
		}
		glinkedline.setStroke(stroke);
		glinkedline.setAntiAliasON(isAntiAliasON);
		glinkedline.setCurveBindingIndex(curveBindingIndex);
		glinkedline.setColor(new Color(getColor().getRGB()));
		glinkedline.setLineWidth(getLineWidth());
		return glinkedline;
	}

	public abstract void drawBaseWhiteLine(Graphics2D g2d);

	public abstract void drawLine(Graphics2D g2d);

	public void drawShape(Graphics2D g2d) {
		Stroke stroke1 = null;
		if (stroke != null) {
			stroke1 = g2d.getStroke();
			g2d.setStroke(stroke);
		}
		BasicStroke bs = new BasicStroke();
		// Casts the current stroke, so the Graphics2D must hold a BasicStroke here, or a
		// ClassCastException is thrown.
		bs = (BasicStroke) g2d.getStroke();
		// A solid stroke gets round caps at the line width; a dashed stroke keeps its own cap. For
		// example, width 3 with no dashes gives BasicStroke(3, CAP_ROUND, ...) with the previous
		// join and miter values.
		if(bs.getDashArray() == null){
			BasicStroke tmp = new BasicStroke((float)getLineWidth(),BasicStroke.CAP_ROUND,bs.getLineJoin(),bs.getMiterLimit(),bs.getDashArray(),bs.getDashPhase());
			g2d.setStroke(tmp);
		}
		else{
			BasicStroke tmp = new BasicStroke((float)getLineWidth(),bs.getEndCap(),bs.getLineJoin(),bs.getMiterLimit(),bs.getDashArray(),bs.getDashPhase());
			g2d.setStroke(tmp);
		}
		Color color1 = g2d.getColor();
		// Reference comparison: when the caller has already set the highlight colour, it is kept
		// so the line draws highlighted instead of in its own colour.
		if (color1 != GColor.HIGHLIGHTED_COLOR) {
			g2d.setColor(getColor());
		}
		// Hints are captured only when antialiasing is enabled, and only then restored.
		RenderingHints renderinghints = null;
		if (isAntiAliasON) {
			renderinghints = g2d.getRenderingHints();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		drawLine(g2d);
		// The inner white line is drawn on top of the coloured line, only while the two-argument
		// drawShape has set the flag.
		if(bDrawLineCenter){
			drawCenterLine(g2d);
		}
		// The custom stroke is restored before the modifications are drawn. Without a custom
		// stroke, the modifications draw with the width-adjusted stroke.
		if (stroke != null) {
			g2d.setStroke(stroke1);
		}
		if (isAntiAliasON) {
			g2d.setRenderingHints(renderinghints);
		}
		// Runs after the rendering hints are restored, so this method does not antialias the
		// modifications.
		for (int i = 0; i < lineModifications.size(); i++) {
			GLinkedLineModificationShape gshape = (GLinkedLineModificationShape) lineModifications.elementAt(i);
			gshape.drawModification(g2d);
		}
		g2d.setColor(color1);
		// Falls back to the stroke captured at the cast when no custom stroke was installed.
		g2d.setStroke(stroke1 != null ? stroke1 : bs);
	}

	/**
	 * Instance state read inside drawShape(Graphics2D); the two-argument overload changes it only
	 * for the length of one call.
	 */
	private boolean bDrawLineCenter = false;
	/**
	 * Synchronised because the flag is shared instance state changed around the draw. A null
	 * Graphics2D does nothing. On a RuntimeException the colour, stroke and hints are put back
	 * before rethrowing, and the flag is restored in every case.
	 */
	public void drawShape(Graphics2D graphics2d,boolean bDrawCenter){
		synchronized (this) {
			if (graphics2d == null) {
				return;
			}
			boolean bDrawLineCenterBak = bDrawLineCenter;
			bDrawLineCenter = bDrawCenter;
			Color colorBak = graphics2d.getColor();
			Stroke strokeBak = graphics2d.getStroke();
			RenderingHints hintsBak = graphics2d.getRenderingHints();
			try {
				drawShape(graphics2d);
			} catch (RuntimeException e) {
				graphics2d.setColor(colorBak);
				graphics2d.setStroke(strokeBak);
				graphics2d.setRenderingHints(hintsBak);
				throw e;
			} finally {
				bDrawLineCenter = bDrawLineCenterBak;
			}
		}
	}
	
	
	
	public static final double minWidthOfLineHavingInnerWhiteLine = 2.2; 
	public static final double widthOfMarklineInLineHavingInnerWhiteLine = 1d;
	/**
	 * With width 3, which is at least 2.2, a white stroke of 3 - 2*1 = 1 is drawn over the line,
	 * leaving a one-unit coloured edge on each side. At width 2 nothing extra is drawn. The
	 * current stroke must be a BasicStroke.
	 */
	public void drawCenterLine(Graphics2D g2){
			Color colorBak = g2.getColor();
			BasicStroke org_strokeBak = (BasicStroke) g2.getStroke();
			if(getLineWidth()>= minWidthOfLineHavingInnerWhiteLine){
				g2.setColor(new Color(255,255,255,255));
							BasicStroke tmp_stroke = new BasicStroke((float)(getLineWidth()-(widthOfMarklineInLineHavingInnerWhiteLine*2)));
							g2.setStroke(tmp_stroke);
							drawLine(g2);
			}
			g2.setStroke(org_strokeBak);
			g2.setColor(colorBak);
	}

	/**
	 * Draws a white band 4 wider than the line, using round cap and round join (the constants 1
	 * and 1), so it reaches 2 units beyond each edge. Width 2 gives a band of 6. The stroke and
	 * colour are restored afterwards.
	 */
	public void drawWhiteBaseShape(Graphics2D graphics2d) {
		BasicStroke bs = new BasicStroke();
		bs = (BasicStroke) graphics2d.getStroke();
		BasicStroke tmp_stroke = new BasicStroke((float)getLineWidth()+4, 1,1);
		graphics2d.setStroke(tmp_stroke);
		Color color1 = graphics2d.getColor();
		graphics2d.setColor(WHITE_COLOR);
		drawBaseWhiteLine(graphics2d);
		graphics2d.setColor(color1);
		graphics2d.setStroke(bs);
	}

	public Rectangle2D.Double getBoundsAsTarget() {
		return getLineBounds();
	}

	public int getCurveBindingIndex() {
		return curveBindingIndex;
	}

	public GLinkedLineIndex getEndLineIndex() {
		return endLineIndex;
	}

	public Point2D.Double getEndPoint() {
		return end;
	}

	public GLinkTarget getEndTarget() {
		return endTarget;
	}

	/**
	 * Mirrors targetSize: 0 is the start, 1 is the end, and any other index gives null.
	 */
	public GLinkedLineIndex getGLinkedLineIndexAt(int i) {
		if (i == 0) {
			return getStartLineIndex();
		} else if (i == 1) {
			return getEndLineIndex();
		} else {
			return null;
		}
	}

	public abstract Rectangle2D.Double getLineBounds();

	public Point2D.Double getOffset() {
		return new Point2D.Double(offsetX, offsetY);
	}

	/**
	 * Unions the line bounds with the bounds of every modification. With no modifications, it is
	 * just getLineBounds.
	 */
	public Rectangle2D.Double getShapeBounds() {
		Rectangle2D.Double rectangle2d = getLineBounds();
		for (int i = 0; i < lineModifications.size(); i++) {
			GLinkedLineModificationShape gshape = (GLinkedLineModificationShape) lineModifications.elementAt(i);
			Rectangle2D.Double rectangle2d1 = gshape.getModificationBounds();
			rectangle2d = GUtil.union(rectangle2d, rectangle2d1);
		}
		return rectangle2d;
	}

	public GLinkedLineIndex getStartLineIndex() {
		return startLineIndex;
	}

	public Point2D.Double getStartPoint() {
		return start;
	}

	public GLinkTarget getStartTarget() {
		return startTarget;
	}

	public abstract boolean inLine(double x, double y);

	/**
	 * Hit testing covers only the line itself, not its modifications.
	 */
	public boolean inShape(double d, double d1) {
		return inLine(d, d1);
	}

	public abstract boolean inShapeAsTarget(double x, double y);

	public boolean isMovable() {
		return true;
	}

	public void setAntiAliasON(boolean aliasOn) {
		isAntiAliasON = aliasOn;
	}

	public void setCurveBindingIndex(int index) {
		curveBindingIndex = index;
	}

	public void setOffset(double x, double y) {
	}

	public void setStroke(Stroke stroke1) {
		stroke = stroke1;
	}

	/**
	 * Binds end 0 or 1. Three paths: a GLink to a crease or transition type gets a new arm/line
	 * index built from lpi; a GLink to a shape that owns line indices, other than a logic gate, is
	 * redirected to its default line; anything else, including a redirect whose line is null,
	 * stores the target and lpi directly. Any other index throws.
	 */
	public void setTargetAt(GLinkTarget glinktarget, int index, GLinkPositionInfo lpi) throws Exception {
		if (index == 0) {
			if (glinktarget instanceof GLink) {
				GLinkedShape glinkedshape = ((GLink) glinktarget).getGLinkedShape();
				if (glinkedshape instanceof StateTransition || glinkedshape instanceof LinkedCreaseLineModification
						|| glinkedshape instanceof LinkedCreaseLineMixedNotation
						|| glinkedshape instanceof GLinkedLineComplex3) {
					GLinkedLineIndex index1 = new GLinkedLineIndex();
					if (lpi != null) {
						index1.arm = lpi.getArm();
						index1.line = lpi.getPosition();
					}
					startLineIndex = index1;

					startTarget = glinktarget;
					startLinkPositionInfo = lpi;

					return;
				} else if ((glinkedshape instanceof GLinkedLineIndexPossesive) && !(glinkedshape instanceof GLogicGate)) {
					GLinkedLineIndexPossesive glinkedlineindexpossesive = (GLinkedLineIndexPossesive) glinkedshape;
					GLinkedLineIndex glinkedlineindex = glinkedlineindexpossesive.getDefaultLineIndex();
					GLinkedLine lineAt = glinkedlineindexpossesive.getLine(glinkedlineindex);
					if (lineAt != null) {
						startTarget = lineAt;
						startLineIndex = glinkedlineindex;

						return;
					}
				}
			}

			startTarget = glinktarget;
			startLinkPositionInfo = lpi;
			// Only an existing index is updated. A null position info sets its line to -1, and a
			// null index stays null.
			if (startLineIndex != null) {
				if (lpi != null)
					startLineIndex.line = lpi.getPosition();
				else
					startLineIndex.line = -1;
			}

		} else if (index == 1) {
			// Same three paths as for the start, applied to the end fields.
			if (glinktarget instanceof GLink) {
				GLinkedShape glinkedShape = ((GLink) glinktarget).getGLinkedShape();
				if (glinkedShape instanceof StateTransition
						|| glinkedShape instanceof LinkedCreaseLineModification
						|| glinkedShape instanceof LinkedCreaseLineMixedNotation
						|| glinkedShape instanceof GLinkedLineComplex3) {
					GLinkedLineIndex glinkedLineIndex = new GLinkedLineIndex();
					if (lpi != null) {
						glinkedLineIndex.arm = lpi.getArm();
						glinkedLineIndex.line = lpi.getPosition();
					}
					endLineIndex = glinkedLineIndex;

					endTarget = glinktarget;
					endLinkPositionInfo = lpi;
					return;
				} else if ((glinkedShape instanceof GLinkedLineIndexPossesive) && !(glinkedShape instanceof GLogicGate)) {
					GLinkedLineIndexPossesive glinkedLineIndexposisive = (GLinkedLineIndexPossesive) glinkedShape;

					GLinkedLineIndex glinkedLineIndex = glinkedLineIndexposisive.getDefaultLineIndex();

					GLinkedLine lineAt = glinkedLineIndexposisive.getLine(glinkedLineIndex);
					if (lineAt != null) {
						endTarget = lineAt;
						endLineIndex = glinkedLineIndex;
						return;
					}
				}
			}

			endTarget = glinktarget;
			endLinkPositionInfo = lpi;

			if (endLineIndex != null) {
				if (lpi != null)
					endLineIndex.line = lpi.getPosition();
				else
					endLineIndex.line = -1;
			}

		} else {
			throw new Exception("Index must 0 or 1.");
		}
	}
	
/**
 * Always builds a fresh line index from lpi. For example, arm 2 and position -1 give an index of
 * arm 2 and line -1, and the position info is cleared, so the end point later comes from
 * targetPoint.
 */
public void setTargetAt(GLinkTarget glinktarget, int index, double x , double y ,GLinkPositionInfo lpi) throws Exception {
		if (index == 0) {

			GLinkedLineIndex index1 = new GLinkedLineIndex();
			if (lpi != null) {
				index1.arm = lpi.getArm();
				index1.line = lpi.getPosition();
			}
			startLineIndex = index1;

			startTarget = glinktarget;
			startLinkPositionInfo = lpi;

			if(lpi != null) {
				if(lpi.getPosition() < 0) {
					startLinkPositionInfo = null;
				}
			}
			

		} else if (index == 1) {
			GLinkedLineIndex glinkedLineIndex = new GLinkedLineIndex();
			if (lpi != null) {
				glinkedLineIndex.arm = lpi.getArm();
				glinkedLineIndex.line = lpi.getPosition();
			}
			endLineIndex = glinkedLineIndex;

			endTarget = glinktarget;
			endLinkPositionInfo = lpi;
			
			if(lpi != null) {
				if(lpi.getPosition() < 0) {
					endLinkPositionInfo = null;
				}
			}
		} else {
			throw new Exception("Index must 0 or 1.");
		}
	}


	/**
	 * Binds directly from a line index. A null index becomes arm -1 and line -1. A non-null index
	 * is stored as the same object, not copied. The position info is created and then given that
	 * arm and line, so a line of -1 later selects targetPoint.
	 */
	public void setTargetAt(GLinkTarget gLinkTarget, int i, GLinkedLineIndex glinkedLineIndex) throws Exception {
		GLinkedLineIndex glnindex = new GLinkedLineIndex();
		glnindex.arm = -1;
		glnindex.line = -1;
		if(glinkedLineIndex != null){
			glnindex = glinkedLineIndex;
		}
		
		if (i == 0){
			GLinkPositionInfo lpi = new GLinkPositionInfo(-1,0);
			lpi.setArm(glnindex.arm);
			lpi.setPosition(glnindex.line);
			startLineIndex = glnindex;
			startTarget = gLinkTarget;
			startLinkPositionInfo = lpi;
			return;
		}
		else if (i == 1){
			GLinkPositionInfo lpi = new GLinkPositionInfo(-1,0);
			lpi.setArm(glnindex.arm);
			lpi.setPosition(glnindex.line);
			endLineIndex = glnindex;
			endTarget = gLinkTarget;
			endLinkPositionInfo = lpi;
			return;
		}
		else {
			throw new Exception("Index must 0 or 1.");
		}
	}

	public abstract Point2D.Double targetPoint();

	public int targetSize() {
		return 2;
	}

	public abstract Rectangle2D.Double updateLine();

	/**
	 * Defaults to moving crease points along with the line.
	 */
	public final Rectangle2D.Double updateShape() {
		return updateShape(true);
	}
	/**
	 * Ignores the flag and delegates to updateLine().
	 */
	public Rectangle2D.Double updateLine(boolean moveCreasePoints) {
		return updateLine();
	}

	/**
	 * The line is recomputed first, because each modification is repositioned from the new start,
	 * end and line width.
	 */
	public final Rectangle2D.Double updateShape(boolean moveWithCreasePoints) {
		Rectangle2D.Double rectangle2d = updateLine(moveWithCreasePoints);
		for (int i = 0; i < lineModifications.size(); i++) {
			GLinkedLineModificationShape lineModification = (GLinkedLineModificationShape) lineModifications.elementAt(i);
			Rectangle2D.Double rectangle2d1 = lineModification.updateModification(start, end, getLineWidth());
			rectangle2d = GUtil.union(rectangle2d, rectangle2d1);
		}
		
		// For a direct single line whose start is an atom showing a tag, the atom's bounds are
		// added to the returned area. Any exception in this check is swallowed, so the line and
		// modification bounds are still returned.
		if (this instanceof DirectSingleLine) {
			try {
				GLinkTarget gTarget = ((DirectSingleLine)this).getStartTarget();
				if (gTarget != null && gTarget instanceof GAtomImpl) {
					GAtomImpl ge = (GAtomImpl)gTarget;
					
						GFramedShape gfshp = ge.getGFramedShape();
						if (gfshp instanceof MonoSpeciesShape) {
							
							
							double frameWidth = ((MonoSpeciesShape) gfshp).getFrameBounds().width;
							double frameHeight = ((MonoSpeciesShape) gfshp).getFrameBounds().height;
							
							SpeciesSymbol sbm = ((MonoSpeciesShape) gfshp).getSpeciesSymbol();
							if (sbm instanceof Tag) {
								// a line starting at a tag also redraws the tag itself
								rectangle2d = GUtil.union(rectangle2d, ge.getBounds());
								
								Tag tag = (Tag)sbm;
							}
					} 
				} 
			} catch (Exception e) {
				
			}
		}
		
		return rectangle2d;
	}



	/**
	 * Returns -1 whatever setArm was given.
	 */
	public int getArm() {
		return -1;
	}

	public void setArm(int value) {
	}

	/**
	 * Only prints a message to standard output.
	 */
	public void showLinkAnchors(GLinkPositionInfo lpi, boolean showOnlyActiveOne) {
		System.out.println("GLinkedLine:showLinkAnchors:not supported now.:" + this);
  		}
  	
	public void hideLinkAnchors() {
		System.out.println("GLinkedLine:hideLinkAnchors:not supported now.:" + this);
   	}


	public GLinkPositionInfo getPointedLinkPosition(double x, double y) {
		throw new UnsupportedOperationException();
 	}



 	public GLinkPositionInfo getEndLinkPositionInfo() {
		return endLinkPositionInfo;
 	}


 	public GLinkPositionInfo getStartLinkPositionInfo() {
		return startLinkPositionInfo;
 	}


 	/**
 	 * A null position info throws inside the first try and takes the same fallback path. For the
 	 * midpoint, start (0,0) and end (10,4) give (5,2).
 	 */
 	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi) {
 		Point2D.Double repot = null;
 		// falls back to the default anchor, then to the midpoint of the line
 		try{
 			repot = getAnchorPointByIndex(lpi.getPosition());
 		}catch(Exception myErr){
 			try{
 				repot = getAnchorPointByIndex(-1);
 			}catch(Exception myErr2){
 				repot = null;
 			}
 		}
 	    if(repot != null)return repot;
 		 
 	    double x1 = (start.x + end.x)*0.5;
		double y1 = (start.y + end.y)*0.5;
		return new Point2D.Double(x1, y1);
	}


	/**
	 * startTarget must be non-null. A position of 0 or more asks the target for that link
	 * position's coordinates. A negative position, or no position info, uses the target's
	 * targetPoint.
	 */
	protected Point2D.Double getStartTargetPoint(){
			if (startLinkPositionInfo != null) {
				if (startLinkPositionInfo.getPosition() >= 0) {
					return startTarget.getCoordinatesOfLinkPosition(startLinkPositionInfo);
				} else
					return startTarget.targetPoint();
			} else
				return startTarget.targetPoint();
		}

		protected Point2D.Double getEndTargetPoint(){
			if (endLinkPositionInfo != null) {
				if (endLinkPositionInfo.getPosition() >= 0) {
					return endTarget.getCoordinatesOfLinkPosition(endLinkPositionInfo);
				} else
					return endTarget.targetPoint();
			} else
				return endTarget.targetPoint();
		}


	

	/**
	 * Static connect-policy choices; the shared default starts as direct, and this class only
	 * stores it.
	 */
	public static final int CONNECT_POLICY_DIRECT = 0;
	public static final int CONNECT_POLICY_SQUARE = 1;

	private static int defaultConnectPolicy = CONNECT_POLICY_DIRECT;

	public static int getDefaultConnectPolicy() {
		return defaultConnectPolicy;
	}

	public static void setDefaultConnectPolicy(int value) {
		defaultConnectPolicy = value;
	}
	
	public abstract Color getColor();
	
	public abstract double getLineWidth();

	public abstract void setColor(Color color);
	
	public abstract void setLineWidth(double width);
	
	/**
	 * Index -1 is the default anchor that getCoordinatesOfLinkPosition asks for when the requested
	 * index fails.
	 */
	public abstract Point2D.Double getAnchorPointByIndex(int i);
	
	
	/**
	 * Stored and returned only; nothing shown here reads it.
	 */
	private int addingObjectFlg = 0; 
	public void setAddingObjectFlag(int flg){
		this.addingObjectFlg = flg;
	}
	public int getAddingObjectFlag(){
		return this.addingObjectFlg;
	}

	/**
	 * Returns 1 whatever setLineType was given.
	 */
	public int getLineType() {
		return 1;
	}
	public void setLineType(int lineType) {
	}
	
	/**
	 * Per-instance flag; this class only stores and returns it.
	 */
	private boolean isInSBGNViewer = false;
	public void setIsInSBGNViewer(boolean flag){
		isInSBGNViewer = flag;
	}
	public boolean isInSBGNViewer(){
		return isInSBGNViewer ;
	}
}
