/*
 * Mirrors the end-curve connector: here the first segment can be curved, bending out of the start
 * target, and the last straight segment carries an arrowhead. updateLine takes the curve point
 * from the kind of start target and places linkPoint midway along the first segment. It then
 * rebuilds every segment, clipping the one that touches the end target and shortening it with
 * arrowShape. sideWhiteLine is taken from whichever segment reaches the end target, and curveArea
 * becomes a thin band for hit-testing. Each crease point then adds its own rectangle to the
 * returned area.
 */
package jp.caldatra.graphics.draw;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

import jp.garsaza.celldesigner.CreasePoint;
import jp.garsaza.celldesigner.LinkedCreaseLineForComplex3;
import jp.garsaza.celldesigner.symbol.reaction.StateTransition;

public class GLinkedCurveStartLine extends GLinkedCurveAndLine implements GCurvePointGenerator{

	/**
	 * updateLine calls arrowShape on the segment that reaches the end target, so the arrow shape
	 * must exist from construction.
	 */
	public GLinkedCurveStartLine(){
		arrowShape = new GLinkedLineArrowShape();
	}

	public void setTargetAt(GLinkTarget target, int flag, GLinkPositionInfo info) throws Exception{
		super.setTargetAt(target, flag, info);
	}

	public void setTargetAt(GLinkTarget target, int flag, double x, double y, GLinkPositionInfo info) throws Exception{
		super.setTargetAt(target, flag, info);
	}

	public void setTargetAt(GLinkTarget target, int flag, GLinkedLineIndex index) throws Exception{
		super.setTargetAt(target, flag, index);
	}
	
	/**
	 * Returns 1 when the first segment is a Line2D.Double, otherwise 0; once updateLine turns it
	 * into a GeneralPath, this reports 0.
	 */
	public int getLineType(){
		Shape line = lines.get(0);
		
		if(line instanceof Line2D.Double)
			return 1;
		else
			return 0;
	}

	/**
	 * Swaps the first segment only when its kind differs; types other than 0 or 1 change nothing.
	 */
	public void setLineType(int type){
		Shape line = lines.get(0);

		switch (type){
		case 0:
			if(line instanceof Line2D.Double){
				lines.setElementAt(new QuadCurve2D.Double(),0);
			}
			break;
		case 1:
			if(! (line instanceof Line2D.Double)){
				lines.setElementAt(new Line2D.Double(),0);
			}
			break;
		}
	}

