/*
 * View-controller for threshold operators: the parent draws the circular outline, and this class
 * supplies a step-shaped path drawn inside it.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class OperatorThresholdVC extends OperatorVC {
	protected Class getExpectedModelClass() {
		if(operatorThresholdModelClass == null) {
			try {
				operatorThresholdModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorThresholdModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return operatorThresholdModelClass;
	}
	static Class operatorThresholdModelClass;
	/**
	 * 自身の描画処理を行うメソッド.<br>
	 * この段階で，アウトラインと中身を描画する．
	 * @param g2 描画先
	 */
	protected void paintGUIComponent(Graphics2D g2) {
		paintGUIComponentWithShape(g2);
	}
	/**
	 * Shape bounds are made component-local by subtracting the component bounds, and the step runs
	 * at cy+3 on the left half and at cy-3 on the right half, inset 1 pixel from each side; e.g.
	 * x=0, w=20, cy=10 gives (1,13), (10,13), (10,7), (19,7).
	 */
	protected Shape getContentsShape(){
		Rectangle rc = getGUIComponentBounds();
		Rectangle r = getGUIBounds();
		float x = r.x - rc.x;
		float y = r.y - rc.y;
		float w = r.width;
		float h = r.height;
		float cx = x + w * 0.5f;
		float cy = y + h * 0.5f;
		float l = 3.0f;

		//階段状の閾値記号
		GeneralPath gp = new GeneralPath();
		gp.moveTo(x+1,cy+l);
		gp.lineTo(cx,cy+l);
		gp.lineTo(cx,cy-l);
		gp.lineTo(x+w-1,cy-l);
		return gp;
	}
	
}
