package jp.garsaza.celldesigner;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.garsaza.celldesigner.sbmlExtension.SpeciesAnnotation;
import jp.garsaza.sbml.util.LibSBMLUtil;

/**
 * Base of the dialogs that edit the property of one species alias. setTarget takes the alias and
 * hands its property to the subclass; notifyApply passes the edited property to the model.
 */
public abstract class SpeciesPropertyDialog extends JDialog {
	protected SBModel sbmodel;
	private SpeciesAlias showingAlias = null;

	public SpeciesPropertyDialog(JFrame owner, SBModel sbmodel) {
		super(owner);
		this.sbmodel = sbmodel;
	}

	/**
	 * Sets the property to edit. Returns false when this dialog cannot edit it.
	 */
	public abstract boolean setSpeciesProperty(SpeciesProperty property);

	/**
	 * Shows the current property in the dialog.
	 */
	public abstract void updateDialog();

	/**
	 * Takes the alias to edit; its property is handed to setSpeciesProperty.
	 * @return false when the alias has no property this dialog can edit
	 */
	public boolean setTarget(SpeciesAlias alias) {
		SpeciesShape shape = (SpeciesShape) alias.getGFramedShape();
		if (!setSpeciesProperty(shape.getProperty())) {
			showingAlias = null;
			return false;
		}
		showingAlias = alias;
		return true;
	}

	public SpeciesAlias getShowingSpecieAlias() {
		return showingAlias;
	}

	/**
	 * Applies the edited property to the alias. When other aliases refer to the same species the
	 * user chooses whether they change too.
	 * @return true when the dialog may close, false when the user cancelled
	 */
	public boolean notifyApply(SpeciesProperty newProperty) {
		if (showingAlias == null) return true;
		SBModel target = MainWindow.getLastInstance().getCurrentModel().getSBModel();
		int flag = SBSymbolEditDialog.CHANGE_ONE;
		SpeciesAnnotation sExt = (SpeciesAnnotation) LibSBMLUtil.getAnnotation(target,
				showingAlias.getOriginalSpecies(), null);
		if (sExt != null && sExt.getReferingAliases().size() > 1) {
			int ans = JOptionPane.showConfirmDialog(this,
					"Do you change all the same species in this model?",
					"The same species exists.", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (ans == JOptionPane.CANCEL_OPTION || ans == JOptionPane.CLOSED_OPTION) return false;
			flag = (ans == JOptionPane.YES_OPTION) ? SBSymbolEditDialog.CHANGE_ALL : SBSymbolEditDialog.CHANGE_ONE_IN_ALL;
		}
		target.changeSpeciesProperty(showingAlias, newProperty, flag);
		return true;
	}

	/**
	 * Releases the references this dialog holds. It cannot be used afterwards.
	 */
	public void releaseAll() {
		showingAlias = null;
		sbmodel = null;
		dispose();
	}
}
