/*
 * Draws an inhibition bar: a short stroke across a segment just before its end point, or just
 * before its start point when reversed, turned to follow the segment. Each updateModification maps
 * a triangle template into drawing coordinates, keeps the bar in line and the triangle's box in
 * polygonBounds, and returns the area to repaint. drawModification strokes the bar only once an
 * update has set polygonBounds, at the width recorded by the three-argument update. modifyLine
 * passes the triangle tip from that update to GLinkedLineArrowShape.modifyLineStatic.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GLinkedLineArrowShape;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GUtil;

/**
 * モデファイア.
 */
class GLinkedLineInhibitionShape implements GLinkedLineModificationShape{

	/**
	 *  line
	 */
	Line2D line = new Line2D.Double();
	/**
	 * Template in a frame whose origin is the anchor end and whose negative x runs back along the
	 * segment: p1 is 6 units back, and p2 and p3 are the bar ends, 5 units back and 5 to either
	 * side.
	 */
	Point2D.Double p1 = new Point2D.Double(-6,0);
	Point2D.Double p2 = new Point2D.Double(-5,5);
	Point2D.Double p3 = new Point2D.Double(-5,-5);

	Point2D.Double sp1 = new Point2D.Double();
	Point2D.Double sp2 = new Point2D.Double();
	Point2D.Double sp3 = new Point2D.Double();
	
	/**
	 * Box from the last update, null until one succeeds; drawModification does nothing while it is
	 * null.
	 */
	Rectangle2D.Double polygonBounds = null;
	double lineLineWidth = 1.0;
	
	private boolean isVisible = true;
	
	private boolean isReversed = false;
	
	public GLinkedLineInhibitionShape(){
	}
	
	public void setReversed(boolean isReversed){
		this.isReversed = isReversed;
	}
	
	public Rectangle2D.Double updateModification(Point2D.Double start,
			Point2D.Double end) {
		
		// The old box is read before it is replaced, so the returned area can cover both the old
		// and the new position.
		Rectangle2D.Double prev = polygonBounds;
		// nullチェック
		if(start == null || end == null){
			return null;
		}
		
		Point2D.Double sp,ep;
		if(!isReversed){
			sp = start;
			ep = end;
		}else{
			sp = end;
			ep = start;
		}
		
		//矢印平行移動
		AffineTransform at = new AffineTransform();
		// Translate then rotate: points are rotated about the origin first and then moved onto ep.
		at.translate(ep.x,ep.y);
		//矢印回転
		GUtil.addRotateAT(at,sp,ep);

		//変換
		at.transform(p1,sp1);
		at.transform(p2,sp2);
		at.transform(p3,sp3);
		
		line.setLine(sp2,sp3);
		
		// Polygonをつくる
		Polygon polygon = new Polygon();
	
		// Polygon takes ints, so coordinates are truncated toward zero before the box is taken.
		polygon.addPoint((int)sp1.x, (int)sp1.y);
		polygon.addPoint((int)sp2.x, (int)sp2.y);
		polygon.addPoint((int)sp3.x, (int)sp3.y);
		
		Rectangle2D r2 = polygon.getBounds2D();
		polygonBounds = new Rectangle2D.Double(r2.getX(),r2.getY(),r2.getWidth(),r2.getHeight());

		// 範囲を返す
		if(prev == null){
			return polygonBounds;
		}
		
		if(prev.equals(polygonBounds)){
			return null;
		}else{
			return GUtil.union(prev,polygonBounds);
		}
	}
	
