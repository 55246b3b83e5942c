/*
 * Static text helpers for number-to-string formatting, substring replacement, escaping of four XML
 * characters, decimal rounding, scale counting and single insertion into a string. Every
 * convertNumberFormat overload goes through the one shared DecimalFormat, setting its maximum
 * fraction digits on each call, and the one-argument forms use 14. Typed numbers pass through the
 * private Object formatter, while text is parsed first.
 */
package jp.co.melrodex.celldesigner.simulation.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StringTool {

	/**
	 * With 14 digits, 1.0 formats as "1" and 1/3 as "0.33333333333333".
	 */
	private static final int defaultDecimalPlace = 14;

	/**
	 * Shared by every overload; each call sets the maximum fraction digits just before formatting,
	 * and that setting stays for later calls. It writes '.' as the decimal point and no grouping
	 * separators whatever the default locale, so the text parses back with Double.parseDouble.
	 */
	private static DecimalFormat decimalPlaceFormat = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.ROOT));

	public static String convertNumberFormat(byte n) {
		return StringTool.convertNumberFormat(n, defaultDecimalPlace);
	}

	public static String convertNumberFormat(short n) {
		return StringTool.convertNumberFormat(n, defaultDecimalPlace);
	}

	public static String convertNumberFormat(int n) {
		return StringTool.convertNumberFormat(n, defaultDecimalPlace);
	}

	public static String convertNumberFormat(long n) {
		return StringTool.convertNumberFormat(n, defaultDecimalPlace);
	}

	public static String convertNumberFormat(float n) {
		return StringTool.convertNumberFormat(n, defaultDecimalPlace);
	}

	public static String convertNumberFormat(double n) {
		return StringTool.convertNumberFormat(n, defaultDecimalPlace);
	}

	public static String convertNumberFormat(String s) {
		return StringTool.convertNumberFormat(s, defaultDecimalPlace);
	}

	public static String convertNumberFormat(Object o) {
		// Checking for String first keeps text on the parsing path; any other object goes to the
		// Object overload below, which needs a Number.
		if (o instanceof String) {
			return StringTool.convertNumberFormat((String) o, defaultDecimalPlace);
		} else {
			return StringTool.convertNumberFormat(o, defaultDecimalPlace);
		}
	}

	public static String convertNumberFormat(byte n, int decimalPlace) {
		decimalPlaceFormat.setMaximumFractionDigits(decimalPlace);
		// Integer types widen to Long, so pattern "0.#" prints them with no fraction: 42 becomes
		// "42".
		return StringTool.convertNumberFormat(new Long(n), decimalPlaceFormat);
	}

	public static String convertNumberFormat(short n, int decimalPlace) {
		decimalPlaceFormat.setMaximumFractionDigits(decimalPlace);
		return StringTool.convertNumberFormat(new Long(n), decimalPlaceFormat);
	}

	public static String convertNumberFormat(int n, int decimalPlace) {
		decimalPlaceFormat.setMaximumFractionDigits(decimalPlace);
		return StringTool.convertNumberFormat(new Long(n), decimalPlaceFormat);
	}

	public static String convertNumberFormat(long n, int decimalPlace) {
		decimalPlaceFormat.setMaximumFractionDigits(decimalPlace);
		return StringTool.convertNumberFormat(new Long(n), decimalPlaceFormat);
	}

	public static String convertNumberFormat(float n, int decimalPlace) {
		decimalPlaceFormat.setMaximumFractionDigits(decimalPlace);
		// Going through Float.toString keeps the short decimal form: 0.1f widened directly is
		// 0.100000001490116..., which would print as "0.10000000149012", but this way it prints
		// "0.1".
		return StringTool.convertNumberFormat(Double.valueOf(Float.toString(n)), decimalPlaceFormat);
	}

	public static String convertNumberFormat(double n, int decimalPlace) {
		decimalPlaceFormat.setMaximumFractionDigits(decimalPlace);
		return StringTool.convertNumberFormat(new Double(n), decimalPlaceFormat);
	}

	/**
	 * Commas are removed before parsing, since Double.valueOf rejects them: "1,234.5" reads as
	 * 1234.5. Null or unparsable input returns "".
	 */
	public static String convertNumberFormat(String s, int decimalPlace) {

		try {
			// NaNの場合は何もせずに元に戻す。
			if( s.equals( "NaN" ) ){
				// Text "NaN" comes back as "NaN" without reaching the formatter.
				return Double.toString( Double.NaN );
			}
			if( s.indexOf( ",", 0 ) != -1 ){
				s = StringTool.replaceString( s, ",", "" );
			}
			decimalPlaceFormat.setMaximumFractionDigits(decimalPlace);
			return decimalPlaceFormat.format(Double.valueOf(s));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A null or non-Number argument fails in the private formatter and yields "".
	 */
	public static String convertNumberFormat(Object o, int decimalPlace) {
		try {
			decimalPlaceFormat.setMaximumFractionDigits(decimalPlace);
			return StringTool.convertNumberFormat(o, decimalPlaceFormat);
		} catch (Exception e) {
			return "";
		}
	}

	private static String convertNumberFormat(Object o, DecimalFormat decimalPlaceFormat) {

	    String returnValue;
	    Double valueS;

	    try {
	    	// Any Number is read as a double, so long values beyond 2^53 lose precision before
	    	// formatting; a non-Number throws ClassCastException here, which the catch below turns
	    	// into "".
	    	valueS = new Double(((Number) o).doubleValue());
			// NaNの場合は何もせずに元に戻す。
			if( valueS.toString().equals( "NaN" ) ){
				return Double.toString( Double.NaN );
			}
			if( valueS.toString().indexOf( ",", 0 ) != -1 ){
				String value = StringTool.replaceString( valueS.toString(), ",", "" );
				valueS = new Double( value );
			}
	    	returnValue = decimalPlaceFormat.format(valueS);
		    if( returnValue.indexOf( ",", 0 ) != -1 ){
				returnValue = StringTool.replaceString( returnValue, ",", "" );
			}

		    return returnValue;
	    } catch( Exception e ) {
	    	// Errors print a stack trace and fall through to return "".
	    	e.printStackTrace();
	    }
	    return "";
	}

	/**
	 * orgStr中のoldStrをすべてnewStrに置き換えて返す。
	 * orgStrがnullまたは空の場合は" "を返す。
	 * @param orgStr
	 * @param oldStr
	 * @param newStr
	 * @return
	 */
	public static String replaceString(
			  String orgStr,String oldStr,String newStr){
		String result = null;
		if((orgStr==null)||(orgStr.length()==0)){
			return " ";
		}

		String partString = null;
		StringBuffer sBuff = new StringBuffer("");
		int i=0;
		int offset = 0;

		// offset always marks the next match at or after i; the loop copies the text before it,
		// then newStr, and stops when no match remains. For orgStr "1,234,567" with "," and "",
		// the pieces "1", "234" and then the tail "567" give "1234567".
		offset = orgStr.indexOf(oldStr);
		if(offset==-1)
		{
			partString = new String(orgStr);
			return partString;
		}

		int len = orgStr.length();
		for(; i<len; )
		{
			partString = orgStr.substring(i,offset);
			sBuff.append(partString);
			sBuff.append(newStr);
			i = offset + oldStr.length();
			offset = orgStr.indexOf(oldStr,i);

			if(offset==-1)
			{
				break;
			}
		}

		// Appends the text after the last match, which is empty when orgStr ends with oldStr.
		partString = orgStr.substring(i,len);
		sBuff.append(partString);

		orgStr = null;
		oldStr = null;
		newStr = null;
		partString = null;
		result = sBuff.toString();

		return result;
	}

	/**
	 * 偶数丸め
	 * @param number 丸める対象の値
	 * @param scale 小数点以下の桁数
	 * @return 丸めた値
	 */
	public static double round(double number, int scale)
	{
		// BigDecimal(double) takes the exact binary value, so only exact ties are rounded to even:
		// 2.5 at scale 0 gives 2.0 and 3.5 gives 4.0, while 0.125 at scale 2 gives 0.12.
		BigDecimal bg = new BigDecimal(number);
		String v = String.valueOf(bg.setScale(scale, BigDecimal.ROUND_HALF_EVEN));
		return new Double(v).doubleValue();
	}

	public static int getScale(double number)
	{
		String s = String.valueOf(number);
		String sc;
		int scale = 0;

		// For "1.0E-5" the exponent gives scale 5; large values such as "1.0E10" likewise give 10.
		if(s.indexOf("E") != -1){//指数値（科学値の場合）の場合
			 sc = s.substring(s.indexOf("E")+1,s.length());
			 scale = Math.abs(Integer.parseInt(sc));//指数値取得
		}else if(s.indexOf(".") != -1){//小数の場合
			 // Counts digits after the point, so "0.25" gives 2; Double.toString writes whole
			 // numbers as "x.0", so "3.0" drops to 0.
			 scale = s.length() - 1 - s.indexOf(".");
			 if(s.substring(s.length()-1,s.length()).equals("0")){
				 scale = scale - 1;
			 }
		}
		return scale;
	}

	public static int getScale(final double first, final double second)
	{
		// Returns whichever of the two scales is larger; 0.5 and 0.25 give 2.
		int ai = getScale(first);
		int bi = getScale(second);

		// 大きい方の桁数を返す
		if(ai > bi){
			return  ai;
		}else if(ai < bi){
			return bi;
		}else{
			return ai;
		}
	}

	/**
	 * Replaces every occurrence of pattern in input with replacement
	 * and returns the result.
	 *
	 * @input     the string to be transformed
	 * @pattern   the string passed
	 * @replace   the character to match pattern
	 * @return    substituted charcter replaced pattern
	 */
	public static String substitute(String input, String pattern, String replacement) {
		// Replaces the first match, then recurses on the remaining text, so the replacement itself
		// is never searched: substitute("a&b&", "&", "&amp;") gives "a&amp;b&amp;". Recursion
		// depth grows with the number of matches.
		int index = input.indexOf(pattern);
		if (index == -1)
			return input;

		StringBuffer buffer = new StringBuffer();
		buffer.append(input.substring(0, index) + replacement);
		// A match at the very end leaves nothing to recurse on.
		if (index + pattern.length() < input.length()) {
			String rest = input.substring(index + pattern.length(), input.length());
			buffer.append(substitute(rest, pattern, replacement));
		}

		return buffer.toString();
	}


	/**
	 * 特殊文字列("&","<",">","\"")をXMLに対応した表記に変換してから返す。
	 * @param input 特殊文字列を含む文字列
	 * @return 特殊文字列がXMLに対応した表記に変換された文字列
	 */
	public static String toEscape(String input) {
		// "&" must go first; otherwise the "&" in "&lt;", "&gt;" and "&quot;" would be escaped
		// again.
		input = substitute(input, "&", "&amp;");
		input = substitute(input, "<", "&lt;");
		input = substitute(input, ">", "&gt;");
		input = substitute(input, "\"", "&quot;");
		return input;
	}


	/**
	 * 特殊文字列("&","<",">","\"")のXMLに対応した表記をデコードして返す。
	 * @param input 特殊文字列を含む文字列
	 * @return 特殊文字列のXMLに対応した表記がデコードされた文字列
	 */
	public static String toNonEscape(String input) {
		input = substitute(input, "&lt;", "<");
		input = substitute(input, "&gt;", ">");
		input = substitute(input, "&quot;", "\"");
		// "&amp;" is decoded last so that escaped text "&amp;lt;" comes back as "&lt;" rather than
		// "<".
		input = substitute(input, "&amp;", "&");
		return input;
	}
	public static String insertString(final String strOrginal, final String strIn, final int intCount) {

		// Only one strIn is inserted, after the first intCount characters; flg leaves it out of
		// every later chunk. insertString("abcdef", "-", 2) gives "ab-cdef", and a count at or
		// past the end appends, so "ab" with 5 gives "ab-".
		if (strOrginal.length() <= intCount) {
			return strOrginal + strIn;
		}
		if (intCount == 0) {
			return strIn + strOrginal;
		}

		StringBuffer sbEdit = new StringBuffer("");
		int intLen = strOrginal.length();
		int intStart = 0;
		int intEnd = intCount;
		boolean flg = false;
		while (intEnd < intLen) {
			if (!flg) {
				sbEdit.append(strOrginal.substring(intStart, intEnd)).append(strIn);
			} else {
				sbEdit.append(strOrginal.substring(intStart, intEnd));
			}

			intStart += intCount;
			intEnd += intCount;
			flg = true;

		}

		sbEdit.append(strOrginal.substring(intStart));
		return sbEdit.toString();
	}

}
