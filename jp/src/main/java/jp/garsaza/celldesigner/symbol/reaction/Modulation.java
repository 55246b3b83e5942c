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
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedModulationLineMarkShape;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedNotationLineMarkShape;

/**
 * Modulation reaction symbol: a modification line ending in a hollow diamond. It draws its marks
 * with the shapes of its mixed notation twin MixedModulation.
 */
public class Modulation extends LinkedCreaseLineModification implements SBSymbol, ReactionSymbol {
	public static final String CODENAME = "MODULATION";
	private boolean isReversible = false;
	protected MixedNotationLineMarkShape instartoflineMark;
	protected MixedNotationLineMarkShape inendoflineMark;

	public Modulation() {
		super();
	}

	protected MixedNotationLineMarkShape getNewInstanceLineMarkShape(LinkedCreaseLine parent) {
		return new MixedModulationLineMarkShape(parent);
	}

	/**
	 * Same layout as Catalysis: the start mark (index 1) is hidden and reversed, the end mark
	 * (index 3) is visible. newCreaseLineNumber must be at least 1.
	 */
	protected void init1(int newCreaseLineNumber) {
		lines = new GLinkedStraightLine[newCreaseLineNumber];
		for (int i = 0; i < newCreaseLineNumber; i++) {
			lines[i] = new GLinkedStraightLine();
		}
		instartoflineMark = getNewInstanceLineMarkShape(this);
		instartoflineMark.setReversed(true);
		instartoflineMark.setVisible(false);
		instartoflineMark.setIndex(1);
		lines[0].addModificationShape(instartoflineMark);
		inendoflineMark = getNewInstanceLineMarkShape(this);
		inendoflineMark.setIndex(3);
		lines[newCreaseLineNumber - 1].addModificationShape(inendoflineMark);
	}

	protected void init2(int newCreaseLineNumber) {
		try {
			super.setLines(lines);
			super.setDefaultTargetLineIndex((newCreaseLineNumber / 2));
		} catch (Exception e) {
		}
	}

	/**
	 * The start mark stays on the old segment; every other shape goes to the new one.
	 */
	protected void setupNewLinesByAddPoint(Vector vec, int index, GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap) {
		Iterator it = vec.iterator();
		while (it.hasNext()) {
			GLinkedLineModificationShape m = (GLinkedLineModificationShape) it.next();
			if (m instanceof MixedNotationLineMarkShape && ((MixedNotationLineMarkShape) m).getIndex() == 1) {
				oldLine.addModificationShape(m);
			} else {
				newLine.addModificationShape(m);
			}
		}
	}

	public GLinkedLine createCopiedLine() {
		GLinkedLine line = super.createCopiedLine();
		((ReactionSymbol) line).setReversible(isReversible);
		return line;
	}

	public String getCode() {
		return CODENAME;
	}

	public void setReversible(boolean isReversible) {
		instartoflineMark.setVisible(isReversible);
		this.isReversible = isReversible;
	}

	public boolean isReversible() {
		return isReversible;
	}

	public int sourceSize() {
		return 1;
	}

	public int destinationSize() {
		return 1;
	}

	/**
	 * As Catalysis: index 1 takes a species, a real base link, a single line of exactly this class
	 * (the two then meet in a logic gate) or a gate of the same modification type.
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
				ReactionLink link = (ReactionLink) elem;
				if (link.isRealBaseLink())
					return true;
				if (this.getClass() == link.getGLinkedShape().getClass()) {
					if (((LinkedCreaseLine) link.getGLinkedShape()).isSingleLine())
						return true;
				}
				if (link.getGLinkedShape() instanceof GLogicGate) {
					GLogicGate gate = (GLogicGate) link.getGLinkedShape();
					if (gate.getModificationType() == GLogicGate.getModificationType(this)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
