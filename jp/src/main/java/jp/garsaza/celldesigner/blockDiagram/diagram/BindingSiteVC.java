/*
 * Draws a rectangular binding site for BindingSiteModel that can be either end of a connection.
 * setHilited stores the flag and redraws at once. While the flag is set, the colour chosen from
 * the selection state turns cyan.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import java.awt.Color;

import jp.co.bridelio.star.gui.gef.swing.RectangleVC;
import jp.co.bridelio.star.gui.gef.swing.ShapeVCImpl;

public class BindingSiteVC extends RectangleVC implements InternalOperationalVC{

	private boolean hilited = false;
	
	protected Class getExpectedModelClass() {
		return BindingSiteModel.class;
	}

	public boolean canBeAEndPoint(){
		return true;
	}

	public boolean canBeAStartPoint(){
		return true;
	}
	
	public void setHilited(boolean isit){
		hilited = isit;
		visualUpdate();
	}
	
	protected Color getForeColorBySelectStatus(int isSelectedInMulti){
	    Color c = super.getForeColorBySelectStatus(isSelectedInMulti);
	    if (hilited) c = getForeColorConsideringHilited(hilited, c, this);
	    return c;
	}
	
	protected static Color getForeColorConsideringHilited(boolean hilited, Color c, ShapeVCImpl vc){

	    // Only the default foreground is replaced, so any other colour the superclass picks for a
	    // selection stays as it is.
	    if (c.equals(vc.getDefaultForeColor())){
	        c = Color.CYAN;
	    }	    
	    return c;
	}
}
