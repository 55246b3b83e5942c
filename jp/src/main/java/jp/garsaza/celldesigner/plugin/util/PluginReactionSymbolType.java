/*
 * Holds the CellDesigner reaction and modification type names as string constants and static
 * checks on a PluginReaction. isValidReaction first calls isValidReactionType, which checks every
 * modifier through isValidModifierType and then matches the reaction type against a fixed list,
 * with PHYSICAL_STIMULATION handled by looking at the first reactant's and first product's alias
 * types. Only after the types pass does isValidReaction enforce the minimum reactant and product
 * counts for each type. The checks compare string literals and do not read the constants.
 */
package jp.garsaza.celldesigner.plugin.util;

import jp.garsaza.celldesigner.plugin.PluginModifierSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginSimpleSpeciesReference;

/**
* Have an information of Reaction type of CellDesigner. isVlaid* methods, which verify a type, are existed, also.
*
* @see PluginReaction
*
*/


public class PluginReactionSymbolType {
	/**
	 * Each constant's value equals its name. The validation methods below compare their own
	 * literals rather than these fields, so a value changed here must also be changed in those
	 * lists.
	 */
	public static final String STATE_TRANSITION = "STATE_TRANSITION";
	public static final String KNOWN_TRANSITION_OMITTED = "KNOWN_TRANSITION_OMITTED";
	public static final String UNKNOWN_TRANSITION = "UNKNOWN_TRANSITION";
	public static final String CATALYSIS = "CATALYSIS";
	public static final String UNKNOWN_CATALYSIS = "UNKNOWN_CATALYSIS";
	public static final String INHIBITION = "INHIBITION";
	public static final String UNKNOWN_INHIBITION = "UNKNOWN_INHIBITION";
	public static final String TRANSPORT = "TRANSPORT";
	public static final String TRANSCRIPTION = "TRANSCRIPTION";
	public static final String TRANSLATION = "TRANSLATION";
	public static final String ADD_REACTANT = "ADD_REACTANT";
	public static final String ADD_PRODUCT = "ADD_PRODUCT";
	public static final String HETERODIMER_ASSOCIATION = "HETERODIMER_ASSOCIATION";
	public static final String DISSOCIATION = "DISSOCIATION";
	public static final String TRUNCATION = "TRUNCATION";
	public static final String HOMODIMER_FORMATION = "HOMODIMER_FORMATION";
	public static final String DEGRADATION = "DEGRADATION";
	public static final String BOOLEAN_LOGIC_GATE_AND = "BOOLEAN_LOGIC_GATE_AND";
	public static final String BOOLEAN_LOGIC_GATE_OR = "BOOLEAN_LOGIC_GATE_OR";
	public static final String BOOLEAN_LOGIC_GATE_UNKNOWN = "BOOLEAN_LOGIC_GATE_UNKNOWN";
	public static final String BOOLEAN_LOGIC_GATE_NOT = "BOOLEAN_LOGIC_GATE_NOT";
	public static final String TRIGGER = "TRIGGER";
	public static final String PHYSICAL_STIMULATION = "PHYSICAL_STIMULATION";
	public static final String MODULATION = "MODULATION";
	public static final String NEGATIVE_INFLUENCE = "NEGATIVE_INFLUENCE";
	public static final String POSITIVE_INFLUENCE = "POSITIVE_INFLUENCE";
	public static final String REDUCED_MODULATION = "REDUCED_MODULATION";
	public static final String REDUCED_PHYSICAL_STIMULATION = "REDUCED_PHYSICAL_STIMULATION";
	public static final String REDUCED_TRIGGER = "REDUCED_TRIGGER";
	public static final String UNKNOWN_NEGATIVE_INFLUENCE = "UNKNOWN_NEGATIVE_INFLUENCE";
	public static final String UNKNOWN_POSITIVE_INFLUENCE = "UNKNOWN_POSITIVE_INFLUENCE";
	public static final String UNKNOWN_REDUCED_MODULATION = "UNKNOWN_REDUCED_MODULATION";
	public static final String UNKNOWN_REDUCED_PHYSICAL_STIMULATION = "UNKNOWN_REDUCED_PHYSICAL_STIMULATION";
	public static final String UNKNOWN_REDUCED_TRIGGER = "UNKNOWN_REDUCED_TRIGGER";

