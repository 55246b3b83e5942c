/*
 * Draws the OR operator. The view resolves its model class by name once and caches it in a static
 * field. It paints through the shared shape-painting path, using a vertical line through the
 * operator's centre as the content shape.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class OperatorOrVC extends OperatorVC {
//--Static Method & Block
	static Class cachedModelClass;
	protected Class getExpectedModelClass() {
		Class cls = cachedModelClass;
		if (cls == null) {
			try {
				cls = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorOrModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError (e.getMessage());
			}
			cachedModelClass = cls;
		}
		return cls;
	}

//--Normal Methods
	protected void paintGUIComponent(Graphics2D g2) {
		paintGUIComponentWithShape(g2);
	}

	// vertical line through the centre of the operator
	protected Shape getContentsShape() {
		Rectangle rc = getGUIComponentBounds();
		Rectangle r = getGUIBounds();
		// The offset of the operator bounds within the component bounds gives component-local
		// coordinates for the line.
		float x = r.x - rc.x;
		float y = r.y - rc.y;
		float w = r.width;
		float h = r.height;
		float cx = x + w * 0.5f;
		GeneralPath gp = new GeneralPath();
		// The line is inset half a unit at each end; with bounds 16 wide and 16 high at offset 0,
		// it runs at x = 8 from y = 0.5 to y = 15.5.
		gp.moveTo(cx, y+ 0.5f);
		gp.lineTo(cx, y + h - 0.5f);
		return gp;
	}
}
