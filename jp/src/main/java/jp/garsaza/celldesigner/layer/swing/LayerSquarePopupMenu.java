/*
 * Offers one check item, through a lazily created single instance, that turns painting of the
 * inside on or off for every selected LayerClosedCompartmentAlias of the current diagram. show
 * mirrors the flag of the first selected square. A click applies the item's new state to all
 * selected squares, then repaints the union of their repaint bounds. The diagram is looked up
 * afresh through MainWindow's last instance each time.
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
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerClosedCompartmentAlias;
import jp.garsaza.celldesigner.layer.symbol.compartment.LayerCompartmentSymbol;

/**
 * Singleton popup for squares and ovals on a layer: switches the painting of their inside for the
 * selected ones of the current diagram.
 */
public class LayerSquarePopupMenu extends JPopupMenu {
	private static LayerSquarePopupMenu uniqueInstance = null;

	private JCheckBoxMenuItem paintInnerItem = new JCheckBoxMenuItem("Paint Inside");

	private LayerSquarePopupMenu() {
		add(paintInnerItem);
		paintInnerItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The check item has already toggled when the listener runs, so isSelected is the
				// requested state.
				setPaintInner(paintInnerItem.isSelected());
			}
		});
	}

	public static LayerSquarePopupMenu getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new LayerSquarePopupMenu();
		}
		return uniqueInstance;
	}

	/**
	 * The check mark shows the state of the first selected square.
	 */
	public void show(Component invoker, int x, int y) {
		Vector squares = getSelectedSquares();
		// With nothing selected the check mark stays as it was last shown.
		if (squares.size() > 0) {
			LayerClosedCompartmentAlias alias = (LayerClosedCompartmentAlias) squares.elementAt(0);
			paintInnerItem.setSelected(((LayerCompartmentSymbol) alias.getSymbol()).isPaintInner());
		}
		super.show(invoker, x, y);
	}

	private static GStructure getStructure() {
		MainWindow mw = MainWindow.getLastInstance();
		// Null when there is no window or no open model; the selection is then taken as empty.
		if (mw == null || mw.getCurrentModel() == null) return null;
		return mw.getCurrentModel().getSBModel().getGStructure();
	}

	private static Vector getSelectedSquares() {
		Vector rtn = new Vector();
		GStructure structure = getStructure();
		if (structure == null) return rtn;
		Vector selecteds = structure.getSelecteds();
		for (int i = 0; i < selecteds.size(); i++) {
			if (selecteds.elementAt(i) instanceof LayerClosedCompartmentAlias) {
				rtn.add(selecteds.elementAt(i));
			}
		}
		return rtn;
	}

	/**
	 * A newly painted inside starts plain white.
	 */
	private void setPaintInner(boolean paintInner) {
		Vector squares = getSelectedSquares();
		Rectangle2D area = null;
		for (int i = 0; i < squares.size(); i++) {
			LayerClosedCompartmentAlias alias = (LayerClosedCompartmentAlias) squares.elementAt(i);
			LayerCompartmentSymbol symbol = (LayerCompartmentSymbol) alias.getSymbol();
			// The colour is reset only on a switch from off to on. A square already painted keeps
			// its colour, and turning painting off leaves the colour untouched.
			if (paintInner && !symbol.isPaintInner()) {
				symbol.initInnerPaintColor();
			}
			symbol.setPaintInnerFlg(paintInner);
			// The bounds update returns are not used here; only getRepaintBounds feeds the area,
			// which stays null when no square is selected.
			alias.update();
			area = GUtil.union(area, alias.getRepaintBounds());
		}
		if (area != null) {
			getStructure().callbyuserRepaint(area);
		}
	}
}
