/*
 * Physical-stimulation line in reduced notation: its REDUCED_PHYSICAL_STIMULATION code drives the
 * same-kind linking checks, and its end mark is the triangle from
 * MixedPhysicalStimulationLineMarkShape.
 */
package jp.garsaza.celldesigner.symbol.reaction.mixednotation;

import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.ReactionSymbol;
import jp.garsaza.celldesigner.SBSymbol;

public class MixedPhysicalStimulation extends LinkedCreaseLineMixedNotation
		implements SBSymbol, ReactionSymbol {

	public static final String CODENAME = "REDUCED_PHYSICAL_STIMULATION";


	public String getCode() {
		return CODENAME;
	}

	
	
	protected MixedNotationLineMarkShape getNewInstanceLineMarkShape(LinkedCreaseLine parent) {
		return new MixedPhysicalStimulationLineMarkShape(parent);
	}

	
	

	
}
