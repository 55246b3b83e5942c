package jp.garsaza.celldesigner;

/**
 * Species symbol that can draw a shade band under its body.
 */
public interface SpeciesShadeSymbol {

	public boolean isDrawShade();

	public void setIsDrawShade(boolean isDrawShade);
}
