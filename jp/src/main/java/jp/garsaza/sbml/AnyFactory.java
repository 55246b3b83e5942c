package jp.garsaza.sbml;

/**
 * Creates the notes or annotation handler for an SBML element class.
 */
public interface AnyFactory {

	/**
	 * @param className fully qualified class name of the element, e.g. "org.sbml.libsbml.Species"
	 * @param field notes or annotation code (SBMLControl.NOTES, SBMLControl.ANNOTATION)
	 * @return a new handler, or null if none is registered
	 */
	public Any createAny(String className, int field);
}
