/*
 * Draws the open circle that marks a catalysis line's end, or its start when reversed, and reports
 * the area that must be repainted. updateModification places the circle from the segment's end
 * points, stores its centre for modifyLine, and returns the changed region. drawModification then
 * paints it after any gate mark, unless the shape is hidden or its parent line has more than one
 * segment. The point fields p1 and sp1 are reused on every update rather than reallocated.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.caldatra.graphics.draw.GLinkedLineArrowShape;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GUtil;
import jp.caldatra.graphics.draw.MarkInendofModificationLine;
import jp.garsaza.celldesigner.LinkedCreaseLine;

class GLinkedLineCatalysisShape extends MarkInendofModificationLine {
	 Ellipse2D ellipse=new Ellipse2D.Double();
	 Point2D.Double p1=new Point2D.Double(-5,0);
	 Point2D.Double sp1=new Point2D.Double();
    Rectangle2D.Double ellipseBounds=null;

	    double ellipseLineWidth=1;
	    private boolean isVisible=true;
	    private boolean isReversed=false;
	    private Point2D modifiedPoint;
	    public GLinkedLineCatalysisShape(){
	    }
	    public GLinkedLineCatalysisShape(LinkedCreaseLine parent){
	    	super(parent);
	    }
	    public void setReversed(boolean isReversed){
	    	this.isReversed=isReversed;
	    }
	    public Rectangle2D.Double updateModification(Point2D.Double start, Point2D.Double end,double lineWidth) {
	       Rectangle2D.Double prev=ellipseBounds;
	       lineLineWidth=lineWidth;
	       if(start==null||end==null){
	    	   return null;
	       }
	       // A line that is a logic gate's own line also carries the gate mark.
	       Rectangle2D.Double gateBounds=updateGate(start,end,lineWidth);
	       Point2D.Double sp, ep;
			// When reversed, the ends are swapped so that the circle sits by start instead of end.
			if(!isReversed){
		       sp=start;
		       ep=end;
			}else{
				sp=end;
				ep=start;
			}
	       //終点を原点とし、線の向きに回転する座標系
	       AffineTransform at=new AffineTransform();
		  	at.translate(ep.x,ep.y);
		  	GUtil.addRotateAT(at,sp,ep);
		   
		  	// The circle's centre lies half its diameter plus 2 back from the end; a width of 1
		  	// gives a diameter of 6 and p1.x = -(3+2) = -5, which leaves a 2-unit gap before the
		  	// end point.
		  	p1.x=-((lineWidth+5)/2.0+2);
			
			at.transform(p1,sp1);
			double size=lineWidth+5;
			ellipse.setFrame(sp1.x-size/2,sp1.y-size/2,size,size);
			ellipseLineWidth=lineWidth;
			// modifiedPoint holds the same object as sp1, so any later update, including the
			// two-argument one, moves it too.
			modifiedPoint=sp1;
			// The bounds grow by half the stroke, rounded up, on each side: a width of 1 adds 1
			// unit and a width of 3 adds 2.
			double extend=Math.ceil(lineWidth*0.5f);
			Rectangle2D r2=ellipse.getBounds2D();
			ellipseBounds=new Rectangle2D.Double(r2.getX()-extend,r2.getY()-extend,r2.getWidth()+2*extend,r2.getHeight()+2*extend);
			// The first call repaints the new circle and the gate; an unchanged circle repaints
			// only the gate area; a moved circle repaints both the old and new circles.
			if(prev==null){
				return GUtil.union(ellipseBounds,gateBounds);
			}else if(prev.equals(ellipseBounds)){ 
				return gateBounds;
			}
			return GUtil.union(GUtil.union(prev,ellipseBounds),gateBounds);
		}
	    public Rectangle2D.Double updateModification(Point2D.Double start, Point2D.Double end) {
		       // This variant reuses p1 as last set (initially -5), uses a fixed 6-unit circle,
		       // adds no stroke padding and skips the gate; it returns null when nothing moved.
		       Rectangle2D.Double prev=ellipseBounds;
		       if(start==null||end==null){
		    	   return null;
		       }
		       Point2D.Double sp, ep;
				if(!isReversed){
			       sp=start;
			       ep=end;
				}else{
					sp=end;
					ep=start;
				}
		       AffineTransform at=new AffineTransform();
			  	at.translate(ep.x,ep.y);
			  	GUtil.addRotateAT(at,sp,ep);

				at.transform(p1,sp1);
				double size=3*2;
				ellipse.setFrame(sp1.x-size/2,sp1.y-size/2,size,size);
				Rectangle2D r2=ellipse.getBounds2D();
				ellipseBounds=new Rectangle2D.Double(r2.getX(),r2.getY(),r2.getWidth(),r2.getHeight());
				if(prev==null){
					return ellipseBounds;
				}else if(prev.equals(ellipseBounds)){ 
					return null;
				}
				return GUtil.union(prev,ellipseBounds);
			}
	    public Rectangle2D.Double getModificationBounds(){
	      return GUtil.union(ellipseBounds,super.getModificationBounds());
	    }
	    public void drawMyMARK(Graphics2D g2) {
	    	drawModification(g2);
	    }
	    public void drawModification(Graphics2D g2) {
	    	drawGate(g2);
	    	// A line that ends at a logic gate shows no circle of its own.
	    	if(parent!=null && !parent.isSingleLine()){
	    		return;
	    	}
	    	if(ellipse!=null){
	     	 if(!isVisible){
	    	   return;
	      }
	     	Color bu=g2.getColor();
	     	if(sp1==null){
	           	System.out.println("sp1==null");
	        }
	    	 BasicStroke org_stroke=(BasicStroke)g2.getStroke();
	    	 BasicStroke stroke=  new BasicStroke((float)ellipseLineWidth);
	    	 g2.setStroke(stroke);
	    	 // Filling white and then outlining in the caller's colour makes the circle read as
	    	 // hollow over the line.
	    	 g2.setColor(Color.white);
	    	 g2.fill(ellipse);
	    	 g2.setColor(bu);
	    	 g2.draw(ellipse);
	    	 g2.setStroke(org_stroke);
	    	}
	  
	}
	
	    public void setVisible(boolean isVisible){
	             	this.isVisible=isVisible;
	    }
	    public GLinkedLineModificationShape createCopy(){
	    	// The copy gets only the reversed and visible flags, with no parent and no geometry,
	    	// until its next update.
	    	GLinkedLineCatalysisShape shape=new GLinkedLineCatalysisShape();
	    	shape.setReversed(isReversed);
	    	shape.setVisible(isVisible);
	    	return shape;
	    }
	    public boolean isVisible(){
	             	return isVisible;
	    }
	    public Line2D.Double modifyLine(Line2D.Double line){
	    	return GLinkedLineArrowShape.modifyLineStatic(isReversed,modifiedPoint,line);
	    }
	}
