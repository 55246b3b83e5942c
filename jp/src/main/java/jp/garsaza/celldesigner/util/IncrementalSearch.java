package jp.garsaza.celldesigner.util;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import jp.garsaza.celldesigner.database.PathwayEntry;

/**
 * Narrows a table's list while the user types in a search field. On every change of the field
 * the view list is refilled, in place, with the entries of the full list whose id or name holds
 * the typed text (ignoring case), and the table is told to redraw.
 */
public class IncrementalSearch implements DocumentListener {
	private JTable table;
	private Vector<PathwayEntry> list;
	private Vector<PathwayEntry> viewList;

	/**
	 * @param table table showing viewList
	 * @param list every entry
	 * @param viewList the entries the table shows; it is changed in place
	 */
	public IncrementalSearch(JTable table, Vector<PathwayEntry> list, Vector<PathwayEntry> viewList) {
		this.table = table;
		this.list = list;
		this.viewList = viewList;
	}

	public void insertUpdate(DocumentEvent e) {
		search(e.getDocument());
	}

	public void removeUpdate(DocumentEvent e) {
		search(e.getDocument());
	}

	public void changedUpdate(DocumentEvent e) {
		search(e.getDocument());
	}

	private void search(Document doc) {
		String key;
		try {
			key = doc.getText(0, doc.getLength()).trim().toLowerCase();
		} catch (BadLocationException ble) {
			return;
		}
		table.clearSelection();
		viewList.clear();
		for (Iterator<PathwayEntry> it = list.iterator(); it.hasNext();) {
			PathwayEntry pe = it.next();
			if (key.length() == 0 || contains(pe.getId(), key) || contains(pe.getName(), key)) {
				viewList.add(pe);
			}
		}
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
	}

	private static boolean contains(String s, String key) {
		return s != null && s.toLowerCase().indexOf(key) >= 0;
	}
}
