/*
 * Lays out the elements of a model frame's structure with the given layout module and options,
 * then passes their old and new bounds to the model so the change can be undone. run() does the
 * work on the event thread, waiting for it when called from another thread, and signals the
 * monitor in a finally block so the progress dialog closes even when the layout fails.
 */
package jp.garsaza.sbml.autoLayout.y.runtime;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.celldesigner.SBModelFrame;
import jp.garsaza.sbml.autoLayout.AutoLayoutResult;
import jp.garsaza.sbml.autoLayout.y.YAutoLayout;
import jp.garsaza.sbml.autoLayout.y.option.OptionHandler;

/**
 * Lays out the diagram of a model frame with a layout module and its options, on the event
 * thread, and records the change in the model so it can be undone.
 */
public class LayoutTask implements IRunnableWithProgress {
	private YAutoLayout layout;
	private OptionHandler optionHandler;
	private SBModelFrame frame;

	public LayoutTask(YAutoLayout layout, OptionHandler optionHandler, SBModelFrame frame) {
		this.layout = layout;
		this.optionHandler = optionHandler;
		this.frame = frame;
	}

	public void run(IProgressMonitor monitor) {
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				layOut();
			} else {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						layOut();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs after invokeAndWait has returned, so the monitor is told only once the
			// layout has finished or failed.
			monitor.done();
		}
	}

	private void layOut() {
		try {
			SBModel sbmodel = frame.getSBModel();
			GStructure structure = sbmodel.getGStructure();
			// The options are set before getLayoutElements and doLayout, since either may read
			// them.
			layout.setOptionHandler(optionHandler);
			Vector elements = layout.getLayoutElements(structure);
			// The bounds are captured before doLayout moves the elements; the second bounds call
			// gives the regions after the move.
			Vector prevRegions = bounds(elements);
			AutoLayoutResult result = layout.doLayout(null, structure);
			sbmodel.elementsAutoLayout(result.getDocumentSize(), elements, layout.getReactionLinksForUndo(),
					prevRegions, bounds(elements));
			frame.repaintFrameContents();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, "The layout failed: " + e, "Layout", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Each rectangle is cloned so the saved regions stay fixed even if the object returned by
	 * YAutoLayout.bounds changes later.
	 */
	private static Vector bounds(Vector elements) {
		Vector v = new Vector();
		for (int i = 0; i < elements.size(); i++) {
			v.add(((Rectangle2D) YAutoLayout.bounds((GElement) elements.get(i)).clone()));
		}
		return v;
	}
}
