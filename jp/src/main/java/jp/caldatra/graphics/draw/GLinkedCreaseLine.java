package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.LinkedCreaseLineForComplex3;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.Preference;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerTagFreeLineSymbol;
import jp.garsaza.celldesigner.symbol.reaction.DimerFormation;
import jp.garsaza.celldesigner.symbol.reaction.Dissociation;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;
import jp.garsaza.celldesigner.symbol.reaction.GModificationRectangle;
import jp.garsaza.celldesigner.symbol.reaction.StateTransition;
import jp.garsaza.celldesigner.symbol.reaction.Truncation;
import jp.garsaza.celldesigner.symbol.reaction.UnknownCatalysis;
import jp.garsaza.celldesigner.symbol.reaction.UnknownInhibition;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation;
import jp.garsaza.celldesigner.util.CelldUtil;

/**
 * Concrete subclasses supply createCreasePoint, the factory that setLines and the crease point
 * creators call whenever a fresh joint is needed; everything else about layout, editing and undo
 * bookkeeping is shared here.
 */
public abstract class GLinkedCreaseLine extends GLinkedLine implements GEditable, GLinkedLineIndexPossesive, GLinkConnectSchemeOwner
{
	//
	// Fields
	//

	protected GLinkedStraightLine[] lines;
	/**
	 * Joints between consecutive segments: entry i is the end target of lines[i] and the start
	 * target of lines[i + 1], so with three segments there are two entries.
	 */
	private GCreasePoint[] creasePoints;

	/**
	 * Pairs the map returned by setupNewLinesByRemovePoint with a redraw rectangle, so a removal
	 * can hand back both what to repaint and what the undo entry must store.
	 */
	protected class MapAndRect
	{
		private Map map;
		private Rectangle2D rect;

		MapAndRect(Map m, Rectangle2D r)
		{
			map = m;
			rect = r;
		}

		public Map getMap()
		{
			return map;
		}

		public Rectangle2D getRect()
		{
			return rect;
		}
	}

	/**
	 * Union of every segment's shape bounds and every edit point's bounds; updateLine resets it to
	 * null and rebuilds it, and getLineBounds hands out a clone.
	 */
	private Rectangle2D.Double bounds = null;
	/**
	 * Segment used by targetPoint, inShapeAsTarget and getLine for -1 or out-of-range indexes; add
	 * and remove reset it to the middle, and drawLine overwrites it with a StateTransition's
	 * omitted shape index.
	 */
	private int defaultTargetLineIndex = 0;

	/**
	 * localAT maps the local frame derived from start and end to world coordinates, and inverse
	 * maps world back to local; both are rebuilt by updateLine, the layout methods and the
	 * auto-adjust methods before any point is converted.
	 */
	private AffineTransform localAT = new AffineTransform();
	private AffineTransform inverse = new AffineTransform();

	/**
	 * Hidden single straight line that receives the same end targets as this line through
	 * setTargetAt; updateLine takes the start and end points from it after updating it.
	 */
	private GLinkedStraightLine standardLine = new GLinkedStraightLine();
	/**
	 * The start handle is null-checked everywhere it is used, while the end handle is used
	 * directly, so only the start handle may be absent in a subclass.
	 */
	protected GLinkHandlePoint sHandlePoint = new GLinkHandlePoint();
	protected GLinkHandlePoint eHandlePoint = new GLinkHandlePoint();

	protected Color color = new Color(0, 0, 0);
	protected double lineWidth = 1;

	/**
	 * 0 hides link anchors, 1 draws all of them and 2 draws only active ones; showLinkAnchors and
	 * hideLinkAnchors are the only writers here.
	 */
	protected int showLinkAnchorMode = 0;
	protected  GLinkPositionInfo linkPositionInfo = null;

	/**
	 * Either CONNECT_POLICY_DIRECT or CONNECT_POLICY_SQUARE; setConnectPolicy only stores it, so a
	 * caller must trigger a relayout itself.
	 */
	protected int connectPolicy;

	/**
	 * While false, the next updateLine lays the joints out from scratch (evenly for direct, by
	 * routing for square) and then sets it true; init clears it and createCopiedLine sets it on
	 * copies.
	 */
	protected boolean creasePointsInitialized = false;

	//添加具体化关系
	private GLinkedLineComplex3 gLinkedlinecomplex3Parent=null;
	//设定具体化该关系对象
	public void setcomplex3Parent(GLinkedLineComplex3 p)
	{
		gLinkedlinecomplex3Parent = p;
	}
	//获得具体化该关系对象
	public GLinkedLineComplex3 getcomplex3Parent()
	{
		return gLinkedlinecomplex3Parent;
	}
	/**
	 * Margin, in drawing units, that square routing keeps between a target's bounds and the first
	 * or last routing point, and the overshoot used when both ends leave in the same direction.
	 */
	private static final int NEXT_POINT_DISTANCE = 15;
	/**
	 * Smaller margin that getEnlargedRect uses on the sides of a target that the exit vector does
	 * not point toward.
	 */
	private static final int NEXT_POINT_SMALL_DISTANCE = 3;

	/**
	 * The connect policy is read before init because setLines ends in initCreasePointPositions,
	 * which branches on it; handle owners are set first so the handles belong to this line from
	 * the start.
	 */
	public GLinkedCreaseLine()
	{
		super();
		connectPolicy = getDefaultConnectPolicy();
		sHandlePoint.setOwner(this);
		eHandlePoint.setOwner(this);
		// One more segment than default crease points, so a default of zero gives a single
		// straight segment.
		init(getDefaultCreasePointNumber() + 1);
	}

	public final void resetCreaseLineNumber(int newCreaseLineNumber)
	{
		init(newCreaseLineNumber);
	}

	/**
	 * Clearing the flag before rebuilding makes the next updateLine recompute joint positions for
	 * the new segment count.
	 */
	protected final void init(int newCreaseLineNumber)
	{
		creasePointsInitialized = false;
		init1(newCreaseLineNumber);
		init2(newCreaseLineNumber);
	}

	/**
	 * Fresh, untargeted segments; init2 then wires them to new crease points, and either step can
	 * be overridden.
	 */
	protected void init1(int newCreaseLineNumber)
	{
		lines = new GLinkedStraightLine[newCreaseLineNumber];
		for (int i = 0; i < newCreaseLineNumber; i++) {
			lines[i] = new GLinkedStraightLine();
		}
	}

	protected void init2(int newCreaseLineNumber)
	{
		// setLines throws only for an empty array; the exception is dropped here, which leaves
		// lines replaced but creasePoints unchanged.
		try {
			setLines(lines);
		} catch (Exception exception) {
		}
	}

		/**
		 * Toggles the active state of all crease points and both handles together, so selection
		 * shows or hides every editable point at once.
		 */
		public void activateEditPoints(boolean bool) {
		for (int i = 0; i < creasePoints.length; i++) {
			creasePoints[i].setActive(bool);
		}
		if (sHandlePoint != null) {
			sHandlePoint.setActive(bool);
		}
		eHandlePoint.setActive(bool);
	}

	/**
	 * Identity comparison against crease points, then the start handle, then the end handle; an
	 * equal but different object does not count.
	 */
	public boolean contains(GEditPoint geditpoint) {
		for (int i = 0; i < creasePoints.length; i++) {
			if (creasePoints[i] == geditpoint) {
				return true;
			}
		}
		if (sHandlePoint != null) {
			if (sHandlePoint == geditpoint) {
				return true;
			}
		}
		if (eHandlePoint == geditpoint) {
			return true;
		}
		return false;
	}

	/**
	 * Only the local position is copied; the world position is reset to the origin and is expected
	 * to be recomputed from the local one by a later layout or update.
	 */
	private void updateEditPoint(GEditPoint newPoint, GEditPoint oldPoint) {
		newPoint.setLocalPosition(oldPoint.getLocalPosition());
		newPoint.setPosition(new Point2D.Double());
	}

	/**
	 * Makes a copy of the concrete class through its no-argument constructor; if that fails, a
	 * parented line falls back to LinkedCreaseLineForComplex3 and an unparented one returns null.
	 * The copy keeps policy, default index and segment modifications, gets fresh crease points
	 * from setLines, then takes the local positions of this line's points.
	 */
	public GLinkedLine createCopiedLine() {
		GLinkedCreaseLine newline = null;
		try {
			newline = (GLinkedCreaseLine) getClass().newInstance();
		} catch (Exception exception) {
			if (gLinkedlinecomplex3Parent==null)
			{
				return newline;
			}
			newline = new LinkedCreaseLineForComplex3();
		}
		newline.setConnectPolicy(connectPolicy);
		// Marked initialized so the copy's first updateLine keeps the copied joint positions
		// instead of laying them out again.
		newline.creasePointsInitialized = true;
		newline.setDefaultTargetLineIndex(defaultTargetLineIndex);
		GLinkedStraightLine[] glinkedstraightlines = new GLinkedStraightLine[lines.length];
		for (int i = 0; i < lines.length; i++) {
			glinkedstraightlines[i] = (GLinkedStraightLine) lines[i].createCopy();
			if (glinkedstraightlines[i] != null) {
				java.util.Vector modifications = glinkedstraightlines[i].getLineModifications();
				int size = modifications.size();
				for (int k = 0; k < size; k++) {
					GLinkedLineModificationShape modificationShape = (GLinkedLineModificationShape) modifications.elementAt(k);
					try {
						// Rebinds each copied modification shape to the new line through a public
						// setParent(LinkedCreaseLine) found by reflection; shapes without such a
						// method throw and are skipped silently.
						Method m = modificationShape.getClass().getMethod("setParent", new Class[] {LinkedCreaseLine.class});
						m.setAccessible(true);
						m.invoke(modificationShape, newline);
					} catch (Exception e) {
					}
				}
			}
		}
		try {
			newline.setLines(glinkedstraightlines);
		} catch (Exception exception1) {
		}
		// Both arrays have the same length because the copy was built with the same number of
		// segments and setLines creates one crease point per joint.
		GEditPoint[] geditpoints = newline.getEditPoints();
		GEditPoint[] geditpoints_1_ = getEditPoints();
		for (int i = 0; i < geditpoints_1_.length; i++) {
			updateEditPoint(geditpoints[i], geditpoints_1_[i]);
		}
		if (sHandlePoint != null) {
			updateEditPoint(newline.sHandlePoint, sHandlePoint);
		}
		updateEditPoint(newline.eHandlePoint, eHandlePoint);
		// When the copied outer segments carry both end targets with target points, this spreads
		// the joints evenly and rewrites their local positions; otherwise it returns at once and
		// the copied local positions stay.
		newline.initCreasePointPositionsDirect();
		return newline;
	}

	/**
	 * Every segment is given this line's width and asked to draw its base white line; the target
	 * checks per segment set a local flag before that happens.
	 */
	public void drawBaseWhiteLine(Graphics2D graphics2d) {
		for (int i = 0; i < lines.length; i++) {
			GLinkTarget startTarget = this.getStartTarget();
			GLinkTarget endTarget = this.getEndTarget();
			SpeciesAlias speiesAlias = null;
			boolean draw = false;
			if (lines[i].getStartTarget() instanceof SpeciesAlias && (lines[i].getStartLinkPositionInfo() == null)) {
				if (startTarget instanceof SpeciesAlias) {
					speiesAlias = (SpeciesAlias) startTarget;
				}

				if (lines[i].getStartTarget() != startTarget) {
					draw = true;
				} else
				if (speiesAlias != null) {
					if (!speiesAlias.getFrameBounds().contains(lines[i].getEndPoint().x, lines[i].getEndPoint().y)) {
						draw = true;
					}
				} else {
					draw = true;
				}
			} else
			if (lines[i].getEndTarget() instanceof SpeciesAlias && (lines[i].getEndLinkPositionInfo() == null)) {
				if (endTarget instanceof SpeciesAlias) {
					speiesAlias = (SpeciesAlias) endTarget;
				}
				if (lines[i].getEndTarget() != endTarget) {
					draw = true;
				} else
				if (speiesAlias != null) {
					if (!speiesAlias.getFrameBounds().contains(lines[i].getStartPoint().x, lines[i].getStartPoint().y)) {
						draw = true;
					}
				} else {
					draw = true;
				}
			} else {
				draw = true;
			}
			lines[i].setLineWidth(this.getLineWidth());
			lines[i].drawBaseWhiteLine(graphics2d);
		}

	}

	/**
	 * Returns one anchor per segment, each a clone of that segment's link target point, so callers
	 * cannot move the real points. A complex parent supplies its own anchors, and a logic gate
	 * yields a single anchor at its header point; if reaching the gate throws, the per-segment
	 * anchors are used.
	 */
	protected Point2D.Double[] setupLinkAnchorCoord()
	{
		if (gLinkedlinecomplex3Parent!=null)
		{
			return gLinkedlinecomplex3Parent.setupLinkAnchorCoord();

		}
		if (this instanceof LinkedCreaseLine && ((LinkedCreaseLine) this).isLogicGate()) {
			try {
				Point2D.Double[] array = new Point2D.Double[1];
				GLogicGate gate = ((LinkedCreaseLine) this).getLogicGate();
				array[0] = gate.getHeaderPoint().getPosition();
				return array;
			} catch (Exception e) {
			}
		}

		Point2D.Double[] array = new Point2D.Double[lines.length];
		for(int i = 0; i < array.length; i++) {
			Point2D.Double pos = lines[i].getLinkTargetPoint();
			array[i] = (Point2D.Double) pos.clone();
		}
		return array;
	}
	/**
	 * Only a StateTransition is treated as having a process node, which decides whether anchors
	 * may be filtered by the adding-object flag.
	 */
	protected void drawLinkAnchors(Graphics2D g2, GLinkPositionInfo lpi, boolean drawOnlyActive)
	{
		drawLinkAnchors(g2, lpi, drawOnlyActive,
				setupLinkAnchorCoord(), (this instanceof StateTransition));
	}

	/**
	 * Filtering applies only to a process-node line with a position and exactly eight anchors;
	 * otherwise all anchors are drawn with lpi's position highlighted, or none when lpi is null.
	 */
	protected void drawLinkAnchors(Graphics2D g2, GLinkPositionInfo lpi,
			boolean drawOnlyActive, Point2D.Double[] arrLinkAnchorCoord, boolean havePorcessNode)
	{
		Point2D.Double[] array = arrLinkAnchorCoord;
		int iAddingObjectFlag = 0;
		int onlyUsingfordrawHighlightPositon = -1;

		if (!havePorcessNode ||
				lpi == null || array.length != 8) {
			ShapeUtil.drawLinkAnchorsWithIndexStatic(g2,
					(lpi == null) ? -1 : lpi.getPosition(), array, drawOnlyActive);
			return;
		}

		// A complex parent owns the adding-object flag, so its value wins over this line's own
		// flag.
		if (gLinkedlinecomplex3Parent!=null)
		{
			iAddingObjectFlag = gLinkedlinecomplex3Parent.getAddingObjectFlag();
		}
		else
		{
			iAddingObjectFlag = this.getAddingObjectFlag();
		}
		// With no object being added, all eight anchors are drawn with the current position
		// highlighted.
		if (iAddingObjectFlag == 0) {

			ShapeUtil.drawLinkAnchorsWithIndexStatic(g2, lpi.getPosition(), array, drawOnlyActive);
			return;
		}
		Point2D.Double[] dummyArray = null;
		// Input keeps anchor 0, output keeps anchor 1 and modifier keeps anchors 2 to 7. The
		// highlight index is remapped into the filtered array: for a modifier at position 5 the
		// highlight is 3; a modifier position outside 2 to 7 is reset on lpi itself to 2 and
		// highlighted as 0.
		switch (iAddingObjectFlag) {//0:NONE  1:INPUT  2:OUTPUT  3:Modifier
		case 1:
			dummyArray  = new Point2D.Double[1];

			dummyArray[0] = array[0];
			if (lpi != null) {
				lpi.setPosition(0);
				onlyUsingfordrawHighlightPositon = 0;

			}

			break;
		case 2:
			dummyArray  = new Point2D.Double[1];
			dummyArray[0] = array[1];
			if (lpi != null) {
				lpi.setPosition(1);
				onlyUsingfordrawHighlightPositon = 0;
			}

			break;
		case 3:
			dummyArray  = new Point2D.Double[6];
			dummyArray[0] = array[2];
			dummyArray[1] = array[3];
			dummyArray[2] = array[4];
			dummyArray[3] = array[5];
			dummyArray[4] = array[6];
			dummyArray[5] = array[7];
			if (lpi != null) {
				if (lpi.getPosition() >= 2 && lpi.getPosition() <= 7) {
					onlyUsingfordrawHighlightPositon = lpi.getPosition() - 2;
				}
				else
				{
					lpi.setPosition(2);
					onlyUsingfordrawHighlightPositon = 0;
				}
			}
			break;
		default:
		}

		// The filtered anchors replace the full array only when a known flag produced them; an
		// unknown flag keeps all eight.
		if (dummyArray != null && dummyArray.length > 0) {
			array = new Point2D.Double[dummyArray.length];
			for (int i = 0; i < dummyArray.length; i++) {
				array[i] = dummyArray[i];
			}

		}

		// A remapped highlight index is used when one was computed; otherwise the original lpi
		// position is passed through.
		if (onlyUsingfordrawHighlightPositon == -1) {
			ShapeUtil.drawLinkAnchorsWithIndexStatic(g2,
					(lpi == null) ? -1 : lpi.getPosition(), array, drawOnlyActive);
		}
		else
		{
				ShapeUtil.drawLinkAnchorsWithIndexStatic(g2,
						onlyUsingfordrawHighlightPositon, array, drawOnlyActive);

		}
	}

	private void drawLinkAnchors(Graphics2D g2, boolean drawOnlyActive)
	{
		drawLinkAnchors(g2, linkPositionInfo, drawOnlyActive);
	}

