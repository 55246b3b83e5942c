package jp.garsaza.celldesigner.symbol.reaction;

import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedNotationLineMarkShape;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedTriggerLineMarkShape;

/**
 * Trigger: a modulation line ending in the trigger mark, drawn with the marks of its mixed
 * notation twin MixedTrigger.
 */
public class Trigger extends Modulation {
	public static final String CODENAME = "TRIGGER";

	public String getCode() {
		return CODENAME;
	}

	protected MixedNotationLineMarkShape getNewInstanceLineMarkShape(LinkedCreaseLine parent) {
		return new MixedTriggerLineMarkShape(parent);
	}
}
