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
 * PluginSpeciesSymbolType is a class to list up all possible species types 
 * and check a specified type whether valid or not.
 *
 */
public class PluginSpeciesSymbolType {

    /*
     * Constant Defines to indicate the possible species types.
     */
    public static final String PROTEIN = "PROTEIN";
    /**
     * The protein subtypes hold bare values without a "PROTEIN_" prefix. They are not species
     * types; isValidSpeciesType folds them into PROTEIN.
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

    /**
     * checks whether the type of alias of specified species is valid or not.
     * @param sp PluginSpeciesAlias
     * @return boolean true if valid
     */
    public static boolean isValidSpeciesAliasType(PluginSpeciesAlias sp) {

        // One of ten top-level types is required. A protein subtype such as "RECEPTOR" is rejected
        // here, unlike in isValidSpeciesType.
        if (sp.getType() == null)
            return false;
        if (!(sp.getType().equals(ANTISENSE_RNA))
            && !(sp.getType().equals(COMPLEX))
            && !(sp.getType().equals(GENE))
            && !(sp.getType().equals(ION))
            && !(sp.getType().equals(PHENOTYPE))
            && !(sp.getType().equals(RNA))
            && !(sp.getType().equals(SIMPLE_MOLECULE))
            && !(sp.getType().equals(UNKNOWN))
            && !(sp.getType().equals(PROTEIN))
            && !(sp.getType().equals(DEGRADED)))
            return false;
        return true;

    }

    /**
     * checks whether the type of alias of specified species is valid or not.
     * @param sp PluginSpecies
     * @return boolean true if valid
     */
    public static boolean isValidSpeciesType(PluginSpecies sp) {

        /*
         * checks the first alias of specified species.
         */
       String type = sp.getSpeciesAlias(0).getExtensionType();

        // Only the extension type of alias 0 is examined, so the species must have at least one
        // alias. Any other aliases never change the result.
        if (type == null)
            return false;
        // Protein subtypes are mapped to PROTEIN, so "TRUNCATED" passes the list below.
        if (type.equals(PROTEIN_GENERIC)
                || type.equals(PROTEIN_ION_CHANNEL)
                || type.equals(PROTEIN_RECEPTOR)
                || type.equals(PROTEIN_TRUNCATED)) 
        	type = PROTEIN;

        if (!(type.equals(ANTISENSE_RNA))
                && !(type.equals(COMPLEX))
                && !(type.equals(GENE))
                && !(type.equals(ION))
                && !(type.equals(PHENOTYPE))
                && !(type.equals(RNA))
                && !(type.equals(SIMPLE_MOLECULE))
                && !(type.equals(PROTEIN))
                && !(type.equals(UNKNOWN))
                && !(type.equals(DEGRADED)))
            
            return false;
        return true;

    }
    
    /**
     * checks whether the type of protein is valid or not.
     * @param sp PluginProtein
     * @return boolean true if valid
     */
    public static boolean isValidProteinsType(PluginProtein sp) {
        // Only the four subtype values are accepted; "PROTEIN" itself is rejected.
        if (sp.getType() == null)
            return false;
        //accepts GENERIC, ION_CHANNEL, RECEPTOR and TRUNCATED
        if (!(sp.getType().equals(PROTEIN_GENERIC)
        	|| sp.getType().equals(PROTEIN_ION_CHANNEL)
        	|| sp.getType().equals(PROTEIN_RECEPTOR)
        	|| sp.getType().equals(PROTEIN_TRUNCATED))) {
            return false;
        }
        return true;
    }

    /**
     * returns the default size of the specified species type.
     * @param speciesType
     * @return Dimension
     */
    public static Dimension getDefaultSize(String speciesType) {
        // A symbol is built only to read its default size. The cast requires createSymbol to
        // return a SpeciesSymbol for this type.
        SpeciesSymbol briefSymbol = (SpeciesSymbol) SBFactory.createSymbol(speciesType);
        return briefSymbol.defaultSize();
    }

    /**
     * returns the default color of the specified species type.
     * @param speciesType
     * @return Color
     */
    public static Color getDefaultColor(String speciesType) {
       return SpeciesColorScheme.getDefaultColor(speciesType); 
    }

    
    /**
     * returns the default line width of the specified species type.
     * @param speciesType
     * @return double
     */
    public static double getDefaultLineWidth(String speciesType) {
		return SpeciesColorScheme.getDefaultLineWidth(speciesType); 
    }

}
