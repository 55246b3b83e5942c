/*
 * Link view for DegradeLinkModel that sits on the default Swing layer. initializevc runs the
 * superclass setup first. It then replaces the handle movers with two SimpleMoverImpl instances
 * built with false.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;
import jp.co.bridelio.star.gui.gef.swing.MoverImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleMoverImpl;

public class DegradeLinkVC extends LinkVCImpl{
	protected Class getExpectedModelClass() {
		return DegradeLinkModel.class;
	}
	
	
	public Integer getLayerIndex(){
		return JLayeredPane.DEFAULT_LAYER;
	}
	
	public void initializevc(ModelImpl m){
		super.initializevc(m);
		int nMover = 2;
		MoverImpl[] movers = new MoverImpl[nMover];
		movers[0] = new SimpleMoverImpl(false);
		movers[1] = new SimpleMoverImpl(false);
		setHandleMovers(movers);
	}

}