	public Rectangle2D.Double updateLine(){
		int i,iMax;
        Rectangle2D.Double rect = null;

		GLinkTarget st = startTarget;
		// If either target is missing, null is returned and nothing is rebuilt.
		if(st == null)
				return rect;
		GLinkTarget et = endTarget;
		if(et == null)
				return rect;
			
		Point2D.Double s,e;
		GLinkedLineComplex3 cmp3 = null;
		GLinkedShape shp = null;
		
		if(st instanceof GLink){
			GLink link = (GLink)st;
			
			shp = link.getGLinkedShape();
			if(shp instanceof GLinkedLineComplex3){
				cmp3 = (GLinkedLineComplex3)shp;
			}else if (shp instanceof LinkedCreaseLineForComplex3){
				LinkedCreaseLineForComplex3 line = (LinkedCreaseLineForComplex3) shp;
				cmp3 = line.getcomplex3Parent();
			}
		}

		// This is the reverse of the end-line variant: a line target with curve binding index 0
		// gives its end point, and any other index gives its start point.
		if(st instanceof GLinkedLine){
			GLinkedLine l = (GLinkedLine) st;
			i = l.getCurveBindingIndex();
			if(i==0){
				curvePoint = l.getEndPoint();
			}else{
				curvePoint = l.getStartPoint();
			}
		}else if(cmp3 != null){
			curvePoint = cmp3.getAddReactantAddProductCurvePoint(this);					
		}else if (shp instanceof StateTransition){
			StateTransition st1 = (StateTransition) shp;
			curvePoint = st1.getAddReactantAddProductCurvePoint(this);
		}else if(st instanceof GLink){
			GLink link = (GLink) st;
        	i = link.getCurveBindingIndex();
			if(i==0){
			    i=1;
			}else{
			    i=0;
			}
			try {
				GLinkTarget tg = link.getTargetAt(i);
				curvePoint = tg.targetPoint();
			} catch (Exception ex) {
			    return rect;
			}
		} else {
			return rect;
		}

        Rectangle2D.Double r = null;
        Rectangle2D.Double m;
		iMax = lines.size() - 1;
		// s is the far end of the first segment: end when there are no creases, otherwise the
		// first crease point. For example, s=(20,0) and curvePoint=(0,10) put linkPoint at (10,5)
		// for a curve.
		s = end;
		e = start;
		if(iMax > 0){
			CreasePoint cp = (CreasePoint)creasePoints.elementAt(0);
			s = cp.getPosition();
		}
		int type = getLineType();
		if (type == 1)
			linkPoint.setPosition((s.x + e.x) / 2.0,
					(s.y + e.y) / 2.0);
		else
			linkPoint.setPosition((s.x + curvePoint.x) / 2.0,
					(s.y + curvePoint.y) / 2.0);

		e = linkPoint.getPosition();

		for(i=0;i<=iMax;i++){
			Shape line = lines.get(i);
			if(line instanceof Line2D.Double){
				Line2D.Double line2D = (Line2D.Double) line;
				// The segment that reaches the end target is clipped against the start target
				// (when it is the only segment) or the previous crease point. The arrow then reads
				// the clipped endpoints, adds its bounds, and shortens the line.
				if(i==iMax){
					GLinkTarget target = startTarget;
					GLinkPositionInfo info = startLinkPositionInfo;
					
					if(i > 0){
						target = (GLinkTarget)creasePoints.elementAt(i-1);
						info = null;
					}
					
					Line2D.Double wLine = new Line2D.Double();

					m = refine2Lines(target, info, endTarget,
							endLinkPositionInfo, lineWidth, offsetX, offsetY, line2D, wLine);
					sideWhiteLine = wLine;
					r = GUtil.union(r,m);

                    Point2D.Double newS = new Point2D.Double(line2D.x1, line2D.y1);
                    Point2D.Double newE = new Point2D.Double(line2D.x2, line2D.y2);

                    m = arrowShape.updateModification(newS, newE, lineWidth);

					r = GUtil.union(r,m);

                    line2D = arrowShape.modifyLine(line2D);
					lines.setElementAt(line2D, i);
				}else{
					Point2D.Double newS = start;
					Point2D.Double newE = end;
					
					if(i > 0)
						newS = ((CreasePoint)creasePoints.elementAt(i-1)).getPosition();

					newE = ((CreasePoint)creasePoints.elementAt(i)).getPosition();

					line2D.x1 = newS.x;
					line2D.y1 = newS.y;
					line2D.x2 = newE.x;
					line2D.y2 = newE.y;

					r = GUtil.union(r,line2D.getBounds2D());
				}
			}else{
				// Only the first segment is rebuilt as a curve.
				if(i==0){
					// The straight half runs from linkPoint to s, after the curve from start to
					// linkPoint.
					Line2D.Double line2D = new Line2D.Double(e.x, e.y, s.x, s.y);
					Line2D.Double wLine = new Line2D.Double(s.x, s.y, e.x, e.y);
					// When the curve is also the last segment, its straight half is trimmed
					// against the end target and gets the arrowhead.
					if(i==iMax){
						CreasePoint c = new CreasePoint();
						
						moveEditPoint(c,e.x,e.y);
						
						m = refine2Lines(c, null, endTarget,
								endLinkPositionInfo, lineWidth, offsetX, offsetY, line2D, wLine);

						r = GUtil.union(r,m);

                        Point2D.Double newS = new Point2D.Double(line2D.x1, line2D.y1);
                        Point2D.Double newE = new Point2D.Double(line2D.x2, line2D.y2);

						m = arrowShape.updateModification(newS, newE, lineWidth);

						r = GUtil.union(r,m);

                        line2D = arrowShape.modifyLine(line2D);
					}
					
					QuadCurve2D.Double quad = new QuadCurve2D.Double();
					
					quad.setCurve(start, curvePoint, e);

					GeneralPath path = new GeneralPath(quad);

					path.append(line2D, true);
					lines.removeElementAt(i);
					lines.insertElementAt(path, i);
					
					r = GUtil.union(r,path.getBounds2D());

					// sideWhiteLine is set here only when the curve is the only segment; otherwise
					// the last straight segment sets it.
					if(i == iMax){
						sideWhiteLine = new GeneralPath(quad);
						((GeneralPath) sideWhiteLine).append(wLine, true);
					}

					// nearly straight curve: use a thin polygon instead of the curve band
					if(Line2D.Double.ptLineDist(start.x,start.y,s.x,s.y,curvePoint.x,curvePoint.y) < 1.0){
						GeneralPath p = new GeneralPath();

						p.moveTo((float) start.x-1.0f, (float) start.y-1.0f);
						p.lineTo((float) s.x-1.0f, (float) s.y-1.0f);
						p.lineTo((float) curvePoint.x-1.0f, (float) curvePoint.y-1.0f);
						p.lineTo((float) curvePoint.x+1.0f, (float) curvePoint.y+3.0f);
						p.lineTo((float) s.x+2.0f, (float) s.y+1.0f);
						p.lineTo((float) start.x+1.0f, (float) start.y+2.0f);
						p.closePath();
						curveArea = new Area(p);
					}else{
						// The band offset points from curvePoint toward the midpoint of start and
						// linkPoint and is scaled to length 3. The shifted path is subtracted from
						// the original, leaving the crescent stored in curveArea.
						double x = (start.x + e.x) / 2.0 - curvePoint.x;
						double y = (start.y + e.y) / 2.0 - curvePoint.y;
						double dist = Math.pow(x * x + y * y, 0.5);

						// A zero distance would be divided by, so the band is left empty instead.
						if(dist == 0.0)
							curveArea = new Area();
						else{
							x = 3.0 * x / dist;
							y = 3.0 * y / dist;
							line2D = new Line2D.Double(e.x + x, e.y + y,
									s.x + x, s.y + y);
							quad = new QuadCurve2D.Double(start.x + x, start.y
									+ y, curvePoint.x + x, curvePoint.y + y,
									e.x + x, e.y + y);
							GeneralPath auxPath = new GeneralPath(quad);
							auxPath.append(line2D, true);
							curveArea = new Area(path);
							curveArea.subtract(new Area(auxPath));
						}
					}
				}
			}
		}

		// Each crease point adds its own rectangle to the repaint area before the bounds are
		// saved.
		iMax = creasePoints.size();

		for(i=0;i<iMax;i++){
			r = updateCreasePoint(r,false,(CreasePoint)creasePoints.elementAt(i));
		}
		
		bounds = new Rectangle2D.Double(r.x, r.y, r.width, r.height);
		
		r = updateStartEndRect(r);

		return r;
	}
	
	/**
	 * Draws every segment except the last from lines; the last one is drawn from its trimmed copy
	 * in sideWhiteLine.
	 */
	public void drawBaseWhiteLine(Graphics2D g){
		int i,iMax;

		for(i=0,iMax = lines.size()-2;i<=iMax;i++){
			g.draw(lines.elementAt(i));
		}

		g.draw(sideWhiteLine);
	}
}