	/**
	 * Check whether the reaction has a valid type and enough reactants and products
	 *
	 * @param re PluginReaction object
	 *
	 * @return true if the reaction is valid, otherwise false.
	 */
	public static boolean isValidReaction(PluginReaction re) {

		// Types are checked before any counts are read, so an unlisted reaction type or any
		// invalid modifier fails here whatever the reactant and product counts are.
		if(!isValidReactionType(re)) {
			return false;
		}

		// Minimum counts depend on the type. For example, a HETERODIMER_ASSOCIATION with 1
		// reactant and 1 product fails the reactant test below and returns false.
		if (re.getReactionType().equals("HETERODIMER_ASSOCIATION")) {
			if (re.getNumReactants()<2||re.getNumProducts()<1) {
				return false;
			}
		} else if (re.getReactionType().equals("DISSOCIATION")||re.getReactionType().equals("TRUNCATION")) {
			// DISSOCIATION and TRUNCATION need at least two products. For example, 1 reactant and
			// 2 products passes, while 1 reactant and 1 product returns false.
			if (re.getNumReactants()<1||re.getNumProducts()<2) {
				return false;
			}
		} else {
			// Every other accepted type, PHYSICAL_STIMULATION included, needs at least one
			// reactant and one product.
			if (re.getNumReactants()<1||re.getNumProducts()<1) {
				return false;
			}
		}

		return true;
	}

	/**
	* Check whether the modification type of a modifier is a CellDesigner type
	*
	* @param sp PluginSimpleSpeciesReference object
	*
	* @return false if sp is a modifier with an unknown modification type, otherwise true.
	*/
	public static boolean isValidModifierType(PluginSimpleSpeciesReference sp) {

		// Only modifier references are checked. Any other PluginSimpleSpeciesReference returns
		// true without its type being read.
		if (sp instanceof PluginModifierSpeciesReference) {

			PluginModifierSpeciesReference ref = (PluginModifierSpeciesReference)sp;

			// The null test short-circuits the equals calls. This list differs from the
			// reaction-type list: it accepts the BOOLEAN_LOGIC_GATE types, MODULATION and
			// PHYSICAL_STIMULATION, but rejects DEGRADATION, DISSOCIATION,
			// HETERODIMER_ASSOCIATION, HOMODIMER_FORMATION and TRUNCATION.
			if ((ref.getModificationType() == null) ||(
					(!ref.getModificationType().equals("CATALYSIS")) &&
					(!ref.getModificationType().equals("NEGATIVE_INFLUENCE")) &&
					(!ref.getModificationType().equals("POSITIVE_INFLUENCE")) &&
					(!ref.getModificationType().equals("REDUCED_MODULATION")) &&
					(!ref.getModificationType().equals("REDUCED_PHYSICAL_STIMULATION")) &&
					(!ref.getModificationType().equals("REDUCED_TRIGGER")) &&
					(!ref.getModificationType().equals("UNKNOWN_NEGATIVE_INFLUENCE")) &&
					(!ref.getModificationType().equals("UNKNOWN_POSITIVE_INFLUENCE")) &&
					(!ref.getModificationType().equals("UNKNOWN_REDUCED_MODULATION")) &&
					(!ref.getModificationType().equals("UNKNOWN_REDUCED_PHYSICAL_STIMULATION")) &&
					(!ref.getModificationType().equals("UNKNOWN_REDUCED_TRIGGER")) &&
					(!ref.getModificationType().equals("INHIBITION")) &&
					(!ref.getModificationType().equals("KNOWN_TRANSITION_OMITTED")) &&
					(!ref.getModificationType().equals("STATE_TRANSITION")) &&
					(!ref.getModificationType().equals("TRANSCRIPTION")) &&
					(!ref.getModificationType().equals("TRANSLATION")) &&
					(!ref.getModificationType().equals("TRANSPORT")) &&
					(!ref.getModificationType().equals("UNKNOWN_CATALYSIS")) &&
					(!ref.getModificationType().equals("UNKNOWN_INHIBITION")) &&
					(!ref.getModificationType().equals("TRIGGER")) &&
					(!ref.getModificationType().equals("BOOLEAN_LOGIC_GATE_NOT")) &&
					(!ref.getModificationType().equals("PHYSICAL_STIMULATION")) &&
					(!ref.getModificationType().equals("MODULATION")) &&
					(!ref.getModificationType().equals("UNKNOWN_TRANSITION")) &&
					(!ref.getModificationType().equals("BOOLEAN_LOGIC_GATE_AND")) &&
					(!ref.getModificationType().equals("BOOLEAN_LOGIC_GATE_OR")) &&
					(!ref.getModificationType().equals("BOOLEAN_LOGIC_GATE_UNKNOWN")) ) ) {
						return false;
					}
		}
		return true;
	}