	/**
	 * Draws each segment with the given color and width, then a StateTransition's omitted shape,
	 * the crease points, the handles and, when requested, the link anchors. The graphics stroke
	 * must be a BasicStroke, since it is cast to one and restored after every segment.
	 */
	protected void drawLine(Graphics2D g2, Color color, double width)
	{
		for (int i = 0; i < lines.length; i++) {
			lines[i].setLineWidth(width);
			lines[i].setColor(color);
			BasicStroke org_stroke = new BasicStroke();
			org_stroke = (BasicStroke) g2.getStroke();
			// The first and last segments of a solid stroke use a butt cap, so the stroke stops at
			// the segment end instead of extending past it with a cap; dashed strokes are left
			// alone.
			if(org_stroke.getDashArray() == null&&(i==0||i==lines.length-1)){
				BasicStroke tmp_stroke = new BasicStroke((float)width,
					org_stroke.CAP_BUTT,
					org_stroke.getLineJoin(),
					org_stroke.getMiterLimit(),
					org_stroke.getDashArray(),
					org_stroke.getDashPhase()
					);
				g2.setStroke(tmp_stroke);
			}
			GLinkTarget startTarget = this.getStartTarget();
			GLinkTarget endTarget = this.getEndTarget();
			SpeciesAlias speiesAlias = null;
			boolean draw = false;
			if (lines[i].getStartTarget() instanceof SpeciesAlias && (lines[i].getStartLinkPositionInfo() == null)) {
				if (startTarget instanceof SpeciesAlias) {
					speiesAlias = (SpeciesAlias) startTarget;
				}

				if (lines[i].getStartTarget() != startTarget) {
					draw = true;
				} else
				if (speiesAlias != null) {
					if (!speiesAlias.getFrameBounds().contains(lines[i].getEndPoint().x, lines[i].getEndPoint().y)) {
						draw = true;
					}
				} else {
					draw = true;
				}
			} else
			if (lines[i].getEndTarget() instanceof SpeciesAlias && (lines[i].getEndLinkPositionInfo() == null)) {
				if (endTarget instanceof SpeciesAlias) {
					speiesAlias = (SpeciesAlias) endTarget;
				}
				if (lines[i].getEndTarget() != endTarget) {
					draw = true;
				} else
				if (speiesAlias != null) {
					if (!speiesAlias.getFrameBounds().contains(lines[i].getStartPoint().x, lines[i].getStartPoint().y)) {
						draw = true;
					}
				} else {
					draw = true;
				}
			} else {
				draw = true;
			}
			lines[i].drawShape(g2);
			g2.setStroke(org_stroke);


		}

		if (this instanceof StateTransition) {
			((StateTransition) this).getOmittedShape().drawModification(g2);
			// Keeps the default target segment on the segment that holds the omitted shape each
			// time the line is drawn.
			defaultTargetLineIndex = ((StateTransition) this).getOmittedShapeIndex();
		}
		for (int i = 0; i < creasePoints.length; i++) {
			creasePoints[i].draw(g2);
		}

		if (sHandlePoint != null) {
			sHandlePoint.draw(g2);
		}
		eHandlePoint.draw(g2);
		// Mode 2 restricts the anchors drawn to active ones, and mode 1 draws them all.
		if (showLinkAnchorMode != 0) {
			boolean drawOnlyActive = (showLinkAnchorMode == 2);
			drawLinkAnchors(g2, drawOnlyActive);
		}
	}

	/**
	 * In the SBGN-compliant view, mixed-notation lines, unknown catalysis and unknown inhibition
	 * are drawn in the preference's non-compliant color instead of their own.
	 */
	public void drawLine(Graphics2D g2)
	{
		Color color = getColor();
		if (MainWindow.getLastInstance().isShowingSBGNCompliant()) {
			if (this instanceof LinkedCreaseLineMixedNotation) {
				color = Preference.getNotCompliantSBGNViewerColor();
			} else if (this instanceof UnknownCatalysis) {
				color = Preference.getNotCompliantSBGNViewerColor();
			} else if (this instanceof UnknownInhibition) {
				color = Preference.getNotCompliantSBGNViewerColor();
			}
		}
		drawLine(g2, color, getLineWidth());
	}

	public int getCreasePointsSize() {
		return creasePoints.length;
	}

	/**
	 * Only the segment number is filled in; the arm keeps the value a new GLinkedLineIndex is
	 * constructed with.
	 */
	public GLinkedLineIndex getDefaultLineIndex() {
		GLinkedLineIndex glinkedlineindex = new GLinkedLineIndex();
		glinkedlineindex.line = defaultTargetLineIndex;
		return glinkedlineindex;
	}
	/**
	 * Hit test in a fixed order, crease points first, then the start and end handles, so a joint
	 * lying on top of a handle wins; null when nothing is hit.
	 */
	public GEditPoint getEditPoint(double x, double y)
	{
		for (int i = 0; i < creasePoints.length; i++) {
			if (creasePoints[i].inShape(x, y)) {
				return creasePoints[i];
			}
		}
		if (sHandlePoint != null) {
			if (sHandlePoint.inShape(x, y)) {
				return sHandlePoint;
			}
		}
		if (eHandlePoint.inShape(x, y)) {
			return eHandlePoint;
		}
		return null;
	}
	/**
	 * Returns the live array, so writing into it changes this line's joints.
	 */
	public GEditPoint[] getEditPoints() {
		return creasePoints;
	}
	/**
	 * The cast requires an array whose runtime type is GCreasePoint[]; any other array type throws
	 * ClassCastException.
	 */
	public void setEditPoints(GEditPoint[] creasePoints) {
		this.creasePoints = (GCreasePoint[])creasePoints;
	}
	public GLinkedStraightLine[] getLines() {
		return lines;
	}
	public GEditPoint getStartHandlePoint() {
		return sHandlePoint;
	}
	public GEditPoint getEndHandlePoint() {
		return eHandlePoint;
	}

	/**
	 * Both -1 and any index outside the array map to the default target segment; with three
	 * segments, getLine(5) returns lines[defaultTargetLineIndex].
	 */
	public GLinkedLine getLine(int i)
	{
		if (i == -1) {
			return lines[defaultTargetLineIndex];
		}
		if (i > -1 && i < lines.length) {
			return lines[i];
		}
		return lines[defaultTargetLineIndex];
	}

	public GLinkedLine getLine(GLinkedLineIndex glinkedlineindex) {
		return getLine(glinkedlineindex.line);
	}

	/**
	 * Null until the first updateLine builds the bounds; otherwise a clone, so callers cannot
	 * resize the stored rectangle.
	 */
	public Rectangle2D.Double getLineBounds() {
		if (bounds == null) {
			return null;
		} else {
			return (Rectangle2D.Double) bounds.clone();
		}
	}
	public int getLineSize() {
		return lines.length;
	}
	/**
	 * A single crease line has no arm, so -1 is returned and getLineIndex(int) copies it into the
	 * index.
	 */
	public int getArm() {
		return -1;
	}

	public GLinkedLineIndex getLineIndex(int line)
	{
		GLinkedLineIndex index = new GLinkedLineIndex();
		index.line = line;
		index.arm = getArm();
		return index;
	}

