/*
 * Sorts an InnerTable on mouse clicks: it cancels any cell edit, lets DoSortedMouseListener handle
 * the click, then copies lastColumn and lastAscending into the table and calls update.
 */
package jp.garsaza.sbml.util;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

class CDDoSortedMouseListener extends DoSortedMouseListener {

	private JTable table;
	
	public CDDoSortedMouseListener(SortedTableModel m,InnerTable aTable) {
		super(m);
		table = aTable;
	}
	
	/* （非 Javadoc）
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		if (table instanceof InnerTable) {
            InnerTable table = (InnerTable)this.table;
            table.editCancel(new ChangeEvent(table));
		}
		super.mouseClicked(e);
        if (table instanceof InnerTable) {
            InnerTable table = (InnerTable)this.table;
            // These are read after super.mouseClicked has run for this click.
            table.setSortedColmn(this.lastColumn);
            table.setAscending(this.lastAscending);
            table.update();
        }
    }

}
