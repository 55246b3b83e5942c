package jp.garsaza.celldesigner;

/**
 * Root of every palette symbol. SBFactory keeps one prototype per code and looks symbols up by
 * the code returned here, e.g. "GENERIC" or "STATE_TRANSITION".
 */
public interface SBSymbol {

	/**
	 * Returns the code of this symbol.
	 */
	public String getCode();
}
