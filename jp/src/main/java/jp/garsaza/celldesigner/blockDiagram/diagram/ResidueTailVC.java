/*
 * View-controller for the link between a residue and its base shape, which ResiduePlacer builds as
 * a ResidueTailModel. It installs two handle movers, both built with active false, and declares
 * ResidueTailModel as its expected model class. It reports the default Swing layer as its layer.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;
import jp.co.bridelio.star.gui.gef.swing.MoverImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleMoverImpl;

/**
 * 残基とブロックをつなぐ線のVC。
 */
public class ResidueTailVC extends LinkVCImpl {
	// Modelのクラスオブジェクト
	static Class residueTailModelClass;
	
	public void initializevc(ModelImpl m){
		super.initializevc(m);
	
		// 2 head Movers
		int nMover = 2;
		// One SimpleMoverImpl per handle, each constructed with active set to false.
		MoverImpl[] movers = new MoverImpl[nMover];
		boolean active = false;
		for(int i = 0; i < nMover; i++){
			movers[i] = new SimpleMoverImpl(active);
		}
		setHandleMovers(movers);
	}
	/**
	 * Modelのクラスを返す。
	 */
	protected Class getExpectedModelClass() {
		// Looked up by name once, then cached in a static field shared by all instances.
		Class c = residueTailModelClass;
		if (c == null) {
			try {
				c = Class.forName("jp.garsaza.celldesigner.blockDiagram.diagram.ResidueTailModel");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			residueTailModelClass = c;
		}
		return c;
	}

	/**  
	 * VCのX-レーヤーインデクス
	 */
	public Integer getLayerIndex(){
        return JLayeredPane.DEFAULT_LAYER;              // 0
    }
}
