/*
 * Lets the user pick a result data type and one of the main window's open model frames, then opens
 * a RsltDtBindingFrm for the next step. The combo box of model names and the models vector are
 * filled together in one loop, so combo index i and vector index i always name the same frame.
 * RsltDtBindingFrm keeps a reference to this frame: it calls getSelectedDataType for its title and
 * later getSelectedSBModelFrame to reach the libSBML model. This frame therefore has to stay alive
 * while the binding frame is in use.
 */
package jp.garsaza.celldesigner.plugin.InfoCenter.InfoUI;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModelFrame;

/**
 * First step of the information center: choose the kind of result data and the open model to
 * show it on.
 */
public class RsltDtTpMdlSelectFrm extends JFrame {

	public static final String DATA_TYPE_MAPPING_ARRAY_MASS = "Mapping Array Mass";

	private JComboBox jComboBoxDataType = new JComboBox(new String[] { DATA_TYPE_MAPPING_ARRAY_MASS });
	private JComboBox jComboBoxModel = new JComboBox();
	private JButton jButtonNext = new JButton("Next");
	private JButton jButtonCancel = new JButton("Cancel");
	/**
	 * Parallel to the items of jComboBoxModel. Lookup is by index rather than by name, so two
	 * models with the same name still map to the right frame.
	 */
	private Vector models = new Vector();

	public RsltDtTpMdlSelectFrm() {
		super("Information Center");
		initialize();
	}

	private void initialize() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Vector frames = MainWindow.getLastInstance().getModels();
		// The null check is part of the loop condition, so a null frame vector leaves both the
		// combo box and models empty instead of throwing.
		for (int i = 0; frames != null && i < frames.size(); i++) {
			SBModelFrame frame = (SBModelFrame) frames.get(i);
			models.add(frame);
			jComboBoxModel.addItem(frame.getSBModel().getModelName());
		}
		SBModelFrame current = MainWindow.getLastInstance().getCurrentModel();
		// Preselects the current model only when it is among the listed frames; otherwise the
		// combo box keeps the first added item selected.
		if (current != null && models.contains(current)) {
			jComboBoxModel.setSelectedIndex(models.indexOf(current));
		}
		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
		panel.add(new JLabel("Result data type"));
		panel.add(jComboBoxDataType);
		panel.add(new JLabel("Model"));
		panel.add(jComboBoxModel);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(jButtonNext);
		buttons.add(jButtonCancel);
		getContentPane().add(panel, java.awt.BorderLayout.CENTER);
		getContentPane().add(buttons, java.awt.BorderLayout.SOUTH);
		// With no open models, Next stays disabled, so the binding frame is never opened from here
		// without a model to bind to.
		jButtonNext.setEnabled(!models.isEmpty());
		jButtonNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new RsltDtBindingFrm(RsltDtTpMdlSelectFrm.this).setVisible(true);
				// The frame is hidden, not disposed, because the binding frame still reads both
				// selections from this frame later.
				setVisible(false);
			}
		});
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		pack();
		setLocation(120, 120);
	}

	/**
	 * The model frame the data is shown on.
	 */
	public SBModelFrame getSelectedSBModelFrame() {
		int index = jComboBoxModel.getSelectedIndex();
		// getSelectedIndex returns -1 when nothing is selected, which yields null instead of an
		// out-of-range get.
		return (index < 0) ? null : (SBModelFrame) models.get(index);
	}

	public String getSelectedDataType() {
		return (String) jComboBoxDataType.getSelectedItem();
	}
}
