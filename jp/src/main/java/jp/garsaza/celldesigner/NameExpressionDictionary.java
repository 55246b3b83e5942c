/*
 * Holds a fixed table of markup entries, built once, and two lookups over it that are filled in a
 * static initializer. One finds an entry by the text typed between '_'s and covers every entry.
 * The other finds a Greek letter by its drawing-notation character and covers only Greek entries.
 * getAllEntries gives the table in its written order. Both lookups are case-sensitive, so "alpha"
 * and "Alpha", or 'a' and 'A', reach different entries.
 */
package jp.garsaza.celldesigner;

import java.util.HashMap;
import java.util.Vector;

/**
 * The name markup: each entry maps a sequence written between '_'s in a species name to what is
 * drawn for it. The first five are characters that names in SBML Level 2 may hold directly, the
 * next five are the line break and the super- and subscript marks, the rest are Greek letters.
 */
public class NameExpressionDictionary {
	/**
	 * 58 entries: 5 plain characters, 5 markup marks, 24 small and 24 capital Greek letters. The
	 * order here is the order getAllEntries returns. Where a letter's first character is already
	 * taken, another one stands for it, e.g. eta uses 'h' because epsilon has 'e', and theta uses
	 * 'q' because tau has 't'.
	 */
	private static final NameExpression[] ENTRIES = {
		new NameExpression("underscore", "underscore", '_', "_", false),
		new NameExpression("plus", "plus", '+', "+", false),
		new NameExpression("minus", "minus", '-', "-", false),
		new NameExpression("slash", "slash", '/', "/", false),
		new NameExpression("space", "space", ' ', " ", false),
		new NameExpression("br", "line break", '~', "", false),
		new NameExpression("super", "superscript begins", '^', "", false),
		new NameExpression("endsuper", "superscript ends", '^', "", false),
		new NameExpression("sub", "subscript begins", '%', "", false),
		new NameExpression("endsub", "subscript ends", '%', "", false),
		new NameExpression("alpha", "Greek small letter alpha", 'a', "\u03B1", true),
		new NameExpression("beta", "Greek small letter beta", 'b', "\u03B2", true),
		new NameExpression("gamma", "Greek small letter gamma", 'g', "\u03B3", true),
		new NameExpression("delta", "Greek small letter delta", 'd', "\u03B4", true),
		new NameExpression("epsilon", "Greek small letter epsilon", 'e', "\u03B5", true),
		new NameExpression("zeta", "Greek small letter zeta", 'z', "\u03B6", true),
		new NameExpression("eta", "Greek small letter eta", 'h', "\u03B7", true),
		new NameExpression("theta", "Greek small letter theta", 'q', "\u03B8", true),
		new NameExpression("iota", "Greek small letter iota", 'i', "\u03B9", true),
		new NameExpression("kappa", "Greek small letter kappa", 'k', "\u03BA", true),
		new NameExpression("lambda", "Greek small letter lambda", 'l', "\u03BB", true),
		new NameExpression("mu", "Greek small letter mu", 'm', "\u03BC", true),
		new NameExpression("nu", "Greek small letter nu", 'n', "\u03BD", true),
		new NameExpression("xi", "Greek small letter xi", 'x', "\u03BE", true),
		new NameExpression("omicron", "Greek small letter omicron", 'o', "\u03BF", true),
		new NameExpression("pi", "Greek small letter pi", 'p', "\u03C0", true),
		new NameExpression("rho", "Greek small letter rho", 'r', "\u03C1", true),
		new NameExpression("sigma", "Greek small letter sigma", 's', "\u03C3", true),
		new NameExpression("tau", "Greek small letter tau", 't', "\u03C4", true),
		new NameExpression("upsilon", "Greek small letter upsilon", 'u', "\u03C5", true),
		new NameExpression("phi", "Greek small letter phi", 'f', "\u03C6", true),
		new NameExpression("chi", "Greek small letter chi", 'c', "\u03C7", true),
		new NameExpression("psi", "Greek small letter psi", 'y', "\u03C8", true),
		new NameExpression("omega", "Greek small letter omega", 'w', "\u03C9", true),
		new NameExpression("Alpha", "Greek capital letter alpha", 'A', "\u0391", true),
		new NameExpression("Beta", "Greek capital letter beta", 'B', "\u0392", true),
		new NameExpression("Gamma", "Greek capital letter gamma", 'G', "\u0393", true),
		new NameExpression("Delta", "Greek capital letter delta", 'D', "\u0394", true),
		new NameExpression("Epsilon", "Greek capital letter epsilon", 'E', "\u0395", true),
		new NameExpression("Zeta", "Greek capital letter zeta", 'Z', "\u0396", true),
		new NameExpression("Eta", "Greek capital letter eta", 'H', "\u0397", true),
		new NameExpression("Theta", "Greek capital letter theta", 'Q', "\u0398", true),
		new NameExpression("Iota", "Greek capital letter iota", 'I', "\u0399", true),
		new NameExpression("Kappa", "Greek capital letter kappa", 'K', "\u039A", true),
		new NameExpression("Lambda", "Greek capital letter lambda", 'L', "\u039B", true),
		new NameExpression("Mu", "Greek capital letter mu", 'M', "\u039C", true),
		new NameExpression("Nu", "Greek capital letter nu", 'N', "\u039D", true),
		new NameExpression("Xi", "Greek capital letter xi", 'X', "\u039E", true),
		new NameExpression("Omicron", "Greek capital letter omicron", 'O', "\u039F", true),
		new NameExpression("Pi", "Greek capital letter pi", 'P', "\u03A0", true),
		new NameExpression("Rho", "Greek capital letter rho", 'R', "\u03A1", true),
		new NameExpression("Sigma", "Greek capital letter sigma", 'S', "\u03A3", true),
		new NameExpression("Tau", "Greek capital letter tau", 'T', "\u03A4", true),
		new NameExpression("Upsilon", "Greek capital letter upsilon", 'U', "\u03A5", true),
		new NameExpression("Phi", "Greek capital letter phi", 'F', "\u03A6", true),
		new NameExpression("Chi", "Greek capital letter chi", 'C', "\u03A7", true),
		new NameExpression("Psi", "Greek capital letter psi", 'Y', "\u03A8", true),
		new NameExpression("Omega", "Greek capital letter omega", 'W', "\u03A9", true)
	};

