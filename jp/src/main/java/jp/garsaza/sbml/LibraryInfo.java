package jp.garsaza.sbml;

import org.sbml.libsbml.libsbml;

/**
 * Name, version and copyright of this SBML library (shown by the SBML debug editor).
 */
public class LibraryInfo {

	private static final String LIBRARY_NAME = "jp.garsaza.sbml";
	private static final String VERSION = "5";
	private static final String COPYRIGHT = "SBML element editors on libSBML";

	public static String getLibraryName() {
		return LIBRARY_NAME;
	}

	/**
	 * the version follows the libSBML major version the library is written for
	 */
	public static String getVersion() {
		return VERSION;
	}

	/**
	 * the libSBML release the library runs on
	 */
	public static String getLastUpdatedDate() {
		return "libSBML " + libsbml.getLibSBMLDottedVersion();
	}

	public static String getCopyright() {
		return COPYRIGHT;
	}
}
