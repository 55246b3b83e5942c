package jp.garsaza.sbml.autoLayout.y.option;

import java.util.Vector;

import javax.swing.JFrame;

import jp.caldatra.graphics.draw.GElement;
import jp.caldatra.graphics.draw.GStructure;
import jp.garsaza.sbml.autoLayout.y.YAutoLayout;

/**
 * Options of the orthogonal layout: grid size and direction. The grid starts at the height of
 * the tallest species in the diagram, so rows of species do not touch.
 */
public class OrthogonalLayoutDialog extends YDialog {
	private static final long serialVersionUID = 1L;

	public OrthogonalLayoutDialog(JFrame owner, GStructure structure) {
		super(owner, "Orthogonal Layout");
		int grid = 20;
		Vector atoms = structure.getAtoms();
		for (int i = 0; i < atoms.size(); i++) {
			grid = Math.max(grid, (int) Math.ceil(((GElement) atoms.get(i)).getBounds().getHeight()));
		}
		optionHandler.addInt(YAutoLayout.NODE_DISTANCE, Math.min(grid, 400), 5, 400);
		optionHandler.addEnum(YAutoLayout.ORIENTATION, YAutoLayout.ORIENTATIONS, 1);
	}
}
