/*
 * Builds a connector that runs from the start target through crease points to the end target. Its
 * last segment is either straight, or a path made of a straight half and a quadratic curve that
 * bends into the end target. updateLine takes the curve point from the kind of end target and
 * places linkPoint at the middle of the last segment. It then rebuilds each segment, keeps a
 * trimmed copy of the first segment in sideWhiteLine, and fills curveArea with a thin band used
 * for hit-testing. setLineType only swaps in an empty shape of the requested kind; the next
 * updateLine fills in its geometry.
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

public class GLinkedCurveEndLine extends GLinkedCurveAndLine implements GCurvePointGenerator{

    public GLinkedCurveEndLine(){
    }

	public void setTargetAt(GLinkTarget target, int flag, GLinkPositionInfo info) throws Exception{
		super.setTargetAt(target, flag, info);
    }

	/**
	 * The x and y arguments are ignored; this forwards to the overload that takes only the
	 * position info.
	 */
	public void setTargetAt(GLinkTarget target, int flag, double x, double y, GLinkPositionInfo info) throws Exception{
		super.setTargetAt(target, flag, info);
    }

	public void setTargetAt(GLinkTarget target, int flag, GLinkedLineIndex index) throws Exception{
		super.setTargetAt(target, flag, index);
    }

	/**
	 * Returns 1 when the last segment is a Line2D.Double, otherwise 0. After updateLine turns the
	 * last segment into a GeneralPath, this reports 0.
	 */
	public int getLineType(){
		Shape line = lines.get(lines.size()-1);

		if (line instanceof Line2D.Double)
			return 1;
		else
			return 0;
	}

	/**
	 * Replaces the last segment only when its kind differs from the requested one; any type other
	 * than 0 or 1 is ignored.
	 */
	public void setLineType(int type){
        Shape line = lines.get(lines.size()-1);

        switch (type){
        case 0:
            if(line instanceof Line2D.Double){
                lines.setElementAt(new QuadCurve2D.Double(),lines.size() - 1);
            }
            break;
        case 1:
            if(! (line instanceof Line2D.Double)){
            	lines.setElementAt(new Line2D.Double(),lines.size() - 1);
            }
            break;
        }
    }

	public Rectangle2D.Double updateLine() {
		int i, iMax;
        Rectangle2D.Double rect = null;
        GLinkTarget et = endTarget;
        GLinkedShape shp = null;

		// If either target is missing, nothing is rebuilt and null is returned.
		if (et == null)
			return rect;
		GLinkTarget st = startTarget;
		if (st == null)
			return rect;

		Point2D.Double s;
		Point2D.Double e;
		GLinkedLineComplex3 cmp3 = null;
		
		// For a GLink end target, a complex3 parent is looked up, either directly or through the
		// crease line's parent.
		if(et instanceof GLink){
			GLink link = (GLink)et;
			
			shp = link.getGLinkedShape();
			if(shp instanceof GLinkedLineComplex3){
				cmp3 = (GLinkedLineComplex3)shp;
			}else if (shp instanceof LinkedCreaseLineForComplex3){
				LinkedCreaseLineForComplex3 line = (LinkedCreaseLineForComplex3) shp;
				cmp3 = line.getcomplex3Parent();
			}
		}

		// The curve point is chosen in this order. A line target gives its start point when its
		// curve binding index is 0, and its end point otherwise. Next come the complex3 parent and
		// then a StateTransition shape. A plain GLink gives the target point at its binding index.
		// Any other target returns null.
		if (et instanceof GLinkedLine) {
			GLinkedLine l = (GLinkedLine) et;
            i = l.getCurveBindingIndex();
            if (i == 0)
				curvePoint = l.getStartPoint();
			else
				curvePoint = l.getEndPoint();
		} else if(cmp3 != null){
				curvePoint = cmp3.getAddReactantAddProductCurvePoint(this);            
		} else if (shp instanceof StateTransition){
			StateTransition st1 = (StateTransition) shp;
	        curvePoint = st1.getAddReactantAddProductCurvePoint(this);
        } else if(et instanceof GLink){
            GLink link = (GLink) et;
            i = link.getCurveBindingIndex();
            try {
                GLinkTarget tg = link.getTargetAt(i);
                curvePoint = tg.targetPoint();
            } catch (Exception ex) {
                return rect;
            }
        } else
			return rect;

        Rectangle2D.Double r = null;
        iMax = lines.size() - 1;
		s = start;
		e = end;
		// When there are crease points, the last segment starts at the last crease point instead
		// of at start.
		if (iMax > 0) {
			CreasePoint cp = (CreasePoint) creasePoints.elementAt(iMax - 1);
			s = cp.getPosition();
		}

		// linkPoint sits midway along the last segment: for a straight segment between s and end,
		// for a curve between s and curvePoint. For example, s=(0,0) and curvePoint=(10,20) give
		// linkPoint (5,10).
		int type = getLineType();
		if (type == 1)
			linkPoint.setPosition((s.x + e.x) / 2.0,
					(s.y + e.y) / 2.0);
		else
			linkPoint.setPosition((s.x + curvePoint.x) / 2.0, (s.y + curvePoint.y) / 2.0);

		e = linkPoint.getPosition();

		for (i = 0; i <= iMax; i++) {
			Shape line = lines.get(i);

			if (line instanceof Line2D.Double) {
				Line2D.Double line2D = (Line2D.Double) line;

                // The first straight segment is clipped by refine2Lines against the start target
                // and against either the end target or the first crease point; the white copy is
                // kept for drawBaseWhiteLine.
                if(i == 0){
                	GLinkTarget target = endTarget;
					GLinkPositionInfo info = endLinkPositionInfo;

						if (i < iMax) {
							target = (GLinkTarget) creasePoints.elementAt(i);
							info = null;
					}
                    Line2D.Double wLine = new Line2D.Double();
					Rectangle2D.Double m = refine2Lines(startTarget,
							startLinkPositionInfo, target, info, lineWidth,
							offsetX, offsetY, line2D, wLine);

					sideWhiteLine = wLine;

					r = GUtil.union(r, m);
				} else {
					Point2D.Double newS = ((CreasePoint) creasePoints
							.elementAt(i - 1)).getPosition();
					Point2D.Double newE = end;

					if (i < iMax)
						newE = ((CreasePoint) creasePoints.elementAt(i))
								.getPosition();

					line2D.x1 = newS.x;
					line2D.y1 = newS.y;
					line2D.x2 = newE.x;
					line2D.y2 = newE.y;

					r = GUtil.union(r, line2D.getBounds2D());
				}
			} else {
				// Only the last segment is rebuilt as a curve; a non-straight segment anywhere
				// else is left as it is.
				if (i == iMax) {
					Line2D.Double line2D = new Line2D.Double(s.x, s.y, e.x, e.y);
                    Line2D.Double wLine = new Line2D.Double(s.x, s.y, e.x, e.y);

                    // When the curve is the only segment, its straight half is trimmed against the
                    // start target through a temporary crease point placed at linkPoint.
                    if(i == 0){
                    	CreasePoint c = new CreasePoint();

						moveEditPoint(c, e.x, e.y);

						Rectangle2D.Double m = refine2Lines(startTarget,
								startLinkPositionInfo, c, null, lineWidth,
								offsetX, offsetY, line2D, wLine);

						r = GUtil.union(r, m);
					}

					QuadCurve2D.Double quad = new QuadCurve2D.Double();

					quad.setCurve(e, curvePoint, end);

					GeneralPath path = new GeneralPath(line2D);

					path.append(quad, true);
					// The combined path replaces the segment, so getLineType returns 0 from here
					// on.
					lines.removeElementAt(i);
					lines.insertElementAt(path, i);

					r = GUtil.union(r, path.getBounds2D());

					if(i == 0){
						sideWhiteLine = new GeneralPath(wLine);
						((GeneralPath) sideWhiteLine).append(quad, true);
                    }

                    // nearly straight curve: use a thin polygon instead of the curve band
                    if(Line2D.Double.ptLineDist(s.x, s.y, end.x, end.y,
                            curvePoint.x, curvePoint.y) < 1.0) {
                        GeneralPath p = new GeneralPath();
                        p.moveTo((float) s.x - 1.0f, (float) s.y - 1.0f);
                        p.lineTo((float) end.x - 1.0f, (float) end.y - 1.0f);
						p.lineTo((float) curvePoint.x - 1.0f, (float) curvePoint.y - 1.0f);
						p.lineTo((float) curvePoint.x + 1.0f, (float) curvePoint.y + 3.0f);
						p.lineTo((float) end.x + 2.0f, (float) end.y + 1.0f);
						p.lineTo((float) s.x + 1.0f, (float) s.y + 2.0f);
						p.closePath();
						curveArea = new Area(p);
                    } else {
                        // The band offset is the vector from curvePoint to the midpoint of e and
                        // end, scaled to length 3. For example, midpoint (10,0) and curvePoint
                        // (10,4) give (0,-4), distance 4, and offset (0,-3). The shifted path is
                        // subtracted from the original, leaving a thin crescent.
                        double x1 = (e.x + end.x) / 2.0 - curvePoint.x;
                        double y1 = (e.y + end.y) / 2.0 - curvePoint.y;
                        double dist = Math.pow(x1 * x1 + y1 * y1, 0.5);

                        // A zero distance means the curve point lies on that midpoint; it would be
                        // divided by, so the band is left empty.
                        if(dist == 0.0)
                            curveArea = new Area();
						else {
							x1 = 3.0 * x1 / dist;
							y1 = 3.0 * y1 / dist;
							line2D = new Line2D.Double(s.x + x1, s.y + y1, e.x
									+ x1, e.y + y1);
							quad = new QuadCurve2D.Double(e.x + x1, e.y + y1,
									curvePoint.x + x1, curvePoint.y + y1, end.x
											+ x1, end.y + y1);
							GeneralPath auxPath = new GeneralPath(line2D);
							auxPath.append(quad, true);
							curveArea = new Area(path);
							curveArea.subtract(new Area(auxPath));
						}
					}
				}
			}
		}

        // bounds keeps the geometry before updateStartEndRect adjusts the rectangle that is
        // returned.
        bounds = new Rectangle2D.Double(r.x, r.y, r.width, r.height);

        r = updateStartEndRect(r);

        return r;
	}

	/**
	 * The first segment is drawn from its trimmed copy in sideWhiteLine, and the remaining
	 * segments from index 1 onward come from lines.
	 */
	public void drawBaseWhiteLine(Graphics2D g) {
		int i, iMax;

        g.draw(sideWhiteLine);

        for (i = 1, iMax = lines.size() - 1; i <= iMax; i++)
            g.draw(lines.elementAt(i));
    }

}
