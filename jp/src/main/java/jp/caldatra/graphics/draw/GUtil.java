/*
 * Static geometry helpers that build rotations and local coordinate frames as AffineTransforms,
 * normalize direction vectors, drop perpendiculars onto lines and merge rectangles. The rotation
 * and two-point frame methods share one angle rule: the acos of the x share of the unit direction,
 * negated when y decreases from start to end.
 */
package jp.caldatra.graphics.draw;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/*    グラフィック処理のためのユーティリティ群    */

public class GUtil {
	public static final double eps = 1E-3;

	/**
	 * Rotates inAT in place and returns that same object; returns null, leaving inAT unchanged,
	 * when a point is null or both are equal. From (0,0) to (1,1): length √2, cosine 0.707, angle
	 * +π/4.
	 */
	public static AffineTransform addRotateAT(AffineTransform inAT,Point2D.Double from,Point2D.Double to){
		AffineTransform at = inAT;
		if((from == null)||(to == null)) return null;
		if((from.x == to.x)&&(from.y == to.y)) return null;
		double rads = 0.0;
		if(from.x == to.x){
			if(from.y < to.y) rads = Math.PI / 2.0;
			else rads = -Math.PI / 2.0;
		}else{
			double si = Math.sqrt((to.x - from.x) * (to.x - from.x) + (to.y - from.y) * (to.y - from.y));
			double th = (to.x - from.x) / si;
			if(from.y > to.y) rads = -Math.acos(th);
			else rads = Math.acos(th);
		}
		at.rotate(rads);
		return at;
	}
	/**
	 * Scales the direction so its larger component has magnitude 1: (0,0) to (4,2) gives (1, 0.5).
	 * Differences within eps count as zero, so a near-vertical pair gives (0, ±1) and a near-equal
	 * pair (0,0).
	 */
	public static Point2D.Double createDiff(double x1,double y1,double x2,double y2){
		double  dx, dy, si, h, w;

		dx = 0.0;
        dy = 0.0;
		h = Math.abs(y2 - y1);
        w = Math.abs(x2 - x1);
		if((w <= eps)&&(h <= eps)){dx = 0.0;dy = 0.0;}
		else if(w <= eps){dx = 0.0;dy = (y2-y1)/h;}
		else if(h <= eps){dx = (x2-x1)/w;dy = 0.0;}
		else{
			dx = (x2 - x1);
			dy = (y2 - y1);
			double aX = Math.abs(dx);
			double aY = Math.abs(dy);
			if(aX > aY){
				si = 1 / aX;
				dx *= si;
				dy *= si;
			}else{
				si = 1 / aY;
				dx *= si;
				dy *= si;
			}
		}
        return new Point2D.Double(dx,dy);
	}
	public static void createLocalTransform(Point2D.Double p1,AffineTransform at){

		if(p1 != null){
			at.setToIdentity();
			at.setToTranslation(p1.x,p1.y);
		}
		return;
	}
	/**
	 * Builds translate, scale by the distance, then rotate, so (0,0) maps onto p1 and (1,0) onto
	 * p2: for p1 (0,0), p2 (0,2), length 2 and angle π/2 turn (1,0) into (0,2). Equal points give
	 * a pure translation; a null point leaves at unchanged.
	 */
	public static void createLocalTransform(Point2D.Double p1,Point2D.Double p2,AffineTransform at){

		if((p1 == null)||(p2 == null)) return;
		if((p1.x == p2.x)&&(p1.y == p2.y)){
			createLocalTransform(p1,at);
			return;
		}
		at.setToIdentity();
        double si = Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
        double rads = 0.0;
        if(p1.x == p2.x) {
			if(p1.y < p2.y) rads = Math.PI/2.0;
			else rads = -Math.PI/2.0;
        }else {
            double th = (p2.x - p1.x) / si;
			if(p1.y > p2.y) rads = -Math.acos(th);
			else rads = Math.acos(th);
		}
		at.setToTranslation(p1.x,p1.y);
		at.scale(si,si);
		at.rotate(rads);
	}
	/**
	 * Maps (0,0) to zero, (1,0) to dx and (0,1) to dy; a null point or any coinciding pair leaves
	 * at as it was.
	 */
	public static void createLocalTransform(Point2D.Double zero,Point2D.Double dx,Point2D.Double dy,AffineTransform at){
		if((zero == null)||(dx == null)||(dy == null)) return;
		if((zero.x == dx.x)&&(zero.y == dx.y)) return;
		if((zero.x == dy.x)&&(zero.y == dy.y)) return;
		if((dx.x == dy.x)&&(dx.y == dy.y)) return;
		at.setToIdentity();
		at.setTransform(dx.x - zero.x,
	        	        dx.y - zero.y,
	            	    dy.x - zero.x,
	                	dy.y - zero.y,
	                	zero.x,
	                	zero.y);
		// 逆変換の作成にチャレンジ
		AffineTransform test = at;

		try{
			test.createInverse();
		}catch(java.awt.geom.NoninvertibleTransformException e){
			// Collinear points give a singular matrix. The retry shifts the origin by (1,1), or by
			// (1,-1) when the line runs along (1,1), and keeps dx and dy.
			double sy = ((dx.x - zero.x) == (dx.y - zero.y)) ? -1.0 : 1.0;
			zero = new Point2D.Double(zero.x + 1.0,zero.y + sy);
			GUtil.createLocalTransform(zero,dx,dy,at);
			// 再帰呼び出しのため戻る
			return;
		}
		return;
	}
	public static AffineTransform createRotateAT(Point2D.Double from,Point2D.Double to){
		return GUtil.addRotateAT(new AffineTransform(),from,to);
	}
	/**
	 * Writes the line through p1 and p2 as a·x + b·y + c = 0 and projects p0 onto it: p1 (0,0), p2
	 * (2,0), p0 (1,3) give a 0, b 2, c 0 and the foot (1,0). Equal p1 and p2 make e zero and both
	 * coordinates NaN.
	 */
	public static Point2D.Double createVerticalFootPoint(Point2D.Double p1,Point2D.Double p2,Point2D.Double p0){
		double x1 = p1.x;
		double y1 = p1.y;
		double x2 = p2.x;
		double y2 = p2.y;
		double x0 = p0.x;
		double y0 = p0.y;

		double a = y1 - y2;
        double b = x2 - x1;
        double m = x1 * y2 - x2 * y1;
        double c = m;
        double e = a * a + b * b;

        double xA = (b * b * x0 - a * b * y0 - a * c) / e;
        double yA = (a * a * y0 - a * b * x0 - b * c) / e;
		return new Point2D.Double(xA,yA);
	}
	/**
	 * A null rectangle is replaced by the other, so a single null argument returns the other's
	 * bounds as a new Rectangle2D.Double.
	 */
	public static Rectangle2D.Double union(Rectangle2D r1, Rectangle2D r2){
		Rectangle2D ro1 = r1;
		Rectangle2D ro2 = r2;
		if((r1 == null)&&(r2 == null)) return null;
		if(r1 == null) ro1 = r2;
		if(r2 == null) ro2 = r1;
		Rectangle2D.Double r0 = new Rectangle2D.Double();
		Rectangle2D.union(ro1,ro2,r0);
		return r0;
	}
}
