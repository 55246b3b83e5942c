/*
 * Builds a modeless, read-only text report of the selected model once, when the dialog is
 * constructed. The report gives the model's id and name, then its species and its reactions, each
 * group introduced by its count. The Close button hides the dialog and disposes of it.
 */
package plugin.sample1;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.garsaza.celldesigner.plugin.PluginModel;

/**
 * Shows what the plugin sees of the selected model: its id and name, and its species and
 * reactions.
 */
public class SamplePluginDialog extends JDialog {

	private SamplePlugin plugin;
	private JTextArea textArea = new JTextArea(20, 50);
	private JButton buttonClose = new JButton("Close");

	public SamplePluginDialog(SamplePlugin plugin) {
		this.plugin = plugin;
		setTitle("Sample Plugin1");
		setModal(false);
		textArea.setEditable(false);
		// The text is computed only here, so later changes to the model do not appear until a new
		// dialog is made.
		textArea.setText(getModelText());
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		JPanel southPanel = new JPanel();
		southPanel.add(buttonClose);
		getContentPane().add(southPanel, BorderLayout.SOUTH);
		buttonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});
	}

	private String getModelText() {
		PluginModel model = plugin.getSelectedModel();
		if (model == null) {
			// Without a selected model the dialog still opens, showing this message instead of a
			// listing.
			return "No model is selected.";
		}
		StringBuffer buf = new StringBuffer();
		buf.append("model id = " + model.getId() + "\n");
		buf.append("model name = " + model.getName() + "\n");
		buf.append("species: " + model.getNumSpecies() + "\n");
		for (int i = 0; i < model.getNumSpecies(); i++) {
			// Each element gets an indented line; reactions show their reaction type where species
			// show their name.
			buf.append("  " + model.getSpecies(i).getId() + " " + model.getSpecies(i).getName() + "\n");
		}
		buf.append("reactions: " + model.getNumReactions() + "\n");
		for (int i = 0; i < model.getNumReactions(); i++) {
			buf.append("  " + model.getReaction(i).getId() + " "
					+ model.getReaction(i).getReactionType() + "\n");
		}
		return buf.toString();
	}
}
