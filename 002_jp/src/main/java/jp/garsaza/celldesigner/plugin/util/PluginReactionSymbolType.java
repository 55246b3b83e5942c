package jp.garsaza.celldesigner.plugin.util;

import jp.garsaza.celldesigner.plugin.PluginModifierSpeciesReference;
import jp.garsaza.celldesigner.plugin.PluginReaction;
import jp.garsaza.celldesigner.plugin.PluginSimpleSpeciesReference;


/**
 * PluginReactionSymbolType is a class to list up all possible reaction types 
 * and check a specified type whether valid or not.
 *
 */
public class PluginReactionSymbolType {

    /*
     * Constant Defines to indicate the possible reaction types.
     */

	public static final String STATE_TRANSITION = "STATE_TRANSITION";
	/**
	 * Only constants listed in isValidReactionType or isValidModifierType count as valid; each is
	 * compared by equals against getReactionType() or getModificationType().
	 */
	public static final String KNOWN_TRANSITION_OMITTED = "KNOWN_TRANSITION_OMITTED";
	public static final String UNKNOWN_TRANSITION = "UNKNOWN_TRANSITION";
	
	public static final String CATALYSIS = "CATALYSIS";
	public static final String UNKNOWN_CATALYSIS = "UNKNOWN_CATALYSIS";
	
	public static final String INHIBITION = "INHIBITION";
	public static final String UNKNOWN_INHIBITION = "UNKNOWN_INHIBITION";
	public static final String TRANSPORT = "TRANSPORT";
	/**
	 * ADD_REACTANT and ADD_PRODUCT appear in neither check below, so a reaction or modifier with
	 * either type is reported invalid.
	 */
	public static final String ADD_REACTANT = "ADD_REACTANT";
	public static final String ADD_PRODUCT = "ADD_PRODUCT";
	public static final String HETERODIMER_ASSOCIATION = "HETERODIMER_ASSOCIATION";
	public static final String DISSOCIATION = "DISSOCIATION";
	public static final String TRUNCATION = "TRUNCATION";
	public static final String TRANSCRIPTIONAL_ACTIVATION = "TRANSCRIPTIONAL_ACTIVATION";
	public static final String TRANSCRIPTIONAL_INHIBITION = "TRANSCRIPTIONAL_INHIBITION";
	public static final String TRANSLATIONAL_ACTIVATION = "TRANSLATIONAL_ACTIVATION";
	public static final String TRANSLATIONAL_INHIBITION = "TRANSLATIONAL_INHIBITION";	
	public static final String HOMODIMER_FORMATION = "HOMODIMER_FORMATION";
	public static final String DEGRADATION = "DEGRADATION";

    /**
     * checks whether the specified reaction is valid or not.
     * @param  re PluginReaction
     * @return boolean true if valid
     */
    public static boolean isValidReaction(PluginReaction re) {

        // The type check runs first, so the count checks below only see a non-null, listed
        // reaction type and their equals calls cannot meet a null.
        if (!isValidReactionType(re)) {
            return false;
        } else {

            /*each event must have, in general, at least one reactant and one product,
             * except for the combination of dissociation and truncation.
             */
        	
        	//HETERODIMER_ASSOCIATION
            if (re.getReactionType().equals(HETERODIMER_ASSOCIATION)){
                // Association joins species, so it needs two reactants and one product, e.g. A + B
                // -> AB.
                if (re.getNumReactants() < 2)
                    return false;
                if (re.getNumProducts() < 1)
                    return false;
            }else if (re.getReactionType().equals(DISSOCIATION)||
            		re.getReactionType().equals(TRUNCATION)) {
                // Dissociation and truncation split a species, so they need one reactant and two
                // products, e.g. AB -> A + B.
                if (re.getNumReactants() < 1)
                    return false;
                if (re.getNumProducts() < 2)
                    return false;
            } else {
                // Every other accepted type needs at least one reactant and one product.
                if (re.getNumReactants() < 1)
                    return false;
                if (re.getNumProducts() < 1)
                    return false;
            }
            
        }
        return true;
    }

