/*
 * Converts a numeric string, plain or with an E or e exponent, into an integer slider position
 * plus a decimal scale, so that the mantissa equals sliderValue / 10^sliderScale, times
 * 10^exponent for exponent notation. parse derives mantissa, exponent, scale and position, and
 * then setDefaultRange builds the min and max strings. getSliderMinValue and getSliderMaxValue
 * turn those strings back into slider integers with the same scale. setSliderValue goes the other
 * way, rebuilding the value string from a slider position. Each instance also carries a target and
 * an optional id that falls back to that target.
 */
package jp.co.melrodex.celldesigner.simulation.controlpanel;

import java.math.BigDecimal;

import jp.co.melrodex.celldesigner.simulation.util.StringTool;
import jp.garsaza.sbml.util.Preference;

/**
 * calculates for slider representation.<br>
 *
 */
public class SliderValue {

	String value;

	static final int base = 10;

	double mantissa;

	int exponent;

	String caret;

	static final String BIG_CARET = "E";

	static final String SMALL_CARET = "e";

	/**
	 * Number of decimal digits folded into sliderValue; the mantissa is sliderValue /
	 * 10^sliderScale.
	 */
	int sliderScale;

	int originalSliderScale;

	/**
	 * Zeros right after the point of a value below 1, counted only on the overflow path of parse.
	 */
	int zeroCount;

	String cutValue;

	int sliderValue;

	int ESSENTIAL_FIGURE_DIGIT_MAX = 8;

	boolean isExponentialNotation;

	String minValue;

	String maxValue;

	static final String DEFAULT_MAX = "10";

	/**
	 * Factor applied to a non-zero value to get the default upper limit.
	 */
	static final int MAX_TIMES = 2;

	String target;

	/**
	 * id of the species of an initial value slider or of the reaction of a kinetic law parameter
	 * slider; "" when not known, and the target stands for it
	 */
	String redSpeId = "";

	public SliderValue(final String value) {
		// init runs before the value is assigned, so every derived field starts at zero or null.
		init();
		this.value = value;
		parse();
	}

	private void init() {
		this.mantissa = 0;
		this.exponent = 0;
		this.caret = null;
		this.sliderScale = 0;
		this.originalSliderScale = 0;
		this.cutValue = null;
		this.zeroCount = 0;
		this.sliderValue = 0;
		this.isExponentialNotation = false;
		this.minValue = null;
		this.maxValue = null;
		this.target = null;
	}

	private void parse() {
		// search the capital letter E
		int indexCaret = value.indexOf(BIG_CARET);
		if (indexCaret >= 0) {
			caret = BIG_CARET;
			isExponentialNotation = true;
		} else {
			// investigate small character e in case there is no capital letter E
			indexCaret = value.indexOf(SMALL_CARET);
			if (indexCaret >= 0) {
				isExponentialNotation = true;
				caret = SMALL_CARET;
			}
		}
		if (isExponentialNotation) {
			int indexDecimalPoint = value.indexOf(".");
			if (indexDecimalPoint >= 0) {
				// Counts the digits between the point and the exponent mark; e.g. "1.5E3" has the
				// mark at 3 and the point at 1, giving scale 1, mantissa 1.5, exponent 3 and
				// slider value 15.
				this.sliderScale = indexCaret - 1 - indexDecimalPoint;
			} else {
				this.sliderScale = 0;
			}
			this.mantissa = Double.valueOf(value.substring(0, indexCaret));
			this.exponent = Integer.valueOf(value.substring(indexCaret + 1));
			// Limits the mantissa digits, taken as an integer, to 2^25. Example: "1.23456789E5"
			// gives 123456789, above the limit, so one digit is dropped, and "1.2345678E5" gives
			// 12345678, which passes.
			if ((mantissa * Math.pow(base, sliderScale)) > Math.pow(2, 25)) {
				decrementMantissaDigits();
				// init also clears target and the range strings before the shortened value is
				// parsed again; each retry shortens the mantissa.
				init();
				parse();
				return;
			}
			this.sliderValue = (int) (mantissa * Math.pow(base, sliderScale));
		} else {
			int indexDecimalPoint = value.indexOf(".");
			if (indexDecimalPoint >= 0) {
				// Digits after the point; e.g. "2.50" gives scale 2 and slider value 250.
				this.sliderScale = value.length() - 1 - indexDecimalPoint;
			} else {
				this.sliderScale = 0;
			}
			this.mantissa = Double.valueOf(this.value);
			// Plain values get exponent 1; the slider conversions read the exponent only for
			// exponent notation.
			this.exponent = 1;
			double calcVal = mantissa * Math.pow(base, sliderScale);

			// delCount counts digits before the point, not counting a lone 0 in front of it.
			// zeroCount counts zeros right after the point of a value below 1. Example: mantissa
			// 12.5 gives delCount 2 and zeroCount 0, so the scale becomes 7.
			if (calcVal > Integer.MAX_VALUE) {// exceeds maximum value
				int delCount = 0;
				originalSliderScale = sliderScale;
				String val = String.valueOf(mantissa);
				if (val.indexOf(".") != -1) {
					boolean flg = false;
					zeroCount = 0;
					for (int i = 0; i < val.length(); i++) {
						String v = val.substring(i, i + 1);
						if (v.equals(".")) {
							flg = true;
							if (v.equals("0")) {
								delCount--;
							}
						} else {
							if (flg && v.equals("0") && delCount == 0) {
								zeroCount++;
							} else if (flg && !v.equals("0")) {
								break;
							} else if (!flg && !v.equals(".") && (!v.equals("0") || delCount > 0))
								delCount++;
						}
					}
					// Example: "123.4567890123" has scale 10, so calcVal is 1234567890123;
					// delCount is 3 and zeroCount 0, the plain digits are cut to the first 9,
					// 123456789, and the scale becomes 6, which reads back as 123.456789.
					val = BigDecimal.valueOf(calcVal).toPlainString();
					val = StringTool.replaceString(val, ".", "");
				}
				// keep only the leading digits of the value
				sliderValue = Integer.parseInt(val.substring(0, (9 - zeroCount)));
				sliderScale = (9 - delCount);
			} else {
				// ignore the digits after the decimal point
				this.sliderValue = (int) calcVal;
			}
			// if the slider value is less than 100
			// raise the slider value by a factor of 10
			// and increase the slider scale by one
			if (sliderValue < 100) {
				// A small position gets one more digit for finer steps; e.g. "0.5" gives 5, raised
				// to 50 with scale 2, still meaning 0.5. This is applied only once, so a position
				// can stay below 100.
				sliderValue = sliderValue * 10;
				sliderScale++;
			}
		}
		// lower limit range / upper limit range setting
		setDefaultRange();
		if (Preference.isDebug) {
			printDebugData();
		}
	}

