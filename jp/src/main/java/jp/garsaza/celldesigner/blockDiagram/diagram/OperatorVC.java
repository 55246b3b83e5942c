/*
 * Base view-controller for operator shapes drawn as a circle. Subclasses supply a contents shape,
 * and paintGUIComponentWithShape fills the ellipse white, outlines it in the selection color and
 * then strokes the contents shape. A double click opens the value dialog for the model on a new
 * thread and passes the placer, which is null until setPlacer is called.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;

import javax.swing.JComponent;

import jp.co.bridelio.star.gui.gef.swing.CircleVC;
import jp.co.bridelio.star.gui.gef.swing.ShapeModelImpl;
import jp.garsaza.celldesigner.blockDiagram.dialog.OperatorValueDialogThread;

public abstract class OperatorVC extends CircleVC implements InternalOperationalVC{
	protected Class getExpectedModelClass() {
		if(operatorModelClass == null) {
			try {
				operatorModelClass = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.OperatorModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return operatorModelClass;
	}
	static Class operatorModelClass;
	
	protected int getNameOffsetX() {
		return 1;
	}
	
	protected Shape getShapeForBackgroundFill() {
		//x,y,w,hは絶対的なもの、circleshape=名前の分だけずれている
		Rectangle rc = getGUIComponentBounds();
		Rectangle r = getGUIBounds();
		float w,h;
		w = r.width;
		h = r.height;
		// Subtracting the component bounds turns the shape bounds into component-local coordinates
		// for painting.
		return new Ellipse2D.Float(r.x - rc.x, r.y - rc.y, w, h);
	}
	
	private static Stroke contentsStroke = new BasicStroke(1.0f);
	protected Stroke getContentsStroke(){
		return contentsStroke;
	}
	
	protected void paintGUIComponentWithShape(Graphics2D g2) {
		ShapeModelImpl m = (ShapeModelImpl) getModel();
		// The caller's color is saved and restored at the end, but the stroke is left set to the
		// contents stroke.
		Color foreColor = g2.getColor();
		g2.setColor(Color.WHITE);
		Shape sb = getShapeForBackgroundFill();
		g2.fill(sb);
		g2.setColor(getForeColorBySelectStatus(m.getSelectState()));
		g2.setStroke(getStroke());
		g2.draw(sb);
		g2.setStroke(getContentsStroke());
		// getContentsShape returns null in this class, so a subclass that paints through this
		// method provides a non-null shape.
		g2.draw(getContentsShape());
		g2.setColor(foreColor);
	}

	protected Shape getContentsShape() {
		return null;
	}

	/**
	 * 終点として許容する.
	 * @return true
	 */
	public boolean canBeAEndPoint() {
		return true;
	}
	
	/**
	 * 始点として許容する.
	 * @return true
	 */
	public boolean canBeAStartPoint() {
		return true;
	}
	/**
	 * クリックイベントに対する処理を行うメソッド.<br>
	 * ダブルクリックで値入力ダイアログを表示する．
	 */
	public void mouseClicked(MouseEvent e) {
		if(e.getClickCount()==2){
			showDialog(false);
		}
	}
	
	/**
	 * removeWhenCancel is passed on to the dialog thread, and the double-click path passes false.
	 */
	protected void showDialog(boolean removeWhenCancel){
		JComponent jc = getGuiComponent();
		Container top = jc.getTopLevelAncestor();
		OperatorModel om = (OperatorModel) getModel();
		new OperatorValueDialogThread(top,om, placer, removeWhenCancel).start();

	}
	
	private OperatorPlacer placer;
	public void setPlacer(OperatorPlacer placer){
		this.placer = placer;
	}

}