    /**
     * checks whether each modifier type of the specified reaction is valid or not.
     * @param sp PluginSimpleSpeciesReference
     * @return boolean true if valid
     */
    public static boolean isValidModifierType(PluginSimpleSpeciesReference sp) {

        // References that are not modifiers, including null, are not checked and count as valid.
        if (sp instanceof PluginModifierSpeciesReference) {
        	PluginModifierSpeciesReference ref = (PluginModifierSpeciesReference) sp;

            if (ref.getModificationType() == null)
                return false;
            // Twelve modification types are accepted. DEGRADATION, DISSOCIATION,
            // HETERODIMER_ASSOCIATION, HOMODIMER_FORMATION and TRUNCATION are valid only as
            // reaction types.
            if (!(ref.getModificationType().equals(CATALYSIS))
                && !(ref.getModificationType().equals(INHIBITION))
                && !(ref.getModificationType().equals(KNOWN_TRANSITION_OMITTED))
                && !(ref.getModificationType().equals(STATE_TRANSITION))
                && !(ref.getModificationType().equals(TRANSCRIPTIONAL_ACTIVATION))
                && !(ref.getModificationType().equals(TRANSCRIPTIONAL_INHIBITION))
                && !(ref.getModificationType().equals(TRANSLATIONAL_ACTIVATION))
                && !(ref.getModificationType().equals(TRANSLATIONAL_INHIBITION))
                && !(ref.getModificationType().equals(TRANSPORT))
                && !(ref.getModificationType().equals(UNKNOWN_CATALYSIS))
                && !(ref.getModificationType().equals(UNKNOWN_INHIBITION))
                && !(ref.getModificationType().equals(UNKNOWN_TRANSITION)))
                return false;
        }
        return true;
    }

    /**
     * checks whether the reaction type of the specified reaction is valid or not.
     * @param  sp PluginReaction
     * @return boolean true if valid
     */
    public static boolean isValidReactionType(PluginReaction sp) {

        /*checks each modifier*/
        for (int i = 0; i < sp.getNumModifiers(); i++) {
        	// The first invalid modifier ends the check, so the reaction's own type is not
        	// examined in that case.
        	PluginModifierSpeciesReference ref = sp.getModifier(i);
            if (!isValidModifierType(ref)) return false;
        }

        /*then checks the reaction itself*/
        if (sp.getReactionType() == null)
            return false;
        // Seventeen reaction types are accepted.
        if (!(sp.getReactionType().equals(CATALYSIS))
            && !(sp.getReactionType().equals(DEGRADATION))
            && !(sp.getReactionType().equals(DISSOCIATION))
            && !(sp.getReactionType().equals(HETERODIMER_ASSOCIATION))
            && !(sp.getReactionType().equals(HOMODIMER_FORMATION))
            && !(sp.getReactionType().equals(INHIBITION))
            && !(sp.getReactionType().equals(KNOWN_TRANSITION_OMITTED))
            && !(sp.getReactionType().equals(STATE_TRANSITION))
            && !(sp.getReactionType().equals(TRANSCRIPTIONAL_ACTIVATION))
            && !(sp.getReactionType().equals(TRANSCRIPTIONAL_INHIBITION))
            && !(sp.getReactionType().equals(TRANSLATIONAL_ACTIVATION))
            && !(sp.getReactionType().equals(TRANSLATIONAL_INHIBITION))
            && !(sp.getReactionType().equals(TRANSPORT))
            && !(sp.getReactionType().equals(TRUNCATION))
            && !(sp.getReactionType().equals(UNKNOWN_CATALYSIS))
            && !(sp.getReactionType().equals(UNKNOWN_INHIBITION))
            && !(sp.getReactionType().equals(UNKNOWN_TRANSITION))){
            return false;
        }
        return true;
    }
}
