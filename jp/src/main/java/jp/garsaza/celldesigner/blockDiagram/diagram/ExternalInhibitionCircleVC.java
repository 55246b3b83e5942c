/*
 * Draws an external inhibition marker for ExternalCircleModel as an X made of the two diagonals of
 * its bounds. paintGUIComponent picks the outline colour from the selection state, replaced by the
 * highlight colour while setHilited(true) holds, and restores the graphics colour afterwards.
 * getCrossPoint computes intersections against a 1-by-1 box around the marker's centre rather than
 * its full bounds.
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

public class ExternalInhibitionCircleVC extends CircleVC {
  static Class cachedModelClass;
  private boolean hilited = false;
  //----------------------------------------
  protected Class getExpectedModelClass() {
    Class c = cachedModelClass;
    if (c == null) {
      try {
        c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ExternalCircleModel");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      cachedModelClass = c;
    }
    return c;
  }
  //----------------------------------------
  protected void paintGUIComponent(Graphics2D g2) {
    ShapeModelImpl m = (ShapeModelImpl)getModel();
    // Saving and restoring the colour keeps this view's outline colour from leaking into later
    // painting on the same Graphics2D.
    Color foreColor = g2.getColor();
    g2.setColor(getForeColorBySelectStatus(m.getSelectState()));
    g2.setStroke(getStroke());
    g2.draw(getShape());
    g2.setColor(foreColor);
  }
  //----------------------------------------
  /** 外接矩形の対角線2本で描く×印 */
  private Shape getShape() {
    Rectangle rc = getGUIComponentBounds();
    Rectangle r = getGUIBounds();
    // GUI bounds are shifted into the component's local coordinates. With r at (10,20), rc at
    // (8,18) and size 6, the strokes run from (2,2) to (8,8) and from (8,2) to (2,8).
    float x = r.x - rc.x;
    float y = r.y - rc.y;
    float w = r.width;
    float h = r.height;
    GeneralPath gp = new GeneralPath();
    gp.moveTo(x, y);
    gp.lineTo(x+w, y+h);
    gp.moveTo(x+w, y);
    gp.lineTo(x, y+h);
    return gp;
  }
  //----------------------------------------
	/**
	 * 直線の始点からでた線がこのtへの終点となるような線分と形状との交点を返す */
	protected double getCrossPoint(Point ps, Point pe) {
	Rectangle r = getGUIBounds();
	double x = r.x;
	double y = r.y;
	double w = r.width;
	double h = r.height;

	double cx = x + w * 0.5;
	double cy = y + h * 0.5;

	// For example, bounds (10,20,6,6) give centre (13,23) and a box from (12.5,22.5) to
	// (13.5,23.5).
	return RoundRectVC.getCrossPointForQuadrantCircle(ps, pe, null,
				cx - 0.5, cy - 0.5, cx + 0.5, cy + 0.5);
	}

  public void setHilited(boolean b) {
	hilited = b;
	this.visualUpdate();
  }
  
  protected Color getForeColorBySelectStatus(int selectStatus) {
	Color c = super.getForeColorBySelectStatus(selectStatus);
	  
	if (hilited) {
	  c = BindingSiteVC.getForeColorConsideringHilited(hilited, c, this);
	}
	return c;
  }
}
