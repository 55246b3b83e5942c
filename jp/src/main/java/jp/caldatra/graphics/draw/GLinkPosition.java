package jp.caldatra.graphics.draw;

/**
 * リンクアンカーの位置。0(北)から時計回りに16方位、16は自動(特定の位置なし)。
 */
public class GLinkPosition {

	public static final int N = 0;
	/**
	 * A quarter turn is four steps, so each step is 22.5 degrees.
	 */
	public static final int E = 4;
	public static final int S = 8;
	public static final int W = 12;
	/**
	 * Lies outside the named range, so getString(AUTO) gives "INACTIVE".
	 */
	public static final int AUTO = 16;

	private static final String[] NAMES = {
		"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
		"S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"
	};

	/** 位置の方位名。0〜15以外は"INACTIVE" */
	public static String getString(int position) {
		// Example: getString(2) gives "NE"; negative values and 16 or more give "INACTIVE".
		if (position < 0 || position >= NAMES.length) return "INACTIVE";
		return NAMES[position];
	}
}
