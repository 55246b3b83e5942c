/*
 * Paints a degrade triangle node as a solid triangle pointing right, filled in the select-state
 * colour. That colour changes while the hilited flag is set. When linked, the node can only be an
 * end point, never a start point.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import jp.co.bridelio.star.gui.gef.swing.AnchoredShapeVCImpl;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;

public class DegradeTriangleVC extends AnchoredShapeVCImpl implements InternalOperationalVC {
	
	public boolean canBeAEndPoint() {
		return true;
	}

	public boolean canBeAStartPoint() {
		return false;
	}

	protected Class getExpectedModelClass() {
		if (modelClass == null) {
			try {
				modelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.DegradeTriangleModel");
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
		
		g2.fill(getTriangleShape());
		
		g2.setColor(foreColor);
	}
	
	/**
	 * The vertices are the two left corners and the midpoint of the right edge, in component-local
	 * coordinates; 16x16 bounds at the local origin give (0,0), (0,16), (16,8).
	 */
	protected Shape getTriangleShape() {
		Rectangle r = getGUIBounds();
		Rectangle rc = getGUIComponentBounds();
		int x = r.x - rc.x;
		int y = r.y - rc.y;
		int w = r.width;
		int h = r.height;
		GeneralPath gp = new GeneralPath();
		gp.moveTo(x, y);
		gp.lineTo(x, y + h);
		gp.lineTo(x + w, 0.5f * h + y);
		gp.lineTo(x, y);
		return gp;
	}

	/**
	 * Stores the flag, then calls visualUpdate so the view shows the new state.
	 */
	public void setHilited(boolean b){
		hilited = b;
		visualUpdate();
	}

	/**
	 * The colour is adjusted only while highlighted; otherwise the superclass colour is returned
	 * unchanged.
	 */
	protected Color getForeColorBySelectStatus(int selectStatus) {
		Color c = super.getForeColorBySelectStatus(selectStatus);
		if(hilited){
			c = BindingSiteVC.getForeColorConsideringHilited(hilited,c,this);
		}
		return c;
	}

	private boolean hilited = false;
	
	static Class modelClass;

}
