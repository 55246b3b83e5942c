/*
 * Provides a modal search dialog that takes a pattern and a match mode, hands them to the owning
 * SBModelFrame's findSpecies, and then steps through the returned elements. Results come in
 * through setMatched, which stores the list and shows the first hit, or through showNotMatched,
 * which reports no hits. The matched list, index and max are shared by next, prev and setButtons,
 * which scroll the frame to the current element and enable Prev and Next by position. Each showing
 * and each cancel clears this state.
 */
package jp.garsaza.celldesigner;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;

import jp.caldatra.graphics.draw.GElement;

public class FindSpecieDialog extends JDialog {
	/**
	 * These values equal the combo box indexes, so getSelectedIndex can be passed on directly as
	 * the match flag.
	 */
	public static final int WORD_MATCH 		= 0;
	public static final int SUBSTRING_MATCH = 1;

	/**
	 * The order must follow WORD_MATCH and SUBSTRING_MATCH, because the constructor adds these
	 * labels to the combo box in array order.
	 */
	public static final String[] MATCH_COMMENTS = new String[] {
		"word match", "substring match"

	};

	private JTextField textfieldPattern;
	private JComboBox flagCombo;
	JButton okButton;
	private JButton prevButton;
	private JButton nextButton;
	private JButton cancelButton;

	/**
	 * Keeps the dialog centred only on its first showing, so a later position chosen by the user
	 * is kept.
	 */
	private boolean isFirstShowing = true;

	SBModelFrame sbframe;

