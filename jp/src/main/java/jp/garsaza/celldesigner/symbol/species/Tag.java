package jp.garsaza.celldesigner.symbol.species;

/**
 * A tag: the label with a tip that points at a species (drawn by the layer symbol
 * LayerTagSymbol). SpeciesColorScheme keeps the default colour of tags under this code.
 */
public interface Tag {
	public static final String CODENAME = "TAG";
}
