/*
 * Turns highlighting of predefined symbols on or off to match the selected state of the toggle
 * button. Each helper finds one kind of symbol, checks the predefined flag on its model and calls
 * setHilited on the matching view controller; symbols that aren't predefined are left as they are.
 * Binding sites, effect sites and residues are reached through their group controllers among the
 * canvas's subs. The degrade triangle is reached through the block model, and external circles
 * through the subs of their link controllers.
 */
package jp.garsaza.celldesigner.blockDiagram.actions;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

import jp.co.bridelio.star.gui.gef.ViewControllerImpl;
import jp.garsaza.celldesigner.blockDiagram.diagram.BindingSiteModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.BindingSiteVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.BindingSiteWithLinkModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.BindingSiteWithLinkVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.BlockModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.CanvasVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.DegradeTriangleModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.DegradeTriangleVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteWithLinkModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.EffectSiteWithLinkVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.ExternalActivationCircleVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.ExternalInhibitionCircleVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkWithCircleModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ExternalLinkWithCircleVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueVC;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueWithTailModel;
import jp.garsaza.celldesigner.blockDiagram.diagram.ResidueWithTailVC;

/**
 * The action to hilite the predefined symbols.
 */
public class HiliteSymbolsAction extends AbstractAction {
	private CanvasVC canvasvc;
	private AbstractButton button;

	public HiliteSymbolsAction(CanvasVC canvasvc, AbstractButton button) {
		this.canvasvc = canvasvc;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The same value goes to every helper, so deselecting the button clears the highlight set
		// by an earlier selection.
		boolean hilited = button.isSelected();

		hiliteBindingSites(hilited);
		hiliteDegradeSymbols(hilited);
		hiliteEffectSites(hilited);
		hiliteResidues(hilited);
		hiliteExternalCircles(hilited);
	}

	/**
	 * The predefined flag is read from the link-with-circle model itself, and the circles are
	 * found by scanning that link controller's own subs. Activation and inhibition circles each
	 * get the flag, and other subs are skipped.
	 */
	private void hiliteExternalCircles(boolean hilited) {
		Iterator it = canvasvc.getSubsIterator();
		while (it.hasNext()) {
			ViewControllerImpl vc = (ViewControllerImpl)it.next();
			if (vc instanceof ExternalLinkWithCircleVC) {
				ExternalLinkWithCircleModel m
					= (ExternalLinkWithCircleModel)vc.getModel();
				if (m.isPredefined()) {
					Iterator it1 = vc.getSubsIterator();
					while (it1.hasNext()) {
						ViewControllerImpl vc1 = (ViewControllerImpl)it1.next();
						if (vc1 instanceof ExternalActivationCircleVC) {
							ExternalActivationCircleVC cvc
								= (ExternalActivationCircleVC)vc1;
							cvc.setHilited(hilited);
						} else if (vc1 instanceof ExternalInhibitionCircleVC){
							ExternalInhibitionCircleVC cvc
								= (ExternalInhibitionCircleVC)vc1;
							cvc.setHilited(hilited);
						}
					}
				}
			}
		}
	}

	private void hiliteResidues(boolean hilited) {
		Iterator it = canvasvc.getSubsIterator();
		while (it.hasNext()) {
			ViewControllerImpl vc = (ViewControllerImpl)it.next();
			if (vc instanceof ResidueWithTailVC) {
				ResidueWithTailModel m = (ResidueWithTailModel)vc.getModel();
				ResidueModel rm = m.getResidueModel();
				if (rm.isPredefined()) {
					// The residue's controller is looked up from the canvas by its model, not
					// taken from the group controller, and cast to ResidueVC.
					ResidueVC rvc = (ResidueVC)canvasvc.getFromShapeVCByModel(rm);
					rvc.setHilited(hilited);
				}
			}
		}
	}

	private void hiliteEffectSites(boolean hilited) {
		Iterator it = canvasvc.getSubsIterator();
		while (it.hasNext()) {
			ViewControllerImpl vc = (ViewControllerImpl)it.next();
			if (vc instanceof EffectSiteWithLinkVC) {
				EffectSiteWithLinkModel groupm
					= (EffectSiteWithLinkModel)vc.getModel();
				EffectSiteModel esm = groupm.getEffectSiteModel();
				// Only the inner effect-site model's flag decides; the group model that wraps it
				// is not checked itself.
				if (esm.isPredefined()) {
					EffectSiteVC esvc
						= (EffectSiteVC)canvasvc.getFromShapeVCByModel(esm);
					esvc.setHilited(hilited);
				}
			}
		}
	}

	private void hiliteDegradeSymbols(boolean hilited) {
		BlockModel bm = (BlockModel)canvasvc.getBlockvc().getModel();
		// A block may have no degrade triangle; returning here means no triangle model is
		// requested when none exists.
		if (!bm.hasDegradeTriangleModel()) {
			return;
		}
		
		DegradeTriangleModel dtm = bm.getDegradeTriangleModel(); 
		if (dtm.isPredefined()) {
			DegradeTriangleVC dtvc
				= (DegradeTriangleVC)canvasvc.getFromShapeVCByModel(dtm);
			dtvc.setHilited(hilited);
		}
	}

	private void hiliteBindingSites(boolean hilited) {
		Iterator it = canvasvc.getSubsIterator();
		while (it.hasNext()) {
			ViewControllerImpl vc = (ViewControllerImpl)it.next(); 
			// Subs of other kinds, such as other symbol groups, are skipped, so each helper
			// touches only its own kind of symbol.
			if (vc instanceof BindingSiteWithLinkVC) {
				BindingSiteWithLinkModel linkm 
					= (BindingSiteWithLinkModel)vc.getModel();
				BindingSiteModel bsm = linkm.getBindingSiteModel();
				if (bsm.isPredefined()) {
					BindingSiteVC bsvc
						= (BindingSiteVC)canvasvc.getFromShapeVCByModel(bsm);
					bsvc.setHilited(hilited);
				}
			}
		}
	}
}