	public Rectangle2D.Double updateModification(Point2D.Double start,
			Point2D.Double end,double lineWidth) {
		
		// 前の領域が必要（領域の差分を求めるため）
		Rectangle2D.Double prev = polygonBounds;
		// nullチェック
		if(start == null || end == null){
			return null;
		}

		Point2D.Double sp,ep;
		if(!isReversed){
			sp = start;
			ep = end;
		}else{
			sp = end;
			ep = start;
		}
		
		// 領域計算のためAffineTransformを利用
		// まず平行移動
		AffineTransform at = new AffineTransform();
		at.translate(ep.x,ep.y);

		// 直線の始点から終点へベクトルを向ける
		GUtil.addRotateAT(at,sp,ep);

		// Width 2 gives p1 = (-8, 0), p2 = (-6, 6) and p3 = (-6, -6): a 12-unit bar 6 units before
		// the anchor.
		p1.x = -(lineWidth + 6.0);
		p2.x = p3.x = -(lineWidth/2.0 + 5.0);
		
		p2.y = lineWidth + 4.0;
		p3.y = -p2.y;
		
		//変換
		at.transform(p1,sp1);
		at.transform(p2,sp2);
		at.transform(p3,sp3);
		
		this.lineLineWidth = lineWidth;
		
		Point2D.Double p4 = new Point2D.Double(lineWidth,0);
		Point2D.Double sp4 = new Point2D.Double();
		at.transform(p4,sp4);
		
		line.setLine(sp2,sp3);
		
		// Holds a reference to sp1, so later updates change what modifyLine sees; it stays null
		// until this overload runs.
		modifiedPoint = sp1;
		
		// Polygonをつくる（線の太いのを考慮に入れるのが、げげー面倒）
		Polygon polygon = new Polygon();
	
		polygon.addPoint((int)sp1.x, (int)sp1.y);
		polygon.addPoint((int)sp2.x, (int)sp2.y);
		polygon.addPoint((int)sp3.x, (int)sp3.y);
		
		// Pads the box for stroke thickness: width 2 gives ceil(3.162) = 4 on every side.
		double extend = Math.ceil(Math.sqrt(10.0)*0.5*lineWidth);
		Rectangle2D r2 = polygon.getBounds2D();
		polygonBounds = new Rectangle2D.Double(r2.getX() - extend,r2.getY()-extend,r2.getWidth() + 2.0*extend,r2.getHeight() + 2.0*extend);
		// 範囲を返す
		if(prev == null){
			return polygonBounds;
		}
		
		if(prev.equals(polygonBounds)){
			return null;
		}else{
			return GUtil.union(prev,polygonBounds);
		}
	}

	
	/**
	 * 範囲を返す。
	 */
	public Rectangle2D.Double getModificationBounds() {
		return polygonBounds;
	}
	
	/**
	 * 実際に線に修飾を加える
	 */
	public void drawModification(Graphics2D g2){
		if(polygonBounds != null && isVisible){
			Color bu = g2.getColor();

			// capの種類を変更したいのであとで変更
			BasicStroke org_stroke = (BasicStroke)g2.getStroke();
			
			// ストロークもbutt cap,線の太さも変えてそれでお絵書き
			BasicStroke stroke = new BasicStroke((float)lineLineWidth
											      ,BasicStroke.CAP_BUTT
											      ,BasicStroke.JOIN_BEVEL
											      );
			g2.setStroke(stroke);
			
			// 塗りつぶし白
			g2.setColor(Color.white);
			
			g2.setColor(bu);
			g2.draw(line);
			
			// ストローク元に戻す
			g2.setStroke(org_stroke);
		}
	}
	
	public void setVisible(boolean isVisible){
		this.isVisible = isVisible;
	}
	
	/**
	 * Copies only the reversed and visible flags; the copy has no geometry until it is updated.
	 */
	public GLinkedLineModificationShape createCopy(){
		GLinkedLineInhibitionShape shape = new GLinkedLineInhibitionShape();
		shape.setReversed(this.isReversed);
		shape.setVisible(this.isVisible);
		return shape;
	}

	public boolean isVisible(){
		return isVisible;
	}
	private Point2D modifiedPoint;
	public Line2D.Double modifyLine(Line2D.Double line){
		return GLinkedLineArrowShape.modifyLineStatic(isReversed,modifiedPoint,line);
	}
}
