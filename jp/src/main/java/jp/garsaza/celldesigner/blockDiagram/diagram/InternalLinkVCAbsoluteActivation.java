/*
 * Draws an absolute activation link with a doubled arrowhead: the inherited head at the end point,
 * then a second copy moved 6 units back along the link.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Graphics2D;

public class InternalLinkVCAbsoluteActivation extends InternalLinkVC{
  private static final double HEADSHIFT = 6.0;
  protected void drawArrowHead(Graphics2D g2,double x0,double y0,double x1,double y1){
    double dx=x1-x0;
    double dy=y1-y0;
    if(isDegenerateArrowVector(dx,dy))return;
    super.drawArrowHead(g2,x0,y0,x1,y1);
    // Rescales the link vector to length 6; e.g. from (0,0) to (12,0) the shift is (6,0), so the
    // second head ends at (6,0).
    double ratio=HEADSHIFT/Math.sqrt(dx*dx+dy*dy);
    dx*=ratio;
    dy*=ratio;
    x0-=dx;
    y0-=dy;
    x1-=dx;
    y1-=dy;
    super.drawArrowHead(g2,x0,y0,x1,y1);
  }
}
