package jp.garsaza.celldesigner.symbol.reaction;

import jp.garsaza.celldesigner.LinkedCreaseLine;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedNotationLineMarkShape;
import jp.garsaza.celldesigner.symbol.reaction.mixednotation.MixedPhysicalStimulationLineMarkShape;

/**
 * Physical stimulation: a modulation line ending in a hollow triangle, drawn with the marks of
 * its mixed notation twin MixedPhysicalStimulation.
 */
public class PhysicalStimulation extends Modulation {
	public static final String CODENAME = "PHYSICAL_STIMULATION";

	public String getCode() {
		return CODENAME;
	}

	protected MixedNotationLineMarkShape getNewInstanceLineMarkShape(LinkedCreaseLine parent) {
		return new MixedPhysicalStimulationLineMarkShape(parent);
	}
}
