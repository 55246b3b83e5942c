package jp.garsaza.sbml;

/**
 * Thrown when a string is not a valid SBML identifier (SId), or is already used.
 */
public class SIdFormatException extends Exception {

	public SIdFormatException() {
		super();
	}

	public SIdFormatException(String message) {
		super(message);
	}
}
