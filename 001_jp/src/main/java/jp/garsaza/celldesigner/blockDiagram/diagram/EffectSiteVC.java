/*
 * Filled rectangle view for EffectSiteModel that can end a link but cannot start one. setHilited
 * stores the flag and redraws; while the flag is set, BindingSiteVC's helper adjusts the fore
 * color picked for the select status.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;

import jp.co.bridelio.star.gui.gef.swing.RectangleVC;

public class EffectSiteVC extends RectangleVC implements InternalOperationalVC {

	private boolean hilited = false;

	protected Class getExpectedModelClass() {
		return EffectSiteModel.class;
	}

	protected boolean needToFill() {
		return true;
	}

	public boolean canBeAEndPoint() {
		return true;
	}
	
	public boolean canBeAStartPoint() {
		return false;
	}
	
	public void setHilited(boolean b) {
		hilited = b;
		visualUpdate() ;
	}
	
	protected Color getForeColorBySelectStatus(int selectStatus) {
		Color c = super.getForeColorBySelectStatus(selectStatus);
		if (hilited) {
			c = BindingSiteVC.getForeColorConsideringHilited(hilited,c,this);
		}
		return c;
	}
}
