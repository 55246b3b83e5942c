/*
 * Offers one check item, through a lazily created single instance, that sets every selected
 * LayerReactionLink of the current diagram to dotted or solid. show reads the check mark from the
 * first selected line. A click writes the item's new state to all selected lines, then repaints
 * the union of their bounds. The diagram is looked up afresh through MainWindow's last instance on
 * each show and each click.
 */
package jp.garsaza.celldesigner.layer.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import jp.caldatra.graphics.draw.GStructure;
import jp.caldatra.graphics.draw.GUtil;
import jp.garsaza.celldesigner.MainWindow;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerReactionLink;
import jp.garsaza.celldesigner.layer.symbol.reaction.LayerReactionSymbol;

/**
 * Singleton popup for free lines on a layer: switches the selected lines of the current diagram
 * between solid and dotted.
 */
public class LayerFreeLinkPopupMenu extends JPopupMenu {
	private static LayerFreeLinkPopupMenu uniqueInstance = null;

	private JCheckBoxMenuItem dottedItem = new JCheckBoxMenuItem("Dotted Line");

	private LayerFreeLinkPopupMenu() {
		add(dottedItem);
		dottedItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The check item has already toggled when the listener runs, so isSelected gives
				// the state the user chose.
				setDotted(dottedItem.isSelected());
			}
		});
	}

	public static LayerFreeLinkPopupMenu getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new LayerFreeLinkPopupMenu();
		}
		return uniqueInstance;
	}

	/**
	 * The check mark shows the state of the first selected line.
	 */
	public void show(Component invoker, int x, int y) {
		Vector lines = getSelectedLines();
		// With no line selected the item keeps whatever state it showed last.
		if (lines.size() > 0) {
			LayerReactionLink link = (LayerReactionLink) lines.elementAt(0);
			dottedItem.setSelected(((LayerReactionSymbol) link.getSymbol()).isDotted());
		}
		super.show(invoker, x, y);
	}

	private static GStructure getStructure() {
		MainWindow mw = MainWindow.getLastInstance();
		// No window or no open model yields null, which getSelectedLines turns into an empty list.
		if (mw == null || mw.getCurrentModel() == null) return null;
		return mw.getCurrentModel().getSBModel().getGStructure();
	}

	private static Vector getSelectedLines() {
		Vector rtn = new Vector();
		GStructure structure = getStructure();
		if (structure == null) return rtn;
		Vector selecteds = structure.getSelecteds();
		for (int i = 0; i < selecteds.size(); i++) {
			if (selecteds.elementAt(i) instanceof LayerReactionLink) {
				rtn.add(selecteds.elementAt(i));
			}
		}
		return rtn;
	}

	private void setDotted(boolean isDotted) {
		Vector lines = getSelectedLines();
		Rectangle2D area = null;
		for (int i = 0; i < lines.size(); i++) {
			LayerReactionLink link = (LayerReactionLink) lines.elementAt(i);
			((LayerReactionSymbol) link.getSymbol()).setIsDotted(isDotted);
			// area starts null and gathers, for each line, the bounds returned by update and its
			// repaint bounds. It stays null when no line is selected, so nothing is repainted.
			area = GUtil.union(area, link.update());
			area = GUtil.union(area, link.getRepaintBounds());
		}
		if (area != null) {
			getStructure().callbyuserRepaint(area);
		}
	}
}
