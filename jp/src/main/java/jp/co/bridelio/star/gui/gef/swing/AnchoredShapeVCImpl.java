/*
 * Views an anchored shape model and keeps references to the views of its anchored shapes. The
 * reference array is sized from the model's maximum anchor count in initializevc. update runs the
 * inherited handling first, then fills the array on aspect 63 and clears it on aspect 62.
 */
package jp.co.bridelio.star.gui.gef.swing;

import java.util.Iterator;
import java.util.Observable;

import jp.co.bridelio.star.gui.gef.ModelImpl;

public class AnchoredShapeVCImpl extends ShapeVCImpl {
	protected ShapeVCImpl
			shapeVCs[]  = null;

	protected AnchoredShapeVCImpl() {
	}

	public void initializevc(ModelImpl model) {
		super.initializevc(model);
		
		int n  = ((AnchoredShapeModelImpl)model).getMaxAnchorNum();

		shapeVCs  = new ShapeVCImpl[n];
	}

	/**
	 * Filled lazily on first call; a missing class becomes NoClassDefFoundError.
	 */
	static Class anchoredShapeModelClass;
	protected Class getExpectedModelClass() {
		Class c;	
		c  = anchoredShapeModelClass;
		if(c == null) {
			try {
				c = Class.forName(
"jp.co.bridelio.star.gui.gef.swing.AnchoredShapeModelImpl");	
			}
			catch(ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			anchoredShapeModelClass  = c;
		}
		return c;
	}

	protected void addLastVC(ShapeVCImpl shapeVC) {
		int index  = 0;
		shapeVCs[index]  = shapeVC;
	}

	public void update(Observable model, Object aspect) {
		super.update(model, aspect);

		switch(((ModelImpl.AspectWrapper)aspect).getAspectInt()) {
		case 62:
			for (int i  = 0; i<shapeVCs.length; i++)
				shapeVCs[i]  = null;
			break;
		// Each shape of the announced anchor is mapped to its view through the canvas's
		// shapeVCsByModel.
		case 63:
			AnchorImpl anchor; 

			anchor  = (AnchorImpl)
				((ModelImpl.AspectWithObject)aspect).getAspectObj();

			if(anchor == null) break;

			for (Iterator it  = anchor.getShapes().iterator();
					it.hasNext(); ) {
				ShapeModelImpl shape  = (ShapeModelImpl)it.next();
				ShapeVCImpl shapevc  = (ShapeVCImpl)
					canvasVC.shapeVCsByModel.get(shape);
				addLastVC(shapevc);
			}
			break;
		default:
			break;
		}
	}
}
