package jp.garsaza.celldesigner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * TextArea Panel to display notes
 */
public class NotesDisplayPanel extends JPanel {

	private JButton editButton1 = null;
	private JButton editButton2 = null;
	/**
	 * The text area is static and every NotesDisplayPanel shows its document, so setInformation
	 * on any instance changes the text all of them show. Returning false from isManagingFocus lets Tab
	 * move focus out of the area instead of being taken as input.
	 */
	private static JTextArea textArea = new JTextArea(0, 80) {
		public boolean isManagingFocus() { return false; }
	};

	public NotesDisplayPanel() {
		super(new BorderLayout());
		this.setVisible(true);

		JTextArea area = new JTextArea(textArea.getDocument(), null, 0, 80) {
			public boolean isManagingFocus() { return false; }
		};
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(area);
		scrollPane.setPreferredSize(new Dimension(450, 200));
		scrollPane.setAutoscrolls(true);

		JPanel buttonPanel = new JPanel();
		editButton1 = new JButton("Edit1");
		editButton1.setMargin(new Insets(0, 4, 0, 4));
		buttonPanel.add(editButton1);

		editButton2 = new JButton("Edit2");
		editButton2.setMargin(new Insets(0, 4, 0, 4));
		buttonPanel.add(editButton2);

		this.add(buttonPanel, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * setAction replaces the button text with the action's name, so the label has to be set after
	 * it. Only the no-argument constructor creates the buttons.
	 */
	public void setButton1Action(Action action) {
		editButton1.setAction(action);
		editButton1.setText("Edit Notes");
	}

	public void setButton2Action(Action action) {
		editButton2.setAction(action);
		editButton2.setText("Edit Protein Notes");
	}

	public void setButton2Label(String str) {
		editButton2.setText(str);
	}

	/**
	 * These constructors create neither the buttons nor the layout.
	 */
	public NotesDisplayPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}
	public NotesDisplayPanel(LayoutManager layout) {
		super(layout);
	}
	public NotesDisplayPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public void setInformation(String str) {
		textArea.setText(str);
	}
}
