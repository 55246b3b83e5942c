package jp.garsaza.celldesigner.plugin.util;

import java.awt.Color;
import java.awt.Dimension;

import jp.garsaza.celldesigner.SBFactory;
import jp.garsaza.celldesigner.SpeciesSymbol;
import jp.garsaza.celldesigner.plugin.PluginProtein;
import jp.garsaza.celldesigner.plugin.PluginSpecies;
import jp.garsaza.celldesigner.plugin.PluginSpeciesAlias;
import jp.garsaza.celldesigner.symbol.color.SpeciesColorScheme;

/**
* Check Species Alias type of CellDesigner or not. isVlaid* methods are existed.
*
* @see PluginSpeciesAlias
* @see PluginProtein
*
*/
public class PluginSpeciesSymbolType {

	public static final String PROTEIN = "PROTEIN";
	
	/**
	 * The protein subtype values have no "PROTEIN_" prefix; the checks below compare against
	 * "GENERIC" and the other bare names.
	 */
	public static final String PROTEIN_GENERIC = "GENERIC";
	public static final String PROTEIN_RECEPTOR = "RECEPTOR";
	public static final String PROTEIN_ION_CHANNEL = "ION_CHANNEL";
	public static final String PROTEIN_TRUNCATED = "TRUNCATED";

	public static final String GENE = "GENE";
	public static final String RNA = "RNA";
	public static final String ANTISENSE_RNA = "ANTISENSE_RNA";
	public static final String PHENOTYPE = "PHENOTYPE";
	public static final String ION = "ION";
	public static final String SIMPLE_MOLECULE = "SIMPLE_MOLECULE";
	public static final String UNKNOWN = "UNKNOWN";
	public static final String COMPLEX = "COMPLEX";
	public static final String DEGRADED = "DEGRADED";
	public static final String DRUG = "DRUG";
	
	/**
	* Check whether the type of a species alias is a CellDesigner species type
	*
	* @param sp PluginSpeciesAlias object
	*
	* @return true if type is any of the species alias types, otherwise false.
	*/
	public static boolean isValidSpeciesAliasType(PluginSpeciesAlias sp) {
		if (sp.getType() == null) {
			return false;
		}
		// The protein subtypes GENERIC, ION_CHANNEL, RECEPTOR and TRUNCATED are accepted directly
		// here, alongside PROTEIN. DRUG is not accepted.
		if ((!sp.getType().equals("ANTISENSE_RNA"))&&
		(!sp.getType().equals("COMPLEX")) &&
		(!sp.getType().equals("GENE")) &&
		(!sp.getType().equals("ION")) &&
		(!sp.getType().equals("PHENOTYPE")) &&
		(!sp.getType().equals("RNA")) &&
		(!sp.getType().equals("SIMPLE_MOLECULE")) &&
		(!sp.getType().equals("UNKNOWN")) &&
		(!sp.getType().equals("PROTEIN")) &&
		(!sp.getType().equals("GENERIC")) &&
		(!sp.getType().equals("ION_CHANNEL")) &&
		(!sp.getType().equals("RECEPTOR")) &&
		(!sp.getType().equals("TRUNCATED")) &&
		(!sp.getType().equals("DEGRADED"))) {
		return false;
		}
		  return true;
	}

	/**
	 * Check the extension type of the first alias of a species
	 * @param sp PluginSpecies object
	 * @return true if type is any of the species types, otherwise false.
	 */
	public static boolean isValidSpeciesType(PluginSpecies sp) {
		// Only the first alias is checked, and its extension type is used rather than getType. The
		// protein subtypes are folded into PROTEIN, so "RECEPTOR" becomes "PROTEIN" and passes.
		String type = sp.getSpeciesAlias(0).getExtensionType();		
		if (type == null) {
			return false;
		} else if (type.equals("GENERIC") || 
				type.equals("ION_CHANNEL") ||
				type.equals("RECEPTOR") ||
				type.equals("TRUNCATED")){
			type = "PROTEIN";
		}
		
		// Unlike isValidSpeciesAliasType, this list accepts DRUG but not the protein subtype
		// names, which were folded above.
		if ((!type.equals("ANTISENSE_RNA"))&&
				(!type.equals("COMPLEX")) &&
				(!type.equals("GENE")) &&
				(!type.equals("ION")) &&
				(!type.equals("PHENOTYPE")) &&
				(!type.equals("RNA")) &&
				(!type.equals("SIMPLE_MOLECULE")) &&
				(!type.equals("PROTEIN")) &&
				(!type.equals("UNKNOWN")) &&
				(!type.equals("DEGRADED")) && 
				(!type.equals("DRUG"))) {
			return false;
		}
		return true;
	}

	/**
	* Check whether the type of a protein is a CellDesigner protein type
	*
	* @param sp PluginProtein object
	*
	* @return true if type is any of Protein subclass, otherwise false.
	*/
	public static boolean isValidProteinsType(PluginProtein sp) {
		if (sp.getType() == null) {
			return false;
		}

		if ((!sp.getType().equals("GENERIC")) &&
		(!sp.getType().equals("ION_CHANNEL")) &&
		(!sp.getType().equals("RECEPTOR")) &&
		(!sp.getType().equals("TRUNCATED"))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Get default size of each species type. 
	 * @param speciesType The type of Species
	 * @return Dimension of the size.
	 */
	public static Dimension getDefaultSize(String speciesType){
		/* use original class of CellDesigner */
		SpeciesSymbol briefSymbol = (SpeciesSymbol)SBFactory.createSymbol(speciesType);
		// The cast throws ClassCastException if SBFactory returns a symbol that is not a
		// SpeciesSymbol for this type.
		return briefSymbol.defaultSize();
		
	}
	
	/**
	 * Get default color of each species type. 
	 * @param speciesType The type of Species
	 * @return Color of the species type.
	 */
	public static Color getDefaultColor(String speciesType){
		return SpeciesColorScheme.getDefaultColor(speciesType); 
		
	}
	
	/**
	 * Get default lineWidth of each species type. 
	 * @param speciesType The type of Species
	 * @return double of lineWidth.
	 */
	public static double getDefaultLineWidth(String speciesType){
		return SpeciesColorScheme.getDefaultLineWidth(speciesType);
		
	}
}
