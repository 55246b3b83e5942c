package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Modal dialog that chooses the field shown in the pop-up over a species, a reaction and a
 * compartment of the diagram: one tab of radio buttons (InnerSettingPanel) for each. A click on
 * a button stores its label in jp.garsaza.celldesigner.Preference.speciesPopup, reactionPopup or
 * compartmentPopup.
 */
public class PopupSettingDialog extends JDialog {

	/**
	 * One instance is shared by every caller.
	 */
	private static PopupSettingDialog instance = null;

	/**
	 * Names of the panels; InnerSettingPanel builds its buttons from the name it is given.
	 */
	protected static final String[] listPanel = new String[] {
		"Species", "Reactions", "Compartments",
	};

	private InnerSettingPanel[] panels = new InnerSettingPanel[listPanel.length];
	private JTabbedPane tabbedPane = new JTabbedPane();
	private JButton buttonClose;

	private PopupSettingDialog() {
		super();
		setModal(true);
		init();
	}

	/**
	 * There is no locking, so the first call must not race with another.
	 */
	public static PopupSettingDialog getInstance() {
		if (instance == null) {
			instance = new PopupSettingDialog();
		}
		return instance;
	}

	private void init() {
		setTitle("Popup Setting");
		getContentPane().setLayout(new BorderLayout());
		int width = 0;
		int height = 0;
		for (int i = 0; i < listPanel.length; i++) {
			panels[i] = new InnerSettingPanel(listPanel[i]);
			Dimension d = panels[i].getSize();
			panels[i].setPreferredSize(d);
			width = Math.max(width, d.width);
			height = Math.max(height, d.height);
			tabbedPane.add(listPanel[i], panels[i]);
		}
		getContentPane().add(tabbedPane, BorderLayout.CENTER);

		JPanel southPanel = new JPanel();
		buttonClose = new JButton("Close");
		buttonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		southPanel.add(buttonClose);
		getContentPane().add(southPanel, BorderLayout.SOUTH);
		setSize(width + 20, height + 20);
	}

	/**
	 * Shows the tab of the given name ("Species", "Reactions" or "Compartments").
	 */
	public void setSelectedIndex(String name) {
		for (int i = 0; i < listPanel.length; i++) {
			if (listPanel[i].equals(name)) {
				tabbedPane.setSelectedIndex(i);
			}
		}
	}
}
