package jp.garsaza.sbml.autoLayout;

import java.awt.geom.Point2D;

import org.sbml.libsbml.Model;

/**
 * Lays out an SBML model that has no layout of its own: gives the bounds of each compartment
 * and species and the size of the document.
 */
public interface AutoLayout {
	/**
	 * The smallest document a layout gives (width in x, height in y). Shared by every layout;
	 * callers may change it for one layout and put it back.
	 */
	public static final Point2D.Double D_SIZE = new Point2D.Double(600.0, 400.0);

	public AutoLayoutResult doLayout(Model model) throws Exception;
}
