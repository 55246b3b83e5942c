package jp.co.melrodex.celldesigner.simulation.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats numbers with a fixed number of fraction digits, so that the values of a table column
 * line up. The decimal separator is always '.' and there is no grouping, so the text parses back
 * with Double.parseDouble.
 */
public class FormatF {

	private DecimalFormat format;

	/**
	 * @param left the most digits before the point in the column
	 * @param right the digits after the point
	 */
	public FormatF(int left, int right) {
		format = new DecimalFormat("0", new DecimalFormatSymbols(Locale.ROOT));
		format.setGroupingUsed(false);
		format.setMinimumIntegerDigits(1);
		format.setMaximumIntegerDigits(Math.max(left, 340));
		format.setMinimumFractionDigits(right);
		format.setMaximumFractionDigits(right);
	}

	public String format(double d) {
		return format.format(d);
	}
}
