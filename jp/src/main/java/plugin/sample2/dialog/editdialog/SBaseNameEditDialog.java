/*
 * Edits one element's name in a modal dialog holding a single labelled text field placed by
 * absolute bounds. The panel is built in createDialogPanel, the constructor then fills the field
 * from nameOf, and updateObject writes the field back through the type's own setName. Both chains
 * test the same eight types in the same order, so any other element opens with an empty field and
 * keeps its name.
 */
package plugin.sample2.dialog.editdialog;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.garsaza.celldesigner.plugin.PluginAntiSenseRNA;
import jp.garsaza.celldesigner.plugin.PluginEvent;
import jp.garsaza.celldesigner.plugin.PluginGene;
import jp.garsaza.celldesigner.plugin.PluginProtein;
import jp.garsaza.celldesigner.plugin.PluginRNA;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginSBase;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;
import jp.garsaza.celldesigner.plugin.PluginUnitDefinition;

/**
 * Edits the name of an element of the editable tabs (species aliases, proteins, genes, RNAs,
 * antisense RNAs, reactions, unit definitions and events); OK notifies the change.
 */
public class SBaseNameEditDialog extends PluginSBaseDialog {

	/**
	 * Declared without an initializer, so a value assigned while the superclass constructor runs
	 * is kept; an initializer would reset it to null once super() returns.
	 */
	private JTextField nameField;

	public SBaseNameEditDialog(PluginSBase sbase) {
		super();
		setTitle("Edit name");
		setModal(true);
		editingSBase = sbase;
		// Relies on nameField having been created during super().
		nameField.setText(nameOf(sbase));
	}

	/**
	 * Called from the base constructor, before this class's fields are initialised.
	 */
	protected JPanel createDialogPanel() {
		LABEL_WIDTH = 50;
		TEXT_WIDTH = 200;
		setLayoutConstants();
		// A null layout makes the setBounds calls below the only placement.
		mainPanel = new JPanel(null);
		JLabel label = new JLabel("Name");
		label.setBounds(HORIZONTAL_MARGIN, VERTICAL_MARGIN, LABEL_WIDTH, LINE_HEIGHT);
		nameField = new JTextField();
		nameField.setBounds(TEXT_POSITION_X, VERTICAL_MARGIN, TEXT_WIDTH, LINE_HEIGHT);
		mainPanel.add(label);
		mainPanel.add(nameField);
		// Buttons sit one row below the name: the top margin, one BASELINE_SKIP, then a second
		// margin.
		BUTTON_POSITION_Y = VERTICAL_MARGIN + BASELINE_SKIP + VERTICAL_MARGIN;
		setDefaultButtonsLayout();
		addDefaultButtonsToPanel();
		return mainPanel;
	}

	protected void updateObject() {
		// The text is written back as typed, an empty name included.
		String name = nameField.getText();
		if (editingSBase instanceof PluginSpeciesAlias) {
			((PluginSpeciesAlias) editingSBase).setName(name);
		} else if (editingSBase instanceof PluginProtein) {
			((PluginProtein) editingSBase).setName(name);
		} else if (editingSBase instanceof PluginGene) {
			((PluginGene) editingSBase).setName(name);
		} else if (editingSBase instanceof PluginRNA) {
			((PluginRNA) editingSBase).setName(name);
		} else if (editingSBase instanceof PluginAntiSenseRNA) {
			((PluginAntiSenseRNA) editingSBase).setName(name);
		} else if (editingSBase instanceof PluginReaction) {
			((PluginReaction) editingSBase).setName(name);
		} else if (editingSBase instanceof PluginUnitDefinition) {
			((PluginUnitDefinition) editingSBase).setName(name);
		} else if (editingSBase instanceof PluginEvent) {
			((PluginEvent) editingSBase).setName(name);
		}
	}

	private static String nameOf(PluginSBase sbase) {
		// A null element matches no test and gives an empty string.
		if (sbase instanceof PluginSpeciesAlias) {
			return ((PluginSpeciesAlias) sbase).getName();
		} else if (sbase instanceof PluginProtein) {
			return ((PluginProtein) sbase).getName();
		} else if (sbase instanceof PluginGene) {
			return ((PluginGene) sbase).getName();
		} else if (sbase instanceof PluginRNA) {
			return ((PluginRNA) sbase).getName();
		} else if (sbase instanceof PluginAntiSenseRNA) {
			return ((PluginAntiSenseRNA) sbase).getName();
		} else if (sbase instanceof PluginReaction) {
			return ((PluginReaction) sbase).getName();
		} else if (sbase instanceof PluginUnitDefinition) {
			return ((PluginUnitDefinition) sbase).getName();
		} else if (sbase instanceof PluginEvent) {
			return ((PluginEvent) sbase).getName();
		}
		return "";
	}
}
