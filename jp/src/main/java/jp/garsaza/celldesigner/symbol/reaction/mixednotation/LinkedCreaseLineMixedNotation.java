/*
 * Base for reduced-notation reaction lines that run from one species to one target. It builds the
 * straight segments and hangs a subclass-supplied mark on each end. It also decides which elements
 * may be linked at the start and at the end. init1 must run before init2, because init2 hands the
 * segments that init1 built to LinkedCreaseLine. The linking rules compare getCode strings, so a
 * line joins only lines of its own kind, apart from base links onto any mixed-notation line.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jp.caldatra.graphics.draw.GLinkTarget;
import jp.caldatra.graphics.draw.GLinkedLine;
import jp.caldatra.graphics.draw.GLinkedLineModificationShape;
import jp.caldatra.graphics.draw.GLinkedShape;
import jp.caldatra.graphics.draw.GLinkedStraightLine;
import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.ReactionLink;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;
import jp.garsaza.celldesigner.SpeciesAlias;
import jp.garsaza.celldesigner.symbol.reaction.GLogicGate;

public abstract class LinkedCreaseLineMixedNotation extends LinkedCreaseLine
		implements SBSymbol, ReactionSymbol {

	private boolean isReversible = false;
	protected MixedNotationLineMarkShape instartoflineMark;

	protected MixedNotationLineMarkShape inendoflineMark;

	protected abstract MixedNotationLineMarkShape getNewInstanceLineMarkShape(LinkedCreaseLine parent);
	
	/**
	 * Builds n segments, where n must be at least 1 because the end mark goes on segment n-1. The
	 * start mark is reversed, hidden and tagged index 1 on the first segment. The end mark is
	 * tagged index 3 on the last segment; with n=1 both marks sit on the same segment.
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

	/**
	 * Picks the middle segment as the default target: 3 segments give index 1, and 4 give index 2.
	 */
	protected void init2(int newCreaseLineNumber) {
		try {
			super.setLines(lines);
			super.setDefaultTargetLineIndex(newCreaseLineNumber / 2);
		} catch (Exception e) {
		}
	}

	/**
	 * When a segment is split, marks tagged index 1 (the start mark) stay on oldLine, and every
	 * other mark, including the index-3 end mark, moves to newLine.
	 */
	protected void setupNewLinesByAddPoint(Vector vec, int index,
			GLinkedStraightLine oldLine, GLinkedStraightLine newLine, Map paramMap) {

		Iterator it = vec.iterator();
		while (it.hasNext()) {
			GLinkedLineModificationShape m = (GLinkedLineModificationShape) it
					.next();
			if (m instanceof MixedNotationLineMarkShape
					&& ((MixedNotationLineMarkShape) m).getIndex() == 1) {
				oldLine.addModificationShape(m);
			} else {
				newLine.addModificationShape(m);
			}
		}

	}

	public void setReversible(boolean isReversible) {
	}

	/**
	 * Copies the reversible flag onto the parent's copy, which must be a ReactionSymbol for the
	 * cast to succeed.
	 */
	public GLinkedLine createCopiedLine() {
		GLinkedLine line = super.createCopiedLine();
		((ReactionSymbol) line).setReversible(isReversible);

		return line;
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
	 * Index 0 accepts only a species alias. Index 1 accepts a species alias or a reaction link
	 * that is a real base link, a base link onto any mixed-notation line, a single-segment crease
	 * line with the same code, or a gate whose real line has the same code. Any other index gives
	 * false.
	 */
	public boolean isLinkable(GLinkTarget elem, int index) {
		if (index == 0) {
			if (elem instanceof SpeciesAlias) {
				return true;
			}

		} else if (index == 1) {
			if (elem instanceof ReactionLink) {
				ReactionLink rl = (ReactionLink) elem;
				GLinkedShape linkedShape = rl.getGLinkedShape();

				if (rl.isRealBaseLink()) {
					return true;
				} else if (rl.isBaseLink() && isSameSetLinkType(elem)) {

					return true;
				} else if (linkedShape instanceof LinkedCreaseLine) {
					if (isSameLinkType(elem)
							&& ((LinkedCreaseLine) linkedShape).isSingleLine()) {
						return true;
					}

				} else if (linkedShape instanceof GLogicGate) {
					GLogicGate gate=((GLogicGate)linkedShape);
					if (isSameLinkType((GLinkedShape)gate.getRealLine())) {
						return true;
					}
				}
			} else if (elem instanceof SpeciesAlias) {
				return true;
			}

		}
		return false;

	}

	
	
	protected boolean isSameLinkType(GLinkTarget elem) {
		if (elem instanceof ReactionLink) {
			GLinkedShape linkedShape = ((ReactionLink) elem).getGLinkedShape();
			return isSameLinkType(linkedShape);
		} else {
			return false;
		}

	}

	/**
	 * Unwraps a logic gate to its real line, then matches on equal getCode strings, so a
	 * MixedTrigger against a MixedModulation gives false.
	 */
	protected boolean isSameLinkType(GLinkedShape linkedShape) {
		LinkedCreaseLineMixedNotation mixedlinkline = null;
		if (linkedShape instanceof LinkedCreaseLineMixedNotation) {
			mixedlinkline = (LinkedCreaseLineMixedNotation) linkedShape;
		} else if (linkedShape instanceof GLogicGate) {
			GLogicGate gate = (GLogicGate) linkedShape;
			if (gate.getRealLine() instanceof LinkedCreaseLineMixedNotation) {
				mixedlinkline = (LinkedCreaseLineMixedNotation) gate
						.getRealLine();
			}
		}
		if (mixedlinkline != null) {
			String cdnm = mixedlinkline.getCode();
			if (this.getCode().equals(cdnm)) {
				return true;

			}
		}
		return false;

	}
	
	
	/**
	 * Looser than isSameLinkType: any mixed-notation line matches, whatever its code.
	 */
	protected boolean isSameSetLinkType(GLinkTarget elem) {
		if (elem instanceof ReactionLink) {
			GLinkedShape linkedShape = ((ReactionLink) elem).getGLinkedShape();
			if (linkedShape instanceof LinkedCreaseLineMixedNotation) {

				return true;

			}
		}
		return false;

	}
	
	
}
