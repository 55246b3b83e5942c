package jp.garsaza.celldesigner;

/**
 * An element drawn through a symbol (reaction links, compartment aliases, layer lines).
 */
public interface SBSymbolized {

	public SBSymbol getSymbol();

	/**
	 * Throws when the symbol does not fit this element.
	 */
	public void setSymbol(SBSymbol symbol) throws Exception;
}