	private void printDebugData() {
		System.out.println("------- print debug data------->");
		System.out.println(new StringBuffer("value = ").append(this.value).toString());
		System.out.println(new StringBuffer("mantissa = ").append(this.mantissa).toString());
		System.out.println(new StringBuffer("exponent = ").append(this.exponent).toString());
		System.out.println(new StringBuffer("caret = ").append(this.caret).toString());
		System.out.println(new StringBuffer("sliderScaxle = ").append(this.sliderScale).toString());
		System.out.println(new StringBuffer("sliderValue = ").append(this.sliderValue).toString());
		System.out.println(new StringBuffer("minValue = ").append(this.minValue).toString());
		System.out.println(new StringBuffer("maxVaule = ").append(this.maxValue).toString());
		System.out.println(new StringBuffer("*originalSliderScale = ").append(originalSliderScale).toString());
		System.out.println(new StringBuffer("*zeroCount = ").append(zeroCount).toString());
		System.out.println(new StringBuffer("*cutValue = ").append(cutValue).toString());
		System.out.println("<------- print debug data-------");
	}

	/**
	 * Rebuilds value with its last mantissa character removed, using local copies of caret and
	 * scale so that the fields keep what parse set.
	 */
	private void decrementMantissaDigits() {
		int indexCaret = value.indexOf(BIG_CARET);
		String caret = null;
		boolean isExponentialNotation = false;
		int sliderScale = 0;
		if (indexCaret >= 0) {
			caret = BIG_CARET;
			isExponentialNotation = true;
		} else {
			// investigate small character e in case there is no capital letter E
			indexCaret = value.indexOf(SMALL_CARET);
			if (indexCaret >= 0) {
				isExponentialNotation = true;
				caret = SMALL_CARET;
			}
		}
		if (isExponentialNotation) {
			int indexDecimalPoint = value.indexOf(".");
			if (indexDecimalPoint >= 0) {
				sliderScale = indexCaret - 1 - indexDecimalPoint;
			} else {
				sliderScale = 0;
			}
			String mantissaStr = value.substring(0, indexCaret);
			mantissaStr = mantissaStr.substring(0, mantissaStr.length() - 1);
			if (mantissaStr.length() == indexDecimalPoint) { // in case of ".0"
				mantissaStr = mantissaStr.substring(0, mantissaStr.length() - 1);
			}
			// With no fraction digits, the dropped digit was an integer digit, so the exponent is
			// raised by one to keep the magnitude; e.g. "123456789E2" becomes "12345678E3".
			// Otherwise only precision is lost and the exponent stays.
			if (sliderScale == 0) {
				value = new StringBuffer(String.valueOf(mantissaStr)).append(caret).append(String.valueOf(this.exponent + 1)).toString();
			} else {
				value = new StringBuffer(String.valueOf(mantissaStr)).append(caret).append(String.valueOf(this.exponent)).toString();
			}
		} else {
			int indexDecimalPoint = value.indexOf(".");
			if (indexDecimalPoint >= 0) {
				sliderScale = value.length() - 1 - indexDecimalPoint;
			} else {
				sliderScale = 0;
			}
			String mantissaStr = value;
			mantissaStr = mantissaStr.substring(0, mantissaStr.length() - 1);
			if (mantissaStr.length() == indexDecimalPoint) { // in case of ".0"
				mantissaStr = mantissaStr.substring(0, mantissaStr.length() - 1);
			}
			if (sliderScale == 0) {
				value = mantissaStr;
			} else {
				value = new StringBuffer(String.valueOf(mantissaStr)).append(caret).append("1").toString();
			}
		}
	}