	/**
	 * Keyed by snameExp. All 58 names differ, so no entry overwrites another.
	 */
	private static final HashMap bySName = new HashMap();
	/**
	 * Keyed by sbChar for Greek entries only; its 48 characters are all distinct.
	 */
	private static final HashMap byGreekChar = new HashMap();

	static {
		for (int i = 0; i < ENTRIES.length; i++) {
			bySName.put(ENTRIES[i].snameExp, ENTRIES[i]);
			// Non-Greek entries stay out because their characters repeat. '^' stands for both
			// super and endsuper, and '%' for both sub and endsub, so a later put would overwrite
			// the earlier one. Those characters are also not what follows a '$'.
			if (ENTRIES[i].isGreek) {
				byGreekChar.put(new Character(ENTRIES[i].sbChar), ENTRIES[i]);
			}
		}
	}

	/**
	 * Returns the entry of a sequence typed between '_'s, or null.
	 */
	public static NameExpression getEntry(String snameExp) {
		// An unknown sequence returns null.
		return (NameExpression) bySName.get(snameExp);
	}

	/**
	 * Returns the Greek letter that follows a '$' in the drawing notation, or null.
	 */
	public static NameExpression getEntry(char sbChar) {
		// 'h' gives small eta and 'H' gives capital eta. '^' or '_' give null even though they are
		// sbChars, because only Greek entries are keyed here.
		return (NameExpression) byGreekChar.get(new Character(sbChar));
	}

	/**
	 * Returns all entries, in dictionary order.
	 */
	public static Vector getAllEntries() {
		// A new Vector is built on each call. The entries in it are the same objects the two maps
		// hold, so setting their public fields changes what getEntry returns.
		Vector v = new Vector();
		for (int i = 0; i < ENTRIES.length; i++) {
			v.add(ENTRIES[i]);
		}
		return v;
	}
}
