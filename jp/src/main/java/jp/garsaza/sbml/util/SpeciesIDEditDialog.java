/*
 * Shows a modal table with one row per species of the model (old id, name, new id) and validates
 * the edited ids on every update(), colouring each row and enabling OK only when no row is in
 * error. OK commits any cell still being edited, validates again, and then apply() renames in two
 * passes through temporary ids. Each rename rewrites references across all model elements and
 * moves the species' annotation and notes entries to the new key. colors is indexed by row and is
 * shared with the cell renderer.
 */
package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.SBModel;
import jp.garsaza.sbml.SId;
import jp.garsaza.sbml.SIdFormatException;

import org.sbml.libsbml.Model;
import org.sbml.libsbml.SBase;
import org.sbml.libsbml.SBaseList;
import org.sbml.libsbml.Species;

/**
 * Edits the ids of all the species of a model in one table (ID, Name, New ID). The New ID cell
 * is coloured: defaultColor when unchanged, CHANGED_COLOR when changed, ERROR_COLOR when it is not
 * an SId or is taken by another element. OK renames the species and every reference to them.
 */
public class SpeciesIDEditDialog extends JDialog {

	/**
	 * background of the cells that need no attention
	 */
	public static Color defaultColor = Color.white;
	private static final Color CHANGED_COLOR = new Color(255, 255, 170);
	private static final Color ERROR_COLOR = new Color(255, 170, 170);

	private SBModel sbModel;
	private InnerTable table;
	/**
	 * update() writes into this array and then repaints the table. It is the same array that was
	 * handed to the renderer.
	 */
	private Object[] colors;
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private JLabel statusLabel = new JLabel(" ");

	public SpeciesIDEditDialog(Frame owner, SBModel sbModel) {
		super(owner, "Edit Species IDs", true);
		this.sbModel = sbModel;
		jbInit();
	}

	/**
	 * The New ID column starts out equal to the ID column, so every row starts with defaultColor.
	 */
	private void jbInit() {
		Model model = sbModel.getModel();
		int n = (int) model.getNumSpecies();
		Object[][] data = new Object[n][3];
		colors = new Object[n];
		for (int i = 0; i < n; i++) {
			Species s = model.getSpecies(i);
			data[i][InnerTable.ORIGIN_ID] = s.getId();
			data[i][InnerTable.NAME] = s.getName();
			data[i][InnerTable.NEW_ID] = s.getId();
			colors[i] = defaultColor;
		}
		table = new InnerTable(this, data);
		table.setDefaultRenderer(Object.class, new ColoredTableCellRenderer(colors));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.add(statusLabel, BorderLayout.NORTH);
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Commits the value still being typed so that update() and apply() read it;
				// otherwise the last edit would be ignored.
				if (table.isEditing()) {
					table.getCellEditor().stopCellEditing();
				}
				// The check is run again, and OK takes effect only if this update() left the
				// button enabled.
				update();
				if (okButton.isEnabled()) {
					apply();
					setVisible(false);
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		setSize(480, 360);
		update();
	}

	/**
	 * Recolours the New ID cells and enables OK only when every new id is an SId that no other
	 * element takes.
	 */
	public void update() {
		Model model = sbModel.getModel();
		int n = table.getRowCount();
		// Counts how often each new id occurs. Rows A→X and B→X give X a count of 2, so both rows
		// are marked as errors.
		HashMap count = new HashMap();
		for (int i = 0; i < n; i++) {
			String id = (String) table.getValueAt(i, InnerTable.NEW_ID);
			count.put(id, new Integer(count.containsKey(id) ? ((Integer) count.get(id)).intValue() + 1 : 1));
		}
		int errors = 0;
		for (int i = 0; i < n; i++) {
			String oldId = (String) table.getValueAt(i, InnerTable.ORIGIN_ID);
			String newId = (String) table.getValueAt(i, InnerTable.NEW_ID);
			boolean error = false;
			try {
				SId.check(newId);
			} catch (SIdFormatException e) {
				error = true;
			}
			if (((Integer) count.get(newId)).intValue() > 1) {
				error = true;
			}
			// An id held by another species is not an error, which lets rows exchange ids. With
			// A→B and B→A, each count is 1 and both lookups find a Species.
			SBase other = model.getElementBySId(newId);
			if (other != null && !(other instanceof Species)) {
				error = true;
			}
			if (error) {
				errors++;
				colors[i] = ERROR_COLOR;
			} else if (!newId.equals(oldId)) {
				colors[i] = CHANGED_COLOR;
			} else {
				colors[i] = defaultColor;
			}
		}
		okButton.setEnabled(errors == 0);
		statusLabel.setText(errors == 0 ? " " : errors + " id(s) invalid or already used");
		table.repaint();
	}

	/**
	 * Renames the species, first to temporary ids so that ids may be exchanged.
	 */
	private void apply() {
		// Exchanging A and B goes A→A_ and B→B_ in the first pass, then A_→B and B_→A in the
		// second. Each temporary id gets "_" appended until it clashes with no table id, no
		// earlier temporary id and no model element.
		Model model = sbModel.getModel();
		int n = table.getRowCount();
		HashSet used = new HashSet();
		String[] oldIds = new String[n];
		String[] tempIds = new String[n];
		String[] newIds = new String[n];
		for (int i = 0; i < n; i++) {
			oldIds[i] = (String) table.getValueAt(i, InnerTable.ORIGIN_ID);
			newIds[i] = (String) table.getValueAt(i, InnerTable.NEW_ID);
			used.add(oldIds[i]);
			used.add(newIds[i]);
		}
		for (int i = 0; i < n; i++) {
			if (oldIds[i].equals(newIds[i])) {
				continue;
			}
			String temp = oldIds[i] + "_";
			while (used.contains(temp) || model.getElementBySId(temp) != null) {
				temp += "_";
			}
			used.add(temp);
			tempIds[i] = temp;
			rename(model, oldIds[i], temp);
		}
		// Only rows that were actually renamed get their second rename and a MainWindow
		// notification, and only when a MainWindow instance exists.
		for (int i = 0; i < n; i++) {
			if (tempIds[i] != null) {
				rename(model, tempIds[i], newIds[i]);
				MainWindow mw = MainWindow.getLastInstance();
				if (mw != null) {
					mw.SBaseChanged(model.getSpecies(newIds[i]));
				}
			}
		}
	}

	/**
	 * The species is looked up before any reference changes. References in every element are
	 * renamed before the id itself, and then the annotation and notes maps, which are keyed by
	 * species id, move their entries to the new key.
	 */
	private void rename(Model model, String oldId, String newId) {
		Species s = model.getSpecies(oldId);
		SBaseList all = model.getListOfAllElements();
		for (int i = 0; i < all.getSize(); i++) {
			all.get(i).renameSIdRefs(oldId, newId);
		}
		s.setId(newId);
		HashMap annotations = sbModel.getHashSpeciesAnnotation();
		if (annotations.containsKey(oldId)) {
			annotations.put(newId, annotations.remove(oldId));
		}
		HashMap notes = sbModel.getHashSpeciesNotes();
		if (notes.containsKey(oldId)) {
			notes.put(newId, notes.remove(oldId));
		}
	}
}
