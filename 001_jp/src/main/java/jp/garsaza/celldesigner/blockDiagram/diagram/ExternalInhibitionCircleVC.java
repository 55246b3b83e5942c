/*
 * Draws an inhibition circle as an X: two diagonals across its bounds, stroked in the
 * select-status color, which switches to the hilite color once setHilited(true) is called. Links
 * meet it at a tiny square around its center instead of at its outline.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import jp.co.bridelio.star.gui.gef.swing.CircleVC;
import jp.co.bridelio.star.gui.gef.swing.Point;
import jp.co.bridelio.star.gui.gef.swing.RoundRectVC;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;

/**
 * inhibition を示す circle のVC。
 * x 字で示す
 */ 
public class ExternalInhibitionCircleVC extends CircleVC{
  private boolean hilited = false;

  protected Class getExpectedModelClass(){return ExternalCircleModel.class;}

  protected void paintGUIComponent(Graphics2D g2){
    ShapeModelImpl m = (ShapeModelImpl)getModel();
    Color foreColor = g2.getColor();
    // Saves and restores the graphics color so later painting is unaffected.
    g2.setColor(getForeColorBySelectStatus(m.getSelectState()));
    g2.setStroke(getStroke());
    g2.draw(getShape());
    g2.setColor(foreColor);
  }

  /**
   * x 字のshape を求める
   */ 
  private Shape getShape(){
    Rectangle rc = getGUIComponentBounds();
    Rectangle r = getGUIBounds();
    // The path is built in the component's own coordinates, so the shape bounds are shifted by the
    // component's origin.
    float x = r.x - rc.x;
    float y = r.y - rc.y;
    float w = r.width;
    float h = r.height;
    GeneralPath gp = new GeneralPath();
    gp.moveTo(x,y);
    gp.lineTo(x+w,y+h);
    gp.moveTo(x+w,y);
    gp.lineTo(x,y+h);
    return gp;
  }

  protected double getCrossPoint(Point ps, Point pe){
    //中心の微小な領域との交点を求める
    Rectangle r = getGUIBounds();
    double x = (double)r.x;
    double y = (double)r.y;
    double w = (double)r.width;
    double h = (double)r.height;
    // For bounds at x 10, y 20, size 6 by 6, the center is 13, 23 and the crossing is sought on
    // the square from 12.5, 22.5 to 13.5, 23.5.
    double cx = x + w * 0.5;
    double cy = y + h * 0.5;
    return RoundRectVC.getCrossPointForQuadrantCircle(ps,pe,null,
                                             cx - 0.5,cy - 0.5,cx + 0.5, cy + 0.5
                                             );
  }

  public void setHilited(boolean b){
    hilited = b;
    visualUpdate();
  }

  protected Color getForeColorBySelectStatus(int selectStatus){
    Color c = super.getForeColorBySelectStatus(selectStatus);
    if (hilited) {
      c = BindingSiteVC.getForeColorConsideringHilited(hilited,c,this);
    }
    return c;
  }
}
