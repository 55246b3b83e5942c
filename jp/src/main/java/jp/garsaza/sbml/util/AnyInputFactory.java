package jp.garsaza.sbml.util;

/**
 * Creates the AnyInput for a dialog class and a field (SBaseDialog.NOTES_FIELD,
 * SBaseDialog.ANNOTATION_FIELD).
 */
public interface AnyInputFactory {

	/**
	 * @return a new input, or null when none is registered
	 */
	public AnyInput createAnyInput(String dialogClassName, int field);
}