	public FindSpecieDialog(SBModelFrame sbframe, String title) {
		super(sbframe.getMyFrame());
		this.sbframe = sbframe;
		setModal(true);
		final JRootPane rootPane = getRootPane();

		JPanel panel = new JPanel();
		panel.setLayout(null);

		JLabel labelPattern = new JLabel("pattern");
		labelPattern.setBounds(new Rectangle(20, 20, 75, 20));

		textfieldPattern = new JTextField();
		textfieldPattern.setBounds(new Rectangle(80, 20, 350, 20));
		textfieldPattern.setEditable(true);

		// Makes Find the default button while the pattern field has focus, so pressing Enter
		// starts a search.
		textfieldPattern.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(okButton);
			}
		});

		JLabel labelFlag = new JLabel("Match");
		labelFlag.setBounds(new Rectangle(20, 45, 75, 20));

		flagCombo = new JComboBox();
		String[] labels = MATCH_COMMENTS;
		for (int i = 0; i < labels.length; i++) {
			flagCombo.addItem(labels[i]);
		}
		flagCombo.setBounds(new Rectangle(80, 45, 150, 20));
		flagCombo.setEditable(false);
		flagCombo.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(okButton);
			}
		});

		okButton = new JButton("Find");
		okButton.setMnemonic('F');
		okButton.setBounds(new Rectangle(35, 80, 80, 25));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		okButton.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				rootPane.setDefaultButton(okButton);
			}
		});

		prevButton = new JButton("Prev");
		prevButton.setMnemonic('P');
		prevButton.setBounds(new Rectangle(125, 80, 80, 25));
		prevButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				prev();
			}
		});

		nextButton = new JButton("Next");
		nextButton.setMnemonic('N');
		nextButton.setBounds(new Rectangle(215, 80, 80, 25));
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				next();
			}
		});

		cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic('C');
		cancelButton.setBounds(new Rectangle(305, 80, 120, 25));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});

		textfieldPattern.setText("");
		textfieldPattern.setCaretPosition(0);
		flagCombo.setSelectedIndex(0);
		// This needs nextButton and prevButton to exist already, since it disables them; both
		// start disabled until results arrive.
		resetMatched();

		getContentPane().add(panel);
		panel.add(labelPattern, null);
		panel.add(labelFlag, null);
		panel.add(textfieldPattern, null);
		panel.add(flagCombo, null);
		panel.add(okButton, null);
		panel.add(nextButton, null);
		panel.add(prevButton, null);
		panel.add(cancelButton, null);
		setTitle(title);
		setSize(460, 150);
	}

	public void releaseFrame() {
		matched.clear();
		sbframe = null;
	}

	public void show() {
		if (isFirstShowing) {
			Point p = sbframe.getLocation();
			Dimension he = sbframe.getSize();
			Dimension me = getSize();
			// For example, a frame at (100, 50) sized 800 by 600 and this 460 by 150 dialog give x
			// = 100 + 170 = 270 and y = 50 + 225 = 275.
			int x = p.x + (he.width - me.width) / 2;
			int y = p.y + (he.height - me.height) / 2;
			// A dialog larger than its frame gives a negative offset, so it is clamped to the
			// screen origin.
			if (x < 0)
				x = 0;
			if (y < 0)
				y = 0;
			setLocation(x, y);
			isFirstShowing = false;
		}
		// Every showing discards the previous results, so Prev and Next start disabled.
		resetMatched();
		rootPane.setDefaultButton(okButton);
		super.show();
	}

	private void okButton_actionPerformed(ActionEvent e) {
		// An empty pattern only shows a warning and does not search.
		if (textfieldPattern.getText().equals("")) {
			JOptionPane.showMessageDialog(this, "Input is void", "Confirmation",
					JOptionPane.WARNING_MESSAGE);
		} else {
			String pattern = textfieldPattern.getText();
			int matchFlag = flagCombo.getSelectedIndex();
			sbframe.findSpecies(matchFlag, pattern);
		}
	}

	private void cancelButton_actionPerformed(ActionEvent e) {
		resetMatched();
		dispose();
	}

	/**
	 * State shared by setMatched, next and prev: the match list, the position shown, and the list
	 * size.
	 */
	Vector matched = new Vector();
	int index = 0;
	int max = 0;

	private void resetMatched() {
		matched = new Vector();
		index = 0;
		max = 0;
		nextButton.setEnabled(false);
		prevButton.setEnabled(false);
	}

	public void showNotMatched() {
		JOptionPane
				.showMessageDialog(this, "No specie matched", "Result", JOptionPane.INFORMATION_MESSAGE);
		resetMatched();
	}

	/**
	 * With 3 matches, index starts at -1, next moves it to 0 and shows the first element, and
	 * setButtons then enables only Next.
	 */
	public void setMatched(Vector matchedVector) {
		matched = matchedVector;
		// start before the first element so that next() shows the first match
		index = -1;
		max = matched.size();
		next();
	}

	private void next() {
		index++;
		if (index < max) {
			GElement elem = (GElement) matched.elementAt(index);
			sbframe.scrollToShow(elem, true);
		} else {
			// Past the end, index is held on the last element, and nothing is scrolled.
			index = max - 1;
		}
		setButtons();
	}

	private void prev() {
		index--;
		if (index >= 0) {
			GElement elem = (GElement) matched.elementAt(index);
			sbframe.scrollToShow(elem, true);
		} else {
			// Before the start, index is held at 0, and nothing is scrolled.
			index = 0;
		}
		setButtons();
	}

	/**
	 * With max 3: index 0 enables Next only, index 1 enables both and keeps the current default
	 * button, and index 2 enables Prev only and makes it the default.
	 */
	private void setButtons() {
		boolean prevEnabled = false;
		boolean nextEnabled = false;
		if (index > 0) {
			prevEnabled = true;
		}
		if (index < max - 1) {
			nextEnabled = true;
		}
		prevButton.setEnabled(prevEnabled);
		nextButton.setEnabled(nextEnabled);
		if ((prevButton.isEnabled()) && (!nextButton.isEnabled())) {
			rootPane.setDefaultButton(prevButton);
		} else if ((!prevButton.isEnabled()) && (nextButton.isEnabled())) {
			rootPane.setDefaultButton(nextButton);
		}
	}
}
