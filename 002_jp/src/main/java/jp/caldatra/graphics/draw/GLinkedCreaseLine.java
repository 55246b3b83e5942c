/*
 * Draws and edits a polyline that links a start target to an end target as a chain of straight
 * segments (lines), joined by draggable crease points and with a handle point at each end. An
 * undrawn straight line (standardLine) has the same two targets. updateLine takes its end points
 * and builds a local frame from them, then maps every edit point between that frame and world
 * coordinates, so crease points either follow the ends or stay where they are. connectPolicy
 * chooses how crease points are placed: either evenly spaced on the start-end line, or along an
 * orthogonal route built by the static routing helpers, in which each segment is horizontal or
 * vertical and the route detours around the target rectangles. Adding or removing a crease point
 * splits or merges segments. It then re-points other links in the GStructure that attach to a
 * segment by number, and it records a position map and undo objects so the change can be replayed.
 */
package jp.caldatra.graphics.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public abstract class GLinkedCreaseLine extends GLinkedLine implements GEditable,GLinkedLineIndexPossesive,GLinkConnectSchemeOwner{
	/**
	 * Segments in path order. lines[0] starts at the start target and the last one ends at the end
	 * target. setLines keeps lines.length-1 crease points, with lines[i] ending at creasePoints[i]
	 * and lines[i+1] starting there.
	 */
	protected GLinkedStraightLine lines[];
	/**
	 * Joints between consecutive segments. The add and remove paths change this array and lines
	 * together, so the length relation holds after each of them.
	 */
	private GCreasePoint creasePoints[];
	
	/**
	 * Pairs the undo map and the repaint rectangle that a crease point removal produces.
	 */
	protected class MapAndRect{
		private Map map;
		private Rectangle2D rect;
		MapAndRect(Map map,Rectangle2D rect){
			this.map=map;
			this.rect=rect;
		}
		public Map getMap(){
			return map;
		}
		public Rectangle2D getRect(){
			return rect;
		}
	}
	/**
	 * Pairs the position map recorded while re-pointing links on removal with a flag telling
	 * whether any link end touched the merged segments. The flag tells the caller to run
	 * structure.updateLinks.
	 */
	private class MapAndBoolean{
		private Map map;
		private boolean bool;
		MapAndBoolean(Map map,boolean bool){
			this.map=map;
			this.bool=bool;
		}
		public boolean getBoolean(){
			return bool;
		}
		public Map getMap(){
			return map;
		}
	}

	/**
	 * Union of segment shape bounds and edit point bounds. Each updateLine clears and rebuilds it;
	 * it is null before the first one.
	 */
	private Rectangle2D.Double bounds=null;
	/**
	 * Segment used by targetPoint, inShapeAsTarget and lookups with index -1. Add and remove reset
	 * it to about the middle segment.
	 */
	private int defaultTargetLineIndex = 0;
	/**
	 * Maps the local frame built from start and end by GUtil.createLocalTransform to world
	 * coordinates. Edit point local positions are stored in this frame.
	 */
	private AffineTransform localAT = new AffineTransform();
	/**
	 * Inverse of localAT, recomputed before the uses that may see a changed localAT. If localAT
	 * cannot be inverted, the previous inverse stays.
	 */
	private AffineTransform inverse=new AffineTransform();
	/**
	 * Gets the same two targets as this line in every setTargetAt overload. updateLine reads start
	 * and end from it.
	 */
	private GLinkedStraightLine standardLine = new GLinkedStraightLine();
	/**
	 * Code here checks this handle for null before each use and skips it when null; eHandlePoint
	 * is used without such a check.
	 */
	protected GLinkHandlePoint sHandlePoint = new GLinkHandlePoint();
	private GLinkHandlePoint eHandlePoint = new GLinkHandlePoint();
	protected Color color=new Color(0,0,0);
	protected double lineWidth=1;
	/**
	 * 0 hides link anchors, 1 shows all of them, 2 shows only the active one, as set by
	 * showLinkAnchors and hideLinkAnchors.
	 */
	protected int showLinkAnchorMode=0;
	/**
	 * Clone of the anchor info given to showLinkAnchors; its position picks the highlighted
	 * anchor.
	 */
	protected GLinkPositionInfo linkPositionInfo=null;
	
	/**
	 * 1 selects orthogonal routing, in which each segment is horizontal or vertical and crease
	 * moves are restricted. 0 spaces crease points evenly on the straight start-end line.
	 */
	protected int connectPolicy;
	/**
	 * False until the first updateLine lays out the crease points. init clears it, and
	 * createCopiedLine sets it so a copy keeps its copied layout.
	 */
	protected boolean creasePointsInitialized = false;

	/**
	 * Fixed middle part of the keys built by getParamMapKey.
	 */
	private final static String LINKED_POSITION_STRING="linkedPosition:";
	/**
	 * Gap from a start or end point to its first routing point, and the margin added on the
	 * approach side of a target rectangle.
	 */
	static private final int NEXT_POINT_DISTANCE=15;
	/**
	 * Smaller margin that getEnlargedRect puts on the other sides of a target rectangle.
	 */
	static private final int NEXT_POINT_SMALL_DISTANCE=3;
	
	public GLinkedCreaseLine(){
		// The policy is set before init because setLines ends in initCreasePointPositions, which
		// branches on it.
		connectPolicy=getDefaultConnectPolicy();
		sHandlePoint.setOwner(this);
		eHandlePoint.setOwner(this);
		// The default crease count plus one gives the segment count.
		init(getDefaultCreasePointNumber()+1);
	}
	public final void resetCreaseLineNumber(int newCreaseLineNumber){
		init(newCreaseLineNumber);
	}
	protected final void init(int newCreaseLineNumber){
		// Clearing the flag makes the next updateLine redo the initial layout for the new
		// segments.
		creasePointsInitialized=false;
		init1(newCreaseLineNumber);
		init2(newCreaseLineNumber);
	}
	protected void init1(int newCreaseLineNumber){
		lines = new GLinkedStraightLine[newCreaseLineNumber];
		// Fresh segments without outer targets; setTargetAt must attach the ends afterwards.
		for(int i=0;i<newCreaseLineNumber;i++)lines[i]=new GLinkedStraightLine();
	}
	protected void init2(int newCreaseLineNumber){
		// If setLines throws, the exception is dropped. With a count below one, lines stays the
		// empty array from init1 and creasePoints is not replaced.
		try{
			setLines(lines);
		}catch (Exception e){
		}
	}
	public void activateEditPoints(boolean bool){
		for(int i=0;i<creasePoints.length;i++)creasePoints[i].setActive(bool);
		if(sHandlePoint!=null)sHandlePoint.setActive(bool);
		eHandlePoint.setActive(bool);
	}
	public boolean contains(GEditPoint editPoint){
		// Identity match against crease points first, then the two handles.
		for(int i=0;i<creasePoints.length;i++)if(creasePoints[i]==editPoint)return true;
		if(sHandlePoint!=null && sHandlePoint==editPoint)return true;
		if(eHandlePoint==editPoint)return true;
		return false;
	}

	private void updateEditPoint(GEditPoint newPoint,GEditPoint oldPoint){
		// Only the local position carries over; the world position is set to a new point at the
		// origin.
		newPoint.setLocalPosition(oldPoint.getLocalPosition());
		newPoint.setPosition(new Point2D.Double());
	}
	/**
	 * 	this method does not copy values about start and end points.
	 */
	public GLinkedLine createCopiedLine(){
		// Builds a same-class instance through its no-argument constructor and gives it copies of
		// this line's segments and the local positions of its edit points. Returns null if
		// instantiation fails.
		GLinkedCreaseLine newline=null;
		try{
			newline=(GLinkedCreaseLine)this.getClass().newInstance();
		}catch(Exception exception){
			return newline;
		}
		// Marked as initialized so the copy's first updateLine does not redo the layout over the
		// copied positions.
		newline.setConnectPolicy(this.connectPolicy);
		newline.creasePointsInitialized=true;
		newline.setDefaultTargetLineIndex(this.defaultTargetLineIndex);
		GLinkedStraightLine[] newLines=new GLinkedStraightLine[this.lines.length];
		// setLines on the copy creates new crease points joined to these segment copies, so both
		// edit point arrays have the same length for the loop below.
		for(int i=0;i<this.lines.length;i++)newLines[i]=(GLinkedStraightLine)this.lines[i].createCopy();
		try{
			newline.setLines(newLines);
		}catch (Exception e){
		}
		GEditPoint[] newEditPoints=newline.getEditPoints();
		GEditPoint[] oldEditPoints=this.getEditPoints();
		for(int i=0;i<oldEditPoints.length;i++){
			this.updateEditPoint(newEditPoints[i],oldEditPoints[i]);
		}
		if(this.sHandlePoint!=null)this.updateEditPoint(newline.sHandlePoint,this.sHandlePoint);
		this.updateEditPoint(newline.eHandlePoint,this.eHandlePoint);
		// When both outer targets of the copied segments give points, crease points are re-spaced
		// evenly and their local positions recomputed; otherwise the copied local positions
		// remain.
		newline.initCreasePointPositionsDirect();
		return newline;
	}
	
	/*オーバーライドすることもあり*/
	public void drawBaseWhiteLine(Graphics2D graphics2d){
		// Each segment gets this line's width first, because the base line is drawn segment by
		// segment.
		for(int i=0;i<lines.length;i++){
			lines[i].setLineWidth(getLineWidth());
			lines[i].drawBaseWhiteLine(graphics2d);
		}
	}
	protected Point2D.Double[] setupLinkAnchorCoord(){
		// One anchor per segment at its link target point, cloned so callers cannot move the
		// segment's own point.
		Point2D.Double[] array=new Point2D.Double[lines.length];
		for(int i=0;i<array.length;i++){
			Point2D.Double pos=lines[i].getLinkTargetPoint();
			array[i]=(Point2D.Double)(pos.clone());
		}
		return array;
	}
	protected void drawLinkAnchors(Graphics2D g2,GLinkPositionInfo lpi,boolean drawOnlyActive){
		Point2D.Double[] array=setupLinkAnchorCoord();
		// -1 means that no anchor is highlighted.
		ShapeUtil.drawLinkAnchorsWithIndexStatic(g2,lpi==null?-1:lpi.getPosition(),array,drawOnlyActive);
	}
	private void drawLinkAnchors(Graphics2D g2,boolean drawOnlyActive){
		drawLinkAnchors(g2,this.linkPositionInfo,drawOnlyActive);
	}
	protected void drawLine(Graphics2D g2,Color color,double width){
		for(int i=0;i<lines.length;i++) {
			lines[i].setLineWidth(width);
			lines[i].setColor(color);
			
			// The stroke is restored after every segment, so only the first and last segments see
			// the temporary stroke.
			BasicStroke org_stroke = new BasicStroke();
			// Assumes the graphics stroke is a BasicStroke; another Stroke type makes this cast
			// fail.
			org_stroke = (BasicStroke)g2.getStroke();
			// Dashed strokes are left as they are.
			if(org_stroke.getDashArray() == null){
				if(i == 0 || i == lines.length - 1){//最初の直線か最後の直線のみ始点と終点に角を付ける
					// Keeps the current join, miter and dash but uses this line's width and butt
					// caps, so the free ends of the path stop at the end points instead of
					// extending past them.
					BasicStroke tmp_stroke = new BasicStroke((float)width,BasicStroke.CAP_BUTT,org_stroke.getLineJoin(),org_stroke.getMiterLimit(),org_stroke.getDashArray(),org_stroke.getDashPhase());
					g2.setStroke(tmp_stroke);
				}
			}
			lines[i].drawShape(g2);
			g2.setStroke(org_stroke);
		}
		// Edit points are drawn after all segments so they sit on top.
		for(int i=0;i<creasePoints.length;i++)creasePoints[i].draw(g2);
		if(sHandlePoint!=null)sHandlePoint.draw(g2);
		eHandlePoint.draw(g2);
		
		//リンクアンカー描画
		if(showLinkAnchorMode!=0){
			// Mode 2 draws only the active anchor; mode 1 draws all of them.
			boolean drawOnlyActive=(showLinkAnchorMode==2);
			this.drawLinkAnchors(g2,drawOnlyActive);
		}

	}
	public void drawLine(Graphics2D g2){
		drawLine(g2,this.getColor(),this.getLineWidth());
	}
	public int getCreasePointsSize(){
		return creasePoints.length;
	}
	public GLinkedLineIndex getDefaultLineIndex(){
		// Only the segment number is set; the arm keeps the GLinkedLineIndex default.
		GLinkedLineIndex lineIndex = new GLinkedLineIndex();
		lineIndex.line = this.defaultTargetLineIndex;
		return lineIndex;
	}
	public GEditPoint getEditPoint(double x,double y){
		// The first hit wins, in the order crease points, start handle, end handle, so a crease
		// point lying over a handle is picked.
		for(int i=0;i<creasePoints.length;i++)if( creasePoints[i].inShape(x,y) )return creasePoints[i];
		if(sHandlePoint!=null&&sHandlePoint.inShape(x,y))return sHandlePoint;
		if(eHandlePoint.inShape(x,y))return eHandlePoint;
		return null;
	}
	public GEditPoint[] getEditPoints(){
		// Returns the live array, not a copy. Add and remove replace the field with a new array.
		return creasePoints ;
	}
	public void setEditPoints(GEditPoint[] creasePoints){
		// The cast checks the array's runtime type, so the argument must have been created as a
		// GCreasePoint array.
		this.creasePoints=(GCreasePoint[])creasePoints;
	}
	public GLinkedStraightLine[] getLines(){
		return lines;
	}
	public GEditPoint getStartHandlePoint(){
		return sHandlePoint;
	}
	public GEditPoint getEndHandlePoint(){
		return eHandlePoint;
	}

	/**
	 * 引数がlines配列のindexを指している場合は、そのまま返す。しかし特殊な値の-1を指した時のみは特別にdefaultTargetLineIndexのline
	 * を返す。
	 * @param index	lines配列のindexを指す。
	 */
	public GLinkedLine getLine(int index) {
		// Example: with three segments and default 1, getLine(-1) and getLine(1) return the same
		// segment, and getLine(3) returns null.
		if(index==-1)return lines[defaultTargetLineIndex];
		if(index>-1&&index<lines.length)return lines[index];
		return null;
	}
	public GLinkedLine getLine(GLinkedLineIndex lineIndex){
		return getLine(lineIndex.line);
	}
	public Rectangle2D.Double getLineBounds(){
		if(bounds==null)return null;
		// Returns a copy so callers cannot change the cached bounds.
		return (Rectangle2D.Double)bounds.clone();
	}
	public int getLineSize() {
		return lines.length;
	}
	public int getArm() {
		// This line has no arm; -1 goes into the indexes built by getLineIndex(int) and by the
		// link maintenance methods.
		return -1;
	}
	public GLinkedLineIndex getLineIndex(int line) {
		GLinkedLineIndex index = new GLinkedLineIndex();
		index.line = line;
		index.arm = this.getArm();
		return index;
	}
	/**	このメソッドは、各lineに問い合わせをして、登録したlineのindex番号を返す。*/
	public GLinkedLineIndex getLineIndex(double x, double y) {
		// The first segment in order that contains the point wins. If none does, line keeps the
		// GLinkedLineIndex default.
		GLinkedLineIndex lineIndex = new GLinkedLineIndex();
		for(int i=0;i<lines.length;i++){
			if(lines[i].inShape(x,y)){
				lineIndex.line = i;
				break;
			}
		}
		return lineIndex;
	}
	public boolean inLine(double x, double y) {
		for(int i=0;i<lines.length;i++){
			if(lines[i].inShape(x,y))return true;
		}
		return false;
	}
	public boolean inShapeAsTarget(double x,double y){
		// Only the default segment counts when this line is hit as a link target.
		return lines[defaultTargetLineIndex].inShapeAsTarget(x,y);
	}

	private void initCreasePointPositionsDirect(){
		// Stores the outer targets and their points in the start/end fields, which updateLine and
		// the square routing also read.
		startTarget = lines[0].getStartTarget();
		endTarget = lines[lines.length - 1].getEndTarget();
		if(startTarget == null || endTarget == null){
			return;
		}
		start = startTarget.targetPoint();
		end = endTarget.targetPoint();
		if(start == null || end == null){
			return;
		}
		try{
			GUtil.createLocalTransform(start,end,localAT);
			inverse=localAT.createInverse();
			// Even spacing. Example: start (0,0), end (90,30) and three segments give dx=30 and
			// dy=10, so the crease points are (30,10) and (60,20).
			double dx = (end.x - start.x) / lines.length;
			double dy = (end.y - start.y) / lines.length;
			for(int i=0;i<creasePoints.length;i++){
				Point2D.Double pos = new Point2D.Double((double)(start.x + dx*(i+1)),(double)(start.y+dy*(i+1)));
				creasePoints[i].setPosition(pos);
				Point2D.Double pos1 = new Point2D.Double();
				// The local position is what updateLine later maps through localAT, so both forms
				// are stored.
				inverse.transform(pos,pos1);
				creasePoints[i].setLocalPosition(pos1);
			}
			// The handles sit exactly on the start and end points.
			if(sHandlePoint!=null){
				Point2D.Double pos = new Point2D.Double((double)(start.x),(double)(start.y));
				sHandlePoint.setPosition(pos);
				Point2D.Double pos1 = new Point2D.Double();
				inverse.transform(pos,pos1);
				sHandlePoint.setLocalPosition(pos1);
			}
			Point2D.Double pos = new Point2D.Double((double)(end.x),(double)(end.y));
			eHandlePoint.setPosition(pos);
			Point2D.Double pos1 = new Point2D.Double();
			inverse.transform(pos,pos1);
			eHandlePoint.setLocalPosition(pos1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private Point2D.Double [] getInitialCreasePointPositionForSquare(boolean recalcPointNumber){
		// Start candidates come from the start link info. Only a single candidate (a target with
		// bounds and link info) makes the start target's rectangle an obstacle.
		GLinkPositionInfo lpis = lines[0].getStartLinkPositionInfo();
		Vector nextsVec = getNextPointOfTheStartOrEnd((GLinkTarget)startTarget,start, lpis);
		Rectangle2D.Double rects;
		if(nextsVec.size() == 1){
			rects = startTarget.getBoundsAsTarget();
		}else{
			rects = null;
		}
		Vector nexteVec;
		GLinkPositionInfo lpie = null;
		Rectangle2D.Double recte;
		// An end attached to another straight line is treated as a point: its candidates follow
		// that line's slope, and its obstacle is an empty rectangle at the end point.
		if(endTarget instanceof GLinkedStraightLine){
			nexteVec = getNextPointOfTheEnd((GLinkedStraightLine)endTarget,end);
			recte = new Rectangle2D.Double(end.x,end.y,0.0,0.0);
		}else{
			lpie = lines[lines.length - 1].getEndLinkPositionInfo();
			nexteVec = getNextPointOfTheStartOrEnd((GLinkTarget)endTarget,end,lpie);
			recte = endTarget.getBoundsAsTarget();
		}
		int n;
		// With recalcPointNumber false, the array is sized to the current crease count, so the
		// route is expected to have that many interior points. When recalculating, the routing
		// runs twice, once to count and once to fill.
		if(recalcPointNumber){
			n = calcCreasePointNumberForSquare(start,end,rects,recte, nextsVec,nexteVec,null);
		}else{
			n = creasePoints.length;
		}
		Point2D.Double posArray [] = new Point2D.Double [n];
		calcCreasePointNumberForSquare(start,end,rects,recte, nextsVec,nexteVec,posArray);
		return posArray;
	}
	private void initCreasePointPositionsSquare(){
		// These locals shadow the target fields only for the null check. The routing reads the
		// fields and the start and end points, which must already hold the current ends.
		GLinkTarget startTarget = lines[0].getStartTarget();
		GLinkTarget endTarget = lines[lines.length - 1].getEndTarget();
		if(startTarget == null || endTarget == null){
			return;
		}
		if(start == null || end == null){
			return;
		}
		try{
			GUtil.createLocalTransform(start,end,this.localAT);
			this.inverse = this.localAT.createInverse();
			boolean recalcPointNumber = false;
			// Keeps the current crease count; only the positions change.
			Point2D.Double posArray[]=getInitialCreasePointPositionForSquare(recalcPointNumber);
			for(int i=0;i<creasePoints.length;i++){
				Point2D.Double pos=posArray[i];
				creasePoints[i].setPosition(pos);
				Point2D.Double pos1=new Point2D.Double();
				inverse.transform(pos,pos1);
				creasePoints[i].setLocalPosition(pos1);
			}
			if(sHandlePoint!=null){
				Point2D.Double pos=new Point2D.Double((double)(start.x),(double)(start.y));
				sHandlePoint.setPosition(pos);
				Point2D.Double pos1=new Point2D.Double();
				inverse.transform(pos,pos1);
				sHandlePoint.setLocalPosition(pos1);
			}
			Point2D.Double pos=new Point2D.Double((double)(end.x),(double)(end.y));
			eHandlePoint.setPosition(pos);
			Point2D.Double pos1=new Point2D.Double();
			inverse.transform(pos,pos1);
			eHandlePoint.setLocalPosition(pos1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void initCreasePointPositions(){
		// Square policy also refreshes segment directions, which the move restrictions and the
		// outer-point realignment read.
		if(connectPolicy==1){
			initCreasePointPositionsSquare();
			initLinesDirection();
		}else{
			initCreasePointPositionsDirect();
		}
	}
	public Rectangle2D.Double moveEditPoint(GEditPoint editPoint,double x,double y){
		try{
			// Refreshed here because localAT may have changed since the last update.
			inverse=localAT.createInverse();
		}catch(Exception exception){
			// If the frame cannot be inverted, the move is cancelled and null is returned.
			return null;
		}
		Rectangle2D.Double redrawArea=null;
		Point2D.Double pos=new Point2D.Double();
		// The drop point is stored in the local frame. updateLine(true) then maps all edit points
		// back through localAT, so this point lands at (x,y) and the others keep their frame
		// positions.
		inverse.transform( new Point2D.Double(x,y),pos);
		editPoint.setLocalPosition(pos);
		boolean moveCreasePoints=true;
		redrawArea=GUtil.union(redrawArea,updateLine(moveCreasePoints));
		return redrawArea;
	}
	public void setCurveBindingIndex(int index) {
		super.setCurveBindingIndex(index);
		// Segments share the binding index of the whole line.
		for(int i=0;i<lines.length;i++)lines[i].setCurveBindingIndex(index);
	}
	public void setDefaultTargetLineIndex(int index) {
		defaultTargetLineIndex = index;
	}

	/**
	 * 直線の式、ax+by+c=0で表す←直線が斜めの場合は、係数の値は合っているが、c<0の時の不等号の向きが異なるので注意
	 * @param x	点のx座標
	 * @param y	点のy座標
	 * @param index
	 */
	private Point2D.Double getFootOfAPerpendicular(double x,double y,GLinkedLineIndex index){
		// Projects (x,y) onto the infinite line through the segment's end points; with these a, b
		// and c, a*x+b*y=c holds at both end points. Example: segment (0,0)-(10,0) gives a=0,
		// b=-10, c=0 and div=0.01, so point (3,5) projects to (3,0).
		Point2D.Double p=new Point2D.Double();
		boolean processed=false;

		try{
			GLinkedStraightLine l=lines[index.line];
			Point2D.Double p1=l.start;
			Point2D.Double p2=l.end;
			double a=p2.y-p1.y;
			double b=p1.x-p2.x;
			double c=p1.x*p2.y-p1.y*p2.x;
			double ab=a*b;
			double aa=a*a;
			double bb=b*b;
			double div=1.0/(aa+bb);
			p.x=div*(a*c+bb*x-ab*y);
			p.y=div*(b*c-ab*x+aa*y);
			processed=true;
		}catch(Exception e){}

		// If the segment lookup failed, the given point itself is used.
		if(!processed){
			p.x=x;
			p.y=y;
		}
		return p;
	}
	protected GCreasePoint createNewCreasePoint(double x,double y,GLinkedLineIndex index){
		// createCreasePoint is supplied by subclasses; the owner is set here, as setLines does.
		GCreasePoint newPoint=createCreasePoint();
		newPoint.setOwner(this);
		Point2D.Double localPos1=new Point2D.Double();
		// The new point lies on the line of segment index.line, not necessarily between its ends.
		Point2D.Double pos1=getFootOfAPerpendicular(x,y,index);
		try{
			// If the frame cannot be inverted, the previous inverse is used.
			inverse=localAT.createInverse();
		}catch(NoninvertibleTransformException e){
		}
		inverse.transform(pos1,localPos1);
		newPoint.setLocalPosition(localPos1);
		newPoint.setPosition(pos1);
		return newPoint;
	}
	private int getPointedLineIndex(GLinkedStraightLine line){
		for(int i=0;i<lines.length;i++){
			if(lines[i]==line)return i;
		}
		return -1;
	}
	public GLinkPositionInfo getPointedLinkPosition(double x,double y){
		// Anchors are offered only when the point is on this line's shape.
		if(inShape(x,y)){
			//線分のリンクを可能にする
			Point2D.Double[] array=setupLinkAnchorCoord();
			return ShapeUtil.getNearLinkAnchorPositionForLink(array,x,y);
		}else return null;
	}
	
	public void showLinkAnchors(GLinkPositionInfo lpi,boolean drawOnlyActive){
		showLinkAnchorMode=drawOnlyActive?2:1;
		// lpi must be non-null. It is cloned so later changes by the caller do not move the
		// highlight.
		linkPositionInfo=(GLinkPositionInfo)lpi.clone();
	}
	public void hideLinkAnchors(){
		showLinkAnchorMode=0;
		linkPositionInfo=null;
	}

	/**
	 * 与えられたrlの始点、終点のうち、参照している小線分の番号が最も大きい値を返す
	 * @param rl
	 * @return
	 */
	private int getMaxPointedIndex(GLink rl){
		// Returns -1 when rl's shape is not a line or when neither of its ends targets one of this
		// line's segments. Example: a link starting on lines[4] and ending on lines[2] gives 4.
		int index=-1;
		GLinkedShape link1=rl.getGLinkedShape();
		if(link1 instanceof GLinkedLine){
			Object start1=((GLinkedLine)link1).getStartTarget();
			if(start1 instanceof GLinkedStraightLine){
				int index1=getPointedLineIndex((GLinkedStraightLine)start1);
				if(index1>index)index=index1;
			}
			Object end1=((GLinkedLine)link1).getEndTarget();
			if(end1 instanceof GLinkedStraightLine){
				int index1=getPointedLineIndex((GLinkedStraightLine)end1);
				if(index1>index)index=index1;
			}
		}
		return index;
	}

	/**
	 * この線に繋がっているリンクのうち、index以降の小線分を参照しているもの、
	 * またはoldLineを始点、終点に持つものを集める
	 */
	private Vector getLinesLinkToThisLine(GStructure structure,int index,GLinkedStraightLine oldLine){
		// Collects two kinds of links as candidates for re-indexing. The first kind has oldLine as
		// a start or end target. The second kind lists this line's own link among its sources or
		// destinations and points at a segment numbered index or higher.
		Vector links=structure.getLinks();
		Vector v=new Vector();
		GLink thisRL=getReactionLink(structure);
		Iterator it=links.iterator();
		while(it.hasNext()){
			GLink rl=(GLink)it.next();
			if(rl==thisRL)continue;		//自分自身は除く
			boolean find=false;
			//始点、終点のうち分割した物を参照していれば、必ず再構成が起きるので、始点、終点の
			//gelementでGLinkedStraightLineなのを検索しに行く
			if(oldLine!=null){
				GLinkedShape rs=rl.getGLinkedShape();
				if(rs instanceof GLinkedLine){
					GLinkTarget start1=((GLinkedLine)rs).getStartTarget();
					GLinkTarget end1=((GLinkedLine)rs).getEndTarget();
					// Identity test: only links attached to the very segment being dropped match
					// here.
					if(start1==oldLine || end1==oldLine){
						v.addElement(rl);
						find=true;
					}
				}
			}
			if(find)continue;
			outer:
			for(int i=0;i<2;i++){
				// i=0 scans sources and i=1 destinations. The label lets one match end both loops,
				// so a link is added only once.
				Vector vec=(i==0)?rl.getSources():rl.getDistinations();
				Iterator it1=vec.iterator();
				while(it1.hasNext()){
					Object obj1=it1.next();
					// Since callers pass index of 0 or more, links attached to none of this line's
					// segments (max -1) never match here.
					if(obj1==thisRL && getMaxPointedIndex(rl)>=index){
						v.addElement(rl);
						break outer;
					}
				}
			}
		}
		return v;
	}
	public GLink getReactionLink(GStructure structure){
		// Linear search for the link whose shape is this line; returns null if the structure holds
		// none.
		Vector links=structure.getLinks();
		Iterator it=links.iterator();
		while(it.hasNext()){
			GLink rl=(GLink)it.next();
			GLinkedShape link1=rl.getGLinkedShape();
			if(link1==this )return rl;
		}
		return null;
	}
	/**
	 * Called after lines[index] was split into oldLine (still at index) and newLine (at index+1),
	 * with later segments already shifted up one place. Re-points the ends of the given links that
	 * target one of this line's segments so their stored numbers match the new array. Returns true
	 * when some end was on the split segment or had a recorded position, which calls for
	 * structure.updateLinks.
	 */
	private boolean maintenanceLinesLinkToThisLineForAdding(GStructure structure,
												   Vector linesVec,int index,
												   GLinkedStraightLine oldLine,GLinkedStraightLine newLine,
												   Map paramMap){
		if(linesVec.isEmpty())return false;
		GLink thisRl=getReactionLink(structure);
		boolean needToCallUpdateLinks=false;
		Iterator it=linesVec.iterator();
		while(it.hasNext()){
			GLink rl=(GLink)it.next();
			GLinkedLine link1=(GLinkedLine)rl.getGLinkedShape();
			for(int i=0;i<2;i++){
				Object target=(i==0)?link1.getStartTarget():link1.getEndTarget();
				if(target instanceof GLinkedStraightLine){
					int index1=index;
					boolean find=false;
					//単にoldに繋がっていて、今回割った、角に繋がっているか否かは、paramMapを利用して判別する。
					boolean needToChange=false;
					if(paramMap!=null){
						// A recorded position comes from an earlier removal of this point, keyed
						// per link end by getParamMapKey.
						String key=getParamMapKey(rl,i);
						Integer pos=(Integer)paramMap.get(key);
						if(pos!=null){
							int pointIndex=pos.intValue();
							if(pointIndex==index){
								index1=index;			//角に繋げるとpageはそのままoldのpage
								needToCallUpdateLinks=true;
								find=true;
							}else{
								needToChange=true;
								index1=(index)+1;	//直線に繋ぐ時は角から見て次の
								needToCallUpdateLinks=true;
								find=true;
							}
						}
					}
					if(!find){
						// getPointedLineIndex already returns the shifted position for segments
						// after the split, so re-setting the target brings the link's stored
						// number up to date.
						index1=getPointedLineIndex((GLinkedStraightLine)target);
						if(index1>index){
							needToChange=true;
						}else if(index1==index){
							needToCallUpdateLinks=true;
							// An end on the split segment goes to the longer half, with ties going
							// to newLine. Example: segment (0,0)-(100,0) split at (30,0) gives
							// d1=900 and d2=4900, so the end moves to index+1.
							double d1=calcDistanceSq(oldLine);
							double d2=calcDistanceSq(newLine);
							if(d1<=d2){
								needToChange=true;
								index1++;
							}
						}
					}
					if(needToChange){
						GLinkedLineIndex lli=new GLinkedLineIndex();
						lli.arm=getArm();
						lli.line=index1;
						try{
							// Re-attaches end i of rl to this line's link with the corrected
							// segment number. Failures are printed and the loop goes on.
							rl.setTargetAt(thisRl,i,lli);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}
		return needToCallUpdateLinks;
	}
	private String getParamMapKey(GLink rl,int i){
		// One key per concrete class and link end: the class name, then linkedPosition:, the link
		// name, a colon, and 0 for the start or 1 for the end.
		String key=new StringBuffer(this.getClass().getName()).append(LINKED_POSITION_STRING).append(rl.getName()).append(":").append(i).toString();
		return key;
	}
	/**
	 * Called after lines[index] was extended over oldLine2, which has been removed, so later
	 * segments have moved down one place. Ends on oldLine2 move to index, and ends on index or
	 * later are re-set. The map records which side of the removed point each affected end was on,
	 * so re-adding the point can restore it.
	 */
	private MapAndBoolean maintenanceLinesLinkToThisLineForRemoving(GStructure structure,Vector linesVec,int index,
													 GLinkedStraightLine oldLine1,GLinkedStraightLine oldLine2){
		if(linesVec.isEmpty())return new MapAndBoolean(null,false);
		GLink thisRl=getReactionLink(structure);
		boolean needToCallUpdateLinks=false;
		Map map=null;
		Iterator it=linesVec.iterator();
		while(it.hasNext()){
			GLink rl=(GLink)it.next();
			GLinkedLine link1=(GLinkedLine)rl.getGLinkedShape();
			for(int i=0;i<2;i++){
				Object target=(i==0)?link1.getStartTarget():link1.getEndTarget();
				if(target instanceof GLinkedStraightLine){
					int index1;
					boolean needToChange=false;
					if(target==oldLine2){		//消される線分を参照していれば
						index1=index;
						needToChange=true;
						needToCallUpdateLinks=true;
						// The map is created only when needed, so it stays null when no end
						// touched the merged segments.
						if(map==null)map=new TreeMap();
						// index+1 is the number the second half gets back when the point is
						// re-added, which the add path treats as moving the end to newLine.
						map.put(getParamMapKey(rl,i),new Integer(index+1));		//点から見て次の線分
					}else{
						index1=getPointedLineIndex((GLinkedStraightLine)target);
						if(index1==index){
							needToChange=true;
							needToCallUpdateLinks=true;
							if(map==null)map=new TreeMap();
							// A value equal to index matches the test in
							// maintenanceLinesLinkToThisLineForAdding that keeps such an end on
							// the first half.
							map.put(getParamMapKey(rl,i),new Integer(index));				//点から見て前の線分
						}else if(index1>index){
							needToChange=true;
						}
					}
					if(needToChange){
						GLinkedLineIndex lli=new GLinkedLineIndex();
						lli.arm=getArm();
						lli.line=index1;
						try{
							rl.setTargetAt(thisRl,i,lli);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}
		return new MapAndBoolean(map,needToCallUpdateLinks);
	}
	protected static double calcDistanceSq(GLinkedStraightLine line){
		// Both targets of the segment must be set and give points. The squared distance is enough
		// for the length comparison in the add path.
		Point2D.Double pos1=((GLinkedStraightLine)line).getStartTarget().targetPoint();
		Point2D.Double pos2=((GLinkedStraightLine)line).getEndTarget().targetPoint();
		return pos1.distanceSq(pos2);
	}
	public void addCreasePointWithoutNotify(GCreasePoint newPoint,GStructure structure,int index){
		int size=lines.length;
		// An index outside the segments is ignored.
		if( !(index>=0&&index<size) )return;
		calcOldBounds();
		GLinkedStraightLine oldLine=lines[index];

		Vector lineModVec=oldLine.getLineModifications();		//旧線分の情報を保存
		oldLine.clearLineModifications();

		GLinkedStraightLine newLine=(GLinkedStraightLine)oldLine.createCopy();
		try{
			// Order matters: newLine must take oldLine's end target and link info before oldLine's
			// end is replaced by the new point.
			newLine.setTargetAt((GLinkTarget)newPoint,0,(GLinkPositionInfo)(null));		//新しく加わった点から次の線分
			newLine.setTargetAt(oldLine.getEndTarget(),1,oldLine.getEndLinkPositionInfo());
			oldLine.setTargetAt((GLinkTarget)newPoint,1,(GLinkPositionInfo)(null));
		}catch(Exception e){
		}
		// The crease point goes to position index and the new segment right after the old one,
		// which keeps lines[i] ending at creasePoints[i].
		insertCreasePoint(newPoint,index);
		insertLine(newLine,index+1);
		
		{
			// Passes the old segment's saved modifications to the hook; the base hook does nothing
			// with them.
			setupNewLinesByAddPoint(lineModVec,index,oldLine,newLine,null);
		}
		{
			Vector linesVec=getLinesLinkToThisLine(structure,index,null);
			maintenanceLinesLinkToThisLineForAdding(structure,linesVec,index,oldLine,newLine,null);
		}
		// size is the old segment count, so the default lands near the middle of the new count: 3
		// segments become 4, with default 2.
		setDefaultTargetLineIndex((size + 1)/2);
		updateLine();
	}
	public Rectangle2D addCreasePointWithoutNotify(GCreasePoint newPoint,GStructure structure,int index, Map paramMap){
		int size=lines.length;
		if( !(index>=0&&index<size) )return null;
		// Old crease bounds are taken before the change so the repaint also covers where the
		// points were.
		Rectangle2D.Double updateRect1=calcOldBounds();
		// A new point starts active when anything in the structure is selected.
		boolean active1 = ( structure.getSelecteds().size() != 0 );
		newPoint.setActive(active1);
		GLinkedStraightLine oldLine=lines[index];

		Vector lineModVec=oldLine.getLineModifications();		//旧線分の情報を保存
		oldLine.clearLineModifications();

		GLinkedStraightLine newLine=(GLinkedStraightLine)oldLine.createCopy();
		try{
			newLine.setTargetAt((GLinkTarget)newPoint,0,(GLinkPositionInfo)(null));		//新しく加わった点から次の線分
			newLine.setTargetAt(oldLine.getEndTarget(),1,oldLine.getEndLinkPositionInfo());
			oldLine.setTargetAt((GLinkTarget)newPoint,1,(GLinkPositionInfo)(null));
		}catch(Exception e){
		}
		insertCreasePoint(newPoint,index);
		insertLine(newLine,index+1);
		
		{
			setupNewLinesByAddPoint(lineModVec,index,oldLine,newLine,paramMap);
		}
		{
			Vector linesVec=getLinesLinkToThisLine(structure,index,null);
			boolean needToCallUpdateLinks=maintenanceLinesLinkToThisLineForAdding(structure,linesVec,index,oldLine,newLine,paramMap);
			setDefaultTargetLineIndex((size + 1)/2);
			Rectangle2D updateRect;
			// If any link end was affected, structure.updateLinks runs; otherwise only this line
			// is updated.
			if(needToCallUpdateLinks){
				updateRect=structure.updateLinks();
			}else{
				updateRect=updateLine();
			}
			if(updateRect1!=null){
				updateRect=GUtil.union(updateRect1,updateRect);
			}
			return updateRect;
		}
	}
	public void addCreasePoint(double x,double y,GStructure structure){
		// Splits the segment under (x,y) at the foot of the perpendicular from that point.
		GLinkedLineIndex index=getLineIndex(x,y);
		GCreasePoint newPoint=createNewCreasePoint(x,y,index);
		Map map=null;
		//取り消しなんて当然関係ないのでmapはnull
		Rectangle2D updateRect=addCreasePointWithoutNotify(newPoint,structure,index.line,map);
		// A null rectangle means the index was out of range and nothing changed, so no undo record
		// is made.
		if(updateRect!=null){
			GCreasePointForUndo p1=new GCreasePointForUndo(newPoint,index.line,map);
			// Adds are reported with change code 1 in this class, and removals with code 2.
			structure.notifyChange(p1,1,null);
			structure.notifyRepaint(updateRect);
		}
	}
	public Rectangle2D.Double calcOldBounds(){
		Rectangle2D.Double rect=null;
		// Null when there are no crease points.
		if(creasePoints.length>0)rect=(Rectangle2D.Double)creasePoints[0].getBounds().clone();
		for(int i=1;i<creasePoints.length;i++)rect=GUtil.union(rect,creasePoints[i].getBounds());
		return rect;
	}
	protected int decideIndexOfCreasePoint(GCreasePoint p){
		for(int i=0;i<creasePoints.length;i++){
			if(creasePoints[i]==p)return i;
		}
		return -1;
	}
	protected MapAndRect removeCreasePointWithoutNotifyPrivate(GCreasePoint p,GStructure structure,int index){
		// index must satisfy 0 <= index < creasePoints.length, so both segments around the point
		// exist.
		Rectangle2D.Double updateRect1=calcOldBounds();

		GLinkedStraightLine oldLine1=lines[index];
		GLinkedStraightLine oldLine2=lines[index+1];
		Vector lineModVec1=oldLine1.getLineModifications();
		Vector lineModVec2=oldLine2.getLineModifications();
		oldLine1.clearLineModifications();
		oldLine2.clearLineModifications();
		try{
			// The first segment takes over the second one's end target and link info; the second
			// is dropped below.
			oldLine1.setTargetAt(oldLine2.getEndTarget(),1,oldLine2.getEndLinkPositionInfo());
		}catch(Exception e){
			e.printStackTrace();
		}
		// Removing the crease at index and the segment at index+1 keeps lines[i] ending at
		// creasePoints[i].
		removeCreasePoint(index);
		removeLine(index+1);
		{
			// The hook may return a map; the base version returns null.
			Map paramMap=setupNewLinesByRemovePoint(lineModVec1,lineModVec2,index,oldLine1);
			// Links on the dropped segment are found by identity, and the others by segment
			// number.
			Vector linesVec=getLinesLinkToThisLine(structure,index,oldLine2);
			MapAndBoolean mab=maintenanceLinesLinkToThisLineForRemoving(structure,linesVec,index,oldLine1,oldLine2);
			boolean needToCallUpdateLinks=mab.getBoolean();
			Map map1=mab.getMap();
			// Maps from the hook and from the link pass are merged; on equal keys the link pass
			// wins.
			if(map1!=null){
				if(paramMap==null)paramMap=map1;
				else paramMap.putAll(map1);
			}
			int size=lines.length;
			// New count over two: 4 segments become 3, with default 1.
			setDefaultTargetLineIndex(size/2);
			Rectangle2D updateRect;
			if(needToCallUpdateLinks){
				updateRect=structure.updateLinks();
			}else{
				updateRect=updateLine();
			}
			if(updateRect1!=null){
				updateRect=GUtil.union(updateRect1,updateRect);
			}
			return new MapAndRect(paramMap,updateRect);
		}
	}
	public Rectangle2D removeCreasePointWithoutNotify(GCreasePoint p,GStructure structure,int index){
		// Drops the recorded link positions; the undo-recording callers use the private version.
		return removeCreasePointWithoutNotifyPrivate(p,structure,index).getRect();
	}
	public void removeCreasePoint(GCreasePoint p,GStructure structure){
		int index=decideIndexOfCreasePoint(p);
		// Points that do not belong to this line are ignored.
		if(index<0)return;

		MapAndRect mAndR=removeCreasePointWithoutNotifyPrivate(p,structure,index);
		Rectangle2D updateRect=mAndR.getRect();
		GCreasePointForUndo p1=new GCreasePointForUndo(p,index,mAndR.getMap());
		// Links are updated once more after the removal, and the union covers both repaints.
		Rectangle2D updateRect1=structure.updateLinks();
		if(updateRect1!=null){
			updateRect=GUtil.union(updateRect1,updateRect);
		}
		structure.notifyChange(p1,2,null);
		structure.notifyRepaint(updateRect);
	}
	/**
	 * Moves every modification shape from both merged segments onto the remaining one, first half
	 * then second. The base version records no link positions and returns null.
	 */
	protected Map setupNewLinesByRemovePoint(Vector vec1,Vector vec2,int i,GLinkedStraightLine newLine){
		GLinkedLineModificationShape m;
		Iterator it=vec1.iterator();
		while(it.hasNext()){
			m=(GLinkedLineModificationShape)it.next();
			newLine.addModificationShape(m);
		}
		it=vec2.iterator();
		while(it.hasNext()){
			m=(GLinkedLineModificationShape)it.next();
			newLine.addModificationShape(m);
		}
		return null;
	}
	private Object[] arrayShrink(Object[] array,Object[] oldArray,int index){
		// Copies oldArray into the shorter array, skipping index; index must lie inside oldArray
		// or the copy overruns. Example: [A,B,C] with index 1 gives [A,C].
		int size=oldArray.length-1;
		int offset=0;
		for(int i=0;i<size+1;i++){
			if(i==index)continue;
			array[offset++]=oldArray[i];
		}
		return array;
	}
	private void removeLine(int index){
		int size=lines.length-1;
		GLinkedStraightLine[] array=new GLinkedStraightLine[size];
		lines=(GLinkedStraightLine[])arrayShrink(array,lines,index);
	}
	private void removeCreasePoint(int index){
		int size=creasePoints.length-1;
		GCreasePoint[] array=new GCreasePoint[size];
		creasePoints=(GCreasePoint[])arrayShrink(array,creasePoints,index);
	}

	/**
	 * Extension hook run after a split, with the old segment's saved modifications and the
	 * recorded map.
	 */
	protected void setupNewLinesByAddPoint(Vector vec,int i,GLinkedStraightLine oldLine,GLinkedStraightLine newLine,Map paramMap){
	}
	private Object[] arrayInsert(Object[] array,Object[] oldArray,Object obj,int index){
		// Puts obj at index and shifts the rest up; an index at or past the end appends. Example:
		// [A,B,C] with X at 1 gives [A,X,B,C], and with X at 3 gives [A,B,C,X].
		int offset=0;
		int n=oldArray.length;
		for(int i=0;i<n;i++){
			if(i==index){
				array[i]=obj;
				offset=1;
			}
			array[i+offset]=oldArray[i];
		}
		if(offset==0)array[n]=obj;
		return array;
	}
	private void insertCreasePoint(GCreasePoint p,int index){
		int n=creasePoints.length;
		GCreasePoint[] array=new GCreasePoint[n+1];
		creasePoints=(GCreasePoint[])arrayInsert(array,creasePoints,p,index);
	}
	private void insertLine(GLinkedStraightLine l,int index){
		int n=lines.length;
		GLinkedStraightLine[] array=new GLinkedStraightLine[n+1];
		lines=(GLinkedStraightLine[])arrayInsert(array,lines,l,index);
	}
	public void initLinesDirection(){
		// Only the square policy uses segment directions.
		if(connectPolicy != 1)return;
		int n = lines.length;
		if(n < 1 || start == null)return;
		Point2D.Double p1 = null;
		// Walks the path start, crease points, end; a horizontal segment gets direction 2 and a
		// vertical one gets 1.
		Point2D.Double p2 = start;
		int lastDir = 1;
		int dir;
		double w,h;
		for(int i=0;i<n;i++){
			p1 = p2;
			if(i == n - 1)p2 = end;
			else p2 = creasePoints[i].getPosition();
			// A crease point without a position stops the walk, leaving later segments as they
			// were.
			if(p2 == null)return;
			w = Math.abs(p2.x - p1.x);
			h = Math.abs(p2.y - p1.y);
			if(w > eps && h <= eps)dir = 2;
			else if(h > eps && w <= eps)dir = 1;
			else{
				// Diagonal or zero-length segments alternate from the previous direction, with the
				// first one treated as following a vertical segment. Example: start (0,0), crease
				// (5,5) and end (5,10) give 2 for the diagonal first segment and 1 for the
				// vertical second one.
				dir = (lastDir == 1) ? 2 : 1;
			}
			lines[i].setDirection(dir);
			lastDir = dir;
		}
	}
	protected void setLines(GLinkedStraightLine[] newLines) throws Exception{
		// Joins each new crease point as the end of lines[i] and the start of lines[i+1]; the
		// outer targets of the first and last segments are kept.
		if(newLines.length<1)throw new Exception("lines.length must >=1");
		lines=newLines;
		// Any previous crease points are replaced, not reused.
		creasePoints=new GCreasePoint[newLines.length-1];
		for(int i=0;i<creasePoints.length;){
			creasePoints[i]=createCreasePoint();
			creasePoints[i].setOwner(this);
			try{
				newLines[i].setTargetAt((GLinkTarget)creasePoints[i],1,(GLinkPositionInfo)(null));
				newLines[i+1].setTargetAt((GLinkTarget)creasePoints[i],0,(GLinkPositionInfo)(null));
			}catch(Exception exception){
				throw exception;
			}
			i++;
		}
		// Places the new points under the current policy; while the outer targets are unset,
		// placement returns without doing anything.
		initCreasePointPositions();
	}
	/**
	 * Subclasses decide the crease point type.
	 */
	public abstract GCreasePoint createCreasePoint();
	public void setOffset(double x,double y){
		super.setOffset(x,y);
		for(int i=0;i<lines.length;i++)lines[i].setOffset(x,y);
		// Crease points take only a visual offset.
		for(int i=0;i<creasePoints.length;i++)creasePoints[i].setVisualOffset(x,y);
	}
	public void setTargetAt(GLinkTarget target,int i,GLinkPositionInfo lpi)throws Exception{
		// The base class records the target first. End 0 then goes to the first segment and end 1
		// to the last, each mirrored on standardLine. Any other index throws, but only after the
		// base call has run.
		try{
			super.setTargetAt(target,i,lpi);
		}catch(Exception exception){
			throw exception;
		}
		if(i==0)try{
			lines[0].setTargetAt(target,0,lpi);
			standardLine.setTargetAt(target,0,lpi);
		}catch(Exception exception){
			throw exception;
		}else if(i==1)try{
			lines[lines.length-1].setTargetAt(target,1,lpi);
			standardLine.setTargetAt(target,1,lpi);
		}catch(Exception exception){
			throw exception;
		}else throw new Exception("index must 0 or 1");
	}
	public void setTargetAt(GLinkTarget target,int index,double x,double y,GLinkPositionInfo lpi)throws Exception{
		try{
			// Same routing as the other overloads, passing the given position along.
			super.setTargetAt(target,index,x,y,lpi);
		}catch(Exception exception){
			throw exception;
		}
		if(index==0)try{
			lines[0].setTargetAt(target,0,x,y,lpi);
			standardLine.setTargetAt(target,0,x,y,lpi);
		}catch(Exception exception){
			throw exception;
		}else if(index==1)try{
			lines[lines.length-1].setTargetAt(target,1,x,y,lpi);
			standardLine.setTargetAt(target,1,x,y,lpi);
		}catch(Exception exception){
			throw exception;
		}else throw new Exception("index must 0 or 1");
	}
	public void setTargetAt(GLinkTarget target,int index,GLinkedLineIndex lineIndex)throws Exception{
		try{
			// Same routing as the other overloads, used when the end attaches to a segment of
			// another line.
			super.setTargetAt(target,index,lineIndex);
		}catch(Exception exception){
			throw exception;
		}
		if(index==0)try{
			lines[0].setTargetAt(target,0,lineIndex);
			standardLine.setTargetAt(target,0,lineIndex);
		}catch(Exception exception){
			throw exception;
		}else if(index==1)try{
			lines[lines.length-1].setTargetAt(target,1,lineIndex);
			standardLine.setTargetAt(target,1,lineIndex);
		}catch(Exception exception){
			throw exception;
		}else throw new Exception("index must 0 or 1");
	}
	public Point2D.Double targetPoint(){
		// Links aimed at this line attach at the default segment's target point.
		return lines[defaultTargetLineIndex].targetPoint();
	}
	public Rectangle2D.Double updateLine(){
		// The default update moves crease points along with the ends.
		return updateLine(true);
	}

	/**
	 * @param ep			更新したい点
	 * @param newBounds		更新に使う基本矩形情報
	 */
	private Rectangle2D.Double updateCreasePoint(Rectangle2D.Double newBounds,boolean moveCreasePoints,GEditPoint ep){
		// With moveCreasePoints, the stored local position is mapped through localAT into the
		// object returned by getPosition, so the point follows start and end. Without it, the
		// world position is kept and the local position is recomputed through inverse. The point's
		// bounds widen bounds, and its redraw area widens newBounds.
		Point2D.Double pos1=ep.getPosition();
		if(moveCreasePoints){
			Point2D.Double localPos1=ep.getLocalPosition();
			localAT.transform(localPos1,pos1);
		}else{
			Point2D.Double localPos1=new Point2D.Double();
			inverse.transform(pos1,localPos1);
			ep.setLocalPosition(localPos1);
		}
		Rectangle2D redrawArea=ep.update();
		Rectangle2D editPointBnds=ep.getBounds();
		bounds=GUtil.union(bounds,editPointBnds);
		newBounds=GUtil.union(newBounds,redrawArea);
		return newBounds;
	}
	/**
	 * @param newBounds		更新に使う基本矩形情報
	 */
	private Rectangle2D.Double updateCreasePoints(Rectangle2D.Double newBounds,boolean moveCreasePoints){
		// In square mode, when points stay in place, the first and last crease points are
		// re-aligned with start and end so the outer segments keep their direction as the ends
		// move.
		if(connectPolicy==1 && !moveCreasePoints && lines.length>0){
			// The step visits only segment 0 and the last one. Example: 4 segments give add=3, so
			// i is 0 and 3, aligning creasePoints[0] with start and creasePoints[2] with end.
			int add=lines.length-1;
			if(add<=0)add=1;
			for(int i=0;i<lines.length;i+=add){
				int dir = lines[i].getDirection();
				int ip = (i == 0) ? i : i - 1;
				Point2D.Double basePoint = (i == 0) ? start : end;
				// A horizontal segment (2) takes the end point's y, and a vertical one (1) its x.
				// The object returned by getPosition is changed directly, before updateCreasePoint
				// re-derives the local position.
				if(dir == 2){
					Point2D.Double p = creasePoints[ip].getPosition();
					p.y = basePoint.y;
				}else if(dir == 1){
					Point2D.Double p = creasePoints[ip].getPosition();
					p.x = basePoint.x;
				}
			}
		}
		for(int i=0;i<creasePoints.length;i++){
			newBounds=updateCreasePoint(newBounds,moveCreasePoints,creasePoints[i]);
		}
		return newBounds;
	}


	/**
	 * Gives the points a route may use first after leaving p. With a bounded target and link info
	 * there is one point: p moved onto one side of the target rectangle grown by
	 * NEXT_POINT_DISTANCE, chosen by the link position (0-2, 14 and 15 top; 3-5 right; 6-10
	 * bottom; others left). Otherwise there are four points.
	 */
	protected static Vector getNextPointOfTheStartOrEnd(GLinkTarget target,Point2D.Double p,GLinkPositionInfo lpi){
		Rectangle2D.Double bRect=target.getBoundsAsTarget();
		if(bRect != null && lpi != null){
			Rectangle2D.Double r=getEnlargedRect(bRect,null);
			int lpiPos=lpi.getPositionForLink();
			double x=p.x;
			double y=p.y;
			switch(lpiPos){
			case 0:
			case 1:
			case 2:
			case 14:
			case 15:
				// Example: rectangle (0,0,40,20) grows to (-15,-15,70,50); for a top position, p
				// keeps its x and takes y=-15.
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
			}
			Vector v = new Vector(1);
			v.addElement(new Point2D.Double(x,y));
			return v;
		}
		Vector v = new Vector(4);
		double x = p.x;
		double y = p.y;
		// Example: p (100,50) gives (115,50), (85,50), (100,65) and (100,35).
		v.addElement(new Point2D.Double(x + NEXT_POINT_DISTANCE,y));
		v.addElement(new Point2D.Double(x - NEXT_POINT_DISTANCE,y));
		v.addElement(new Point2D.Double(x,y + NEXT_POINT_DISTANCE));
		v.addElement(new Point2D.Double(x,y - NEXT_POINT_DISTANCE));
		return v;
	}
	/**
	 * Candidates for an end that sits on another straight line, leaving across that line's
	 * direction. A near-vertical line (dx about 0 or dy/dx over 8) allows only left and right, a
	 * near-horizontal one only up and down, and a degenerate or diagonal one all four.
	 */
	private Vector getNextPointOfTheEnd(GLinkedStraightLine line1,Point2D.Double pe){
		double x = pe.x;
		double y = pe.y;
		Vector v = new Vector();
		double sx = line1.start.x;
		double sy = line1.start.y;
		double ex = line1.end.x;
		double ey = line1.end.y;
		double dx = Math.abs(sx - ex);
		double dy = Math.abs(sy - ey);
		final double MULTIPLE = 8.0;
		if(dx <= eps && dy <= eps){
			v.addElement(new Point2D.Double(x + NEXT_POINT_DISTANCE,y));
			v.addElement(new Point2D.Double(x - NEXT_POINT_DISTANCE,y));
			v.addElement(new Point2D.Double(x,y + NEXT_POINT_DISTANCE));
			v.addElement(new Point2D.Double(x,y - NEXT_POINT_DISTANCE));
		}else if(dx <= eps || dy / dx > MULTIPLE){
			v.addElement(new Point2D.Double(x + NEXT_POINT_DISTANCE,y));
			v.addElement(new Point2D.Double(x - NEXT_POINT_DISTANCE,y));
		}else if(dy <= eps || dx / dy > MULTIPLE){
			v.addElement(new Point2D.Double(x,y + NEXT_POINT_DISTANCE));
			v.addElement(new Point2D.Double(x,y - NEXT_POINT_DISTANCE));
		}else{
			v.addElement(new Point2D.Double(x + NEXT_POINT_DISTANCE,y));
			v.addElement(new Point2D.Double(x - NEXT_POINT_DISTANCE,y));
			v.addElement(new Point2D.Double(x,y + NEXT_POINT_DISTANCE));
			v.addElement(new Point2D.Double(x,y - NEXT_POINT_DISTANCE));
		}
		return v;
	}
	private static int unitVectorElement(double d){
		// Sign of d with a dead zone of eps, so tiny components count as 0.
		if(d < -eps)return -1;
		else if(d > eps)return 1;
		else return 0;
	}
	private static boolean isCrossing1(Rectangle2D.Double r,Point2D.Double p1,Point2D.Double p2){
		// Shrinks the rectangle by 1 on each side, so a path running along its border is not
		// counted as crossing.
		Rectangle2D.Double r1 = new Rectangle2D.Double(r.x + 1.0,r.y + 1.0,r.width  -2.0,r.height -2.0);
		return r1.intersectsLine(p1.x,p1.y,p2.x,p2.y);
	}
	//vec == null の時は全方向にNEXT_POINT_DISTANCEだけ広げる
	private static Rectangle2D.Double getEnlargedRect(Rectangle2D.Double r,Point2D.Double vec){
		// Each side gets NEXT_POINT_DISTANCE when vec points toward it and
		// NEXT_POINT_SMALL_DISTANCE otherwise. Example: r (0,0,10,10) with vec (1,0) gives margins
		// of 3 left, 15 right, 3 top and 3 bottom, that is (-3,-3,28,16).
		if(r == null) return null;
		double x1,x2,y1,y2;
		x1 = (vec != null && vec.x >= -eps) ? NEXT_POINT_SMALL_DISTANCE : NEXT_POINT_DISTANCE;
		x2 = (vec != null && vec.x <=    eps) ? NEXT_POINT_SMALL_DISTANCE : NEXT_POINT_DISTANCE;
		y1 = (vec != null && vec.y >= -eps) ? NEXT_POINT_SMALL_DISTANCE : NEXT_POINT_DISTANCE;
		y2 = (vec != null && vec.y <=    eps) ? NEXT_POINT_SMALL_DISTANCE : NEXT_POINT_DISTANCE;
		Rectangle2D.Double r1 = new Rectangle2D.Double(r.x - x1,r.y - y1,r.width  + x1 + x2,r.height + y1 + y2);
		return r1;
	}

	/**
	 * type indexes a 3 by 3 grid, with column type%3 and row type/3*3. Only the corners 0, 2, 6
	 * and 8 are accepted; other values throw. Example: 8 gives (r.x+r.width, r.y+r.height).
	 */
	private static Point2D.Double getRectangleCorner(Rectangle2D.Double r,int type){
		int xflag,yflag;
		xflag = type % 3;
		yflag = type / 3 * 3;
		double x,y;
		switch(xflag){
		case 0:
			x = r.x;
			break;
		case 2:
			x = r.x + r.width;
			break;
		default:
			throw new IllegalArgumentException();
		}
		switch(yflag){
		case 0:
			y = r.y;
			break;
		case 6:
			y = r.y + r.height;
			break;
		default:
			throw new IllegalArgumentException();
		}
		return new Point2D.Double(x,y);
	}
	/**
	 * Corners where a route can turn when leaving p, which lies on the border of r. The flags
	 * place p in a 3 by 3 grid of left/middle/right by top/middle/bottom.
	 */
	private static Vector createNextCreasePointsCandidates(Point2D.Double p,Point2D.Double v,Rectangle2D.Double r){
		Vector vec = new Vector();
		int xflag;
		int yflag;
		if(Math.abs(p.x - r.x) <= eps)xflag = 0;
		else if(Math.abs(p.x - (r.x + r.width)) <= eps)xflag = 2;
		else xflag = 1;
		if(Math.abs(p.y - r.y) <= eps)yflag = 0;
		else if(Math.abs(p.y - (r.y + r.height)) <= eps)yflag = 6;
		else yflag = 3;
		// On a corner there is one candidate, the neighbouring corner reached by moving across v
		// (a horizontal v goes to the corner above or below). On an edge middle there are both
		// corners of that edge. Inside r (sum 4) there are none, which the callers turn into an
		// exception.
		switch(xflag + yflag){
		case 0:
			if(Math.abs(v.x) > eps)vec.addElement(getRectangleCorner(r,6));
			else vec.addElement(getRectangleCorner(r,2));
			break;
		case 1:
			vec.addElement(getRectangleCorner(r,0));
			vec.addElement(getRectangleCorner(r,2));
			break;
		case 2:
			if(Math.abs(v.x) > eps)vec.addElement(getRectangleCorner(r,8));
			else vec.addElement(getRectangleCorner(r,0));
			break;
		case 3:
			vec.addElement(getRectangleCorner(r,0));
			vec.addElement(getRectangleCorner(r,6));
			break;
		case 5:
			vec.addElement(getRectangleCorner(r,2));
			vec.addElement(getRectangleCorner(r,8));
			break;
		case 6:
			if(Math.abs(v.x) > eps)vec.addElement(getRectangleCorner(r,0));
			else vec.addElement(getRectangleCorner(r,8));
			break;
		case 7:
			vec.addElement(getRectangleCorner(r,6));
			vec.addElement(getRectangleCorner(r,8));
			break;
		case 8:
			if(Math.abs(v.x) > eps)vec.addElement(getRectangleCorner(r,2));
			else vec.addElement(getRectangleCorner(r,6));
			break;
		default :
			break;
		}
		return vec;
	}

	protected static double calcCreasePointsPathLength(Vector points){
		// points must be non-empty; a single point gives 0. Example: (0,0), (3,0), (3,4) gives 7.
		double length = 0.0;
		int n = points.size();
		Point2D.Double p1 = (Point2D.Double)(points.elementAt(0));
		Point2D.Double p2;
		for(int i=1;i<n;i++){
			p2 = (Point2D.Double)(points.elementAt(i));
			length += p1.distance(p2);
			p1 = p2;
		}
		return length;
	}
	/**
	 * Builds the interior corners of an axis-parallel path from ps, leaving along vs, to pe, whose
	 * vector ve points away from pe; obstacles are not considered.
	 */
	private static Vector createCreasePointsCoordForSquareNotCrossing(Point2D.Double ps,Point2D.Double vs,Point2D.Double pe,Point2D.Double ve){
		Vector vec1 = new Vector();
		int vecsx = unitVectorElement(vs.x);
		int vecsy = unitVectorElement(vs.y);
		int vecex = unitVectorElement(ve.x);
		int vecey = unitVectorElement(ve.y);
		double x1,y1;
		// Opposite directions (the ends face each other) give a Z with two corners at the mid
		// coordinate, or none when the ends already line up. Example: ps (0,0) with vs (1,0) and
		// pe (100,40) with ve (-1,0) give (50,0) and (50,40).
		if(Math.abs(vecsx + vecex) <= eps && Math.abs(vecsy + vecey) <= eps){
			if(Math.abs(vecsx) > eps){
				if(Math.abs(ps.y - pe.y) > eps){
					x1 = (ps.x + pe.x) * 0.5;
					vec1.addElement(new Point2D.Double(x1,ps.y));
					vec1.addElement(new Point2D.Double(x1,pe.y));
				}
			}else{
				if(Math.abs(ps.x - pe.x) > eps){
					y1 = (ps.y + pe.y) * 0.5;
					vec1.addElement(new Point2D.Double(ps.x,y1));
					vec1.addElement(new Point2D.Double(pe.x,y1));
				}
			}
		}else if(Math.abs(vecsx - vecex) <= eps && Math.abs(vecsy - vecey) <= eps){
			if(Math.abs(vecsx) > eps){
				if(vecsx > 0)x1 = (ps.x > pe.x) ? ps.x : pe.x;
				else x1 = (ps.x < pe.x) ? ps.x : pe.x;
				x1 += vecsx * (NEXT_POINT_DISTANCE);
				vec1.addElement(new Point2D.Double(x1,ps.y));
				vec1.addElement(new Point2D.Double(x1,pe.y));
			}else{
				if(vecsy > 0)y1 = (ps.y > pe.y) ? ps.y : pe.y;
				else y1 = (ps.y < pe.y) ? ps.y : pe.y;
				y1 += vecsy * (NEXT_POINT_DISTANCE);
				vec1.addElement(new Point2D.Double(ps.x,y1));
				vec1.addElement(new Point2D.Double(pe.x,y1));
			}
		}else{
			// Other pairs, such as perpendicular ones, give a single L corner: at the end's x and
			// the start's y when leaving horizontally, otherwise the reverse.
			if(Math.abs(vecsx) > eps){
				x1 = pe.x;
				y1 = ps.y;
			}else{
				x1 = ps.x;
				y1 = pe.y;
			}
			vec1.addElement(new Point2D.Double(x1,y1));
		}
		return vec1;
	}
	/**
	 * Tolerance for coordinate comparisons throughout the routing; it is one static value shared
	 * by all instances.
	 */
	protected static double eps = 0.001;
	/**
	 * Recursive search for the shortest axis-parallel route from ps to pe that avoids the shrunk
	 * obstacles rs and re. Returns the full point list, including ps and pe, or null when none is
	 * found within the depth limit.
	 */
	private static Vector createCreasePointsCoordForSquare(Point2D.Double ps,Point2D.Double vs,Point2D.Double pe,Point2D.Double ve,
								    Rectangle2D.Double rs,Rectangle2D.Double re,int nest){
		Vector vec1 = null;
		// Depth is capped at four calls, and detours around both obstacles are tried only in the
		// first two.
		if(++nest > 4)return vec1;
		boolean cross_s = (rs == null) ? false : isCrossing1(rs,ps,pe);
		boolean cross_e = (re == null) ? false : isCrossing1(re,ps,pe);
		Vector vec2;
		double length1 = 0.0;
		double length2;
		int count1 = 0;
		int count2;
		if(cross_s && cross_e){
			if(nest <= 2){
				Vector vecCans = createNextCreasePointsCandidates(ps,vs,rs);
				Vector vecCane = createNextCreasePointsCandidates(pe,ve,re);
				if(vecCans.size() > 0 && vecCane.size() > 0){
					// When a point sits on an edge middle it may also stay where it is, so it is
					// added as the first candidate. The pair where both points stay is skipped
					// because it is the current straight segment.
					boolean checkPs = (vecCans.size() == 2);
					boolean checkPe = (vecCane.size() == 2);
					if(checkPs)vecCans.add(0,ps);
					if(checkPe)vecCane.add(0,pe);
					for(int i=0;i<vecCans.size();i++){
						Point2D.Double p1 = (Point2D.Double)(vecCans.elementAt(i));
						Point2D.Double v1 = checkPs && i == 0 ? vs : new Point2D.Double(p1.x - ps.x,p1.y - ps.y);
						for(int j=0;j<vecCane.size();j++){
							if(checkPs && checkPe && i == 0 && j == 0)continue;
							Point2D.Double p2 = (Point2D.Double)(vecCane.elementAt(j));
							Point2D.Double v2 = checkPe && j == 0 ? ve : new Point2D.Double(p2.x - pe.x,p2.y - pe.y);
							vec2 = createCreasePointsCoordForSquare(p1,v1,p2,v2,rs,re,nest);
							if(vec2 != null){
								// An original point is already the route's end inside the
								// recursion, so ps and pe are added only for real detours.
								if(!checkPs || i != 0)vec2.add(0,ps);
								if(!checkPe || j != 0)vec2.addElement(pe);
								length2 = calcCreasePointsPathLength(vec2);
								count2 = vec2.size();
								// Keeps the shortest route, comparing with eps slack.
								if( (vec1 == null ||
								     length2 < length1 + eps ||
								     length2 <= length1 + eps && count2 < count1
								    )
								   ){
									vec1 = vec2;
									length1 = length2;
									count1 = count2;
								}
							}
						}
					}
				}else{
					// A point inside its obstacle has no candidates.
					throw new RuntimeException();
				}
			}
		}else if(cross_s){
			Vector vecCan = createNextCreasePointsCandidates(ps,vs,rs);
			if(vecCan.size() > 0){
				for(int i=0;i<vecCan.size();i++){
					Point2D.Double p1 = (Point2D.Double)(vecCan.elementAt(i));
					Point2D.Double v1 = new Point2D.Double(p1.x - ps.x,p1.y - ps.y);
					vec2 = createCreasePointsCoordForSquare(p1,v1,pe,ve,rs,re,nest);
					if(vec2 != null){
						vec2.add(0,ps);
						length2 = calcCreasePointsPathLength(vec2);
						count2 = vec2.size();
						if( (vec1 == null ||
						     length2 < length1 + eps ||
						     length2 <= length1 + eps && count2 < count1
						    )
						   ){
							vec1 = vec2;
							length1 = length2;
							count1 = count2;
						}
					}
				}
			}else{
				throw new RuntimeException();
			}
			
		}else if(cross_e){
			Vector vecCan = createNextCreasePointsCandidates(pe,ve,re);
			if(vecCan.size() > 0){
				for(int i=0;i<vecCan.size();i++){
					Point2D.Double p1 = (Point2D.Double)(vecCan.elementAt(i));
					Point2D.Double v1 = new Point2D.Double(p1.x - pe.x,p1.y - pe.y);
					vec2 = createCreasePointsCoordForSquare(ps,vs,p1,v1,rs,re,nest);
					if(vec2 != null){
						vec2.addElement(pe);
						length2 = calcCreasePointsPathLength(vec2);
						count2 = vec2.size();
						if( (vec1 == null ||
						     length2 < length1 + eps ||
						     length2 <= length1 + eps && count2 < count1
						    )
						   ){
							vec1 = vec2;
							length1 = length2;
							count1 = count2;
						}
					}
				}
			}else{
				throw new RuntimeException();
			}
		}else{
			// Neither obstacle is crossed, so the simple L, U or Z route is used, with its end
			// points added.
			vec1 = createCreasePointsCoordForSquareNotCrossing(ps,vs,pe,ve);
			vec1.add(0,ps);
			vec1.addElement(pe);
		}
		return vec1;
	}
	
	/**
	 * Drops the middle point of any three that lie on one vertical or one horizontal line, so
	 * straight runs keep only their ends. Example: (0,0), (0,5), (0,10), (7,10) becomes (0,0),
	 * (0,10), (7,10).
	 */
	private static void normalizeCreasePointVectorForSquare(Vector posVec){
		Point2D.Double p1,p2,p3;
		int n = posVec.size();
		for(int i=0;i<n - 2;i++){
			p1 = (Point2D.Double)(posVec.elementAt(i));
			p2 = (Point2D.Double)(posVec.elementAt(i+1));
			p3 = (Point2D.Double)(posVec.elementAt(i+2));
			if(Math.abs(p1.x - p2.x) <= eps && Math.abs(p2.x - p3.x) <= eps ||
			   Math.abs(p1.y - p2.y) <= eps && Math.abs(p2.y - p3.y) <= eps){
				posVec.remove(i+1);
				// Stepping back re-checks the same position against the point that has moved into
				// it.
				i--;
				n = posVec.size();
			}
		}
	}
	
	/**
	 * Tries every pair of start and end candidates, each with its obstacle grown toward its
	 * leaving direction, and keeps the shortest route. Returns ps, the route's points and pe. The
	 * candidate lists must be non-empty, as they are when built by getNextPointOfTheStartOrEnd and
	 * getNextPointOfTheEnd.
	 */
	protected static Vector getInitialCreasePointsForSquare(Point2D.Double ps,Point2D.Double pe,
		Rectangle2D.Double rects,Rectangle2D.Double recte,
		Vector nextsVec,Vector nexteVec,boolean forceToGet){
		Rectangle2D.Double rs,re;
		Point2D.Double nexts1,nexte1;
		Vector posVec = null;
		Vector posVec1;
		double length = 0.0;
		double length1;
		int count = 0;
		int count1;
		Point2D.Double vecs1,vece1;
		double penalty1;
		boolean considerRS = true;
		boolean considerRE = true;
		// Added to routes built without obstacle checks, so any route that avoids the obstacles is
		// preferred. Example: ends 100 apart give a penalty of 110000.
		double penalty = 10000.0 + ps.distance(pe) * 1000.0;

		for(int j=0;j<nextsVec.size();j++){
			nexts1 = (Point2D.Double)(nextsVec.elementAt(j));
			vecs1 = new Point2D.Double(nexts1.x - ps.x , nexts1.y - ps.y);
			rs = !considerRS ? null : getEnlargedRect(rects,vecs1);
			for(int i=0;i<nexteVec.size();i++){
				nexte1 = (Point2D.Double)(nexteVec.elementAt(i));
				vece1 = new Point2D.Double(nexte1.x - pe.x , nexte1.y - pe.y);
				re = !considerRE ? null : getEnlargedRect(recte,vece1);
				penalty1 = 0.0;
				posVec1 = createCreasePointsCoordForSquare(nexts1,vecs1,nexte1,vece1,rs,re,0);
				// The recursion gave up, so the plain route is taken with the penalty.
				if(posVec1 == null){
					posVec1 = createCreasePointsCoordForSquareNotCrossing(nexts1,vecs1,nexte1,vece1);
					posVec1.add(0,nexts1);
					posVec1.addElement(nexte1);
					penalty1 = penalty;
				}
				if(posVec1 != null){
					length1 = calcCreasePointsPathLength(posVec1) + penalty1;
					count1 = posVec1.size();
					if(posVec == null || length1 < length + eps || length1 == length + eps && count1 < count){
						posVec = posVec1;
						length = length1;
						count = count1;
					}
				}
			}
		}
		// The full list runs ps, first candidate, corners, last candidate, pe, so the candidates
		// become crease points too.
		posVec.add(0,ps);
		posVec.addElement(pe);
		normalizeCreasePointVectorForSquare(posVec);
		// A straight result gets two crease points on its midpoint. Example: (0,0) to (100,0)
		// becomes (0,0), (50,0), (50,0), (100,0).
		if(posVec.size() == 2){
			double x = (ps.x + pe.x) * 0.5;
			double y = (ps.y + pe.y) * 0.5;
			posVec.add(1,new Point2D.Double(x,y));
			posVec.add(2,new Point2D.Double(x,y));
		}
		return posVec;
	}
	protected static int calcCreasePointNumberForSquare(Point2D.Double ps,Point2D.Double pe,
				Rectangle2D.Double rects,Rectangle2D.Double recte,
				Vector nextsVec,Vector nexteVec,Point2D.Double[] posArray){
		// Returns the number of interior points and, when posArray is given, copies them in order;
		// posArray must have room for all of them.
		Vector posVec = getInitialCreasePointsForSquare(ps,pe,rects,recte,nextsVec,nexteVec,false);
		if(posArray != null){
			int n = posVec.size();
			for(int i=1;i<n-1;i++){
				posArray[i-1] = (Point2D.Double)posVec.elementAt(i);
			}
		}
		return posVec.size()-2;
	}
	
	private void initialSetupCreasePointsSquare(){
		// First square layout: counts the route's crease points, rebuilds the segments for that
		// count, re-attaches the ends, and places the points.
		int n = 0;

		// Start and end link info are read before resetCreaseLineNumber, which replaces the
		// segments that hold them.
		GLinkPositionInfo lpis = lines[0].getStartLinkPositionInfo();
		Vector nextsVec = getNextPointOfTheStartOrEnd(startTarget,start,lpis);

		Rectangle2D.Double rects;
		if(nextsVec.size() == 1){
			rects = startTarget.getBoundsAsTarget();
		}else{
			rects = null;
		}

		Vector nexteVec = null;
		GLinkedLineIndex llie = null;
		GLinkPositionInfo lpie = null;
		Rectangle2D.Double recte;
		if(endTarget instanceof GLinkedStraightLine){
			llie = lines[lines.length - 1].getEndLineIndex();
			nexteVec = getNextPointOfTheEnd((GLinkedStraightLine)endTarget,end);
			recte = new Rectangle2D.Double(end.x,end.y,0.0,0.0);
		}else{
			lpie = lines[lines.length - 1].getEndLinkPositionInfo();
			nexteVec = getNextPointOfTheStartOrEnd(endTarget,end,lpie);
			recte = endTarget.getBoundsAsTarget();
		}
		n = calcCreasePointNumberForSquare(start,end,rects,recte,nextsVec,nexteVec,null);
		// Rebuilding discards the old segments and their targets, so both ends are set again
		// below.
		resetCreaseLineNumber(n + 1);
		try{
			setTargetAt(startTarget,0,lpis);
			if(endTarget instanceof GLinkedStraightLine)setTargetAt(endTarget,1,llie);
			else setTargetAt(endTarget,1,lpie);
		}catch(Exception e){
		}
		// Line modifications are restored once the new segments exist.
		restoreLineModifications();
		initCreasePointPositions();
	}
	

	public Rectangle2D.Double updateLine(boolean moveCreasePoints){
		Rectangle2D.Double newBounds=null;
		// The ends come from standardLine, which has the two targets but no crease points.
		standardLine.updateLine();
		start= standardLine.getStartPoint();
		end= standardLine.getEndPoint();
		GUtil.createLocalTransform(this.start,this.end,localAT);
		bounds=null;										/*連続線分のための再設定毎に必要*/

		// The first call after init or reset lays out the crease points. Policy 0 keeps the
		// current count; other policies recount through initialSetupCreasePointsSquare.
		if(!creasePointsInitialized){
			if(connectPolicy==0)initCreasePointPositions();
			else initialSetupCreasePointsSquare();
			creasePointsInitialized=true;
		}
		// The keep-in-place path and the handle updates read inverse, so it is refreshed here
		// on every call.
		try{
			inverse=localAT.createInverse();
		}catch(NoninvertibleTransformException e){}

		// Crease points are updated before the segments, whose inner ends are those points.
		newBounds=updateCreasePoints(newBounds,moveCreasePoints);

		for(int i=0;i<lines.length;i++){
			lines[i].setLineWidth(lineWidth);
			// Each segment's redraw area and shape bounds widen newBounds and bounds.
			Rectangle2D.Double tmpRedrawArea=lines[i].updateShape(moveCreasePoints);
			Rectangle2D.Double tmpBounds=lines[i].getShapeBounds();
			bounds=GUtil.union(bounds,tmpBounds);
			newBounds=GUtil.union(newBounds,tmpRedrawArea);
		}

//cf setTargetAt
		if(startTarget!=null && endTarget!=null){
			// Handles are moved onto the current target points and updated in keep-in-place mode,
			// so only their local positions are re-derived.
			if(sHandlePoint!=null){
				Point2D.Double pos=getStartTargetPoint();
				sHandlePoint.setPosition(new Point2D.Double(pos.x,pos.y));
				newBounds=updateCreasePoint(newBounds,false,sHandlePoint);
			}
			Point2D.Double pos=getEndTargetPoint();
			eHandlePoint.setPosition(new Point2D.Double(pos.x,pos.y));
			newBounds=updateCreasePoint(newBounds,false,eHandlePoint);
		}
		return newBounds;
	}

	public boolean isMovable() {
		// A line without crease points cannot be moved as a whole.
		if(creasePoints.length<=0)return false;
		return super.isMovable();
	}
	public int getTargetIndex(GEditPoint ep){
		// Only the handles map to ends: start handle 0, end handle 1; any other point throws.
		if(sHandlePoint!=null&&sHandlePoint==ep)return 0;
		else if(eHandlePoint==ep)return 1;
		else throw new RuntimeException();
	}
	public GLinkPositionInfo getTargetLinkPositionInfoAt(int i){
		// Link info per end, 0 for start and 1 for end; other values throw.
		if(i==0)return startLinkPositionInfo;
		else if(i==1)return endLinkPositionInfo;
		else {
			throw new RuntimeException();
		}
	}

	public int getConnectPolicy() {
		return this.connectPolicy;
	}
	public void setConnectPolicy(int policy) {
		connectPolicy=policy;
	}

	public Color getColor(){
		return this.color;
	}
	public void setColor(Color color){
		this.color=color;
	}
	public double getLineWidth(){
		return this.lineWidth;
	}
	public void setLineWidth(double lineWidth){
		this.lineWidth=lineWidth;
	}
	public void setCreasePointsInitialized(boolean creasePointsInitialized){
		this.creasePointsInitialized=creasePointsInitialized;
	}
		//if ep is in this, return its index
		//else return -1;
	public int getCreasePointIndex(GEditPoint ep){
		if(creasePoints != null){
			int n = creasePoints.length;
			for(int i=0;i<n;i++){
				if(creasePoints[i] == ep)return i;
			}
			return -1;
		}else{
			return -1;
		}
	}

	/**
	 * Constrains a drag vector in square mode. A single dragged crease point at either end of the
	 * chain may move only along its outer segment, and a pair of neighbouring points may move only
	 * across the segment joining them. Other cases leave dxdy unchanged.
	 */
	public void restrictEditPointMoveVector(GEditPoint ep1,GEditPoint ep2,Point2D.Double dxdy){
		int i1,i2;
		if(connectPolicy != 1)return;
		int n = creasePoints.length;
		i1 = getCreasePointIndex(ep1);
		if(n > 0 && i1 >= 0){
			if(ep2 == null){
				// Example: when lines[0] is horizontal (2), dxdy.y is zeroed, so creasePoints[0]
				// stays level with start.
				if(i1 == 0){
					int dir = lines[0].getDirection();
					if(dir == 2)dxdy.y = 0.0;
					else if(dir == 1)dxdy.x = 0.0;
				}
				if(i1 == n - 1){
					// The last crease point ends at lines[n], the final segment.
					int dir = lines[n].getDirection();
					if(dir == 2)dxdy.y = 0.0;
					else if(dir == 1)dxdy.x = 0.0;
				}
			}else{
				i2 = getCreasePointIndex(ep2);
				if(i2 < 0)return;
				int dir = 0;
				// The segment between creasePoints[k] and creasePoints[k+1] is lines[k+1].
				if(i2 == i1 + 1){
					dir = lines[i2].getDirection();
				}else if(i1 == i2 + 1){
					dir = lines[i1].getDirection();
				}else{
					return;
				}
				// A horizontal joining segment lets the pair move only vertically, and a vertical
				// one only horizontally.
				if(dir == 2)dxdy.x = 0.0;
				else if(dir == 1)dxdy.y = 0.0;
			}
		}
	}
	public void appendMovingPointAndPosition(GEditPoint ep1,Vector startXYVec){
		int i1 = getCreasePointIndex(ep1);
		// Records the dragged point with its crease index (-1 if it is not one of this line's) and
		// its position at drag start. setMovedElementPosition treats the first entry as the
		// dragged point.
		startXYVec.addElement(new ElementAndPosition(ep1,i1,ep1.getPosition()));
	}
	public void appendAdditionalMovingPointAndPosition(GEditPoint ep1,Vector startXYVec){
		// In square mode the neighbours of a dragged crease point are recorded too, so they can
		// follow it.
		if(connectPolicy != 1)return;
		int n = creasePoints.length;
		int i1 = getCreasePointIndex(ep1);
		if(n > 0 && i1 >= 0){
			if(i1 > 0){
				GCreasePoint p = creasePoints[i1 - 1];
				startXYVec.addElement(new ElementAndPosition(p,i1 - 1,p.getPosition()));
			}
			if(i1 < n - 1){
				GCreasePoint p = creasePoints[i1 + 1];
				startXYVec.addElement(new ElementAndPosition(p,i1 + 1,p.getPosition()));
			}
		}
	}
	public static Vector setMovedElementPositionDefault(double dx,double dy,Vector startXYVec){
		// Plain translation of every recorded start position.
		int n = startXYVec.size();
		Vector posvec = new Vector(n);
		for(int i=0;i<n;i++){
			ElementAndPosition eap = (ElementAndPosition)(startXYVec.elementAt(i));
			posvec.addElement(new Point2D.Double(eap.getX() + dx,eap.getY() + dy));
		}
		return posvec;
	}
	
	public Vector setMovedElementPosition(double dx,double dy,Vector startXYVec){
		// Square mode: the first entry moves by the full delta. A neighbour joined by a horizontal
		// segment keeps its x and follows the dragged y; one joined by a vertical segment keeps
		// its y and follows the dragged x. Any other entry moves by the full delta.
		if(connectPolicy != 1)return setMovedElementPositionDefault(dx,dy,startXYVec);
		int n = startXYVec.size();
		Vector posvec = new Vector(n);
		double x0 = 0.0,y0 = 0.0;
		double x,y;
		double newx,newy;
		boolean setted;
		int i0 = 0,i1;
		int dir;
		for(int i=0;i<n;i++){
			ElementAndPosition eap = (ElementAndPosition)(startXYVec.elementAt(i));
			newx = newy = 0.0;
			if(i == 0){
				x0 = eap.getX();
				y0 = eap.getY();
				i0 = eap.getIndex();
				newx = x0 + dx;
				newy = y0 + dy;
			}else{
				x = eap.getX();
				y = eap.getY();
				i1 = eap.getIndex();
				setted = false;
				if(i0 >= 0 && i0 < creasePoints.length && i1 >= 0 && i1 < creasePoints.length){
					dir = 0;
					if(i1 == i0 + 1){
						dir = lines[i1].getDirection();
					}else if(i0 == i1 + 1){
						dir = lines[i0].getDirection();
					}
					// Example: dragged point (10,10) at index 1 and neighbour (50,10) at index 2,
					// with lines[2] horizontal and delta (5,7). The dragged point goes to (15,17)
					// and the neighbour to (50,17).
					if(dir == 2){
						newx = x;
						newy = y0 + dy;
						setted = true;
					}else if(dir == 1){
						newx = x0 + dx;
						newy = y;
						setted = true;
					}
				}
				if(!setted){
					newx = x + dx;
					newy = y + dy;
				}
			}
			posvec.addElement(new Point2D.Double(newx,newy));
		}
		return posvec;
	}

	/**
	 * Records the current directions and re-routes with a fresh point count. Adds or removes
	 * crease points at the front of the chain until the count matches, then moves every crease
	 * point to its routed position through the structure.
	 */
	protected void reformSquareLinesProtected(GLink gl,GStructure structure){
		int n = lines.length;
		Vector v = new Vector(n+1);
		int arm = this.getArm();
		// Payload for change code 14: the arm, then one direction per segment, the layout that
		// setlinesDirection reads back.
		v.addElement(new Integer(arm));
		for(int i=0;i<n;i++){
			int dir = lines[i].getDirection();
			v.addElement(new Integer(dir));
		}
		structure.notifyChange(gl,14,v);
		boolean recalcPointNumber = true;
		Point2D.Double[] posArray = getInitialCreasePointPositionForSquare(recalcPointNumber);
		if(posArray.length > creasePoints.length){
			int nAdd = posArray.length - creasePoints.length;
			GLinkedLineIndex index;
			for(int i=0;i<nAdd;i++){
				// New points split segment 0 at the foot of the perpendicular from the routed
				// position; the final positions come from the move below.
				index = getLineIndex(0);
				double x = posArray[i].x;
				double y = posArray[i].y;
				GCreasePoint newPoint = createNewCreasePoint(x,y,index);
				Rectangle2D updateRect = addCreasePointWithoutNotify(newPoint,structure,index.line,null);
				if(updateRect != null){
					GCreasePointForUndo p1 = new GCreasePointForUndo(newPoint,index.line,null);
					structure.notifyChange(p1,1,null);
					structure.notifyRepaint(updateRect);
				}
			}
		}else if(posArray.length < creasePoints.length){
			int nRemove = creasePoints.length - posArray.length;
			for(int i=0;i<nRemove;i++){
				// Always removes the first crease point; later ones shift down to index 0.
				int index = 0;
				GCreasePoint p = creasePoints[0];
				MapAndRect mAndR=removeCreasePointWithoutNotifyPrivate(p,structure,index);
				Rectangle2D updateRect=mAndR.getRect();
				GCreasePointForUndo p1 = new GCreasePointForUndo(p,index,mAndR.getMap());
				Rectangle2D updateRect1 = structure.updateLinks();
				if(updateRect1 != null){
					updateRect = GUtil.union(updateRect1,updateRect);
				}
				structure.notifyChange(p1,2,null);
				structure.notifyRepaint(updateRect);
			}
		}
		// After the adjustments the crease count equals posArray.length, so every index below is
		// valid.
		int n1 = posArray.length;
		Vector gelements = new Vector();
		Vector v1 = new Vector();
		for(int i=0;i<n1;i++){
			gelements.addElement(creasePoints[i]);
			v1.add(posArray[i]);
		}
		structure.move(gelements,v1);
		
	}
	/**
	 * Re-routes the square path between notifications -1 and -2, optionally recording code 12
	 * first.
	 */
	protected void reformSquareLines(GStructure structure,boolean needToSaveCurrentPolicy){
		GLink gl = getReactionLink(structure);
		structure.notifyChange(gl,-1,null);
		if(needToSaveCurrentPolicy){
			structure.notifyChange(gl,12,null);
		}
		
		// While the policy is 0, the methods here that check for 1 (direction setting, outer-point
		// realignment, move restrictions) take their plain paths during the add, remove and move
		// steps. The policy is restored afterwards.
		boolean policyChange = false;
		if(connectPolicy == 1){
			policyChange = true;
			int pol = 0;
			setConnectPolicy(pol);
		}
		reformSquareLinesProtected(gl,structure);
		if(policyChange){
			int pol = 1;
			setConnectPolicy(pol);
		}
		
		// Directions are recomputed from the final positions.
		initLinesDirection();
		structure.notifyChange(gl,13,null);
		structure.notifyChange(gl,-2,null);
	}
	public void reformSquareLines(GStructure structure){
		reformSquareLines(structure,true);
	}
	/**
	 * vec has the layout sent with code 14: element 0 is the arm and is skipped, and element i+1
	 * is the direction of lines[i]. It needs at least lines.length+1 entries.
	 */
	public void setlinesDirection(Vector vec){
		int n = lines.length;
		int dir;
		for(int i=0;i<n;i++){
			dir = ((Integer)(vec.elementAt(i+1))).intValue();
			lines[i].setDirection(dir);
		}
	}
	public void toggleConnectPolicy(GStructure structure){
		// Switching to square re-routes the path without recording the old policy. Switching back
		// records code 12 and keeps the current geometry.
		if(connectPolicy == 0){
			int pol = 1;
			setConnectPolicy(pol);
			
			reformSquareLines(structure,false);
		}else{
			GLink gl = getReactionLink(structure);
			structure.notifyChange(gl,12,null);
			
			int pol = 0;
			setConnectPolicy(pol);
		}
	}
	protected boolean canTogglePolicy(){
		// Both ends must be attached with link position info or a line index before the policy can
		// change.
		if(startLinkPositionInfo == null && startLineIndex == null)return false;
		if(endLinkPositionInfo == null && endLineIndex == null)return false;
		return true;
	}
	public boolean canTogglePolicy(GStructure structure){
		return canTogglePolicy();
	}
	public void setupAfterAllTargetsSetted(){
		if(connectPolicy == 1)initLinesDirection();
	}
	public void drawPreview(Graphics2D g2,Rectangle bounds,Color color,double width){
		// Draws a sample on segment 0 across the middle 60 percent of bounds at half height.
		// Example: bounds (0,0,100,40) give (20,20) to (80,20). The given color and width stay set
		// on this line.
		Point2D.Double pt1=new Point2D.Double();
		Point2D.Double pt2=new Point2D.Double();
		pt1.x = bounds.x+bounds.width*0.2;
		pt1.y = bounds.y+bounds.height*0.5;
		pt2.x = bounds.x+bounds.width*0.8;
		pt2.y = bounds.y+bounds.height*0.5;
		GLinkedStraightLine sl=(GLinkedStraightLine)this.getLine(0);
		sl.setStartAndEndPoint(pt1,pt2);
		this.setColor(color);
		this.setLineWidth(width);
		this.updateShape(false);
		drawShape(g2);
	}
	
	/**
	 * Inserts points[i] into segment i in order, so each new point splits the remainder left by
	 * the previous one, then drags each crease point j to points[j]. Crease points are matched to
	 * points by index, so the line must start without crease points for the lengths to match.
	 */
	public List addCreasePoint(Point2D[] points, GStructure structure){
		List undoList = new ArrayList();
		for(int i = 0;i < points.length;i++){
			double x = points[i].getX();
			double y = points[i].getY();
			GLinkedLineIndex index = new GLinkedLineIndex();
			index.line = i;
			GCreasePoint newPoint=createNewCreasePoint(x,y,index);
			// No notifications are sent here; the caller gets undo records instead.
			addCreasePointWithoutNotify(newPoint,structure,index.line);
		}
		GEditPoint[] editPoints = this.getEditPoints();
		if(editPoints != null){
			for(int j = 0;j < editPoints.length;j++){
				double x = points[j].getX();
				double y = points[j].getY();
				this.moveEditPoint(editPoints[j],x,y);
				GLinkedLineIndex index = this.getLineIndex(x,y);
				// Undo records carry the segment under each point's final position and no map.
				GCreasePointForUndo undo = new GCreasePointForUndo((GCreasePoint)editPoints[j],index.line,null);
				undoList.add(undo);
			}
			return undoList;
		}
		return undoList;
	}

	public List removeCreasePoint(GStructure structure){
		List undoList = new ArrayList();
		// The local array is the one from before any removal, and each removal replaces the field.
		// Indexes are therefore looked up again, and going front to back each one is 0 at that
		// moment.
		GCreasePoint[] creasePoints = (GCreasePoint[])this.getEditPoints();
		if( creasePoints != null ){
			for(int i = 0;i < creasePoints.length;i++){
				int index = decideIndexOfCreasePoint(creasePoints[i]);
				if(index < 0)continue;
				
				MapAndRect mAndR=removeCreasePointWithoutNotifyPrivate(creasePoints[i],structure,index);
				GCreasePointForUndo undo = new GCreasePointForUndo(creasePoints[i],index,mAndR.getMap());
				undoList.add(undo);
			}
			return undoList;
		}
		return undoList;
	}

	public List getPoints(){
		List list = new ArrayList();
		// Returns the point objects from getPosition, in chain order.
		for(int i = 0;i < this.creasePoints.length;i++){
			Point2D point = creasePoints[i].getPosition();
			list.add(point);
		}
		return list;
	}
	
}
