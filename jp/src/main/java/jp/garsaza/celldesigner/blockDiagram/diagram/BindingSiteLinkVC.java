/*
 * View-controller for the line drawn from a binding site. It expects a BindingSiteLinkModel and
 * sits on the default layer of the layered pane. After the superclass initializes, two
 * SimpleMoverImpl(false) movers replace the link's handle movers.
 */
package jp.garsaza.celldesigner.blockDiagram.diagram;

import javax.swing.JLayeredPane;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.LinkVCImpl;
import jp.co.bridelio.star.gui.gef.swing.MoverImpl;
import jp.co.bridelio.star.gui.gef.swing.SimpleMoverImpl;

/**
 * 結合部位から出力される線のグラフィック表現VControllerです。
 */
public class BindingSiteLinkVC extends LinkVCImpl
{
	protected Class getExpectedModelClass()
	{
		return BindingSiteLinkModel.class;
	}

	public Integer getLayerIndex()
	{
		return JLayeredPane.DEFAULT_LAYER;
	}

	public void initializevc(ModelImpl model)
	{
		super.initializevc(model);

		// ハンドルを制限。
		//
		MoverImpl[] movers = new MoverImpl[2];
		movers[0] = new SimpleMoverImpl(false);
		movers[1] = new SimpleMoverImpl(false);
		setHandleMovers(movers);
	}
}
