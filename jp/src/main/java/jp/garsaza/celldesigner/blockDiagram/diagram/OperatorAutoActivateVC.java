/*
 * Draws the auto-activate operator. The view looks up its model class by name once and caches it
 * in a static field. It paints through the shared shape-painting path, using a small circle
 * centred in the operator as the content shape. It never accepts being a link end point.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

public class OperatorAutoActivateVC extends OperatorVC {
//--Static Method & Blocs
	static Class cachedModelClass;

//--Normal Methods
	protected Class getExpectedModelClass() {
		Class cls = cachedModelClass;
		if (cls == null) {
			try {
				cls = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorAutoActivateModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError (e.getMessage());
			}
			cachedModelClass = cls;
		}
		return cls;
	}

	protected void paintGUIComponent(Graphics2D g2) {
		paintGUIComponentWithShape(g2);
	}

	// small circle in the centre of the operator
	protected Shape getContentsShape() {
		Rectangle rc = getGUIComponentBounds();
		Rectangle r = getGUIBounds();
		// The offset of the operator bounds within the component bounds puts the circle in
		// component-local coordinates; l = 3 gives a 6 by 6 circle, so a 16-wide operator at
		// offset 0 centres it at 8.
		float x = r.x - rc.x;
		float y = r.y - rc.y;
		float w = r.width;
		float h = r.height;
		float cx = x + w * 0.5f;
		float cy = y + h * 0.5f;
		float l = 3f;
		return new Ellipse2D.Float(cx-l, cy-l, 2*l, 2*l);
	}

	public boolean canBeAEndPoint() { return false; }
}
