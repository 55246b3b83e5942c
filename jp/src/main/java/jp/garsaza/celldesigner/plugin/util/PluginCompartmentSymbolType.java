package jp.garsaza.celldesigner.plugin.util;

import jp.garsaza.celldesigner.plugin.PluginCompartment;

/**
* Have the compartment shape types of the program. isValidCompartmentType verifies a type.
*
* @see PluginCompartment
*
*/
public class PluginCompartmentSymbolType {

	public static final String SQUARE = "SQUARE";
	public static final String OVAL = "OVAL";
	public static final String SQUARE_CLOSEUP_NORTHWEST = "SQUARE_CLOSEUP_NORTHWEST";
	public static final String SQUARE_CLOSEUP_NORTHEAST = "SQUARE_CLOSEUP_NORTHEAST";
	public static final String SQUARE_CLOSEUP_SOUTHWEST = "SQUARE_CLOSEUP_SOUTHWEST";
	public static final String SQUARE_CLOSEUP_SOUTHEAST = "SQUARE_CLOSEUP_SOUTHEAST";
	public static final String SQUARE_CLOSEUP_NORTH = "SQUARE_CLOSEUP_NORTH";
	public static final String SQUARE_CLOSEUP_EAST = "SQUARE_CLOSEUP_EAST";
	public static final String SQUARE_CLOSEUP_WEST = "SQUARE_CLOSEUP_WEST";
	public static final String SQUARE_CLOSEUP_SOUTH = "SQUARE_CLOSEUP_SOUTH";

	private static final String[] TYPES = { SQUARE, OVAL,
		SQUARE_CLOSEUP_NORTHWEST, SQUARE_CLOSEUP_NORTHEAST, SQUARE_CLOSEUP_SOUTHWEST,
		SQUARE_CLOSEUP_SOUTHEAST, SQUARE_CLOSEUP_NORTH, SQUARE_CLOSEUP_EAST,
		SQUARE_CLOSEUP_WEST, SQUARE_CLOSEUP_SOUTH };

	/**
	* Check whether the shape type of a compartment is one of the program's compartment types
	*
	* @param cp PluginCompartment object
	*
	* @return true if type is any of the compartment types, otherwise false.
	*/
	public static boolean isValidCompartmentType(PluginCompartment cp) {
		if (cp.getCompartmentType() == null) {
			return false;
		}
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(cp.getCompartmentType())) {
				return true;
			}
		}
		return false;
	}
}
