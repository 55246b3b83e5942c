/*
 * Draws a truncation mark: a zigzag of three connected strokes across the midpoint of a segment,
 * turned to follow the direction from start to end. updateModification places a four-point
 * template at the midpoint, joins the points in order into line1, line2 and line3, and keeps their
 * box in polygonBounds. It returns the area to repaint: the new box on the first call, null when
 * nothing changed, otherwise the union with the old box. drawModification draws the three lines
 * with the current stroke switched to butt caps, and modifyLine returns its argument.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GUtil;

/**
 * モデファイア.
 */
class GLinkedLineTruncationShape implements GLinkedLineModificationShape{

	Line2D line1 = new Line2D.Double();
	Line2D line2 = new Line2D.Double();
	Line2D line3 = new Line2D.Double();
	
	/**
	 * Template centred on the midpoint: p1 to p2 is a bar at x 4, p2 to p3 a diagonal through the
	 * origin, and p3 to p4 a bar at x -4, with the outer ends reaching 10 units to either side.
	 */
	Point2D.Double p1 = new Point2D.Double(4,-10);
	Point2D.Double p2 = new Point2D.Double(4,4);
	Point2D.Double p3 = new Point2D.Double(-4,-4);
	Point2D.Double p4 = new Point2D.Double(-4,10);
	
	Point2D.Double sp1 = new Point2D.Double();
	Point2D.Double sp2 = new Point2D.Double();
	Point2D.Double sp3 = new Point2D.Double();
	Point2D.Double sp4 = new Point2D.Double();
	
	Rectangle2D.Double polygonBounds = null;

	private boolean isVisible = true;
	
	public GLinkedLineTruncationShape(){
	}
	
	public Rectangle2D.Double updateModification(Point2D.Double start,
			Point2D.Double end) {
		
		Rectangle2D.Double prev = polygonBounds;
		
		// nullチェック
		if(start == null || end == null){
			return null;
		}
		
		// とりあえず中点を求める
		double cx = (start.x + end.x)/2.0;
		double cy = (start.y + end.y)/2.0;
		
		// 矢モデファイアの位置は線の中点
		//矢印平行移動
		AffineTransform at = new AffineTransform();
		at.translate(cx,cy);
		
		//矢印回転
		GUtil.addRotateAT(at,start,end);

		//変換
		at.transform(p1,sp1);
		at.transform(p2,sp2);
		at.transform(p3,sp3);
		at.transform(p4,sp4);
		
		line1.setLine(sp1,sp2);
		line2.setLine(sp2,sp3);
		line3.setLine(sp3,sp4);
		
		// Polygonをつくる
		Polygon polygon = new Polygon();
	
		// Polygon takes ints, so coordinates are truncated toward zero before the box is taken.
		polygon.addPoint((int)sp1.x, (int)sp1.y);
		polygon.addPoint((int)sp2.x, (int)sp2.y);
		polygon.addPoint((int)sp3.x, (int)sp3.y);
		polygon.addPoint((int)sp4.x, (int)sp4.y);
		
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
		
		// とりあえず中点を求める
		double cx = (start.x + end.x)/2.0;
		double cy = (start.y + end.y)/2.0;
		
		// 矢モデファイアの位置は線の中点
		//矢印平行移動
		AffineTransform at = new AffineTransform();
		at.translate(cx,cy);
		
		//矢印回転
		GUtil.addRotateAT(at,start,end);
		
		// Width 2 gives (6,-11), (6,6), (-6,-6) and (-6,11); at width 0 the bars sit 5 units out,
		// not the 4 of the default template.
		p1.x = p2.x = lineWidth/2.0 + 5.0;
		p3.x = p4.x = -(lineWidth/2.0 + 5.0);
		
		p1.y = -(lineWidth + 9.0);
		p2.y = lineWidth + 4.0;
		p3.y = -(lineWidth + 4.0);
		p4.y = lineWidth + 9.0;

		//変換
		at.transform(p1,sp1);
		at.transform(p2,sp2);
		at.transform(p3,sp3);
		at.transform(p4,sp4);
		
		line1.setLine(sp1,sp2);
		line2.setLine(sp2,sp3);
		line3.setLine(sp3,sp4);

		// Polygonをつくる（線の太いのを考慮に入れるのが、げげー面倒）
		
		
		Polygon polygon = new Polygon();
	
		polygon.addPoint((int)sp1.x, (int)sp1.y);
		polygon.addPoint((int)sp2.x, (int)sp2.y);
		polygon.addPoint((int)sp3.x, (int)sp3.y);
		polygon.addPoint((int)sp4.x, (int)sp4.y);
		
		// Pads the box on every side for stroke thickness: width 2 adds ceil(3.162) = 4.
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
		if(polygonBounds != null){
			
			// The drawing stroke keeps the caller's width, join, miter and dash and changes only
			// the cap to butt, so each stroke ends exactly at its point; the caller's stroke is
			// put back afterwards.
			BasicStroke org_stroke = new BasicStroke();

			// capの種類を変更したいのであとで変更
			org_stroke = (BasicStroke)g2.getStroke();
			
			// butt capをつくる
			BasicStroke tmp_stroke = new BasicStroke(org_stroke.getLineWidth()
												,BasicStroke.CAP_BUTT
												,org_stroke.getLineJoin()
												,org_stroke.getMiterLimit()
												,org_stroke.getDashArray()
												,org_stroke.getDashPhase());
			// capを置き換え
			g2.setStroke(tmp_stroke);	
			
			// お絵書き
			g2.draw(line1);
			g2.draw(line2);
			g2.draw(line3);

			// ストローク元に戻す
			g2.setStroke(org_stroke);
		}
	}
	
	public void setVisible(boolean isVisible){
		this.isVisible = isVisible;
	}
	
	/**
	 * Only the visible flag is copied; the geometry comes from the copy's own update.
	 */
	public GLinkedLineModificationShape createCopy(){
		GLinkedLineTruncationShape shape = new GLinkedLineTruncationShape();
		shape.setVisible(this.isVisible);
		return shape;
	}
	
	public boolean isVisible(){
		return isVisible;
	}

	public Line2D.Double modifyLine(Line2D.Double modifiedLine){
		return modifiedLine;
	}
}
