/*
 * Circle view-controller for residue models. ResiduePlacer passes in its placer through setPlacer,
 * and a double click then starts the name dialog on a new thread with the model and that placer. A
 * highlight flag, set through setHilited, triggers a visual update and lets BindingSiteVC adjust
 * the foreground color.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import jp.co.bridelio.star.gui.gef.swing.CircleVC;
import jp.garsaza.celldesigner.blockDiagram.dialog.ResidueNameDialogThread;

/**
 * 残基のVC。
 */
public class ResidueVC extends CircleVC implements InternalOperationalVC {
	// 追加元となるPlacer
	private ResiduePlacer placer;
	private boolean hilited = false;
	// modelのクラスオブジェクト
	static Class residueModelClass;

	protected Class getExpectedModelClass() {
		Class c = residueModelClass;
		if (c == null) {
			try {
				c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueModelClass = c;
		}
		return c; 
	}
	
	protected int getNameOffsetX() {
		return 1;
	}
	
	public boolean canBeAEndPoint(){
		return true;
	}
	public boolean canBeAStartPoint(){
		return true;
	}
	
	/**
	 * Placerをセットする
	 */
	public void setPlacer(ResiduePlacer placer) {
		this.placer = placer;
	}
	/**
	 * マウスクリック用の処理。
	 */
	public void mouseClicked(MouseEvent e) {
		// 2回クリックでダイアログを表示する
		if(e.getClickCount() == 2){
			// Only a double click opens the dialog; other clicks do nothing here.
			showDialog(false);
		}
	}

	/**
	 * 名前編集ダイアログを表示する。
	 */
	protected void showDialog(boolean removeWhenCancel) {
		JComponent jc = getGuiComponent();
		Container top = jc.getTopLevelAncestor();
		ResidueModel rm = (ResidueModel)getModel();
		// The dialog runs on its own thread, parented to the component's top-level window.
		new ResidueNameDialogThread(top, rm, placer).start();
	}
	/**
	 * ハイライトする。
	 */
	public void setHilited(boolean b){
		hilited = b;
		visualUpdate();
	}
	
	/**
	 * The superclass color is kept unless the view is highlighted, in which case BindingSiteVC's
	 * helper derives a color from it.
	 */
	protected Color getForeColorBySelectStatus(int selectStatus){
		Color c = super.getForeColorBySelectStatus(selectStatus);
		if(hilited){
			c = BindingSiteVC.getForeColorConsideringHilited(hilited, c, this);
		}
		return c;
	}
}
