/*
 * Rectangle view for an effect-site model. It is always filled and can be a link end point but
 * never a start point. A hilite flag, when set, lets BindingSiteVC adjust the foreground colour
 * chosen for the current selection status.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;

import jp.co.bridelio.star.gui.gef.swing.RectangleVC;

public class EffectSiteVC extends RectangleVC implements InternalOperationalVC{
	private boolean hilited = false;

	/**
	 * EffectSiteModel is loaded on first use and cached in a static field; a missing class becomes
	 * NoClassDefFoundError.
	 */
	protected Class getExpectedModelClass(){
		Class c = null;
		if ( effectSiteModelClass==null ) {
			try {
			c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			effectSiteModelClass = c;
		}
		return effectSiteModelClass;
	}


	protected boolean needToFill(){
		return true;
	}

	public boolean canBeAEndPoint(){
		return true;
	}

	public boolean canBeAStartPoint(){
		return false;
	}

	/**
	 * Redraws at once so the change in hilite shows without another update.
	 */
	public void setHilited(boolean b){
		hilited = b;
		visualUpdate();
	}

    protected Color getForeColorBySelectStatus(int selectStatus){
        Color c = super.getForeColorBySelectStatus(selectStatus);
        if ( hilited ) {
        	c = BindingSiteVC.getForeColorConsideringHilited(hilited, c,this);
        }
        return c;
    }


	static Class effectSiteModelClass;
}
