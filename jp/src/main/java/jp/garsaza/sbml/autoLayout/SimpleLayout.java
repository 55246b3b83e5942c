/*
 * Lays out an SBML model's compartments and species as nested rectangles. doLayout first builds a
 * tree, with compartments nested by their outside id and species placed in their compartment.
 * Anything without a parent goes under a synthetic root. One recursive calcSize call on that root
 * then fills in every reached alias's bounds, row by row. Only after that are the bounds copied
 * into the result, because getBounds returns null until calcSize has run. The root itself is sized
 * but never added to the result.
 */
package jp.garsaza.sbml.autoLayout;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.Species;

public class SimpleLayout implements AutoLayout {
	private double SPACE = 25.0; // margin
	private double S_WIDTH = 80.0;
	private double S_HEIGHT = 23.0;
	private double C_WIDTH = 160.0;
	private double C_HEIGHT = 50.0;

	public AutoLayoutResult doLayout(Model model) {
		Vector cDummyAliases = new Vector();
		Vector sDummyAliases = new Vector();
		//collect compartments.
		CDummyAlias rootDefault = new CDummyAlias("default");
		ListOf listOfCompartments = model.getListOfCompartments();
		for (int i = 0; i < listOfCompartments.size(); i++) {
			Compartment c = (Compartment) listOfCompartments.get(i);
			CDummyAlias cAlias = new CDummyAlias(c.getId());
			// An empty outside marks a top-level compartment, which the second loop attaches to
			// rootDefault.
			if (!c.getOutside().equals(""))
				cAlias.setOutside(c.getOutside());
			cDummyAliases.add(cAlias);
		}
		// Parents are linked only after every compartment is collected, so an outside id may refer
		// to a compartment listed later.
		for (int i = 0; i < cDummyAliases.size(); i++) {
			CDummyAlias cAlias = (CDummyAlias) cDummyAliases.elementAt(i);
			String outside = cAlias.getOutside();
			//set parent
			if (!outside.equals("")) {
				for (int k = 0; k < cDummyAliases.size(); k++) {
					CDummyAlias cda = (CDummyAlias) cDummyAliases.elementAt(k);
					// Skipping itself keeps a compartment whose outside equals its own id from
					// becoming its own child. The first matching id wins.
					if (cda != cAlias && cda.getId().equals(outside)) {
						cda.addChild(cAlias);
						break;
					}
				}
			} else {
				rootDefault.addChild(cAlias);
			}
		}

		//collect species.
		ListOf listOfSpecies = model.getListOfSpecies();
		for (int i = 0; i < listOfSpecies.size(); i++) {
			Species s = (Species) listOfSpecies.get(i);
			SDummyAlias sAlias = new SDummyAlias();
			sDummyAliases.add(sAlias);
			//set parent
			String compartment = s.getCompartment();
			if (!compartment.equals("")) {
				for (int k = 0; k < cDummyAliases.size(); k++) {
					CDummyAlias cda = (CDummyAlias) cDummyAliases.elementAt(k);
					if (cda.getId().equals(compartment)) {
						cda.addChild(sAlias);
						break;
					}
				}
			} else {
				rootDefault.addChild(sAlias);
			}
		}

		// Starting at the origin, this recursion gives every reached alias absolute bounds.
		Point2D.Double rootSize = rootDefault.calcSize(0.0, 0.0);

		AutoLayoutResult result = new AutoLayoutResult();
		// The document is never smaller than D_SIZE on either axis, even for an empty model.
		Dimension documentSize = new Dimension((int) Math.max(D_SIZE.x, rootSize.x), (int) Math.max(D_SIZE.y, rootSize.y));
		result.setDocumentSize(documentSize);
		for (int i = 0; i < cDummyAliases.size(); i++) {
			CDummyAlias cAlias = (CDummyAlias) cDummyAliases.elementAt(i);
			result.addCompartmentBounds(cAlias.getBounds());
		}
		for (int i = 0; i < sDummyAliases.size(); i++) {
			SDummyAlias sAlias = (SDummyAlias) sDummyAliases.elementAt(i);
			result.addSpeciesBounds(sAlias.getBounds());
		}
		return result;
	}

	class CDummyAlias {
		private String id;
		private String outside = "";
		private Vector children = new Vector();
		private Rectangle2D.Double bounds = null;

		private CDummyAlias(String id) {
			this.id = id;
		}

		private String getId() {
			return id;
		}

		private void setOutside(String outside) {
			this.outside = outside;
		}

		private String getOutside() {
			return outside;
		}

		private void addChild(Object dummyAlias) {
			children.add(dummyAlias);
		}

		/**
		 * Packs children left to right in rows with SPACE gaps and returns this box's size. For
		 * example, two species at px=0 give a width of 25+80+25+80+25=235 and a height of
		 * 25+23+25=73.
		 */
		private Point2D.Double calcSize(double px, double py) {
			double myWidth = 0.0;
			double myHeight = 0.0;
			Point2D.Double nextChildPosition = new Point2D.Double(px + SPACE, py + SPACE);
			double currentLowWidth = 0.0;
			double currentLowHeight = 0.0;
			for (int i = 0; i < children.size(); i++) {
				Object child = children.elementAt(i);
				currentLowWidth += SPACE;
				Point2D.Double childSize;
				if (child instanceof SDummyAlias) {
					childSize = ((SDummyAlias) child).calcSize(nextChildPosition.x, nextChildPosition.y);
				} else {
					childSize = ((CDummyAlias) child).calcSize(nextChildPosition.x, nextChildPosition.y);
				}
				currentLowWidth += childSize.x;
				if (myWidth < currentLowWidth)
					myWidth = currentLowWidth;
				// Height grows only by how much this child exceeds the tallest child so far in the
				// row. The first child of a row also adds the top gap.
				if (currentLowHeight < childSize.y) {
					if (currentLowHeight == 0.0)
						myHeight += SPACE;
					myHeight += childSize.y - currentLowHeight;
					currentLowHeight = childSize.y;
				}
				nextChildPosition.x += (childSize.x + SPACE);
				//wrap to the next row
				if (nextChildPosition.x > D_SIZE.x) {
					nextChildPosition.x = px + SPACE;
					// The next row starts below everything measured so far, plus a gap.
					nextChildPosition.y = py + myHeight + SPACE;
					currentLowWidth = 0.0;
					currentLowHeight = 0.0;
				}
			}
			myWidth += SPACE;
			myHeight += SPACE;
			// With no children the box would be 25x25, so this raises it to at least 160x50.
			if (myWidth < C_WIDTH)
				myWidth = C_WIDTH;
			if (myHeight < C_HEIGHT)
				myHeight = C_HEIGHT;
			bounds = new Rectangle2D.Double(px, py, myWidth, myHeight);
			return new Point2D.Double(myWidth, myHeight);
		}

		private Rectangle2D.Double getBounds() {
			return bounds;
		}
	}

	class SDummyAlias {
		private Rectangle2D.Double bounds = null;

		private SDummyAlias() {

		}

		private Point2D.Double calcSize(double px, double py) {
			// Jitter in [-2, 2) on each axis shifts only the drawn position, never the returned
			// size.
			double rx = (Math.random() - 0.5) * 4.0;
			double ry = (Math.random() - 0.5) * 4.0;
			bounds = new Rectangle2D.Double(px + rx, py + ry, S_WIDTH, S_HEIGHT);
			return new Point2D.Double(S_WIDTH, S_HEIGHT);
		}

		private Rectangle2D.Double getBounds() {
			return bounds;
		}
	}
}
