/*
 * Draws a degrade symbol: an outlined circle crossed by a slanted line, fitted inside the view's
 * GUI bounds. getShape builds the geometry in component-local coordinates, and paintGUIComponent
 * strokes it in the select-state colour, then puts back the caller's colour. The model class is
 * looked up by name once and cached in a static field that all instances share.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeWithHandleVCImpl;

public class DegradeShapeVC extends ShapeWithHandleVCImpl {
  protected static final float MARGIN = 4.0f;

  /**
   * A missing class is rethrown as NoClassDefFoundError, so callers get an Error instead of a
   * checked exception.
   */
  protected Class getExpectedModelClass() {
    if (modelClass == null) {
      try {
        modelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.DegradeShapeModel");
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    return modelClass;
  }

  protected void paintGUIComponent(Graphics2D g2) {
    ShapeModelImpl m = (ShapeModelImpl) getModel();

    Color foreColor = g2.getColor();
    g2.setColor(getForeColorBySelectStatus(m.getSelectState()));

    g2.setStroke(getStroke());
    g2.draw(getShape());

    g2.setColor(foreColor);
  }

  protected Shape getShape() {
    Rectangle r = getGUIBounds();
    Rectangle rc = getGUIComponentBounds();
    float margin = MARGIN;
    // When a side is shorter than twice the margin, the margin becomes (side - 1) / 2; for
    // example, width 6 gives 2.5. The height test runs second and can only lower it further.
    if (r.width < 2.0f * margin) {
      margin = ((float) (r.width - 1)) * 0.5f;
    }
    if (r.height < 2.0f * margin) {
      margin = ((float) (r.height - 1)) * 0.5f;
    }
    float x0 = (float) (r.x - rc.x);
    float y0 = (float) (r.y - rc.y);
    float x = x0 + margin;
    float y = y0 + margin;
    float w0 = (float) r.width;
    float h0 = (float) r.height;
    float w = w0 - 2.0f * margin;
    float h = h0 - 2.0f * margin;
    GeneralPath gp = new GeneralPath();
    // The circle's diameter is the shorter side, centred along the longer one; for example, w 32
    // and h 12 shift x by 10. The line runs from 70% across, one margin above the circle, down to
    // 30% across, one margin below it.
    if (w >= h) {
      float dx = (w - h) * 0.5f;
      x += dx;
      Ellipse2D.Float e = new Ellipse2D.Float(x, y, h, h);
      gp.append(e, false);
      gp.moveTo(x + h * 0.7f, y - margin);
      gp.lineTo(x + h * 0.3f, y + h + margin);
    } else {
      float dy = (h - w) * 0.5f;
      y += dy;
      Ellipse2D.Float e = new Ellipse2D.Float(x, y, w, w);
      gp.append(e, false);
      gp.moveTo(x + w * 0.7f, y - margin);
      gp.lineTo(x + w * 0.3f, y + w + margin);
    }
    return gp;
  }

  static Class modelClass;
}
