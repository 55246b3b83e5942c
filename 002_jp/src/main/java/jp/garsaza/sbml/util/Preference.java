package jp.garsaza.sbml.util;

import java.awt.Color;

/**
 * Settings shared by the SBML library and the editor; jp.garsaza.celldesigner.Preference
 * extends it with the editor's own settings and their file.
 */
public class Preference {

	/**
	 * prints debugging messages when true (set by the system property "debug")
	 */
	public static boolean isDebug = Boolean.getBoolean("debug");

	/**
	 * the field shown in the pop-up over a species, a reaction and a compartment on the canvas
	 * (the label of the radio button chosen in PopupSettingDialog)
	 */
	public static String speciesPopup = "";
	public static String reactionPopup = "";
	public static String compartmentPopup = "";

	/**
	 * number of inputs of a new logic gate (2 to 10)
	 */
	public static int iGLogicGateSrcNums = 2;

	/**
	 * colour of the symbols that do not follow SBGN, in the SBGN-compliant view
	 */
	private static Color notCompliantSBGNViewerColor = Color.red;

	public static Color getNotCompliantSBGNViewerColor() {
		return notCompliantSBGNViewerColor;
	}
}