	/**
	* Check whether the reaction type and the types of its modifiers are CellDesigner types
	*
	* @param sp PluginReaction object
	*
	* @return true if the types are valid, otherwise false.
	*/
	public static boolean isValidReactionType(PluginReaction sp) {

		// Modifiers are checked before the reaction type, so one bad modifier rejects a reaction
		// whose own type is valid. With zero modifiers the loop is skipped.
		for (int i = 0; i < sp.getNumModifiers(); i++) {
				PluginModifierSpeciesReference ref = sp.getModifier(i);
				if (isValidModifierType(ref) == false) {
					return false;
				}
			}

		// A null type returns false here, before the equals calls below could throw a
		// NullPointerException.
		if (sp.getReactionType() == null) {
			return false;
		}

		// Matching is exact and case-sensitive. A type not in this list enters the block, where
		// only PHYSICAL_STIMULATION can still be accepted.
		if ((!sp.getReactionType().equals("CATALYSIS")) &&
		(!sp.getReactionType().equals("NEGATIVE_INFLUENCE")) &&
		(!sp.getReactionType().equals("POSITIVE_INFLUENCE")) &&
		(!sp.getReactionType().equals("REDUCED_MODULATION")) &&
		(!sp.getReactionType().equals("REDUCED_PHYSICAL_STIMULATION")) &&
		(!sp.getReactionType().equals("REDUCED_TRIGGER")) &&
		(!sp.getReactionType().equals("UNKNOWN_NEGATIVE_INFLUENCE")) &&
		(!sp.getReactionType().equals("UNKNOWN_POSITIVE_INFLUENCE")) &&
		(!sp.getReactionType().equals("UNKNOWN_REDUCED_MODULATION")) &&
		(!sp.getReactionType().equals("UNKNOWN_REDUCED_PHYSICAL_STIMULATION")) &&
		(!sp.getReactionType().equals("UNKNOWN_REDUCED_TRIGGER")) &&
		(!sp.getReactionType().equals("DEGRADATION")) &&
		(!sp.getReactionType().equals("DISSOCIATION")) &&
		(!sp.getReactionType().equals("HETERODIMER_ASSOCIATION")) &&
		(!sp.getReactionType().equals("HOMODIMER_FORMATION")) &&
		(!sp.getReactionType().equals("INHIBITION")) &&
		(!sp.getReactionType().equals("KNOWN_TRANSITION_OMITTED")) &&
		(!sp.getReactionType().equals("STATE_TRANSITION")) &&
		(!sp.getReactionType().equals("TRANSCRIPTION")) &&
		(!sp.getReactionType().equals("TRANSLATION")) &&
		(!sp.getReactionType().equals("TRIGGER")) &&
		(!sp.getReactionType().equals("TRANSPORT")) &&
		(!sp.getReactionType().equals("TRUNCATION")) &&
		(!sp.getReactionType().equals("UNKNOWN_CATALYSIS")) &&
		(!sp.getReactionType().equals("UNKNOWN_INHIBITION")) &&
		(!sp.getReactionType().equals("UNKNOWN_TRANSITION")) ) {
			// PHYSICAL_STIMULATION is missing from the list above and is accepted only when the
			// first reactant's alias type is not PHENOTYPE and the first product's alias type is.
			// It needs at least one reactant and one product before reactant 0 and product 0 are read.
			if (sp.getReactionType().equals("PHYSICAL_STIMULATION") && sp.getNumReactants() >= 1 && sp.getNumProducts() >= 1) {
				// The type strings come from the aliases of reactant 0 and product 0. For example,
				// a PROTEIN reactant with a PHENOTYPE product returns true, while a PROTEIN
				// product falls through to return false.
				String recatanttype = sp.getReactant(0).getAlias().getType();
				String producttype = sp.getProduct(0).getAlias().getType();
				if ((!recatanttype.equals("PHENOTYPE")) && (producttype.equals("PHENOTYPE"))) {
					return true;
				}
			}
			// Reached by any unlisted type, and by a PHYSICAL_STIMULATION reaction that fails the
			// count or alias test.
			return false;
		}
		return true;

	}

}
