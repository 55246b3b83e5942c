/*
 * Draws a catalysis line as straight segments joined at crease points, with a catalysis mark on
 * the first and last segments. init1 builds the segments and marks, and init2 then hands them to
 * the superclass, so the calls must come in that order. The start mark is shown only when
 * reversible, and copies keep that flag. isLinkable allows species at both ends and, at end 1,
 * real base links, single lines of this exact class, or logic gates of a matching modification
 * type.
 */
package jp.garsaza.celldesigner.symbol.reaction;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.LinkedCreaseLineModification;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;

/**
 * Catalysis reaction symbol
 */
public class Catalysis extends LinkedCreaseLineModification implements SBSymbol, ReactionSymbol {
	public static final String CODENAME = "CATALYSIS";
	/**
	 * Kept in step with catalysisShape1's visibility by setReversible.
	 */
	private boolean isReversible = false;
	GLinkedLineCatalysisShape catalysisShape1;
	GLinkedLineCatalysisShape catalysisShape3;

	public Catalysis() {
		super();
	}

	protected void init1(int newCreaseLineNumber) {
		// newCreaseLineNumber must be at least 1, because the second mark goes on the last entry.
		// With 2 segments, catalysisShape1 sits on lines[0] and catalysisShape3 on lines[1].
		lines = new GLinkedStraightLine[newCreaseLineNumber];
		for (int i = 0; i < newCreaseLineNumber; i++) {
			lines[i] = new GLinkedStraightLine();
		}
		catalysisShape1 = new GLinkedLineCatalysisShape(this);
		catalysisShape1.setReversed(true); // graphic direction is from location2D to start.
		catalysisShape1.setVisible(false);
		// Index 1 identifies the start mark, which setupNewLinesByAddPoint keeps on the old
		// segment.
		catalysisShape1.setIndex(1);
		lines[0].addModificationShape(catalysisShape1);
		catalysisShape3 = new GLinkedLineCatalysisShape(this);
		catalysisShape3.setIndex(3);
		lines[newCreaseLineNumber - 1].addModificationShape(catalysisShape3);
	}

	protected void init2(int newCreaseLineNumber) {
		try {
			super.setLines(lines);
			// Picks the middle segment by integer division, so 5 segments give index 2. Exceptions
			// from either call are dropped.
			super.setDefaultTargetLineIndex((newCreaseLineNumber / 2));
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * add points cancel. delete middle point
	 * 
	 * @param vec:
	 *            data container
	 * @param index:
	 *            old index(1,2,3) and new index (4,5,6)
	 * @param oldline:
	 *            old line
	 * @param newline:
	 *            new line
	 * @param paramMap:
	 *            prameter map
	 */
	protected void setupNewLinesByAddPoint(Vector vec, int index, GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap) {
		// Only a catalysis shape with index 1 stays on oldLine; every other shape moves to
		// newLine, so the end mark follows the new segment. An element that is not a modification
		// shape makes the cast throw.
		Iterator it = vec.iterator();
		while (it.hasNext()) {
			GLinkedLineModificationShape m = (GLinkedLineModificationShape) it.next();
			if (m instanceof GLinkedLineCatalysisShape && ((GLinkedLineCatalysisShape) m).getIndex() == 1) {
				oldLine.addModificationShape(m);
			} else {
				newLine.addModificationShape(m);
			}
		}
	}
	/**
	 * 
	 * @see GLinkedLine#createCopiedLine()
	 */
	public GLinkedLine createCopiedLine() {
		GLinkedLine line = super.createCopiedLine();
		((ReactionSymbol) line).setReversible(isReversible);
		return line;
	}
	/**
	 * @see SBSymbol#getCode()
	 */
	public String getCode() {
		return CODENAME;
	}
	/**
	 * 
	 * @see ReactionSymbol#setReversible(boolean)
	 */
	public void setReversible(boolean isReversible) {
		// Shows or hides only catalysisShape1; catalysisShape3 is not changed.
		if (isReversible)
			catalysisShape1.setVisible(true);
		else
			catalysisShape1.setVisible(false);
		this.isReversible = isReversible;
	}
	/**
	 * 
	 * @see ReactionSymbol#isReversible()
	 */
	public boolean isReversible() {
		return isReversible;
	}
	/**
	 * 
	 * @see ReactionSymbol#sourceSize()
	 */
	public int sourceSize() {
		return 1;
	}
	/**
	 * 
	 * @see ReactionSymbol#destinationSize()
	 */
	public int destinationSize() {
		return 1;
	}
	/**
	 * 
	 * @see ReactionSymbol#isLinkable(GLinkTarget, int)
	 */
	public boolean isLinkable(GLinkTarget elem, int index) {
		if (index == 0) {
			if (elem instanceof SpeciesAlias) {
				return true;
			}
		} else if (index == 1) {
			if (elem instanceof SpeciesAlias) {
				return true;
			} else if (elem instanceof ReactionLink) {
				// A real base link passes at once. Otherwise the link's shape can still pass by
				// being exactly this class and a single line, or by being a logic gate.
				if (((ReactionLink) elem).isRealBaseLink())
					return true;
				if (this.getClass() == ((ReactionLink) elem).getGLinkedShape().getClass()) {
					if (((LinkedCreaseLine) ((ReactionLink) elem).getGLinkedShape()).isSingleLine())
						return true;
				}
				if (((ReactionLink) elem).getGLinkedShape() instanceof GLogicGate) {
					GLogicGate gate = (GLogicGate) ((ReactionLink) elem).getGLinkedShape();
					// The gate's modification type must be 2 when this is an UnknownCatalysis,
					// because that case is tested first, and 1 for any other catalysis. A gate of
					// any other type gives false.
					if (this instanceof UnknownCatalysis) {
						if (gate.getModificationType() == 2) {
							return true;
						}
					} else if (this instanceof Catalysis) {
						if (gate.getModificationType() == 1) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
