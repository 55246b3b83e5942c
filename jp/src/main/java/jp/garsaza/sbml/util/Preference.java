package jp.garsaza.sbml.util;

/**
 * Settings shared by the SBML library and the editor; jp.garsaza.celldesigner.Preference
 * extends it with the editor's own settings and their file.
 */
public class Preference {

	/**
	 * prints debugging messages when true (set by the system property "debug")
	 */
	public static boolean isDebug = Boolean.getBoolean("debug");
}