	private void setDefaultRange() {
		// Defaults of 0 and 10 before the notation-specific handling.
		this.minValue = "0";
		this.maxValue = "10";
		if (isExponentialNotation) {
			// For exponent notation both limits get one zero per scale digit plus the same mark
			// and exponent; e.g. "1.5E3" starts as "0.0E3" and "100E3", then the non-zero value
			// turns max into "3.0E3".
			this.minValue = new StringBuffer(String.valueOf(minValue)).append(".").toString();
			for (int i = 0; i < sliderScale; i++) {
				this.maxValue = new StringBuffer(String.valueOf(maxValue)).append("0").toString();
				this.minValue = new StringBuffer(String.valueOf(minValue)).append("0").toString();
			}
			this.minValue = new StringBuffer(String.valueOf(minValue)).append(caret).toString();
			this.minValue = new StringBuffer(String.valueOf(minValue)).append(String.valueOf(this.exponent)).toString();
			this.maxValue = new StringBuffer(String.valueOf(maxValue)).append(caret).toString();
			this.maxValue = new StringBuffer(String.valueOf(maxValue)).append(String.valueOf(this.exponent)).toString();
			// set 2 times current value with max value
			if (Double.valueOf(value).doubleValue() != 0) {
				this.maxValue = new StringBuffer(String.valueOf(String.valueOf(this.mantissa * MAX_TIMES))).append(caret).append(String.valueOf(this.exponent)).toString();
			}
		} else {
			// set 2 times current value with max value
			if (Double.valueOf(value).doubleValue() != 0) {
				// Example: "2.50" gives max "5.0"; a zero value keeps max "10".
				this.maxValue = String.valueOf(Double.valueOf(value).doubleValue() * MAX_TIMES);
			}
		}
	}

	public boolean isExponentialNotation() {
		return isExponentialNotation;
	}

	public int getSliderValue() {
		return this.sliderValue;
	}

	public String getValue() {
		return this.value;
	}

	public void setSliderValue(final int sliderValue) {
		this.sliderValue = sliderValue;
		// Inverse of parse: e.g. scale 2 and position 375 give mantissa 3.75 and value "3.75", or
		// "3.75E3" with exponent 3. The limits and the scale are left unchanged.
		mantissa = (double) sliderValue / Math.pow(base, sliderScale);
		if (this.isExponentialNotation) {
			this.value = new StringBuffer(String.valueOf(String.valueOf(this.mantissa))).append(caret).append(String.valueOf(this.exponent)).toString();
		} else {
			this.value = String.valueOf(this.mantissa);
		}
	}

	public void setValue(final String value) {
		this.value = value;
		// Unlike the constructor this does not call init, so target and redSpeId are kept, except
		// that the mantissa-shortening retry in parse resets target.
		this.isExponentialNotation = false;
		this.caret = null;
		parse();
	}

	public String getMinValue() {
		return this.minValue;
	}

	public void setMinValue(final String minValue) {
		this.minValue = minValue;
	}

	public int getSliderMinValue() {
		if (isExponentialNotation) {
			// Divides out the exponent and scales by the fraction digits; e.g. min "0.0E3" for
			// "1.5E3" gives 0.
			return (int) ((Double.valueOf(minValue) / Math.pow(base, exponent)) * Math.pow(base, sliderScale));
		} else {
			return (int) ((Double.valueOf(minValue)) * Math.pow(base, sliderScale));
		}
	}

	public String getMaxValue() {
		return this.maxValue;
	}

	public void setMaxValue(final String maxValue) {
		this.maxValue = maxValue;
	}

	public int getSliderMaxValue() {
		if (isExponentialNotation) {
			// For "1.5E3" the max "3.0E3" gives 3.0 × 10 = 30, twice the slider value 15.
			return (int) ((Double.valueOf(maxValue) / Math.pow(base, exponent)) * Math.pow(base, sliderScale));
		} else {
			// For "2.50" the max "5.0" gives 500, against a slider value of 250.
			return (int) (Double.valueOf(maxValue) * Math.pow(base, sliderScale));
		}
	}

	public int getBase() {
		return base;
	}

	public double getMantissa() {
		return mantissa;
	}

	public int getExpoinent() {
		return exponent;
	}

	public String getTarget() {
		return target;
	}

	public String getRedSpeId() {
		// A null or empty id falls back to the target.
		if (redSpeId == null || redSpeId.equals("")) {
			return target;
		}
		return redSpeId;
	}

	public void setRedSpeId(final String redSpeId) {
		this.redSpeId = redSpeId;
	}

	public void setTarget(final String target) {
		this.target = target;
	}
}
