/*
 * Draws an inhibition link as a short bar across its end point instead of an arrowhead; the bar
 * offsets come from a static helper that the absolute inhibition view also calls.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class InternalLinkVCInhibition extends InternalLinkVC{
  private static final double HEADSIZE = 4.0;
  static Class internalLinkModelClass;
  protected Class getExpectedModelClass(){
    if(internalLinkModelClass == null){
      try{
        internalLinkModelClass=Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.InternalLinkModel");
      }catch(ClassNotFoundException e){
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return internalLinkModelClass;
  }

  protected int getLinkageGap(){
    // Gap of 5: the bar's half-length 4 plus 1.
    return (int)HEADSIZE + 1;
  }


  protected void drawArrowHead(Graphics2D g2,double x0,double y0,double x1,double y1){
      double[] xy=getInhibitHeadShapeCoords(x0,y0,x1,y1);
      if(xy == null)
        return;

      GeneralPath gp;
      gp=new GeneralPath();
      gp.moveTo((float)(x1+xy[0]),(float)(y1+xy[1]));
      gp.lineTo((float)(x1+xy[2]),(float)(y1+xy[3]));
      g2.draw(gp);
  }
  /**
   * end points of the inhibition bar, relative to the link end point,
   * or null for a degenerate link vector
   */
  public static double[] getInhibitHeadShapeCoords(double x0,double y0,double x1,double y1){
    double eps=1.e-6;
    double dx=x1-x0;
    double dy=y1-y0;

    if(Math.abs(dx)<eps&&Math.abs(dy)<eps)return null;
    if(dx==0&&dy==0)return null;

    // With L the link length, this angle gives the offset (dy, -dx)/L scaled by 4, perpendicular
    // to the link, and the end angle gives the opposite offset. E.g. (0,0) to (10,0) yields (0,-4)
    // and (0,4), a bar of length 8 centered on the end point.
    double startAngle= (-Math.atan2(dx,dy));
    double endAngle=startAngle-Math.PI;
    double[] xy=new double[4];
    xy[0]=Math.cos(startAngle)*HEADSIZE;
    xy[1]=Math.sin(startAngle)*HEADSIZE;
    xy[2]=Math.cos(endAngle)*HEADSIZE;
    xy[3]=Math.sin(endAngle)*HEADSIZE;
    return xy;
  }
}