	//Get the index by the position
	public GLinkedLineIndex getLineIndex(double x, double y)
	{
		GLinkedLineIndex glinkedlineindex = new GLinkedLineIndex();
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].inShape(x, y)) {
				glinkedlineindex.line = i;
				break;
			}
		}
		return glinkedlineindex;
	}

	public boolean inLine(double x, double y)
	{
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].inShape(x, y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the default target segment counts as a drop target; an exception such as an
	 * out-of-range default index yields false.
	 */
	public boolean inShapeAsTarget(double x, double y)
	{
		try {
			return lines[defaultTargetLineIndex].inShapeAsTarget(x, y);
		} catch (Exception exception) {
		}
		return false;
	}

	/**
	 * Sets the inherited start and end targets from the outer segments and spreads joints evenly:
	 * start (0,0), end (90,30) and three segments give a step of (30,10) and joints at (30,10) and
	 * (60,20). Handles sit on the ends, and each point also gets its local position through
	 * inverse.
	 */
	private void initCreasePointPositionsDirect()
	{
		startTarget = lines[0].getStartTarget();
		endTarget = lines[lines.length - 1].getEndTarget();
		if (startTarget == null) {
			return;
		}
		if (endTarget == null) {
			return;
		}
		start = startTarget.targetPoint();
		end = endTarget.targetPoint();
		if (start == null) {
			return;
		}
		if (end == null) {
			return;
		}
		// Any exception here, including a non-invertible local transform, stops the layout and
		// leaves the remaining points where they were.
		try {
			GUtil.createLocalTransform(start, end, localAT);
			inverse = localAT.createInverse();
			double dx = (end.x - start.x) / lines.length;
			double dy = (end.y - start.y) / lines.length;
			for (int i = 0; i < creasePoints.length; i++) {
				//Position
				Point2D.Double pos = new Point2D.Double(start.x + dx * (i + 1), start.y + dy * (i + 1));
				creasePoints[i].setPosition(pos);
				//Local Position
				Point2D.Double localPos = new Point2D.Double();
				inverse.transform(pos, localPos);
				creasePoints[i].setLocalPosition(localPos);
			}
			if (sHandlePoint != null) {
				//Position
				Point2D.Double pos = new Point2D.Double(start.x, start.y);
				sHandlePoint.setPosition(pos);
				//Local Position
				Point2D.Double localPos = new Point2D.Double();
				inverse.transform(pos, localPos);
				sHandlePoint.setLocalPosition(localPos);
			}
			//Position
			Point2D.Double pos = new Point2D.Double(end.x, end.y);
			eHandlePoint.setPosition(pos);
			//Local Position
			Point2D.Double localPos = new Point2D.Double();
			inverse.transform(pos, localPos);
			eHandlePoint.setLocalPosition(localPos);
		} catch (Exception exception) {
		}
	}
	/**
	 * Get the initial crease point positions.
	 *
	 * @param recalcPointNumber whether the number of crease points is recalculated; otherwise the current number is kept.
	 * @return the initial crease point positions.
	 */
	private Point2D.Double[] getInitialCreasePointPositionForSquare(boolean recalcPointNumber)
	{
		//Start Point
		GLinkPositionInfo lpis = lines[0].getStartLinkPositionInfo();

		// Working copies, so centering on a target's bounds does not move the real start or end
		// point.
		Point2D.Double temStart = (Point2D.Double) start.clone();
		Point2D.Double temEnd = (Point2D.Double) end.clone();

		if ((lpis == null || lpis.getPosition() == -1) && startTarget != null) {
			if (startTarget.getBoundsAsTarget() != null) {
				temStart.x = startTarget.getBoundsAsTarget().getCenterX();
				temStart.y = startTarget.getBoundsAsTarget().getCenterY();
			}
		}
		//Positions we can move
		Vector nexts = getNextPointOfTheStartOrEnd(startTarget, temStart, lpis);
		//Bounds we should aboid
		Rectangle2D.Double rects = nexts.size() == 1 ? startTarget.getBoundsAsTarget() : null;
		//---------------------------
		//get some extra information if the taget have ProcessNode
		//---------------------------
		GLinkPositionInfo lpie = null;
		// True when the end target is a ReactionLink whose shape exposes both the segment carrying
		// the process node and that node's modification bounds.
		boolean bProcessingSameAsGLinkedStraightLine = false;
		boolean bTargetIsGate = false;
		GLinkedStraightLine tagerSubLine = null;
		GModificationRectangle rectangShape = null;
		Rectangle2D.Double rectGModificationRectangle = null;
		// Looks through the end ReactionLink to the shape behind it: a complex line gives its
		// process node segment and node, a StateTransition gives its omitted-shape segment and
		// shape, and a logic gate gives the first segment of its real line. Any exception clears
		// every result, so routing falls back to treating the end target as an ordinary box.
		try {
			if (endTarget instanceof ReactionLink) {
				//Get the ProcessNode's shape pointer
				GLinkedShape glshp = ((ReactionLink) endTarget).
					getGLinkedShape();
				if (glshp instanceof GLinkedLineComplex3) {
					//GLinkedLineComplex3
					tagerSubLine = ((GLinkedLineComplex3) glshp).
						getTheSubGLinkedStraightLineHavingProcessNode();
					rectangShape = ((GLinkedLineComplex3) glshp).getProcessNode();
				} else if (glshp instanceof StateTransition) {
					//StateTransition
					int idx = ((StateTransition) glshp).getOmittedShapeIndex();
					GLinkedLine glnkline = ((StateTransition) glshp).
						getLine(idx);
					if (glnkline instanceof GLinkedStraightLine) {
						tagerSubLine = (GLinkedStraightLine) glnkline;
					}
					rectangShape = ((StateTransition) glshp).getOmittedShape();
				} else if (glshp instanceof GLogicGate) {
					//GLogicGate
					GLinkedLine glnkline = ((GLogicGate) glshp).getRealLine().getLine(0);
					if (glnkline instanceof GLinkedStraightLine) {
						tagerSubLine = (GLinkedStraightLine) glnkline;
						if (tagerSubLine != null) {
							bTargetIsGate = true;
						}
					}
				}
				//Rectangle of Process node only
				if (tagerSubLine != null && rectangShape != null) {
					rectGModificationRectangle = rectangShape.getModificationBounds();
				}

				if (rectGModificationRectangle != null) {
					bProcessingSameAsGLinkedStraightLine = true;
				}
			}
		} catch (Exception myErr) {
			bProcessingSameAsGLinkedStraightLine = false;
			bTargetIsGate = false;
			tagerSubLine = null;
			rectGModificationRectangle = null;
		}

		//---------------------------
		//End Point
		Vector nexte;
		Rectangle2D.Double recte;
		// Four end cases: ending on a straight line, ending at a process node segment, ending at a
		// gate, or ending at a box. The first three avoid only a zero-size rectangle at the end
		// point, and only the box case avoids the target's bounds and may center on them.
		if (endTarget instanceof GLinkedStraightLine) {
			//endTarget is a line, we should aboid the Rectangle2D.Double area of end point.
			nexte = getNextPointOfTheEnd((GLinkedStraightLine) endTarget, end);
			recte = new Rectangle2D.Double(end.x, end.y, 0, 0);

		} else if (bProcessingSameAsGLinkedStraightLine) {
			//endTarget is a ReactionLink and there is a process node,
			//we should aboid the Rectangle2D area of it's process node
			lpie = lines[lines.length - 1].getEndLinkPositionInfo();
			nexte = getNextPointOfTheEnd(tagerSubLine, end);
			recte = new Rectangle2D.Double(end.x, end.y, 0, 0);
		} else if (bTargetIsGate) {
			//endTarget is a Process Node.
			//An invisible line is created for the computing purpose
			GLinkedStraightLine gl = new GLinkedStraightLine();
			// A zero-length line at the end point makes getNextPointOfTheEnd offer all four
			// directions, since both its spans are below eps.
			gl.setStartAndEndPoint((Point2D.Double) end.clone(),
								   (Point2D.Double) end.clone());
			nexte = getNextPointOfTheEnd(gl, end);
			recte = new Rectangle2D.Double(end.x, end.y, 0, 0);
		} else {
			//endTarget is not a line, we should aboid the Rectangle2D area of end point.
			lpie = lines[lines.length - 1].getEndLinkPositionInfo();
			temEnd = (Point2D.Double) end.clone();
			if ((lpie == null || lpie.getPosition() == -1) && endTarget != null) {
				if (endTarget.getBoundsAsTarget() != null) {
					temEnd.x = endTarget.getBoundsAsTarget().getCenterX();
					temEnd.y = endTarget.getBoundsAsTarget().getCenterY();
				}
			}
			//Positions we can move
			nexte = getNextPointOfTheStartOrEnd(endTarget, temEnd, lpie);
			//Bounds we should aboid
			recte = endTarget.getBoundsAsTarget();
		}
		// The route is computed twice when recalculating: once to count its joints, then again to
		// fill an array of that size.
		int n;
		if (recalcPointNumber) {
			n = calcCreasePointNumberForSquare(temStart, temEnd, rects, recte, nexts, nexte, null);
		} else {
			n = creasePoints.length;
		}
		Point2D.Double[] posArray = new Point2D.Double[n];
		calcCreasePointNumberForSquare(temStart, temEnd, rects, recte, nexts, nexte, posArray);
		return posArray;
	}

	/**
	 * The local target variables shadow the fields, and the joint count is kept as it is, so the
	 * count must already match the route; initialSetupCreasePointsSquare resizes it before this
	 * runs. Any exception, from a bad transform or a route of another length, stops the layout
	 * silently.
	 */
	private void initCreasePointPositionsSquare()
	{
		GLinkTarget startTarget = lines[0].getStartTarget();
		GLinkTarget endTarget = lines[lines.length - 1].getEndTarget();
		if (startTarget == null)
			return;
		if (endTarget == null)
			return;
		if (start == null || end == null)
			return;
		try {
			GUtil.createLocalTransform(start, end, localAT);
			inverse = localAT.createInverse();

			boolean recalcPointNumber = false;
			Point2D.Double[] posArray = getInitialCreasePointPositionForSquare(recalcPointNumber);
			for (int i = 0; i < creasePoints.length; i++) {
				//Position
				Point2D.Double pos = posArray[i];
				creasePoints[i].setPosition(pos);
				//Local Position
				Point2D.Double localPos = new Point2D.Double();
				inverse.transform(pos, localPos);
				creasePoints[i].setLocalPosition(localPos);
			}
			if (sHandlePoint != null) {
				//Position
				Point2D.Double pos = new Point2D.Double(start.x, start.y);
				sHandlePoint.setPosition(pos);
				//Local Position
				Point2D.Double localPos = new Point2D.Double();
				inverse.transform(pos, localPos);
				sHandlePoint.setLocalPosition(localPos);
			}
			//Position
			Point2D.Double pos = new Point2D.Double(end.x, end.y);
			eHandlePoint.setPosition(pos);
			//Local Position
			Point2D.Double localPos = new Point2D.Double();
			inverse.transform(pos, localPos);
			eHandlePoint.setLocalPosition(localPos);
		} catch (Exception exception1) {
		}
	}

	/**
	 * The square policy also recomputes segment directions, which drag restrictions and end alignment rely
	 * on.
	 */
	private void initCreasePointPositions()
	{
		// 先设置端点，然后通过本地变换矩阵localAT把createInverse()后的inverse作用到creasePoints[i]的Position
		// 由end、start求出localAT和inverse，并setStartAndEndPoint。
		// 根据createInverse后的inverse和创建时所记录的LocalPostion,反算出creasePoints[i]的Position。


		if (connectPolicy == CONNECT_POLICY_SQUARE) {
			initCreasePointPositionsSquare();
			initLinesDirection();
		} else {
			// The direct branch leaves segment directions as they were.
			initCreasePointPositionsDirect();
		}
	}
	/**
	 * Stores the local position computed through an inverse rebuilt from the current localAT, then
	 * the world position. It returns null both on success and when localAT cannot be inverted, so
	 * callers find the redraw area elsewhere.
	 */
	public Rectangle2D.Double moveEditPoint(GEditPoint geditpoint, double x, double y)
	{
		try {
			inverse = localAT.createInverse();
		} catch (Exception myException ) {
			return null;
		}
		Rectangle2D.Double redrawArea = null;

		//Local Position
		Point2D.Double pos = new Point2D.Double();
		inverse.transform(new Point2D.Double(x, y), pos);
		geditpoint.setLocalPosition(pos);

		//Visibul Position
		geditpoint.setPosition(new Point2D.Double(x, y));

		return redrawArea;
	}

	/**
	 * Propagates the binding index to every segment so they all bind curves the same way as the
	 * whole line.
	 */
	public void setCurveBindingIndex(int n) {
		super.setCurveBindingIndex(n);
		for (int i = 0; i < lines.length; i++) {
			lines[i].setCurveBindingIndex(n);
		}
	}

	public void setDefaultTargetLineIndex(int i) {
		defaultTargetLineIndex = i;
	}

	/**
	 * Projects (x, y) onto the infinite line through segment index.line. With a = y2 − y1, b = x1
	 * − x2 and c = x1·y2 − y1·x2, both ends satisfy a·x + b·y = c. For the segment (0,0)–(10,0)
	 * and point (3,5): a = 0, b = −10, c = 0, so the foot is (3,0).
	 */
	private Point2D.Double getFootOfAPerpendicular(double x, double y, GLinkedLineIndex index) {
		Point2D.Double p = new Point2D.Double();
		boolean processed = false;
		try {
					//function Line
			GLinkedStraightLine l = lines[index.line];
			Point2D.Double p1 = l.start;
			Point2D.Double p2 = l.end;
			//ax+by+c=0
			double a = (p2.y - p1.y);
			double b = (p1.x - p2.x);
			double c = p1.x * p2.y - p1.y * p2.x;
			//
			double ab = a * b;
			double aa = a * a;
			double bb = b * b;
			double div = 1. / (aa + bb);
			p.x = div * ((a * c) + (bb * x) - (ab * y));
			p.y = div * ((b * c) - (ab * x) + (aa * y));
			processed = true;
		} catch (Exception exception1) {
		}
		// When the segment cannot be read, for example an index out of range, the point is kept
		// where it was given.
		if (!processed) {
			p.x = x;
			p.y = y;
		}
		return p;
	}
	//Create a new crease point.
	protected GCreasePoint createNewCreasePoint(double x, double y, GLinkedLineIndex index) {
		GCreasePoint newPoint = createCreasePoint();
		newPoint.setOwner(this);
		//Local Posation
		Point2D.Double localPos = new Point2D.Double();
		//Position
		Point2D.Double pos = getFootOfAPerpendicular(x, y, index);
		try {
			inverse = localAT.createInverse();
		} catch (NoninvertibleTransformException exception) {
		}
		inverse.transform(pos, localPos);
		newPoint.setLocalPosition(localPos);
		newPoint.setPosition(pos);
		return newPoint;
	}
	//Create a new crease point.
	public GCreasePoint createmyNewCreasePoint(double x, double y, GLinkedLineIndex index) {
			if ((this.start==null)||(this.end==null))
			{
				return null;
			}
			GUtil.createLocalTransform(start, end, localAT);
			return createNewCreasePoint(x,y,index);
	}

	//Create a new crease point without adjusting the postion.
	public GCreasePoint createmyNewCreasePointWithoutAdjustingPostionOfPoint(double x, double y, GLinkedLineIndex index) {
			GCreasePoint newPoint = createCreasePoint();
			if ((this.start==null)||(this.end==null))
			{
				return null;
			}
			GUtil.createLocalTransform(start, end, localAT);
			try {

				inverse = localAT.createInverse();
				Point2D.Double pos = new Point2D.Double(x,y);
				Point2D.Double localPos = new Point2D.Double();
				inverse.transform(pos, localPos);
				newPoint.setPosition(pos);
				newPoint.setLocalPosition(localPos);

				newPoint.setOwner(this);
				return newPoint;
			} catch (Exception e) {
				return null;
			}
	}

	/**
	 * Finds the anchor nearest (x, y) when the point lies on this line or its complex parent; null
	 * otherwise. Plain lines choose among all anchors. Process-node lines first filter the anchors
	 * like drawLinkAnchors, then map the filtered index back: input to 0, output to 1, modifier
	 * index plus 2, so filtered modifier 4 becomes position 6.
	 */
	public GLinkPositionInfo getPointedLinkPosition(double x, double y)
	{
		boolean bDotInShape = false;
		if (gLinkedlinecomplex3Parent!=null)
		{
			bDotInShape = gLinkedlinecomplex3Parent.inShape(x,y);
		}
		else
		{
			bDotInShape = this.inShape(x,y);
		}
		if (bDotInShape) {
			Point2D.Double[] array = setupLinkAnchorCoord();
			int iAddingObjectFlag;
			if (gLinkedlinecomplex3Parent!=null)
			{
				iAddingObjectFlag = gLinkedlinecomplex3Parent.getAddingObjectFlag();
			}
			else
			{
				iAddingObjectFlag = this.getAddingObjectFlag();
			}
			if (gLinkedlinecomplex3Parent == null && (this instanceof StateTransition) == false) {
				return ShapeUtil.getNearLinkAnchorPositionForLink(array, x, y);
			}
			switch (iAddingObjectFlag) {//0:NONE  1:INPUT  2:OUTPUT  3:Modifier
				case 1:
							Point2D.Double[] dummyArray  = new Point2D.Double[1];
							dummyArray[0] = array[0];
							array = dummyArray;
							 break;
				case 2:
								dummyArray  = new Point2D.Double[1];
								dummyArray[0] = array[1];

								array = dummyArray;
							 break;
				case 3:
								dummyArray  = new Point2D.Double[6];
								dummyArray[0] = array[2];
								dummyArray[1] = array[3];
								dummyArray[2] = array[4];
								dummyArray[3] = array[5];
								dummyArray[4] = array[6];
								dummyArray[5] = array[7];
								array = dummyArray;
							 break;
				default:;
			}
			GLinkPositionInfo gInfo = ShapeUtil.getNearLinkAnchorPositionForLink(array, x, y);
			switch (iAddingObjectFlag) {//0:NONE  1:INPUT  2:OUTPUT  3:Modifier
				case 1:
							gInfo.setPosition(0);
							 break;
				case 2:
								gInfo.setPosition(1);
							 break;
				case 3:
								gInfo.setPosition(gInfo.getPosition() + 2);

							 break;
				default:;
			}
			return gInfo;
		}
		return null;
	}

	/**
	 * lpi must not be null; it is cloned so later changes to the caller's object do not change
	 * what is highlighted.
	 */
	public void showLinkAnchors(GLinkPositionInfo lpi, boolean drawOnlyActive)
	{
		showLinkAnchorMode = (drawOnlyActive) ? 2 : 1;
		linkPositionInfo = (GLinkPositionInfo)lpi.clone();
	}

	public void hideLinkAnchors()
	{
		showLinkAnchorMode = 0;
		linkPositionInfo = null;
	}
	/**
	 * Linear search of the structure's links for the one whose shape is this line, or a logic gate
	 * whose real line is this line; null when no link matches.
	 */
	public GLink getReactionLink(GStructure structure) {
		//		searching link;
		java.util.Vector links = structure.getLinks();
		java.util.Iterator it = links.iterator();
		while (it.hasNext()) {
			GLink rl = (GLink) it.next();
			GLinkedShape link1 = rl.getGLinkedShape();
			if (link1 == this) {
				return rl;
			}
			if (link1 instanceof GLogicGate) {
				if (((GLogicGate) link1).getRealLine() == this) {
					return rl;
				}
			}
		}
		return null;
	}

	/**
	 * Squared distance between the target points of a segment's two targets; both targets must be
	 * set and give a point.
	 */
	protected static double calcDistanceSq(GLinkedStraightLine line) {
		Point2D.Double pos1 = line.getStartTarget().targetPoint();
		Point2D.Double pos2 = line.getEndTarget().targetPoint();
		return pos1.distanceSq(pos2);
	}

	/**
	 * Splits segment index at newPoint: the old segment now ends at the point, and a copy starts
	 * there and keeps the old end target and its link position info. Modifications are read and
	 * cleared from the old segment before copying, and setupNewLinesByAddPoint decides where they
	 * go. Out-of-range indexes change nothing.
	 */
	public void addCreasePointWithoutNotify(GCreasePoint newPoint, GStructure structure, int index)
	{
		int size = lines.length;
		if (index >= 0 && index < size) {
			GLinkedStraightLine oldLine = lines[index];
			Vector lineModVec = oldLine.getLineModifications();
			oldLine.clearLineModifications();
			GLinkedStraightLine newLine = (GLinkedStraightLine) oldLine.createCopy();

			try {
				newLine.setTargetAt((GLinkTarget) newPoint, 0, (GLinkPositionInfo) null);
				newLine.setTargetAt(oldLine.getEndTarget(), 1, oldLine.getEndLinkPositionInfo());
				oldLine.setTargetAt((GLinkTarget) newPoint, 1, (GLinkPositionInfo) null);
			} catch (Exception unusefulE) {
			}

			insertCreasePoint(newPoint, index);

			insertLine(newLine, index + 1);

			setupNewLinesByAddPoint(lineModVec, index, oldLine, newLine, null);
			// Default segment becomes the middle of the new count: three segments grow to four and
			// the default becomes (3 + 1) / 2 = 2.
			setDefaultTargetLineIndex((size + 1) / 2);

			updateLine();
		}
	}


	/**
	 * Same split as the three-argument version, plus process node bookkeeping and a redraw
	 * rectangle; it does not call updateLine. The joint starts active only when something in the
	 * structure is selected.
	 */
	public Rectangle2D addCreasePointWithoutNotify(GCreasePoint newPoint, GStructure structure, int index, Map paramMap)
	{


		Rectangle2D redrawArea = null;
		Rectangle2D areaOld = calcBoundsUsingPoints(this);
		int iOldProcessNodeIdx = -1;
		int iNewProcessNodeIdx = -1;
		boolean mustConfirmProcessNodeIdx = false;
		//----------------------------------
		//Get some information about ProcessNode
		GLinkedLineComplex3 parentComplex3 = getcomplex3Parent();
		if (parentComplex3 != null) {
			//GLinkedLineComplex3(DimerFormation,Dissociation,Truncation)
			iOldProcessNodeIdx = parentComplex3.getProcessNodeIndex();
		} else if (this instanceof StateTransition) {
			//StateTransition
			StateTransition st = (StateTransition) this;
			iOldProcessNodeIdx = st.getOmittedShapeIndex();
		}
		//----------------------------------

		int size = lines.length;
		// An index past the end splits the last segment, and a negative index also splits the last
		// segment; with five segments, both 7 and -2 become 4.
		if (index >= size) {
			if (size == 0) {
				index = 0;
			} else {
				index = size - 1;
			}
		} else if (index < 0) {
			index = size - 1;
		}

		//Get active flag
		newPoint.setActive(structure.getSelecteds().size() != 0);
		GLinkedStraightLine oldLine = lines[index];
		Vector lineModVec = oldLine.getLineModifications();
		oldLine.clearLineModifications();
		GLinkedStraightLine newLine = (GLinkedStraightLine) oldLine.createCopy();

		try {
			newLine.setTargetAt((GLinkTarget) newPoint, 0, (GLinkPositionInfo) null);
			newLine.setTargetAt(oldLine.getEndTarget(), 1, oldLine.getEndLinkPositionInfo());
			oldLine.setTargetAt((GLinkTarget) newPoint, 1, (GLinkPositionInfo) null);
		} catch (Exception unusefulE) {
		}
		insertCreasePoint(newPoint, index);
		insertLine(newLine, index + 1);
		setupNewLinesByAddPoint(lineModVec, index, oldLine, newLine, paramMap);


		//----------------------------------
		//*** Confirm ProcessNode index ***
		//----------------------------------
		if (parentComplex3 != null) {
			// Whether the process node can shift depends on the arm the new joint falls on: arm 2
			// for DimerFormation, arm 0 for Dissociation and Truncation.
			GLinkedLineIndex idx = parentComplex3.getLineIndex(newPoint.getPosition().x,
				newPoint.getPosition().y);
			if (parentComplex3 instanceof DimerFormation) {
				//DimerFormation
				if (idx.arm == 2) {
					mustConfirmProcessNodeIdx = true;
				}
			} else if (parentComplex3 instanceof Dissociation) {
				//Dissociation
				if (idx.arm == 0) {
					mustConfirmProcessNodeIdx = true;
				}
			} else if (parentComplex3 instanceof Truncation) {
				//Truncation
				if (idx.arm == 0) {
					mustConfirmProcessNodeIdx = true;
				}
			}
			// Distances from the new joint to the ends of the segment it lies on decide which side
			// of the joint the process node ends up on; a failed lookup makes both zero.
			double dLENofStartPointNewPoint = 0;
			double dLENofEndPointNewPoint = 0;

			try {
				dLENofStartPointNewPoint = getLine(idx).getStartPoint().distance(newPoint.getPosition().x,
					newPoint.getPosition().y);
				dLENofEndPointNewPoint = getLine(idx).getEndPoint().distance(newPoint.getPosition().x,
					newPoint.getPosition().y);
			} catch (Exception myErr) {
				dLENofStartPointNewPoint = 0;
				dLENofEndPointNewPoint = 0;
			}

			// Process node after the split segment moves one on. On the split segment itself,
			// inside the joint range, it moves one on when the joint is nearer the segment start:
			// old index 1, 2 units from the start and 8 from the end, gives 2. Outside that range
			// it goes to 0.
			if (mustConfirmProcessNodeIdx) {
				if (iOldProcessNodeIdx >= idx.line) {
					if (iOldProcessNodeIdx == idx.line) {
						if (!(idx.line < 0 ||
							idx.line >= this.getCreasePointsSize())
							) {
							//Same line
							if (dLENofEndPointNewPoint > dLENofStartPointNewPoint) {
								//Next line
								parentComplex3.resetProcessNode(parentComplex3,
									iOldProcessNodeIdx + 1);
							} else {
								//Same line
								parentComplex3.resetProcessNode(parentComplex3,
									iOldProcessNodeIdx);
							}
						} else {
							//Line from START node
							parentComplex3.resetProcessNode(parentComplex3, 0);
						}

					} else {
						//Next line
						parentComplex3.resetProcessNode(parentComplex3, iOldProcessNodeIdx + 1);
					}
				}
				iNewProcessNodeIdx = parentComplex3.getProcessNodeIndex();
			}
		} else if (this instanceof StateTransition) {
			// A StateTransition always re-checks its process node, using this line's own segment
			// index for the new joint and the same three cases as the complex parent.
			mustConfirmProcessNodeIdx = true;
			double dLENofStartPointNewPoint = 0;
			double dLENofEndPointNewPoint = 0;
			GLinkedLineIndex idx = this.getLineIndex(newPoint.getPosition().x,
				newPoint.getPosition().y);

			try {
				dLENofStartPointNewPoint = lines[idx.line].getStartPoint().distance(newPoint.getPosition().x,
					newPoint.getPosition().y);
				dLENofEndPointNewPoint = lines[idx.line].getEndPoint().distance(newPoint.getPosition().x,
					newPoint.getPosition().y);
			} catch (Exception myErr) {
				dLENofStartPointNewPoint = 0;
				dLENofEndPointNewPoint = 0;
			}

			if (iOldProcessNodeIdx < idx.line) {
				//Same line
				iNewProcessNodeIdx = iOldProcessNodeIdx;
			} else if (iOldProcessNodeIdx == idx.line) {
				//Same line - Near END node
				if (!(idx.line < 0 ||
					idx.line >= this.getCreasePointsSize())
					) {
					//Same line
					//Check poition of new CreasePoint
					if (dLENofEndPointNewPoint > dLENofStartPointNewPoint) {
						//Next line
						//Move to end point of this line
						//Keep CreasePoint position index.
						iNewProcessNodeIdx = iOldProcessNodeIdx + 1;
					} else {
						//Same line
						iNewProcessNodeIdx = iOldProcessNodeIdx;

					}
				} else {
					//Line from START node
					iNewProcessNodeIdx = 0;
				}

			} else {
				//Next line
				iNewProcessNodeIdx = iOldProcessNodeIdx + 1;
			}
			((StateTransition) this).resetPorcessNode(iNewProcessNodeIdx);
		}
		//----------------------------------

		setDefaultTargetLineIndex((size + 1) / 2);

		// The final process node index is applied again after the default segment is reset.
		if (mustConfirmProcessNodeIdx) {
			if (parentComplex3 != null) {
				parentComplex3.resetProcessNode(parentComplex3, iNewProcessNodeIdx);
			} else if (this instanceof StateTransition) {
				((StateTransition) this).resetPorcessNode(iNewProcessNodeIdx);
			}
		}
		//----------------------
		//Set redraw area
		//----------------------
		Rectangle2D areaNew = calcBoundsUsingPoints(this);
		// Accumulated from null, so the result covers the joints' bounds both before and after the
		// insertion.
		redrawArea = GUtil.union(redrawArea, areaOld);
		redrawArea = GUtil.union(redrawArea, areaNew);
		return redrawArea;
	}

	/**
	 * Full user-level insertion: records the process node index, or for mixed notation the end
	 * segment indexes of attached links, inserts a projected joint, then records the new state.
	 * Maps keep only links whose index changed, and an undo entry is sent with GStructure.ADDED
	 * when the insertion produced a redraw area.
	 */
	public Rectangle2D addCreasePoint(double x, double y, GStructure structure)
	{
		Rectangle2D updateRect = null;
		//----------------------------
		//Get ReactionLink
		GLink glink = getReactionLink(structure);
		HashMap mapOldLinkLineIndex = new HashMap();
		HashMap mapNewLinkLineIndex = new HashMap();
		int iOldProcessNodeIdx = -1;
		int iNewProcessNodeIdx = -1;
		GLinkedLineComplex3 parentComplex3 = getcomplex3Parent();
		if (parentComplex3 != null) {
			//GLinkedLineComplex3 (DimerFormation,Dissociation,Truncation)
			iOldProcessNodeIdx = parentComplex3.getProcessNodeIndex();
		} else if (this instanceof StateTransition) {
			//StateTransition
			StateTransition st = (StateTransition) this;
			iOldProcessNodeIdx = st.getOmittedShapeIndex();
		} else if (this instanceof jp.garsaza.celldesigner.symbol.reaction.
			mixednotation.LinkedCreaseLineMixedNotation) {
			//LinkedCreaseLinePLAIN
			mapOldLinkLineIndex = getAllLinksLinkingToLinkedCreaseLineMixedNotation(
				structure);
		}
		//----------------------------
		//Create a crease point with default position
		GLinkedLineIndex index = this.getLineIndex(x, y);
		GCreasePoint newPoint = createNewCreasePoint(x, y, index);

		//----------------------------
		//Add the crease point without notify
		updateRect = addCreasePointWithoutNotify(newPoint, structure, index.line, null);

		if (parentComplex3 != null) {
			iNewProcessNodeIdx = parentComplex3.getProcessNodeIndex();
		} else if (this instanceof StateTransition) {
			//StateTransition
			StateTransition st = (StateTransition) this;
			iNewProcessNodeIdx = st.getOmittedShapeIndex();
		} else if (this instanceof jp.garsaza.celldesigner.symbol.reaction.
			mixednotation.LinkedCreaseLineMixedNotation) {
			//LinkedCreaseLinePLAIN
			mapNewLinkLineIndex = resetAllLinksLinkLineIndex(mapOldLinkLineIndex, glink, index.line, newPoint.getPosition(), true);
		}

		//----------------------------------
		//----------------------------------
		if (updateRect != null) {
			GCreasePointForUndo p1 = new GCreasePointForUndo(newPoint,
				index.line, null);
			p1.setOldProcessnodeIndex(iOldProcessNodeIdx);
			p1.setNewProcessnodeIndex(iNewProcessNodeIdx);
			removeNoChangedElement(mapOldLinkLineIndex,
				mapNewLinkLineIndex);
			p1.setOldLinkLineIndexMap(mapOldLinkLineIndex);
			p1.setNewLinkLineIndexMap(mapNewLinkLineIndex);
			structure.notifyChange(p1,
				GStructure.ADDED, null);
		}
		//----------------------------
		//Get updated area
		Rectangle2D.Double newshprec = this.updateShape();
		//Set redraw area
		updateRect = GUtil.union(updateRect, newshprec);
		return updateRect;
	}
	/**
	 * Union of the crease points' current bounds; null when there are none.
	 */
	public Rectangle2D.Double calcOldBounds()
	{
		Rectangle2D.Double rect = null;
		for (int i = 0; i < creasePoints.length; i++) {
			rect = GUtil.union(rect, creasePoints[i].getBounds());
		}
		return rect;
	}
	/**
	 * Identity search; -1 when the point is not one of this line's joints.
	 */
	protected int decideIndexOfCreasePoint(GCreasePoint p)
	{
		for (int i = 0; i < creasePoints.length; i++) {
			if (creasePoints[i] == p) {
				return i;
			}
		}
		return -1;
	}

/**
 * Merges segments index and index + 1 at joint index: the first keeps its start and takes the
 * second's end target, and both modification lists go to setupNewLinesByRemovePoint. index must
 * name an existing joint, so that index + 1 is a real segment.
 */
protected MapAndRect removeCreasePointWithoutNotifyPrivate(GCreasePoint p, GStructure structure, int index)
{
	Rectangle2D redrawArea = null;
	Rectangle2D areaOld = calcBoundsUsingPoints(this);
	int iOldProcessNodeIdx = 0;
	int iNewProcessNodeIdx = -1;
	boolean mustConfirmProcessNodeIdx = false;


	GLinkedLineComplex3 parentComplex3 = getcomplex3Parent();
	// A complex parent re-checks its process node only if some segment of this line carries that
	// node among its modifications; a StateTransition always re-checks.
	if (parentComplex3 != null) {
		//GLinkedLineComplex3(DimerFormation,Dissociation,Truncation)
		iOldProcessNodeIdx = parentComplex3.getProcessNodeIndex();

		//Line linking to ProcessNode
		GLinkedStraightLine[] vGsl = this.getLines();
		for (int i = 0; i < vGsl.length; i++) {
			java.util.Vector v = vGsl[i].getLineModifications();
			if (v != null && v.contains(parentComplex3.getProcessNode())) {
				//Processing the line linking to ProcessNode
				mustConfirmProcessNodeIdx = true;
				break;
			}
		}
	} else if (this instanceof StateTransition) {
		//Protecting process node of StateTransition from deleting
		mustConfirmProcessNodeIdx = true;

		//StateTransition
		StateTransition st = (StateTransition) this;
		iOldProcessNodeIdx = st.getOmittedShapeIndex();
	}

	GLinkedStraightLine oldLine1 = lines[index];
	GLinkedStraightLine oldLine2 = lines[index + 1];
	Vector lineModVec1 = oldLine1.getLineModifications();
	Vector lineModVec2 = oldLine2.getLineModifications();
	oldLine1.clearLineModifications();
	oldLine2.clearLineModifications();
	try {
		oldLine1.setTargetAt(oldLine2.getEndTarget(), 1,
			oldLine2.getEndLinkPositionInfo());
	} catch (Exception unusefulE) {
	}
	removeCreasePoint(index);
	removeLine(index + 1);
	Map paramMap = setupNewLinesByRemovePoint(lineModVec1, lineModVec2,
		index, oldLine1);

	//----------------------------------
	//*** Confirm ProcessNode index ***
	//----------------------------------
	if (mustConfirmProcessNodeIdx) {
		// Only a process node after the removed joint moves back: node on segment 3 and joint 1
		// removed, segments 1 and 2 merge, so the node becomes 2; otherwise the index is left as
		// is.
		if (iOldProcessNodeIdx > index) {
			if (parentComplex3 != null) {
				//DimerFormation,Dissociation,Truncation
				parentComplex3.resetProcessNode(parentComplex3, iOldProcessNodeIdx - 1);
				iNewProcessNodeIdx = parentComplex3.getProcessNodeIndex();
			} else if (this instanceof StateTransition) {
				//StateTransition
				StateTransition st = (StateTransition) this;
				iNewProcessNodeIdx = iOldProcessNodeIdx - 1;
				st.resetPorcessNode(iNewProcessNodeIdx);
			}
		} else {
			mustConfirmProcessNodeIdx = false;
		}
	}
	//----------------------------------

	int size = lines.length;
	// Middle of the reduced count: four segments after removal give a default of 2.
	setDefaultTargetLineIndex(size / 2);

	if (mustConfirmProcessNodeIdx) {
		if (parentComplex3 != null) {
			//DimerFormation,Dissociation,Truncation
			parentComplex3.resetProcessNode(parentComplex3, iNewProcessNodeIdx);
		} else if (this instanceof StateTransition) {
			//StateTransition
			StateTransition st = (StateTransition) this;
			st.resetPorcessNode(iNewProcessNodeIdx);
		}
	}
	//----------------------
	//Set redraw area
	//----------------------
	Rectangle2D areaNew = calcBoundsUsingPoints(this);
	redrawArea = GUtil.union(redrawArea, areaOld);
	redrawArea = GUtil.union(redrawArea, areaNew);
	return new MapAndRect(paramMap, redrawArea);
}

	/**
	 * Discards the modification map, which only undo recording needs.
	 */
	public Rectangle2D removeCreasePointWithoutNotify(GCreasePoint p, GStructure structure, int index)
	{
		return removeCreasePointWithoutNotifyPrivate(p, structure, index).getRect();
	}

	/**
	 * Full user-level removal, mirroring addCreasePoint: records process node or attached link
	 * indexes, merges the segments, then records the new state. A point not on this line removes
	 * nothing and sends no undo entry, but the shape is still updated.
	 */
	public Rectangle2D removeCreasePoint(GCreasePoint p, GStructure structure) {
		//----------------------------
		//Get ReactionLink
		GLink glink = getReactionLink(structure);
		HashMap mapOldLinkLineIndex = new HashMap();
		HashMap mapNewLinkLineIndex = new HashMap();
		Rectangle2D updateRect = null;
		int iOldProcessNodeIdx = -1;
		int iNewProcessNodeIdx = -1;
		//----------------------------------
		//Get some information about ProcessNode
		GLinkedLineComplex3 parentComplex3 = getcomplex3Parent();
		if (parentComplex3 != null) {
			//GLinkedLineComplex3 (DimerFormation,Dissociation,Truncation)
			iOldProcessNodeIdx = parentComplex3.getProcessNodeIndex();
		} else if (this instanceof StateTransition) {
			//StateTransition
			StateTransition st = (StateTransition) this;
			iOldProcessNodeIdx = st.getOmittedShapeIndex();
		} else if (this instanceof jp.garsaza.celldesigner.symbol.reaction.
			mixednotation.LinkedCreaseLineMixedNotation) {
			//LinkedCreaseLinePLAIN
			mapOldLinkLineIndex = getAllLinksLinkingToLinkedCreaseLineMixedNotation(
				structure);
		}
		//----------------------------
		//Remove the point
		int index = decideIndexOfCreasePoint(p);
		if (index >= 0) {
			MapAndRect mAndR = removeCreasePointWithoutNotifyPrivate(p, structure, index);
			updateRect = mAndR.getRect();
			//----------------------------------
			//Remove entity for undo.
			if (parentComplex3 != null) {
				iNewProcessNodeIdx = parentComplex3.getProcessNodeIndex();
			} else if (this instanceof StateTransition) {
				//StateTransition
				StateTransition st = (StateTransition) this;
				iNewProcessNodeIdx = st.getOmittedShapeIndex();
			} else if (this instanceof jp.garsaza.celldesigner.symbol.reaction.
				mixednotation.LinkedCreaseLineMixedNotation) {
				//LinkedCreaseLinePLAIN
				mapNewLinkLineIndex = resetAllLinksLinkLineIndex(mapOldLinkLineIndex, glink, index, null, false);
			}
			GCreasePointForUndo p1 = new GCreasePointForUndo(p, index, mAndR.getMap());
			p1.setOldProcessnodeIndex(iOldProcessNodeIdx);
			p1.setNewProcessnodeIndex(iNewProcessNodeIdx);
			removeNoChangedElement(mapOldLinkLineIndex, mapNewLinkLineIndex);
			p1.setOldLinkLineIndexMap(mapOldLinkLineIndex);
			p1.setNewLinkLineIndexMap(mapNewLinkLineIndex);
			structure.notifyChange(p1,
				GStructure.REMOVED,
				null);
		}
		//----------------------------
		//Get updated rectangle area
		Rectangle2D.Double newshprec = this.updateShape();
		//Set redraw area
		updateRect = GUtil.union(updateRect, newshprec);
		return updateRect;
	}

	/**
	 * Appends the first segment's modifications and then the second's, keeping their order on the
	 * merged segment. This class returns null; an override's map is stored in the removal's undo
	 * entry.
	 */
	protected Map setupNewLinesByRemovePoint(Vector vec1, Vector vec2, int i, GLinkedStraightLine newLine)
	{
		Iterator it = vec1.iterator();
		while (it.hasNext()) {
			GLinkedLineModificationShape m = (GLinkedLineModificationShape) it.next();
			newLine.addModificationShape(m);
		}
		it = vec2.iterator();
		while (it.hasNext()) {
			GLinkedLineModificationShape m = (GLinkedLineModificationShape) it.next();
			newLine.addModificationShape(m);
		}
		return null;
	}

	/**
	 * Copies every element but the one at index into array, which must be exactly one shorter: [a,
	 * b, c] without index 1 gives [a, c].
	 */
	private Object[] arrayShrink(Object[] array, Object[] oldArray, int index)
	{
		int oldi = 0;
		int size = oldArray.length - 1;
		for (int i = 0; i < size + 1; i++) {
			if (i == index) {
				;
			} else {
				array[oldi++] = oldArray[i];
			}
		}
		return array;
	}
	private void removeLine(int index)
	{
		int size = lines.length - 1;
		GLinkedStraightLine[] array = new GLinkedStraightLine[size];
		lines = (GLinkedStraightLine[]) arrayShrink(array, lines, index);
	}
	private void removeCreasePoint(int index)
	{
		int size = creasePoints.length - 1;
		GCreasePoint[] array = new GCreasePoint[size];
		creasePoints = (GCreasePoint[]) arrayShrink(array, creasePoints, index);
	}
	/**
	 * Hook called after a split; here it does nothing, so the two halves keep no modifications
	 * unless an override adds them back from vec.
	 */
	protected void setupNewLinesByAddPoint(Vector vec, int index, GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap)
	{
	}
	/**
	 * Copies oldArray into array, one longer, with obj at index: [a, b] with x at 1 gives [a, x,
	 * b]. An index at or past the end, or negative, appends obj last.
	 */
	private Object[] arrayInsert(Object[] array, Object[] oldArray, Object obj, int index)
	{
		int olds = 0;
		int n = oldArray.length;
		for (int i = 0; i < n; i++) {
			if (i == index) {
				array[i] = obj;
				olds = 1;
			}
			array[i + olds] = oldArray[i];
		}
		if (olds == 0) {
			array[n] = obj;
		}
		return array;
	}
	private void insertCreasePoint(GCreasePoint p, int index)
	{
		int n = creasePoints.length;
		GCreasePoint array[] = new GCreasePoint[n + 1];
		creasePoints = (GCreasePoint[]) arrayInsert(array, creasePoints, p, index);
	}
	private void insertLine(GLinkedStraightLine l, int index)
	{
		int n = lines.length;
		GLinkedStraightLine array[] = new GLinkedStraightLine[n + 1];
		lines = (GLinkedStraightLine[]) arrayInsert(array, lines, l, index);
	}

	/**
	 * Square policy only. Walks start, joints and end: a span wider than 0.5 and at most 0.5 tall
	 * is horizontal, the reverse is vertical, and anything else alternates from the previous
	 * segment, so an ambiguous first segment counts as horizontal. Start (0,0), joint (10,0.2),
	 * end (10,20) give horizontal then vertical. A missing joint position stops the walk.
	 */
	public void initLinesDirection()
	{
		if (connectPolicy != CONNECT_POLICY_SQUARE ||
			lines.length < 1 ||
			start == null) {
			return;
		}
		int lastDir = GLinkedStraightLine.VERTICAL_DIRECTION;
		Point2D.Double p1 = null;
		Point2D.Double p2 = start;
		int n = lines.length;
		for (int i = 0; i < n; i++) {
			p1 = p2;
			p2 = (i == n - 1) ? end : creasePoints[i].getPosition();
			if (p2 == null) {
				return;
			}
			double w = Math.abs(p2.x - p1.x);
			double h = Math.abs(p2.y - p1.y);
			int dir;
			if (w > eps1 && h <= eps1) {
				dir = GLinkedStraightLine.HORIZONTAL_DIRECTION; //水平方向
			} else if (h > eps1 && w <= eps1) {
				dir = GLinkedStraightLine.VERTICAL_DIRECTION; //垂直方向
			} else {
				dir = (lastDir == GLinkedStraightLine.VERTICAL_DIRECTION) ? GLinkedStraightLine.HORIZONTAL_DIRECTION : GLinkedStraightLine.VERTICAL_DIRECTION;
			}
			lines[i].setDirection(dir);
			lastDir = dir;
		}
	}
	/**
	 * Replaces the segments, creates one fresh joint per gap, wires each joint as segment i's end
	 * and segment i + 1's start, then lays the joints out by the current policy. An empty array
	 * throws before anything changes.
	 */
	protected void setLines(GLinkedStraightLine[] glinkedstraightlines) throws Exception {
		if (glinkedstraightlines.length < 1) {
			throw new Exception("lines.length must >=1");
		}
		lines = glinkedstraightlines;

		creasePoints = new GCreasePoint[glinkedstraightlines.length - 1];
		for (int i = 0; i < creasePoints.length; i++) {
			creasePoints[i] = createCreasePoint();
			creasePoints[i].setOwner(this);
			try {
				glinkedstraightlines[i].setTargetAt((GLinkTarget) creasePoints[i], 1, (GLinkPositionInfo) null);
			} catch (Exception exception) {
			}

			try {
				glinkedstraightlines[i + 1].setTargetAt((GLinkTarget) creasePoints[i], 0, (GLinkPositionInfo) null);
			} catch (Exception exception1) {
			}

		}
		initCreasePointPositions();
	}
	/**
	 * Factory for joints of the concrete type; the caller sets the owner.
	 */
	public abstract GCreasePoint createCreasePoint();

	/**
	 * Every segment takes the offset too, and joints take it as a visual offset only.
	 */
	public void setOffset(double x, double y) {
		super.setOffset(x, y);
		for (int i = 0; i < lines.length; i++)
			lines[i].setOffset(x, y);
		for (int i = 0; i < creasePoints.length; i++) {
			creasePoints[i].setVisualOffset(x, y);
		}
	}
	/**
	 * The inherited target is set first; end 0 is then mirrored to the first segment and end 1 to
	 * the last, each also to standardLine, which updateLine reads. Other indexes throw after the
	 * inherited call has run.
	 */
	public void setTargetAt(GLinkTarget glinktarget, int i, GLinkPositionInfo lpi)
		throws Exception
	{
		try {
			super.setTargetAt(glinktarget, i, lpi);
		} catch (Exception e) {
			throw e;
		}
		if (i == 0) {
			try {
				lines[0].setTargetAt(glinktarget, 0, lpi);
				standardLine.setTargetAt(glinktarget, 0, lpi);
			} catch (Exception e) {
				throw e;
			}
		} else if (i == 1) {
			try {
				lines[lines.length - 1].setTargetAt(glinktarget, 1, lpi);
				standardLine.setTargetAt(glinktarget, 1, lpi);
			} catch (Exception e) {
				throw e;
			}
		} else {
			throw new Exception("index must 0 or 1");
		}
	}
	/**
	 * Same mirroring as the three-argument form, for targets given with explicit coordinates.
	 */
	public void setTargetAt(GLinkTarget glinktarget, int index, double x, double y, GLinkPositionInfo lpi)
		throws Exception
	{
		try {
			super.setTargetAt(glinktarget, index, x, y, lpi);
		} catch (Exception e) {
			throw e;
		}
		if (index == 0) {
			try {
				lines[0].setTargetAt(glinktarget, 0, x, y, lpi);
				standardLine.setTargetAt(glinktarget, 0, x, y, lpi);
			} catch (Exception e) {
				throw e;
			}
		} else if (index == 1) {
			try {
				lines[lines.length - 1].setTargetAt(glinktarget, 1, x, y, lpi);
				standardLine.setTargetAt(glinktarget, 1, x, y, lpi);
			} catch (Exception e) {
				throw e;
			}
		} else {
			throw new Exception("index must 0 or 1");
		}
	}
	/**
	 * Same mirroring, for ends attached to a segment of another line through a line index.
	 */
	public void setTargetAt(GLinkTarget glinktarget, int index, GLinkedLineIndex glinkedlineindex)
		throws Exception
	{
		try {
			super.setTargetAt(glinktarget, index, glinkedlineindex);
		} catch (Exception e) {
			throw e;
		}
		if (index == 0) {
			try {
				lines[0].setTargetAt(glinktarget, 0, glinkedlineindex);
				standardLine.setTargetAt(glinktarget, 0, glinkedlineindex);
			} catch (Exception e) {
				throw e;
			}
		} else if (index == 1) {
			try {
				lines[lines.length - 1].setTargetAt(glinktarget, 1, glinkedlineindex);
				standardLine.setTargetAt(glinktarget, 1, glinkedlineindex);
			} catch (Exception e) {
				throw e;
			}
		} else {
			throw new Exception("index must 0 or 1");
		}
	}

	/**
	 * This line's own target point is that of the default target segment, where other links attach
	 * by default.
	 */
	public Point2D.Double targetPoint()
	{
		return lines[defaultTargetLineIndex].targetPoint();
	}

	/**
	 * Carries joints along with the ends: their stored local positions decide where they land.
	 */
	public Rectangle2D.Double updateLine()
	{
		return updateLine(true);
	}

	/**
	 * With moveCreasePoints, world = localAT(local), written into the Point2D that getPosition
	 * returns; without it, the world position stays and the local one is recomputed through
	 * inverse. Either way the point is updated and its bounds join the line bounds and the redraw
	 * area.
	 */
	private Rectangle2D.Double updateCreasePoint(Rectangle2D.Double newBounds, boolean moveCreasePoints, GEditPoint ep)
	{

		Point2D.Double pos = ep.getPosition();

		if (moveCreasePoints) {
			//Local Posation
			Point2D.Double localPos = ep.getLocalPosition();
			//Position based on the local system
			//Calcaurate the position in world system
			localAT.transform(localPos, pos);//translate the local coord system to world
		} else {
			Point2D.Double localPos = new Point2D.Double();
			inverse.transform(pos, localPos);//translate the world coord system to local
			ep.setLocalPosition(localPos);
		}

		Rectangle2D redrawArea = ep.update();
		Rectangle2D editPointBnds = ep.getBounds();
		bounds = GUtil.union(bounds, editPointBnds);
		newBounds = GUtil.union(newBounds, redrawArea);
		return newBounds;
	}

	/**
	 * Square policy without moving: first the end joints are snapped to the ends so the outer
	 * segments stay axis-aligned, then every joint is updated, skipping any that throws.
	 */
	private Rectangle2D.Double updateCreasePoints(Rectangle2D.Double newBounds, boolean moveCreasePoints)
	{

		if (connectPolicy == CONNECT_POLICY_SQUARE) {
			if (moveCreasePoints == false && lines.length > 0) {
				// Step from the first segment to the last: with four segments the loop visits 0,
				// which aligns joint 0 with start, and 3, which aligns joint 2 with end. With two
				// segments the step is 1, so joint 0 is aligned with both ends.
				int add = (lines.length - 1);
				if (add <= 0) {
					add = 1;
				}
				// Align the first and last crease points with the start and end points
				for (int i = 0;
						 (creasePoints != null
						  && creasePoints.length > 0
						  && i < lines.length);
						 i = i + add) {
					int dir = lines[i].getDirection();
					int ip = (i == 0) ? i : i-1;
					Point2D.Double basePoint = (i == 0) ? this.start : this.end;
					if (dir == GLinkedStraightLine.HORIZONTAL_DIRECTION) {
						Point2D.Double p = creasePoints[ip].getPosition();
						p.y = basePoint.y;
					} else if (dir == GLinkedStraightLine.VERTICAL_DIRECTION) {
						Point2D.Double p = creasePoints[ip].getPosition();
						p.x = basePoint.x;
					}
				}

			}
		}

		for (int i = 0; i < creasePoints.length; i++) {
			try {
				newBounds = updateCreasePoint(newBounds, moveCreasePoints, creasePoints[i]);
			} catch (Exception myErr) {

			}
		}
		return newBounds;
	}

	/**
	 * target must not be null. With bounds and a link position, one point on the enlarged bounds,
	 * chosen by getPositionForLink: 0–2, 14, 15 top; 3–5 right; 6–10 bottom; others left. Bounds
	 * (100,100,40,20), p (120,100), position 1 give (120,85). Without them, four points half the
	 * size plus 15 from p: for size 40 by 20 and p (120,110), (155,110), (85,110), (120,135),
	 * (120,85).
	 */
	protected static Vector getNextPointOfTheStartOrEnd(GLinkTarget target, Point2D.Double p, GLinkPositionInfo lpi)
	{
		Rectangle2D.Double bRect = target.getBoundsAsTarget();
		double w = 0;
		double h = 0;
		if (target.getBoundsAsTarget() != null) {
			w = target.getBoundsAsTarget().width;
			h = target.getBoundsAsTarget().height;
		}

		if (bRect != null && lpi != null) {
			Rectangle2D.Double r = getEnlargedRect(bRect, null);
			int lpiPos = lpi.getPositionForLink();
			double x = p.x;
			double y = p.y;
			switch (lpiPos) {
			case 0:
			case 1:
			case 2:
			case 14:
			case 15:
				y = r.y;
				break;
			case 3:
			case 4:
			case 5:
				x = r.x + r.width;
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				y = r.y + r.height;
				break;
			default:
				x = r.x;
				break;
			}
			Vector v = new Vector(1);
			v.addElement(new Point2D.Double(x, y));
			return v;
		} else {

			Vector v = new Vector(4);
			double x = p.x;
			double y = p.y;
			v.addElement(new Point2D.Double(x + w / 2. + NEXT_POINT_DISTANCE, y));
			v.addElement(new Point2D.Double(x - w / 2. - NEXT_POINT_DISTANCE, y));
			v.addElement(new Point2D.Double(x, y + h / 2. + NEXT_POINT_DISTANCE));
			v.addElement(new Point2D.Double(x, y - h / 2. - NEXT_POINT_DISTANCE));
			return v;
		}
	}

	/**
	 * Exit points 15 away from an end on a line: a steep line, with dx within eps or dy/dx above
	 * 8, offers left and right; a flat one offers up and down; a zero-length or diagonal line
	 * offers all four. The line (0,0)–(5,50) has dy/dx 10, so it offers left and right.
	 */
	private Vector getNextPointOfTheEnd(GLinkedStraightLine line, Point2D.Double pe)
	{
		double x = pe.x;
		double y = pe.y;
		Vector v = new Vector();
		double sx = line.start.x;
		double sy = line.start.y;
		double ex = line.end.x;
		double ey = line.end.y;
		double dx = Math.abs(sx - ex);
		double dy = Math.abs(sy - ey);
		if (dx <= eps && dy <= eps) {
			v.addElement(new Point2D.Double(x + NEXT_POINT_DISTANCE, y));
			v.addElement(new Point2D.Double(x - NEXT_POINT_DISTANCE, y));
			v.addElement(new Point2D.Double(x, y + NEXT_POINT_DISTANCE));
			v.addElement(new Point2D.Double(x, y - NEXT_POINT_DISTANCE));
		} else if (dx <= eps || (dy / dx) > 8) {
			v.addElement(new Point2D.Double(x + NEXT_POINT_DISTANCE, y));
			v.addElement(new Point2D.Double(x - NEXT_POINT_DISTANCE, y));
		} else if (dy <= eps || (dx / dy) > 8) {
			v.addElement(new Point2D.Double(x, y + NEXT_POINT_DISTANCE));
			v.addElement(new Point2D.Double(x, y - NEXT_POINT_DISTANCE));
		} else {
			v.addElement(new Point2D.Double(x + NEXT_POINT_DISTANCE, y));
			v.addElement(new Point2D.Double(x - NEXT_POINT_DISTANCE, y));
			v.addElement(new Point2D.Double(x, y + NEXT_POINT_DISTANCE));
			v.addElement(new Point2D.Double(x, y - NEXT_POINT_DISTANCE));
		}

		return v;
	}

	/**
	 * Sign of d with a dead zone of eps: −1, 0 or 1.
	 */
	private static int unitVectorElement(double d)
	{
		if (d < -eps) {
			return -1;
		} else if (d > eps) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Tests against the rectangle shrunk by 1 on every side, so a path running along an edge or
	 * touching a corner does not count as crossing: (0,0,10,10) becomes (1,1,8,8).
	 */
	private static boolean isCrossing1(Rectangle2D.Double r, Point2D.Double p1, Point2D.Double p2)
	{
		Rectangle2D.Double r1 = new Rectangle2D.Double(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
		return r1.intersectsLine(p1.x, p1.y, p2.x, p2.y);
	}

	/**
	 * Adds 15 on each side when vec is null; otherwise 15 only on the sides vec points toward and
	 * 3 elsewhere. vec (1,0) on (0,0,10,10) gives (-3,-3,28,16).
	 */
	private static Rectangle2D.Double getEnlargedRect(Rectangle2D.Double r, Point2D.Double vec)
	{
		if (r == null) {
			return null;
		}
		double x1 = (vec != null && vec.x >= -eps) ? NEXT_POINT_SMALL_DISTANCE : NEXT_POINT_DISTANCE;
		double x2 = (vec != null && vec.x <= eps) ? NEXT_POINT_SMALL_DISTANCE : NEXT_POINT_DISTANCE;
		double y1 = (vec != null && vec.y >= -eps) ? NEXT_POINT_SMALL_DISTANCE : NEXT_POINT_DISTANCE;
		double y2 = (vec != null && vec.y <= eps) ? NEXT_POINT_SMALL_DISTANCE : NEXT_POINT_DISTANCE;

		return new Rectangle2D.Double(r.x - x1, r.y - y1, r.width + x1 + x2, r.height + y1 + y2);
	}

	/**
	 * type is a cell of a 3 by 3 grid numbered row by row; only corners 0, 2, 6 and 8 are allowed,
	 * and any other value throws. Type 6 gives the bottom-left corner, type 2 the top-right.
	 */
	private static Point2D.Double getRectangleCorner(Rectangle2D.Double r, int type)
	{
		int xflag = type % 3;
		int yflag = (type / 3) * 3;
		double x;
		switch (xflag) {
		case 0:
			x = r.x;
			break;
		case 2:
			x = r.x + r.width;
			break;
		default:
			throw new IllegalArgumentException();
		}
		double y;
		switch (yflag) {
		case 0:
			y = r.y;
			break;
		case 6:
			y = r.y + r.height;
			break;
		default:
			throw new IllegalArgumentException();
		}
		return new Point2D.Double(x, y);
	}

	/**
	 * Places p on the rectangle's grid: 0, 2, 6, 8 for corners, 3 and 5 for left and right edges,
	 * 1 and 7 for top and bottom, with any point on no edge treated as top. An edge point gets
	 * that edge's two corners; on (0,0,10,10), (0,5) gets (0,0) and (0,10). A corner gets one
	 * adjacent corner: along the vertical edge if v has an x part, along the horizontal edge
	 * otherwise.
	 */
	private static Vector createNextCreasePointsCandidates(Point2D.Double p, Point2D.Double v, Rectangle2D.Double r)
	{
		Vector vec = new Vector();
		int xflag;
		if (Math.abs(p.x - r.x) <= eps) {
			xflag = 0;
		} else if (Math.abs(p.x - (r.x + r.width)) <= eps) {
			xflag = 2;
		} else {
			xflag = 1;
		}
		int yflag;
		if (Math.abs(p.y - r.y) <= eps) {
			yflag = 0;
		} else if (Math.abs(p.y - (r.y + r.height)) <= eps) {
			yflag = 6;
		} else {
			yflag = 3;
		}
		int pos = 0;
		if (xflag == 0 && yflag == 0) {
			pos = 0;
		} else if (xflag == 0 && yflag == 3) {
			pos = 3;
		} else if (xflag == 0 && yflag == 6) {
			pos = 6;
		} else if (xflag == 1 && yflag == 0) {
			pos = 1;
		} else if (xflag == 1 && yflag == 3) {
			pos = 1;
		} else if (xflag == 1 && yflag == 6) {
			pos = 7;
		} else if (xflag == 2 && yflag == 0) {
			pos = 2;
		} else if (xflag == 2 && yflag == 3) {
			pos = 5;
		} else if (xflag == 2 && yflag == 6) {
			pos = 8;
		}
		switch (pos) {
		case 0:
			if (Math.abs(v.x) > eps) {
				vec.addElement(getRectangleCorner(r, 6));
			} else {
				vec.addElement(getRectangleCorner(r, 2));
			}
			break;
		case 3:
			vec.addElement(getRectangleCorner(r, 0));
			vec.addElement(getRectangleCorner(r, 6));
			break;
		case 6:
			if (Math.abs(v.x) > eps) {
				vec.addElement(getRectangleCorner(r, 0));
			} else {
				vec.addElement(getRectangleCorner(r, 8));
			}
			break;
		case 1:
			vec.addElement(getRectangleCorner(r, 0));
			vec.addElement(getRectangleCorner(r, 2));
			break;
		case 7:
			vec.addElement(getRectangleCorner(r, 6));
			vec.addElement(getRectangleCorner(r, 8));
			break;
		case 2:
			if (Math.abs(v.x) > eps) {
				vec.addElement(getRectangleCorner(r, 8));
			} else {
				vec.addElement(getRectangleCorner(r, 0));
			}
			break;
		case 5:
			vec.addElement(getRectangleCorner(r, 2));
			vec.addElement(getRectangleCorner(r, 8));
			break;
		case 8:
			if (Math.abs(v.x) > eps) {
				vec.addElement(getRectangleCorner(r, 2));
			} else {
				vec.addElement(getRectangleCorner(r, 6));
			}
			break;
		}
		return vec;
	}
	/**
	 * Total length of the polyline through the points; the vector must not be empty. (0,0), (3,4),
	 * (3,10) give 5 + 6 = 11.
	 */
	protected static double calcCreasePointsPathLength(Vector points)
	{
		double length = 0;
		int n = points.size();
		Point2D.Double p1 = (Point2D.Double) points.elementAt(0);
		for (int i = 1; i < n; i++) {
			Point2D.Double p2 = (Point2D.Double) points.elementAt(i);
			length += p1.distance(p2);
			p1 = p2;
		}
		return length;
	}
	/**
	 * Returns only the intermediate joints between ps and pe, judged by the signs of the exit
	 * vectors. Opposite directions meet at the midpoint: ps (0,0) right, pe (10,6) left give
	 * (5,0), (5,6), or none when already aligned. Same direction overshoots the farther end by 15:
	 * x 10 + 15 gives (25,0), (25,6). Perpendicular uses one elbow.
	 */
	private static Vector createCreasePointsCoordForSquareNotCrossing(Point2D.Double ps, Point2D.Double vs, Point2D.Double pe, Point2D.Double ve)
	{
		Vector vec1 = new Vector();
		int vecsx = unitVectorElement(vs.x);
		int vecsy = unitVectorElement(vs.y);
		int vecex = unitVectorElement(ve.x);
		int vecey = unitVectorElement(ve.y);
		if (Math.abs(vecsx + vecex) <= eps && Math.abs(vecsy + vecey) <= eps) {
			//↑＼/	→|←
			//
			//↑＼/	    →
			if (Math.abs(vecsx) > eps) {
				if (Math.abs(ps.y - pe.y) > eps) {
					double x1 = (ps.x + pe.x) * 0.5;
					vec1.addElement(new Point2D.Double(x1, ps.y));
					vec1.addElement(new Point2D.Double(x1, pe.y));
				}
			} else {
				if (Math.abs(ps.x - pe.x) > eps) {
					double y1 = (ps.y + pe.y) * 0.5;
					vec1.addElement(new Point2D.Double(ps.x, y1));
					vec1.addElement(new Point2D.Double(pe.x, y1));
				}
			}
		} else if (Math.abs(vecsx - vecex) <= eps && Math.abs(vecsy - vecey) <= eps) {
			//↑ ↓	→ →
			//↑ ↓	→→
			//↓ ↑	←→
			//↓ ↑		←
			if (Math.abs(vecsx) > eps) {
				double x1;
				if (vecsx > 0) {
					x1 = (ps.x > pe.x) ? ps.x : pe.x;
				} else {
					x1 = (ps.x < pe.x) ? ps.x : pe.x;
				}
				x1 += vecsx * NEXT_POINT_DISTANCE;
				vec1.addElement(new Point2D.Double(x1, ps.y));
				vec1.addElement(new Point2D.Double(x1, pe.y));
			} else {
				double y1;
				if (vecsy > 0) {
					y1 = (ps.y > pe.y) ? ps.y : pe.y;
				} else {
					y1 = (ps.y < pe.y) ? ps.y : pe.y;
				}
				y1 += vecsy * NEXT_POINT_DISTANCE;
				vec1.addElement(new Point2D.Double(ps.x, y1));
				vec1.addElement(new Point2D.Double(pe.x, y1));
			}
		} else {
			double x1, y1;
			if (Math.abs(vecsx) > eps) {
				x1 = pe.x;
				y1 = ps.y;
			} else {
				x1 = ps.x;
				y1 = pe.y;
			}
			vec1.addElement(new Point2D.Double(x1, y1));
		}
		return vec1;
	}

	/**
	 * eps is the tolerance for coordinate and vector comparisons in routing; eps1 is the looser
	 * tolerance for classifying a segment as horizontal or vertical.
	 */
	protected static double eps = 0.001;
	protected final static double eps1 = 0.5;

	/**
	 * Returns the whole path, ps and pe included, or null when no route is found. Depth is capped
	 * at four calls, and a path blocked at both ends is expanded only in the first two. When ps–pe
	 * crosses a shrunk end rectangle, the route detours through that rectangle's corner candidates
	 * and recurses, keeping the shortest path.
	 */
	private static Vector createCreasePointsCoordForSquare(Point2D.Double ps, Point2D.Double vs, Point2D.Double pe, Point2D.Double ve, Rectangle2D.Double rs, Rectangle2D.Double re, int nest)
	{
		Vector vec1 = null;
		if (++nest > 4) {
			return vec1;
		}
		boolean cross_s = rs == null ? false : isCrossing1(rs, ps, pe);
		boolean cross_e = re == null ? false : isCrossing1(re, ps, pe);

		double length1 = 0.;
		int count1 = 0;
		// Both ends blocked: every start candidate is tried against every end candidate. An end
		// lying on an edge, which yields two corners, is also tried as its own candidate with its
		// original direction; only the pair of both original ends, which is the crossing line
		// itself, is skipped.
		if (cross_s && cross_e) {
			if (nest <= 2) {
				Vector vecCans = createNextCreasePointsCandidates(ps, vs, rs);
				Vector vecCane = createNextCreasePointsCandidates(pe, ve, re);
				if (vecCans.size() > 0 && vecCane.size() > 0) {
					boolean checkPs = (vecCans.size() == 2);
					boolean checkPe = (vecCane.size() == 2);
					if (checkPs) {
						vecCans.add(0, ps);
					}
					if (checkPe) {
						vecCane.add(0, pe);
					}
					for (int i = 0; i < vecCans.size(); i++) {
						Point2D.Double p1 = (Point2D.Double) vecCans.elementAt(i);
						Point2D.Double v1 = (checkPs && i == 0) ? vs : new Point2D.Double(p1.x - ps.x, p1.y - ps.y);
						for (int j = 0; j < vecCane.size(); j++) {
							if (!(checkPs && checkPe && i == 0 && j == 0)) {
								Point2D.Double p2 = (Point2D.Double) vecCane.elementAt(j);
								Point2D.Double v2 = (checkPe && j == 0) ? ve : new Point2D.Double(p2.x - pe.x, p2.y - pe.y);
								Vector vec2 = createCreasePointsCoordForSquare(p1, v1, p2, v2, rs, re, nest);
								if (vec2 != null) {
									if (!(checkPs && i == 0)) {
										vec2.add(0, ps);
									}
									if (!(checkPe && j == 0)) {
										vec2.addElement(pe);
									}
									double length2 = calcCreasePointsPathLength(vec2);
									int count2 = vec2.size();
									// A candidate replaces the best one when its length is below
									// the best length plus eps.
									if (vec1 == null || length2 < length1 + eps || (length2 <= length1 + eps && count2 < count1)) {
										vec1 = vec2;
										length1 = length2;
										count1 = count2;
									}
								}
							}
						}
					}
					return vec1;
				} else {
					throw new RuntimeException();
				}
			}
		} else if (cross_s) {
			Vector vecCan = createNextCreasePointsCandidates(ps, vs, rs);
			if (vecCan.size() > 0) {
				for (int i = 0; i < vecCan.size(); i++) {
					Point2D.Double p1 = (Point2D.Double) vecCan.elementAt(i);
					Point2D.Double v1 = new Point2D.Double(p1.x - ps.x, p1.y - ps.y);
					Vector vec2 = createCreasePointsCoordForSquare(p1, v1, pe, ve, rs, re, nest);
					if (vec2 != null) {
						vec2.add(0, ps);
						double length2 = calcCreasePointsPathLength(vec2);
						int count2 = vec2.size();
						if (vec1 == null || length2 < length1 + eps || (length2 <= length1 + eps && count2 < count1)) {
							vec1 = vec2;
							length1 = length2;
							count1 = count2;
						}
					}
				}
				return vec1;
			} else {
				throw new RuntimeException();
			}
		} else if (cross_e) {
			Vector vecCan = createNextCreasePointsCandidates(pe, ve, re);
			if (vecCan.size() > 0) {
				for (int i = 0; i < vecCan.size(); i++) {
					Point2D.Double p1 = (Point2D.Double) vecCan.elementAt(i);
					Point2D.Double v1 = new Point2D.Double(p1.x - pe.x, p1.y - pe.y);
					Vector vec2 = createCreasePointsCoordForSquare(ps, vs, p1, v1, rs, re, nest);
					if (vec2 != null) {
						vec2.addElement(pe);
						double length2 = calcCreasePointsPathLength(vec2);
						int count2 = vec2.size();
						if (vec1 == null || length2 < length1 + eps || (length2 <= length1 + eps && count2 < count1)) {
							vec1 = vec2;
							length1 = length2;
							count1 = count2;
						}
					}
				}
				return vec1;
			} else {
				throw new RuntimeException();
			}
		} else {
			// A clear straight connection is turned into an axis-aligned path without obstacles,
			// framed by the two ends.
			vec1 = createCreasePointsCoordForSquareNotCrossing(ps, vs, pe, ve);
			vec1.add(0, ps);
			vec1.addElement(pe);
			return vec1;
		}

		return vec1;
	}
	/**
	 * Drops the middle of any three consecutive points on one vertical or horizontal line and
	 * checks the same place again: (0,0), (5,0), (9,0) become (0,0), (9,0).
	 */
	private static void normalizeCreasePointVectorForSquare(Vector posVec)
	{
		int n = posVec.size();
		for (int i = 0; i < n - 2; i++) {
			Point2D.Double p1 = (Point2D.Double) posVec.elementAt(i);
			Point2D.Double p2 = (Point2D.Double) posVec.elementAt(i + 1);
			Point2D.Double p3 = (Point2D.Double) posVec.elementAt(i + 2);
			if ((Math.abs(p1.x - p2.x) <= eps && Math.abs(p2.x - p3.x) <= eps) || (Math.abs(p1.y - p2.y) <= eps && Math.abs(p2.y - p3.y) <= eps)) {
				posVec.remove(i + 1);
				i--;
				n = posVec.size();
			}
		}
	}

	/**
	 * Tries every start exit against every end exit; both vectors must be non-empty. Each pair is
	 * routed around the bounds enlarged toward its exit vector, and a failed search falls back to
	 * an unobstructed path with a penalty of 10000 + 1000 × distance, 60000 for ends 50 apart, so
	 * any real route wins. The result gets the true ends, is simplified, and never has fewer than
	 * two joints.
	 */
	protected static Vector getInitialCreasePointsForSquare(Point2D.Double ps, Point2D.Double pe,
																													Rectangle2D.Double rects,
																													Rectangle2D.Double recte,
																													Vector nextsVec, Vector nexteVec,
																													boolean forceToGet)
	{
		Vector posVec = null;
		double length = 0.;
		int count = 0;
		boolean considerRS = true;
		boolean considerRE = true;
		double penalty = 10000 + ps.distance(pe) * 1000.0;
		for (int j = 0; j < nextsVec.size(); j++) {
			Point2D.Double nexts1 = (Point2D.Double) nextsVec.elementAt(j);
			Point2D.Double vecs1 = new Point2D.Double(nexts1.x - ps.x, nexts1.y - ps.y);
			Rectangle2D.Double rs = !considerRS ? null : getEnlargedRect(rects, vecs1);
			for (int i = 0; i < nexteVec.size(); i++) {
				Point2D.Double nexte1 = (Point2D.Double) nexteVec.elementAt(i);
				Point2D.Double vece1 = new Point2D.Double(nexte1.x - pe.x, nexte1.y - pe.y);
				Rectangle2D.Double re = !considerRE ? null : getEnlargedRect(recte, vece1);
				Vector posVec1 =
					createCreasePointsCoordForSquare(nexts1, vecs1, nexte1, vece1, rs, re, 0);
				double penalty1 = 0.;
				if (posVec1 == null) {
					posVec1 = createCreasePointsCoordForSquareNotCrossing(nexts1, vecs1, nexte1, vece1);
					posVec1.add(0, nexts1);
					posVec1.addElement(nexte1);
					penalty1 = penalty;
				}
				if (posVec1 != null) {
					double length1 = calcCreasePointsPathLength(posVec1) + penalty1;
					int count1 = posVec1.size();
					if (posVec == null || length1 < length + eps || (length1 == length + eps && count1 < count)) {
						posVec = posVec1;
						length = length1;
						count = count1;
					}
				}
			}
		}
		posVec.add(0, ps);
		posVec.addElement(pe);
		normalizeCreasePointVectorForSquare(posVec);
		// A route that simplifies down to just the two ends gets two coincident joints at the
		// midpoint, so the line still has three segments to edit.
		if (posVec.size() == 2) {
			double x = (ps.x + pe.x) * 0.5;
			double y = (ps.y + pe.y) * 0.5;
			posVec.add(1, new Point2D.Double(x, y));
			posVec.add(2, new Point2D.Double(x, y));
		}
		return posVec;
	}

	/**
	 * Joint count is the route length minus its two ends; a route of five points gives three
	 * joints. When posArray is given, the interior points are copied into it, so it must be long
	 * enough.
	 */
	protected static int calcCreasePointNumberForSquare(Point2D.Double ps, Point2D.Double pe, Rectangle2D.Double rects, Rectangle2D.Double recte, Vector nextsVec, Vector nexteVec, Point2D.Double[] posArray)
	{
		Vector posVec = getInitialCreasePointsForSquare(ps, pe, rects, recte, nextsVec, nexteVec, false);
		if (posArray != null) {
			int n = posVec.size();
			for (int i = 1; i < n - 1; i++) {
				posArray[i - 1] = ((Point2D.Double) posVec.elementAt(i));
			}
		}
		return posVec.size() - 2;
	}

	/**
	 * First square layout: builds exit candidates from the actual start point, computes the joint
	 * count, rebuilds the segments for it, and then targets both ends again because the new
	 * segments start untargeted. restoreLineModifications puts modifications back before the
	 * joints are laid out a final time.
	 */
	private void initialSetupCreasePointsSquare()
	{
		//Start Point
		GLinkPositionInfo lpis = lines[0].getStartLinkPositionInfo();
		Vector nextsVec = getNextPointOfTheStartOrEnd(startTarget, start,
			lpis);
		Rectangle2D.Double rects = nextsVec.size() == 1 ? startTarget.getBoundsAsTarget() : null;
		Vector nexteVec = null;
		GLinkedLineIndex llie = null;
		GLinkPositionInfo lpie = null;
		boolean bProcessingSameAsGLinkedStraightLine = false;
		boolean bTargetIsGate = false;
		GLinkedStraightLine tagerSubLine = null;
		GModificationRectangle rectangShape = null;
		Rectangle2D.Double rectGModificationRectangle = null;

		//Init the some infomation related to the ProcessNode
		try {
			if (endTarget instanceof ReactionLink) {
				//Get the ProcessNode's shape pointer
				GLinkedShape glshp = ((ReactionLink) endTarget).
					getGLinkedShape();
				if (glshp instanceof GLinkedLineComplex3) {
					//GLinkedLineComplex3
					tagerSubLine = ((GLinkedLineComplex3) glshp).
						getTheSubGLinkedStraightLineHavingProcessNode();
					rectangShape = ((GLinkedLineComplex3) glshp).getProcessNode();
				} else if (glshp instanceof StateTransition) {
					//StateTransition
					int idx = ((StateTransition) glshp).getOmittedShapeIndex();
					GLinkedLine glnkline = ((StateTransition) glshp).getLine(idx);
					if (glnkline instanceof GLinkedStraightLine) {
						tagerSubLine = (GLinkedStraightLine) glnkline;
					}
					rectangShape = ((StateTransition) glshp).getOmittedShape();
				} else if (glshp instanceof GLogicGate) {
					//GLogicGate
					GLinkedLine glnkline = ((GLogicGate) glshp).getRealLine().getLine(0);
					if (glnkline instanceof GLinkedStraightLine) {
						tagerSubLine = (GLinkedStraightLine) glnkline;
						if (tagerSubLine != null) {
							bTargetIsGate = true;
						}
					}
				}
				//Rectangle of Process node only
				if (tagerSubLine != null && rectangShape != null) {
					rectGModificationRectangle = rectangShape.getModificationBounds();
				}

				if (rectGModificationRectangle != null) {
					bProcessingSameAsGLinkedStraightLine = true;
				}
			}
		} catch (Exception myErr) {
			bProcessingSameAsGLinkedStraightLine = false;
			bTargetIsGate = false;
			tagerSubLine = null;
			rectGModificationRectangle = null;
		}

		//---------------------------
		//End point
		Rectangle2D.Double recte;
		if (endTarget instanceof GLinkedStraightLine) {
			// An end on another line keeps that line's segment index so the end can be attached
			// again through it.
			llie = lines[lines.length - 1].getEndLineIndex();
			nexteVec = getNextPointOfTheEnd((GLinkedStraightLine) endTarget, end);
			recte = new Rectangle2D.Double(end.x, end.y, 0, 0);
		} else if (bProcessingSameAsGLinkedStraightLine) {
			//endTarget is a ReactionLink and there is a process node,
			//we should aboid the Rectangle2D area of it's process node
			lpie = lines[lines.length - 1].getEndLinkPositionInfo();
			nexteVec = getNextPointOfTheEnd(tagerSubLine, end);
			recte = new Rectangle2D.Double(end.x, end.y, 0, 0);
		} else if (bTargetIsGate) {
			//endTarget is a Process Node.
			//An invisible line is created for the computing purpose
			GLinkedStraightLine gl = new GLinkedStraightLine();
			gl.setStartAndEndPoint((Point2D.Double) end.clone(),
								   (Point2D.Double) end.clone());
			nexteVec = getNextPointOfTheEnd(gl, end);
			recte = new Rectangle2D.Double(end.x, end.y, 0, 0);
		} else {
			lpie = lines[lines.length - 1].getEndLinkPositionInfo();
			nexteVec = getNextPointOfTheStartOrEnd(endTarget, end, lpie);
			recte = endTarget.getBoundsAsTarget();
		}
		int n = calcCreasePointNumberForSquare(start, end, rects, recte, nextsVec, nexteVec, null);
		// Rebuilding also runs a layout inside setLines, before the end targets are restored; the
		// layout at the end of this method repeats it with them in place.
		resetCreaseLineNumber(n + 1);
		try {
			setTargetAt(startTarget, 0, lpis);
			if (endTarget instanceof GLinkedStraightLine) {
				setTargetAt(endTarget, 1, llie);
			} else if (bProcessingSameAsGLinkedStraightLine) {
				setTargetAt(endTarget, 1, lpie);
			} else {
				setTargetAt(endTarget, 1, lpie);
			}
		} catch (Exception exception) {
		}
		restoreLineModifications();
		initCreasePointPositions();
	}
	/**
	 * Order matters: update standardLine and take the ends from it, centering an end on a species
	 * alias when no link position is set, build localAT, lay out on first use, rebuild inverse,
	 * update joints, then segments, then place the handles. The returned rectangle is the area to
	 * repaint.
	 */
	public Rectangle2D.Double updateLine(boolean moveCreasePoints)
	{
		Rectangle2D.Double newBounds = null;
		standardLine.updateLine();

		// A tag-free layer symbol takes the ends only when both exist, so one without targets
		// keeps the ends set by drawPreview.
		if ((!(this instanceof LayerTagFreeLineSymbol)) || this instanceof LayerTagFreeLineSymbol && standardLine.getStartPoint() != null && standardLine.getEndPoint() != null) {
			start = standardLine.getStartPoint();
			end = standardLine.getEndPoint();
			if ((standardLine.getStartLinkPositionInfo() == null) || standardLine.getStartLinkPositionInfo().getPosition() == -1) {
				if (startTarget instanceof SpeciesAlias) {
					if (startTarget.getBoundsAsTarget() != null) {
						start.x = startTarget.getBoundsAsTarget().getCenterX();
						start.y = startTarget.getBoundsAsTarget().getCenterY();
					}
				}
			}
			if ((standardLine.getEndLinkPositionInfo() == null) || standardLine.getEndLinkPositionInfo().getPosition() == -1) {
				if (endTarget instanceof SpeciesAlias) {
					if (endTarget.getBoundsAsTarget() != null) {
						end.x = endTarget.getBoundsAsTarget().getCenterX();
						end.y = endTarget.getBoundsAsTarget().getCenterY();
					}
				}
			}
		}

		GUtil.createLocalTransform(start, end, localAT);
		bounds = null;
		// First update after init or creation: the joints get a fresh layout for the current
		// policy, and the flag then keeps later updates from redoing it.
		if (!creasePointsInitialized) {
			if (connectPolicy == CONNECT_POLICY_DIRECT) {
				initCreasePointPositions();
			} else {
				initialSetupCreasePointsSquare();
			}
			creasePointsInitialized = true;
		}
		// inverse is needed wherever world positions are kept and local ones recomputed,
		// including the handle points below.
		try {
			inverse = localAT.createInverse();
		} catch (NoninvertibleTransformException exception1) {
		}
		// Tracks whether the joints updated cleanly, because segment shapes depend on the joint
		// positions.
		boolean bSuccessUpdatedCreasePoints = false;
		try {
			newBounds = updateCreasePoints(newBounds, moveCreasePoints);
			bSuccessUpdatedCreasePoints = true;
		} catch (Exception myErr) {

		}

		for (int i = 0; i < lines.length; i++) {
			lines[i].setLineWidth(lineWidth);
			if ((this instanceof LayerTagFreeLineSymbol) && start != null && end != null) {
				lines[i].setStartAndEndPoint(start, end);
			}
			Rectangle2D.Double tmpRedrawArea = lines[i].updateShape(moveCreasePoints);

			bounds = GUtil.union(bounds, lines[i].getShapeBounds());

			newBounds = GUtil.union(newBounds, tmpRedrawArea);
		}
		// Retry the crease points once and refresh the lines if the first update failed
		if (bSuccessUpdatedCreasePoints == false) {
			try {
				newBounds = GUtil.union(newBounds, updateCreasePoints(newBounds, moveCreasePoints));
				for (int i = 0; i < lines.length; i++) {
					lines[i].setLineWidth(lineWidth);
					if (this instanceof LayerTagFreeLineSymbol) {
						lines[i].setStartAndEndPoint(start, end);
					}
					Rectangle2D.Double tmpRedrawArea = lines[i].updateShape(moveCreasePoints);
					bounds = GUtil.union(bounds, lines[i].getShapeBounds());
					newBounds = GUtil.union(newBounds, tmpRedrawArea);
				}
			} catch (Exception myErrr2Times) {
			}
		}


		// Handles follow the targets' points and are updated without moving, so their local
		// positions are recomputed from the new world ones.
		if (!(startTarget == null || endTarget == null)) {
			if (sHandlePoint != null) {
				Point2D.Double pos = getStartTargetPoint();
				sHandlePoint.setPosition(new Point2D.Double(pos.x, pos.y));
				newBounds = updateCreasePoint(newBounds, false, sHandlePoint);
			}
			Point2D.Double pos = getEndTargetPoint();
			eHandlePoint.setPosition(new Point2D.Double(pos.x, pos.y));
			newBounds = updateCreasePoint(newBounds, false, eHandlePoint);
		}
		return newBounds;
	}
	/**
	 * A line without joints is not movable by itself.
	 */
	public boolean isMovable()
	{
		if (creasePoints.length <= 0) {
			return false;
		}
		return super.isMovable();
	}

	/**
	 * 0 for the start handle, 1 for the end handle; any other point, a crease point included,
	 * throws.
	 */
	public int getTargetIndex(GEditPoint ep)
	{
		if (sHandlePoint != null && sHandlePoint == ep) {
			return 0;
		}
		if (eHandlePoint == ep) {
			return 1;
		}
		throw new RuntimeException();
	}

	/**
	 * Only ends 0 and 1 exist; any other index throws.
	 */
	public GLinkPositionInfo getTargetLinkPositionInfoAt(int i)
	{
		if (i == 0) {
			return startLinkPositionInfo;
		}
		if (i == 1) {
			return endLinkPositionInfo;
		}
		throw new RuntimeException();
	}
	public int getConnectPolicy()
	{
		return connectPolicy;
	}

	/**
	 * Only stores the policy; reformSquareLines and toggleConnectPolicy do the relayout.
	 */
	public void setConnectPolicy(int policy)
	{
		connectPolicy = policy;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public double getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(double lineWidth) {
		this.lineWidth = lineWidth;
	}

	/**
	 * Setting false makes the next updateLine lay the joints out again.
	 */
	public void setCreasePointsInitialized(boolean creasePointsInitialized)
	{
		this.creasePointsInitialized = creasePointsInitialized;
	}

	/**
	 * -1 when there are no joints or the point is not one of them, a handle included.
	 */
	public int getCreasePointIndex(GEditPoint ep)
	{
		if (creasePoints != null) {
			int n = creasePoints.length;
			for (int i = 0; i < n; i++) {
				if (creasePoints[i] == ep) {
					return i;
				}
			}
		} else {
			return -1;

		}

		return -1;
	}

	/** 連線指令用平面訂正ライン形状 */
	public void restrictEditPointMoveVector(GEditPoint ep1, GEditPoint ep2, Point2D.Double dxdy)
	{
		if (connectPolicy != CONNECT_POLICY_SQUARE) {
			return;
		}
		int n = creasePoints.length;
		int i1 = getCreasePointIndex(ep1);
		if (n <= 0 || i1 < 0) {
			return;
		}
		if (ep2 == null) {
			if (i1 == 0) {
				int dir = lines[0].getDirection();
				if (dir == GLinkedStraightLine.HORIZONTAL_DIRECTION) {
					dxdy.y = 0;
				} else if (dir == GLinkedStraightLine.VERTICAL_DIRECTION) {
					dxdy.x = 0;
				}
			}
			if (i1 == n - 1) {
				int dir = lines[n].getDirection();
				if (dir == GLinkedStraightLine.HORIZONTAL_DIRECTION) {
					dxdy.y = 0;
				} else if (dir == GLinkedStraightLine.VERTICAL_DIRECTION) {
					dxdy.x = 0;
				}
			}
		} else {
			int i2 = getCreasePointIndex(ep2);
			if (i2 < 0) {
				return;
			}
			int dir = GLinkedStraightLine.UNDEFINED_DIRECTION;
			if (i2 == i1 + 1) {
				dir = lines[i2].getDirection();
			} else if (i1 == i2 + 1) {
				dir = lines[i1].getDirection();
			} else {
				return;
			}
			if (dir == GLinkedStraightLine.HORIZONTAL_DIRECTION) {
				dxdy.x = 0;
			} else if (dir == GLinkedStraightLine.VERTICAL_DIRECTION) {
				dxdy.y = 0;
			}
		}
	}
	/**
	 * Records the dragged point with its joint index, -1 for a handle, and its start position.
	 */
	public void appendMovingPointAndPosition(GEditPoint ep1, Vector startXYVec)
	{
		int i1 = getCreasePointIndex(ep1);
		startXYVec.addElement(new ElementAndPosition(ep1, i1, ep1.getPosition()));
	}

	/** 連線指令用平面訂正ライン形状 */
	public void appendAdditionalMovingPointAndPosition(GEditPoint ep1, Vector startXYVec)
	{
		if (connectPolicy != CONNECT_POLICY_SQUARE) {
			return;
		}
		int n = creasePoints.length;
		int i1 = getCreasePointIndex(ep1);
		if (n <= 0 || i1 < 0) {
			return;
		}
		if (i1 > 0) {
			GCreasePoint p = creasePoints[i1 - 1];
			startXYVec.addElement(new ElementAndPosition(p, i1 - 1, p.getPosition()));
		}
		if (i1 < n - 1) {
			GCreasePoint p = creasePoints[i1 + 1];
			startXYVec.addElement(new ElementAndPosition(p, i1 + 1, p.getPosition()));
		}
	}
	/**
	 * Every recorded point moves by the same delta.
	 */
	public static Vector setMovedElementPositionDefault(double dx, double dy, Vector startXYVec)
	{
		int n = startXYVec.size();
		Vector posvec = new Vector(n);
		for (int i = 0; i < n; i++) {
			ElementAndPosition eap = (ElementAndPosition) startXYVec.elementAt(i);
			posvec.addElement(new Point2D.Double(eap.getX() + dx, eap.getY() + dy));
		}
		return posvec;
	}

	/** 連線指令用平面訂正ライン形状 */
	public Vector setMovedElementPosition(double dx, double dy, Vector startXYVec)
	{
		if (connectPolicy != CONNECT_POLICY_SQUARE) {
			return setMovedElementPositionDefault(dx, dy, startXYVec);
		}
		int n = startXYVec.size();
		Vector posvec = new Vector(n);
		double x0 = 0.0;
		double y0 = 0.0;
		int i0 = 0;
		for (int i = 0; i < n; i++) {
			ElementAndPosition eap = (ElementAndPosition) startXYVec.elementAt(i);
			double newx = 0.;
			double newy = 0.;
			if (i == 0) {
				x0 = eap.getX();
				y0 = eap.getY();
				i0 = eap.getIndex();
				newx = x0 + dx;
				newy = y0 + dy;
			} else {
				double x = eap.getX();
				double y = eap.getY();
				int i1 = eap.getIndex();
				boolean setted = false;
				if (i0 >= 0 && i0 < creasePoints.length && i1 >= 0 && i1 < creasePoints.length) {
					int dir;
					if (i1 == i0 + 1) {
						dir = lines[i1].getDirection();
					} else if (i0 == i1 + 1) {
						dir = lines[i0].getDirection();
					} else {
						dir = GLinkedStraightLine.UNDEFINED_DIRECTION;
					}
					if (dir == GLinkedStraightLine.HORIZONTAL_DIRECTION) {
						newx = x;
						newy = y0 + dy;
						setted = true;
					} else if (dir == GLinkedStraightLine.VERTICAL_DIRECTION) {
						newx = x0 + dx;
						newy = y;
						setted = true;
					}
				}
				if (!setted) {
					newx = x + dx;
					newy = y + dy;
				}
			}
			posvec.addElement(new Point2D.Double(newx, newy));
		}
		return posvec;
	}

	/** 連線指令用平面訂正ライン形状 */
	protected void reformSquareLinesProtected(GLink gl, GStructure structure)
	{
		int n = lines.length;
		Vector v = new Vector(n + 1);
		int arm = getArm();
		v.addElement(new Integer(arm));
		for (int i = 0; i < n; i++) {
			int dir = lines[i].getDirection();
			v.addElement(new Integer(dir));
		}
		structure.notifyChange(gl, GStructure.SQUARE_LINES_DIRECTION_CHANGED, v);

		boolean recalcPointNumber = true;
		Point2D.Double[] posArray = getInitialCreasePointPositionForSquare(recalcPointNumber);

		if (posArray.length > creasePoints.length) {
			int nAdd = posArray.length - creasePoints.length;

			for (int i = 0; i < nAdd; i++) {
				// Each added joint is projected onto segment 0 near its route position; the final
				// move puts it in place.
				GLinkedLineIndex index = getLineIndex(0);
				double x = posArray[i].x;
				double y = posArray[i].y;
				GCreasePoint newPoint = createNewCreasePoint(x,y, index);
				Rectangle2D updateRect = addCreasePointWithoutNotify(newPoint, structure, index.line, null);

				if (updateRect != null) {
					GCreasePointForUndo p1 = new GCreasePointForUndo(newPoint,
						index.line, null);
					structure.notifyChange(p1,
						GStructure.ADDED, null);
				}
			}
		} else if (posArray.length < creasePoints.length) {
			int nRemove = creasePoints.length - posArray.length;
			for (int i = 0; i < nRemove; i++) {
				int index = 0;
				GCreasePoint p = creasePoints[0];
				MapAndRect mAndR = removeCreasePointWithoutNotifyPrivate(p, structure, index);
				Rectangle2D updateRect = mAndR.getRect();
				GCreasePointForUndo p1 = new GCreasePointForUndo(p, index, mAndR.getMap());
				structure.notifyChange(p1, GStructure.REMOVED, null);
			}
		}


		Vector gelements = new Vector();
		Vector v1 = new Vector();
		int n1 = posArray.length;
		for (int i = 0; i < n1; i++) {
			gelements.addElement(creasePoints[i]);
			v1.add(posArray[i]);
		}
		structure.move(gelements, v1);
	}

	/** 連線指令 平面訂正ライン形状 */
	protected void reformSquareLines(GStructure structure,
		boolean needToSaveCurrentPolicy,
		HashMap mapLinkLineIndex)
	{
		// Falls back to the logic gate's link when this line belongs to a gate and has no link of
		// its own.
		Rectangle2D updateRect = null;
		Rectangle2D updateRect1 = null;
		Rectangle2D updateRect2 = null;
		GLink gl = getReactionLink(structure);
		if (gl == null && this instanceof LinkedCreaseLine) {
			GLogicGate gate = ((LinkedCreaseLine) this).getLogicGate();
			if (gate != null) {
				gl = gate.getReactionLink(structure);
			}
		}

		// Only the call that opens its own undo group sends the began notice; toggleConnectPolicy
		// calls this without it.
		if (needToSaveCurrentPolicy) {
			structure.notifyChange(gl, GStructure.REFORM_SQUARE_LINES_BEGAN, null);
		}


		boolean policyChange = false;
		// The square policy is switched to the direct one around reformSquareLinesProtected and
		// restored afterwards. While it is direct, updateCreasePoints does not align the end crease
		// points and initLinesDirection returns at once. Directions are recomputed once the square
		// policy is back.
		if (connectPolicy == CONNECT_POLICY_SQUARE) {
			policyChange = true;
			this.setConnectPolicy(CONNECT_POLICY_DIRECT);
		}

		reformSquareLinesProtected(gl, structure);

		if (policyChange) {
			this.setConnectPolicy(CONNECT_POLICY_SQUARE);

		}
		// Directions are recomputed once the policy is square again.
		initLinesDirection();

		//PLAIN EDGE : All links connect to PlainEdge have to be reset.
		if (this instanceof jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation) {
			resetAllLinksLinkLineIndexAfterReformSquareLine(mapLinkLineIndex, (ReactionLink) gl);
		}
		structure.notifyChange(gl, GStructure.REFORM_SQUARE_LINES_ENDED, null);

		// Only a ReactionLink gets its connection re-adjusted, and the link with every link
		// attached to it is then repainted over the union of both areas.
		if (gl instanceof ReactionLink) {
			//Adjust the conection of ReactionLink
			updateRect1 = structure.autoAjustLinkLineConn((ReactionLink) gl);
		}
		updateRect2 = structure.repaintLinkandAllLinksWhichlinkingtome(
			(ReactionLink) gl, false);
		updateRect = GUtil.union(updateRect, updateRect1);
		updateRect = GUtil.union(updateRect, updateRect2);

		structure.callbyuserRepaint(updateRect);

	}
	/**
	 * Wraps the reform in one model event group so it can be undone as a unit. A mixed-notation
	 * base line records the end indexes of all attached links; other mixed-notation lines record
	 * their own end link position, or -1 when there is none. When a model exists, a link for this
	 * line must exist too.
	 */
	public void reformSquareLines(GStructure structure)
	{
		ReactionLink eventLink = (ReactionLink) getReactionLink(structure);
		SBModel sbmodel = null;
		GLinkedShape oldshape = null;
		GLinkedShape newshape = null;
		try {
			sbmodel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
		} catch (Exception myErr) {
			sbmodel = null;
		}
		HashMap mapOldLinkLineIndex = getAllLinksLinkingToLinkedCreaseLineMixedNotation(structure);

		if (sbmodel != null) {
			oldshape = eventLink.getGLinkedShape();
			Integer iOldIndex = null;
			try {
				iOldIndex = this.getEndLinkPositionInfo().getPosition();
			} catch (Exception myErr) {
				iOldIndex = -1;
			}
			if (this instanceof jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation) {
				//PLAIN EDGE : All links connect to PlainEdge have to be reset.
				if (eventLink.isBaseLink()) {
					sbmodel.eventGroupBegan(eventLink,
						"ChangeReactionConnectionPolicy2",
						oldshape, oldshape, mapOldLinkLineIndex);
				} else {
					sbmodel.eventGroupBegan(eventLink,
						"ChangeReactionConnectionPolicy2",
						oldshape, oldshape, iOldIndex);
				}
			} else {
				sbmodel.eventGroupBegan(eventLink,
					"ChangeReactionConnectionPolicy",
					oldshape, oldshape);
			}
		}

		reformSquareLines(structure, true, mapOldLinkLineIndex);

		if (sbmodel != null) {
			newshape = eventLink.getGLinkedShape();
			Integer iNewIndex = null;
			try {
				iNewIndex = this.getEndLinkPositionInfo().getPosition();
			} catch (Exception myErr) {
				iNewIndex = -1;
			}
			if (this instanceof jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation) {
				//PLAIN EDGE : All links connect to PlainEdge have to be reset.
				if (eventLink.isBaseLink()) {
					HashMap mapNewLinkLineIndex = getAllLinksLinkingToLinkedCreaseLineMixedNotation(structure);
					sbmodel.eventGroupEnd(eventLink,
						"ChangeReactionConnectionPolicy2",
						newshape, newshape, mapNewLinkLineIndex);
				} else {
					sbmodel.eventGroupEnd(eventLink,
						"ChangeReactionConnectionPolicy2",
						newshape, newshape, iNewIndex);
				}
			} else {
				sbmodel.eventGroupEnd(eventLink,
					"ChangeReactionConnectionPolicy",
					newshape, newshape);
			}
		}
	}
	/** 連線指令 平面訂正ライン形状 PLAIN EDGE*/
	public void setlinesDirection(Vector vec)
	{
		int n = lines.length;
		for (int i = 0; i < n; i++) {
			int dir = ((Integer) vec.elementAt(i + 1)).intValue();
			lines[i].setDirection(dir);
		}
	}

	/**
	 * Switching to square reroutes the line inside one model event group; switching to direct only
	 * sends the began notice and updates the link, leaving the joints where they are. A
	 * mixed-notation base line also records the attached links' end indexes before and after.
	 */
	public void toggleConnectPolicy(GStructure structure)
	{
		ReactionLink eventLink = (ReactionLink) getReactionLink(structure);
		SBModel sbmodel = null;
		GLinkedShape oldshape = null;
		GLinkedShape newshape = null;
		try {
			sbmodel = MainWindow.getLastInstance().getCurrentModel().getSBModel();
		} catch (Exception myErr) {
			sbmodel = null;
		}
		HashMap mapOldLinkLineIndex = getAllLinksLinkingToLinkedCreaseLineMixedNotation(structure);

		if (sbmodel != null) {
			oldshape = eventLink.getGLinkedShape();
			if (eventLink.isBaseLink() && this instanceof jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation) {
				//PLAIN EDGE : All links connect to PlainEdge have to be reset.
				sbmodel.eventGroupBegan(eventLink,
					"ChangeReactionConnectionPolicy2",
					oldshape, oldshape, mapOldLinkLineIndex);
			} else {
				sbmodel.eventGroupBegan(eventLink,
					"ChangeReactionConnectionPolicy",
					oldshape, oldshape);
			}
		}

		if (connectPolicy == CONNECT_POLICY_DIRECT) {
			setConnectPolicy(CONNECT_POLICY_SQUARE);
			reformSquareLines(structure, false, mapOldLinkLineIndex);
		} else {
			GLink gl = getReactionLink(structure);
			structure.notifyChange(gl, GStructure.REFORM_SQUARE_LINES_BEGAN, null);
			setConnectPolicy(CONNECT_POLICY_DIRECT);
			gl.update();
		}
		if (sbmodel != null) {
			newshape = eventLink.getGLinkedShape();
			if (eventLink.isBaseLink() && this instanceof jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation) {
				//PLAIN EDGE : All links connect to PlainEdge have to be reset.
				HashMap mapNewLinkLineIndex = getAllLinksLinkingToLinkedCreaseLineMixedNotation(structure);
				sbmodel.eventGroupEnd(eventLink,
					"ChangeReactionConnectionPolicy2",
					newshape, newshape, mapNewLinkLineIndex);
			} else {
				sbmodel.eventGroupEnd(eventLink,
					"ChangeReactionConnectionPolicy",
					newshape, newshape);
			}
		}
	}

	/** 連線指令用平面訂正ライン形状 */
	protected boolean canTogglePolicy()
	{
		return true;
	}

	public boolean canTogglePolicy(GStructure structure)
	{
		return canTogglePolicy();
	}

	/**
	 * Once both ends are targeted, a square line derives its segment directions from the current
	 * points.
	 */
	public void setupAfterAllTargetsSetted()
	{
		if (connectPolicy == CONNECT_POLICY_SQUARE) {
			initLinesDirection();
		}
	}

	/**
	 * Draws a sample on the first segment, horizontally across the middle 60% of the box:
	 * (0,0,100,40) gives (20,20) to (80,20). The color and width stay set on this line afterwards.
	 */
	public void drawPreview(Graphics2D g2, Rectangle bounds, Color color, double width)
	{
		Point2D.Double pt1 = new Point2D.Double();
		Point2D.Double pt2 = new Point2D.Double();

		pt1.x = bounds.x + bounds.width * 0.2;
		pt1.y = bounds.y + bounds.height * 0.5;
		pt2.x = bounds.x + bounds.width * 0.8;
		pt2.y = bounds.y + bounds.height * 0.5;
		GLinkedStraightLine sl = (GLinkedStraightLine) getLine(0);

		sl.setStartAndEndPoint(pt1, pt2);
		this.setColor(color);
		this.setLineWidth(width);
		if (this instanceof LayerTagFreeLineSymbol) {
			start = pt1;
			end = pt2;
		}
		this.updateShape(false);
		this.drawShape(g2);
	}

	/**
	 * Point i splits segment i, so each point lands on the second half of the previous split and
	 * points must run from start to end. The second pass reads points[i] for every joint, so the
	 * line should start with no joints. Undo entries are returned, not sent.
	 */
	public java.util.List addCreasePoint(Point2D[] points, GStructure structure)
	{
		java.util.List undoList = new ArrayList();
		for (int i = 0; i < points.length; i++) {

			double x = points[i].getX();
			double y = points[i].getY();

			GLinkedLineIndex index = new GLinkedLineIndex();
			index.line = i;

			GCreasePoint newPoint = createNewCreasePoint(x, y, index);
			addCreasePointWithoutNotify(newPoint, structure, index.line);

		}

		//擬似的に、作成したundoListと同じ順サイズのポイント数を作る
		GEditPoint[] editPoints = this.getEditPoints();
		if (editPoints != null) {
			for (int i = 0; i < editPoints.length; i++) {

				double x = points[i].getX();
				double y = points[i].getY();

				//Moving
				this.moveEditPoint(editPoints[i], x, y);

				GLinkedLineIndex index = this.getLineIndex(x, y);
				GCreasePointForUndo undo = new GCreasePointForUndo((GCreasePoint) editPoints[i], i, null);

				undoList.add(undo);

			}
		} else {
			return undoList;
		}

		return undoList;

	}

	/**
	 * Removes from the last joint to the first, so each remaining index stays valid; the loop
	 * walks the array taken before any removal, as each removal builds a new array. Undo entries
	 * are returned in removal order, not sent.
	 */
	public java.util.List removeCreasePoint(GStructure structure)
	{
		java.util.List undoList = new ArrayList();
		GCreasePoint[] creasePoints = (GCreasePoint[]) this.getEditPoints();
		if (creasePoints != null) {
			int iLen = creasePoints.length;
			for (int i = iLen - 1; i >= 0; i--) {
				//Get the index of the creasePoint
				int index = decideIndexOfCreasePoint(creasePoints[i]);
				if (index >= 0) {
					MapAndRect mAndR = removeCreasePointWithoutNotifyPrivate(creasePoints[i], structure, index);
					GCreasePointForUndo undo = new GCreasePointForUndo(creasePoints[i], index, mAndR.getMap());
					undoList.add(undo);
				}
			}
			return undoList;
		} else {
			return undoList;
		}

	}


	/**
	 * World positions in order from start to end, as the live point objects.
	 */
	public java.util.List getPoints()
	{
		java.util.List list = new ArrayList();
		for (int i = 0; i < creasePoints.length; i++) {
			Point2D point = creasePoints[i].getPosition();
			list.add(point);
		}
		return list;
	}

	public void setBounds(Rectangle2D.Double bounds)
	{
		this.bounds = bounds;
	}

	/**
	 * The anchor the position names (see getAnchorPointByIndex).
	 */
	public Point2D.Double getCoordinatesOfLinkPosition(GLinkPositionInfo lpi)
	{
		// The link position's index selects the anchor directly.
		return getAnchorPointByIndex(lpi.getPosition());
	}

	/**
	 * Index 0, negative indexes and indexes past the end all give anchor 0: with eight anchors,
	 * index 9 returns the first.
	 */
	public Point2D.Double getAnchorPointByIndex(int index)
	{
		Point2D.Double[] rtn = setupLinkAnchorCoord();
		if (index > 0 && index <= rtn.length - 1) {
			return rtn[index];
		} else {
			return rtn[0];
		}
	}

	/**
	 * Realigns the joints to the current ends; null when there are no segments.
	 */
	public Rectangle2D autoAjustCreasePointUsingNewStartEndPnt()
	{
		if (lines == null) {
			return null;
		}
		return autoAjustCreasePointUsingNewStartEndPnt(this.start, this.end);
	}

	/**
	 * Square policy with at least two segments only. It moves the ends, then walks the joints from
	 * last to first: a horizontal next segment takes its end's y for the joint and the previous
	 * segment's end, a vertical one its x, and joint 0 also takes start's other coordinate. A last
	 * segment ending at (100,50) puts its joint at y 50. The result covers before and after.
	 */
	public Rectangle2D autoAjustCreasePointUsingNewStartEndPnt(
		Point2D.Double stPnt, Point2D.Double edPnt)
	{
		Rectangle2D redrawArea = null;

		//Checking pointer
		if (stPnt == null || edPnt == null) {
			return redrawArea;
		}
		//Not Square mode
		if (connectPolicy != CONNECT_POLICY_SQUARE) {
			return redrawArea;
		}
		if (lines == null || lines.length <= 1) {
			return redrawArea;
		}
		if (creasePoints == null) {
			return redrawArea;
		}

		//AffineTransform operation
		try {
			AffineTransform at = new AffineTransform();
			GUtil.createLocalTransform(stPnt, edPnt, at);//calculate the local coord for the end line
			at = at.createInverse();// translate the local coord system to world,for controling the end point

			GUtil.createLocalTransform(stPnt, edPnt, localAT);//calculate the local coord for the end line

			inverse = localAT.createInverse();//translate the world coord system to local,for controling the start point

		} catch (NoninvertibleTransformException AffineTransformExpctException) {
			return redrawArea;
		}
		//End AffineTransform operation

		Rectangle2D areaOld = this.calcBoundsUsingPoints(this);

		// Assigns the new end objects directly to the fields and to the outer segments, so later
		// changes to stPnt and edPnt move the line too.
		this.start = stPnt;
		this.end = edPnt;
		this.lines[0].start = stPnt;			//line[0] start point
		this.lines[this.lines.length - 1].end = edPnt;			//last line end point

		for (int i = this.creasePoints.length - 1; i >= 0; i--) {
			GCreasePoint cspnt = creasePoints[i];
			GLinkedStraightLine sln1 = this.lines[i + 1];
			GLinkedStraightLine sln0 = this.lines[i + 0];

			//Next Line
			Point2D.Double st1 = sln1.getStartPoint();
			Point2D.Double ed1 = sln1.getEndPoint();
			//First Line
			Point2D.Double ed0 = sln0.getEndPoint();

			int iDir = sln1.getDirection();

			if (iDir == GLinkedStraightLine.HORIZONTAL_DIRECTION) {
				//to right or left direction
				st1.y = ed1.y;				//set position of start point crease by next line's y
				ed0.y = st1.y;				//set end point of first line by start point point of second line y
				if (i == 0) {
					st1.x = stPnt.x;
					ed0.x = st1.x;
				}
			} else if (iDir == GLinkedStraightLine.VERTICAL_DIRECTION) {
				//to up or down direction
				st1.x = ed1.x;					//set position of start point crease by next line's x
				ed0.x = st1.x;				//set end point of first line by start point point of second line x
				if (i == 0) {
					st1.y = stPnt.y;
					ed0.y = st1.y;
				}
			}

			//转化为局部坐标
			Point2D.Double pos = (Point2D.Double) st1.clone();
			Point2D.Double localPos = new Point2D.Double();

			//translate the world coord system to local
			inverse.transform(pos, localPos);

			cspnt.setPosition(pos);
			cspnt.setLocalPosition(localPos);
		}

		Rectangle2D areaNew = this.calcBoundsUsingPoints(this);

		redrawArea = GUtil.union(redrawArea, areaOld);
		redrawArea = GUtil.union(redrawArea, areaNew);
		return redrawArea;
	}


	//Do not Change start , end point recal only
	public Rectangle2D recalLocalPositions()
	{
		if (lines == null) {
			return null;
		}
		return recalLocalPositions(this.start, this.end);
	}

	/**
	 * Direct policy only: each joint takes its world position from a clone of the next segment's
	 * start point and recomputes its local position, without any alignment; the returned area
	 * covers before and after.
	 */
	public Rectangle2D recalLocalPositions(
		Point2D.Double stPnt, Point2D.Double edPnt)
	{
		Rectangle2D redrawArea = null;

		//Checking pointer
		if (stPnt == null || edPnt == null) {
			return redrawArea;
		}
		//Not Direct mode
		if (connectPolicy != CONNECT_POLICY_DIRECT) {
			return redrawArea;
		}
		if (lines == null) {
			return redrawArea;
		}
		if (creasePoints == null) {
			return redrawArea;
		}

		//AffineTransform operation
		try {
			AffineTransform at = new AffineTransform();
			GUtil.createLocalTransform(stPnt, edPnt, at);//calculate the local coord for the end line
			at = at.createInverse();// translate the local coord system to world,for controling the end point

			GUtil.createLocalTransform(stPnt, edPnt, localAT);//calculate the local coord for the end line
			inverse = localAT.createInverse();//translate the world coord system to local,for controling the start point
		} catch (NoninvertibleTransformException AffineTransformExpctException) {
			return redrawArea;
		}
		//End AffineTransform operation

		Rectangle2D areaOld = this.calcBoundsUsingPoints(this);

		this.start = stPnt;
		this.end = edPnt;
		this.lines[0].start = stPnt;			//line[0] start point
		this.lines[this.lines.length - 1].end = edPnt;			//last line end point

		for (int i = this.creasePoints.length - 1; i >= 0; i--) {
			GCreasePoint cspnt = creasePoints[i];
			GLinkedStraightLine sln1 = this.lines[i + 1];

			//Next Line
			Point2D.Double st1 = sln1.getStartPoint();

			//转化为局部坐标
			Point2D.Double pos = (Point2D.Double) st1.clone();
			Point2D.Double localPos = new Point2D.Double();

			//translate the world coord system to local
			inverse.transform(pos, localPos);

			cspnt.setPosition(pos);
			cspnt.setLocalPosition(localPos);
		}

		Rectangle2D areaNew = this.calcBoundsUsingPoints(this);

		redrawArea = GUtil.union(redrawArea, areaOld);
		redrawArea = GUtil.union(redrawArea, areaNew);
		return redrawArea;
	}

	/**
	 * Bounds of start, joints and end; missing points are skipped, and any exception gives null.
	 */
	public final static Rectangle2D.Double calcBoundsUsingPoints(GLinkedCreaseLine line)
	{
		try {
			int cspcnt = 2;
			if (line.creasePoints != null) {
				cspcnt = line.creasePoints.length + 2;
			}

			Point2D.Double[] pnts = new Point2D.Double[cspcnt];
			pnts[0] = line.start;
			if (line.creasePoints != null) {
				for (int i = 0; i < line.creasePoints.length; i++) {
					pnts[i + 1] = line.creasePoints[i].getPosition();
				}
			}
			pnts[pnts.length - 1] = line.end;


			return calcBoundsUsingPoints(pnts);
		} catch (Exception myErr) {
			return null;
		}
	}

	/**
	 * Bounds of the non-null points, or null when fewer than two remain: (0,0), (5,-2), null,
	 * (3,4) give (0,-2,5,6).
	 */
	public final static Rectangle2D.Double calcBoundsUsingPoints(Point2D.Double[] pnts)
	{
		Rectangle2D.Double rect = null;

		if (pnts == null ||
			pnts.length <= 0) {
			return rect;
		}

		int cnt = pnts.length;
		for (int i = 0; i < pnts.length; i++) {
			if (pnts[i] == null) {
				cnt--;
			}
		}
		if (cnt <= 1) {
			return rect;
		}

		Point2D.Double[] newpnts = new Point2D.Double[cnt];
		int j = 0;
		for (int i = 0; i < pnts.length; i++) {
			if (pnts[i] != null) {
				newpnts[j++] = pnts[i];
			}
		}

		//calculate bounds
		double minx = newpnts[0].x;
		double miny = newpnts[0].y;
		double maxx = newpnts[0].x;
		double maxy = newpnts[0].y;
		for (int i = 1; i < newpnts.length; i++) {
			Point2D.Double pnt = newpnts[i];
			if (pnt.x < minx) {
				minx = pnt.x;
			}
			if (pnt.y < miny) {
				miny = pnt.y;
			}
			if (pnt.x > maxx) {
				maxx = pnt.x;
			}
			if (pnt.y > maxy) {
				maxy = pnt.y;
			}
		}

		rect = new Rectangle2D.Double(minx, miny, maxx - minx, maxy - miny);
		return rect;
	}

	/**
	 * Null unless this is a mixed-notation line. Only the groups at positions 0 and 3 of the links
	 * attached to this line are read, and each link maps to its end segment index, or to null when
	 * that cannot be read; links whose shape is neither a line nor a gate are left out.
	 */
	private HashMap getAllLinksLinkingToLinkedCreaseLineMixedNotation(GStructure structure)
	{
		HashMap mapOldLinkLineIndex = new HashMap();
		//this method is to process Creasepoint agianst plainedge.
		if (!(this instanceof jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation)) {
			return null;
		}
		//Save relations between all of link and index of lines
		Vector allLinksToMe = structure.
			getReactionLinksWhichislinkingtoME((ReactionLink) this.getReactionLink(
				structure));
		//Reactant-s Link
		for (int i = 0; i < allLinksToMe.size(); i++) {
			if (i != 0 && i != 3) {
				continue;
			}

			if (allLinksToMe.get(i) == null) {
				continue;
			}

			Vector links = (Vector) allLinksToMe.get(i);

			for (int j = 0; j < links.size(); j++) {
				ReactionLink lk = (ReactionLink) links.get(j);
				GLinkedShape linkedShape = lk.getGLinkedShape();
				GLinkedLine ln = null;
				if (linkedShape instanceof GLinkedLine) {
					ln = (GLinkedLine) linkedShape;
				} else if (linkedShape instanceof GLogicGate) {
					ln = ((GLogicGate) linkedShape).getRealLine();
				}
				if (ln != null) {
					try {
						Integer iOldIndex = ln.getEndLinkPositionInfo().getPosition();
						mapOldLinkLineIndex.put(lk, iOldIndex);
					} catch (Exception myErr) {
						mapOldLinkLineIndex.put(lk, null);
					}
				}
			}
			}

			return mapOldLinkLineIndex;
		}
	/**
	 * After adding, links after the split segment move one on, and links on it move when
	 * CelldUtil.dotInWhereOfLine is negative for the new point. After removing, links after the
	 * merged pair move one back. Changed links are retargeted to glink and returned; unchanged
	 * ones are not.
	 */
	private HashMap resetAllLinksLinkLineIndex(HashMap mapOldLinkLineIndex, GLink glink, int index, Point2D.Double newPoint, boolean bAddPoint)
		{
			//this method is to process Creasepoint agianst plainedge.
			if (!(this instanceof jp.garsaza.celldesigner.symbol.reaction.mixednotation.LinkedCreaseLineMixedNotation)) {
				return null;
			}

			HashMap mapNewLinkLineIndex = new HashMap();

			Iterator set = mapOldLinkLineIndex.keySet().iterator();

			while (set.hasNext()) {
				ReactionLink lk = (ReactionLink) set.next();
				GLinkedShape linkedShape = lk.getGLinkedShape();
				GLinkedCreaseLine ln = null;

				if (mapOldLinkLineIndex.get(lk) == null) {
					continue;
				}

				if (linkedShape instanceof GLinkedCreaseLine) {
					ln = (GLinkedCreaseLine) linkedShape;
				} else if (linkedShape instanceof GLogicGate) {
					ln = ((GLogicGate) linkedShape).getRealLine();

				}
				int iOldIndex = ((Integer) mapOldLinkLineIndex.get(lk)).intValue();
				boolean bAdjust = false;
				if (bAddPoint) {
					if (iOldIndex > index) {
						bAdjust = true;
					} else if (iOldIndex == index) {
						//adjust point
						Point2D.Double start = this.getLine(index).getStartPoint();
						Point2D.Double end = this.getLine(index).getEndPoint();
						//in the first
						if (CelldUtil.dotInWhereOfLine(start, end, newPoint) < 0) {
							bAdjust = true;
						}
					}
				} else {
					if (iOldIndex > index) {
						bAdjust = true;
					}
				}
				if (bAdjust) {
					int iNewIndex = iOldIndex;
					if (bAddPoint) {
						iNewIndex++;
					} else {
						iNewIndex--;
					}

					try {
						ln.getEndLinkPositionInfo().setPosition(iNewIndex);
						lk.setTargetAt(glink, 1, ln.getEndLinkPositionInfo());

						mapNewLinkLineIndex.put(lk, iNewIndex);
					} catch (Exception err) {
						continue;
					}
				}
			}
			return mapNewLinkLineIndex;
		}

		/**
		 * Removes from the old map every link that has no value in the new map, so an undo entry
		 * stores only links whose index changed; a failure, such as a null map, leaves the maps as
		 * they are.
		 */
		private static final void removeNoChangedElement(HashMap mapOldLinkLineIndex, HashMap mapNewLinkLineIndex)
		{
			try {
				Iterator setOld = mapOldLinkLineIndex.keySet().iterator();
				while (setOld.hasNext()) {
					Object lk = setOld.next();
					if (mapNewLinkLineIndex.get(lk) == null) {
						setOld.remove();
					}
				}
			} catch (Exception myErr) {
			}
		}

		/**
		 * Reapplies stored end segment indexes to each link and retargets it to glink; entries
		 * with null values, and links that fail, are skipped.
		 */
		public static final void resetAllLinksLinkLineIndex(HashMap<Object, Integer> mapLinkLineIndex, GLink glink)
		{
			//this method is to process Creasepoint agianst plainedge.

			Iterator set = mapLinkLineIndex.keySet().iterator();

			while (set.hasNext()) {
				ReactionLink lk = (ReactionLink) set.next();
				GLinkedShape linkedShape = lk.getGLinkedShape();
				GLinkedCreaseLine ln = null;

				if (mapLinkLineIndex.get(lk) == null) {
					continue;
				}

				if (linkedShape instanceof GLinkedCreaseLine) {
					ln = (GLinkedCreaseLine) linkedShape;
				} else if (linkedShape instanceof GLogicGate) {
					ln = ((GLogicGate) linkedShape).getRealLine();

				}
				try {
					int iIndex = mapLinkLineIndex.get(lk).intValue();
					ln.getEndLinkPositionInfo().setPosition(iIndex);
					lk.setTargetAt(glink, 1, ln.getEndLinkPositionInfo());
				} catch (Exception err) {
					continue;
				}
			}
		}

		/**
		 * Null unless glink is a base link whose shape is a crease line. Every recorded link is
		 * then retargeted to that line's default target segment, since the segment indexes no
		 * longer match after rerouting, and the new indexes are returned.
		 */
		public static final HashMap<Object, Integer>
			resetAllLinksLinkLineIndexAfterReformSquareLine(HashMap<Object, Integer>
				mapLinkLineIndex, ReactionLink glink)
		{
			//this method is to process Creasepoint agianst plainedge.

			HashMap<Object, Integer> mapNewLinkLineIndex = new HashMap<Object, Integer>();

			if (!glink.isBaseLink()) {
				return null;
			}
			if (!(glink.getGLinkedShape() instanceof GLinkedCreaseLine)) {
				return null;
			}

			int defaultTargetLineIndex = ((GLinkedCreaseLine) glink.
				getGLinkedShape()).
				getDefaultLineIndex().line;

			Iterator set = mapLinkLineIndex.keySet().iterator();

			while (set.hasNext()) {
				ReactionLink lk = (ReactionLink) set.next();
				GLinkedShape linkedShape = lk.getGLinkedShape();
				GLinkedCreaseLine ln = null;

				if (linkedShape instanceof GLinkedCreaseLine) {
					ln = (GLinkedCreaseLine) linkedShape;
				} else if (linkedShape instanceof GLogicGate) {
					ln = ((GLogicGate) linkedShape).getRealLine();
				}

				try {
					ln.getEndLinkPositionInfo().setPosition(defaultTargetLineIndex);
					lk.setTargetAt(glink, 1, ln.getEndLinkPositionInfo());

					mapNewLinkLineIndex.put(lk, new Integer(defaultTargetLineIndex));
				} catch (Exception err) {
					continue;
				}
			}
			return mapNewLinkLineIndex;
		}

	}
