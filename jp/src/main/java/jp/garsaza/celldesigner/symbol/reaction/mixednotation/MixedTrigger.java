/*
 * Trigger line in reduced notation: it reports the REDUCED_TRIGGER code for the same-kind linking
 * checks and takes its end mark from MixedTriggerLineMarkShape.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;

public class MixedTrigger extends LinkedCreaseLineMixedNotation implements
		SBSymbol, ReactionSymbol {

	public static final String CODENAME = "REDUCED_TRIGGER";

	public String getCode() {
		return CODENAME;
	}

	protected MixedNotationLineMarkShape getNewInstanceLineMarkShape(LinkedCreaseLine parent) {
		return new MixedTriggerLineMarkShape(parent);
	}
	

}
