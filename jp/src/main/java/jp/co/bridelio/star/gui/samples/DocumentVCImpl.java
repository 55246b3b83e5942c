/*
 * Canvas view-controller that lets the superclass initialize with the model, then rejects any
 * model that is not a DocumentModelImpl.
 */
package jp.co.bridelio.star.gui.samples;

import jp.co.bridelio.star.gui.gef.ModelImpl;
import jp.co.bridelio.star.gui.gef.swing.CanvasVCImpl;

public class DocumentVCImpl extends CanvasVCImpl
{
	public void initializevc(ModelImpl model)
	{
		super.initializevc(model);

		if (!(model instanceof DocumentModelImpl)){
			throw new IllegalArgumentException("DocumentModelImpl is expected");
		}
	}
}
