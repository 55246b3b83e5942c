package jp.co.melrodex.celldesigner.simulation.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Checks of the values typed into the tables of the control panel.
 */
public class SimulationCheck {

	/** kind of checkTableDataStorage: an integer */
	public static final int INTEGER = 1;

	/** kind of checkTableDataStorage: a real number */
	public static final int DOUBLE = 2;

	/**
	 * @return true when s is a number (digit grouping commas allowed)
	 */
	public static boolean isBecomeToDouble(String s) {
		if (s == null) {
			return false;
		}
		try {
			Double.parseDouble(StringTool.replaceString(s.trim(), ",", ""));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Judges whether a value in exponent notation can be handled: its magnitude must stay within
	 * the range of a double. An unchanged value (equal to initValue[row]) and text that is not a
	 * number pass; the latter is judged by isBecomeToDouble.
	 * 
	 * @return false, after a warning, when the value cannot be handled
	 */
	public static boolean checkExponentValue(Component parent, String[] initValue, int row, String value) {
		if (value == null || (initValue != null && row >= 0 && row < initValue.length && value.equals(initValue[row]))) {
			return true;
		}
		if (!isBecomeToDouble(value)) {
			return true;
		}
		double d = Double.parseDouble(StringTool.replaceString(value.trim(), ",", ""));
		String s = value.trim().toUpperCase();
		if (Double.isInfinite(d) || (d == 0d && s.indexOf("E") != -1 && s.matches(".*[1-9].*E.*"))) {
			JOptionPane.showMessageDialog(parent, "The value " + value + " cannot be handled.", "WARN",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Checks column col of the first rows rows of a table.
	 * 
	 * @param kind INTEGER or DOUBLE
	 * @return the first row whose value is not of the kind, or -1 when all are
	 */
	public static int checkTableDataStorage(Component parent, String[][] table, int col, int rows, int kind) {
		for (int i = 0; i < rows; i++) {
			String s = table[i][col];
			if (!isBecomeToDouble(s)) {
				return i;
			}
			if (kind == INTEGER) {
				double d = Double.parseDouble(StringTool.replaceString(s.trim(), ",", ""));
				if (d != Math.rint(d)) {
					return i;
				}
			}
		}
		return -1;
	}
}
