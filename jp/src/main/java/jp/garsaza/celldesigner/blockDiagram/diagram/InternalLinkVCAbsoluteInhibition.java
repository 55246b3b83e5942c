/*
 * Draws an absolute inhibition link as two parallel bars across its end: the inhibition bar at the
 * end point and a copy moved 3 units back toward the start, with a linkage gap of 5.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class InternalLinkVCAbsoluteInhibition extends InternalLinkVC{
  private static final double HEADLINEINTERVAL = 3.0;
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
    return 5;
  }

  protected void drawArrowHead(Graphics2D g2,double x0,double y0,double x1,double y1){
      double[] xy=InternalLinkVCInhibition.getInhibitHeadShapeCoords(x0,y0,x1,y1);
      // A null result means a degenerate link and nothing is drawn; otherwise at least one
      // component exceeds 1e-6, so the length used below is nonzero.
      if(xy == null)
        return;

      GeneralPath gp;
      gp=new GeneralPath();
      gp.moveTo((float)(x1+xy[0]),(float)(y1+xy[1]));
      gp.lineTo((float)(x1+xy[2]),(float)(y1+xy[3]));
      g2.draw(gp);
      
      double dx=x1-x0;
      double dy=y1-y0;
      // E.g. link (0,0) to (10,0): the bars sit at x=10 and x=7, each running from y=-4 to y=4.
      double ratio=HEADLINEINTERVAL/Math.sqrt(dx*dx+dy*dy);
      dx*=ratio;
      dy*=ratio;
      xy[0]-=dx;
      xy[1]-=dy;
      xy[2]-=dx;
      xy[3]-=dy;
      gp=new GeneralPath();
      gp.moveTo((float)(x1+xy[0]),(float)(y1+xy[1]));
      gp.lineTo((float)(x1+xy[2]),(float)(y1+xy[3]));
      g2.draw(gp);
  }
}
