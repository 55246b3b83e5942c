/*
 * Modulation line in reduced notation: its REDUCED_MODULATION code drives the same-kind linking
 * checks, and its end mark is the diamond from MixedModulationLineMarkShape.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;

public class MixedModulation extends LinkedCreaseLineMixedNotation implements
		SBSymbol, ReactionSymbol {

	public static final String CODENAME = "REDUCED_MODULATION";

	public String getCode() {
		return CODENAME;
	}

	protected MixedNotationLineMarkShape getNewInstanceLineMarkShape(LinkedCreaseLine parent) {
		return new MixedModulationLineMarkShape(parent);
	}
	

}
