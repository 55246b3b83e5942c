package com.lorsalix.panther.pathway.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SNameTranslator {


	protected static Hashtable sNameLookup;
	protected static Hashtable specialSubstitionsLookup;
	protected static Vector sortedList;

	protected static Hashtable nameToTransName = new Hashtable();

	public static final int INDEX_TRANSLATE_NAME = 0;
	public static final int INDEX_ERROR_INFO = 1;

	public static final String MSG_ERROR = "String to be translated is null";
	public static final String MSG_ERROR_BUFFER1 = "contains";
	public static final String MSG_ERROR_BUFFER2 = " from character position ";
	public static final String MSG_ERROR_BUFFER3 = " to ";
	public static final String MSG_ERROR_BUFFER4 = " which overlaps another key.  |";
	public static final String MSG_ERROR_BUFFER5 = " ends with incomplete token ";
	public static final String MSG_ERROR_BUFFER6 = ".  |";
	public static final String MSG_ERROR_BUFFER7 = " ends with non word character.  |";


	static {
		// The tables must exist before any static method uses them.
		SNameTranslator.init();
	}
	/*
	 * Initializes the lookup table with keys going to special values, and sorted array of keys 
	 * with keys sorted in order of increasing length of string
	 */
	protected static boolean init() {
		specialSubstitionsLookup = new Hashtable();
		specialSubstitionsLookup.put("_minus__br_", "-");
		specialSubstitionsLookup.put("-_br_", "-");

		sNameLookup = new Hashtable();
		sNameLookup.put("_plus_", "+");
		sNameLookup.put("_minus_", "-");
		sNameLookup.put("_slash_", "/");
		sNameLookup.put("_underscore_", "_");
		sNameLookup.put("_space_", " ");
		sNameLookup.put("_br_", " ");
		sNameLookup.put("_super_", "");
		sNameLookup.put("_endsuper_", "");
		sNameLookup.put("_sub_", "");
		sNameLookup.put("_endsub_", "");



		/*** Characters for greek letter nomenclature**************/
		sNameLookup.put("_Alpha_", "Alpha");
		sNameLookup.put("_Beta_", "Beta");
		sNameLookup.put("_Gamma_", "Gamma");
		sNameLookup.put("_Delta_", "Delta");
		sNameLookup.put("_Epsilon_", "Epsilon");
		sNameLookup.put("_Zeta_", "Zeta");
		sNameLookup.put("_Eta_", "Eta");
		sNameLookup.put("_Theta_", "Theta");
		sNameLookup.put("_Iota_", "Iota");
		sNameLookup.put("_Kappa_", "Kappa");
		sNameLookup.put("_Lambda_", "Lambda");
		sNameLookup.put("_Mu_", "Mu");
		sNameLookup.put("_Nu_", "Nu");
		sNameLookup.put("_Xi_", "Xi");
		sNameLookup.put("_Omicron_", "Omicron");
		sNameLookup.put("_Pi_", "Pi");
		sNameLookup.put("_Rho_", "Rho");
		sNameLookup.put("_Sigma_", "Sigma");
		sNameLookup.put("_Tau_", "Tau");
		sNameLookup.put("_Upsilon_", "Upsilon");
		sNameLookup.put("_Phi_", "Phi");
		sNameLookup.put("_Chi_", "Chi");
		sNameLookup.put("_Psi_", "Psi");
		sNameLookup.put("_Omega_", "Omega");

		sNameLookup.put("_alpha_", "alpha");
		sNameLookup.put("_beta_", "beta");
		sNameLookup.put("_gamma_", "gamma");
		sNameLookup.put("_delta_", "delta");
		sNameLookup.put("_epsilon_", "epsilon");
		sNameLookup.put("_zeta_", "zeta");
		sNameLookup.put("_eta_", "eta");
		sNameLookup.put("_theta_", "theta");
		sNameLookup.put("_iota_", "iota");
		sNameLookup.put("_kappa_", "kappa");
		sNameLookup.put("_lambda_", "lambda");
		sNameLookup.put("_mu_", "mu");
		sNameLookup.put("_nu_", "nu");
		sNameLookup.put("_xi_", "xi");
		sNameLookup.put("_omicron_", "omicron");
		sNameLookup.put("_pi_", "pi");
		sNameLookup.put("_rho_", "rho");
		sNameLookup.put("_sigma_", "sigma");
		sNameLookup.put("_tau_", "tau");
		sNameLookup.put("_upsilon_", "upsilon");
		sNameLookup.put("_phi_", "phi");
		sNameLookup.put("_chi_", "chi");
		sNameLookup.put("_psi_", "psi");
		sNameLookup.put("_omega_", "omega");

		SNameTranslator.createSortedList();

		return true;
	}
	/*
	 * creates array of keys, sorted in order of increasing length of string
	 */
	protected static void createSortedList() {
		SNameTranslator.sortedList = new Vector(sNameLookup.size());
		Enumeration e = sNameLookup.keys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();

			SNameTranslator.insertIntoList(key);
		}
	}

	/**
	 * Inserts the key into the sorted list
	 */
	public static void insertIntoList(String key) {
		for (int i = 0; i < sortedList.size(); i++) {
			// The strict comparison puts a key after any existing keys of the same length, so
			// equal-length keys keep their enumeration order.
			if (key.length() < ((String)sortedList.elementAt(i)).length()) {
				sortedList.insertElementAt(key, i);
				return;
			}
		}
		sortedList.add(key);
	} 

	/**
	 * Translates sName into its readable form, caching the result.
	 */
	public static String translateSName(String sName) {
		// A null sName throws NullPointerException here, since Hashtable does not accept null
		// keys.
		String value = (String)nameToTransName.get(sName);
		
		/*
		 *  if value was not previously cached.  Translate the sname which is represented in a
		 *  restricted set of sbml characters to the more elegant representation of its characters.
		 */
		if (null == value) {
			String origSName = sName;
			Enumeration e = SNameTranslator.specialSubstitionsLookup.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();

				// Special keys are replaced before the single tokens, so "_minus__br_" becomes "-"
				// rather than the "-" plus the space that "_br_" on its own would give.
				sName = SNameTranslator.replaceRecursively(sName, key,
						(String) specialSubstitionsLookup.get(key));
			}

			value = translateSNameRecursively(sName);

			// A name may end with a key that lacks its closing underscore, and such a tail is
			// still translated, e.g. "steroid_br" ends with "_br" and becomes "steroid ". Keys are
			// tried in Hashtable order, and each later key tests the already shortened ending.
			e = SNameTranslator.specialSubstitionsLookup.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				String endKey = key.substring(0, key.length() - 1);
				if (value.endsWith(endKey)) {
					// Because endsWith held, lastIndexOf gives the start of that suffix, so only
					// the tail is replaced.
					value = value.substring(0, value.lastIndexOf(endKey)) +
					SNameTranslator.specialSubstitionsLookup.get(key);
				}
			}

			e = SNameTranslator.sNameLookup.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				String endKey = key.substring(0, key.length() - 1);
				if (value.endsWith(endKey)) {
					value = value.substring(0, value.lastIndexOf(endKey)) +
					SNameTranslator.sNameLookup.get(key);
				}
			}
			// The cache key is the name that was passed in, not sName after the special
			// substitutions.
			nameToTransName.put(origSName, value);

		}

		return value;
	}

	/**
	 * Returns the translated name of sName by replacing 
	 * all of its substrings that are contained 
	 * in the sNameLookup hash table.
	 * When looking for substrings in sName, this method gives priority to the substrings that are 
	 * the longest.
	 */
	protected static String translateSNameRecursively(String sName) {
		// Keys are visited longest first. Text left by a replacement is scanned again by every
		// shorter key, e.g. "_underscore_space_" gives "_space_", which then gives " ".
		for (int i = SNameTranslator.sortedList.size()-1; i >= 0; i--) {
			String key = (String) SNameTranslator.sortedList.elementAt(i);

			int index = sName.indexOf(key);

			if (-1 != index) {
				sName = SNameTranslator.replaceRecursively(sName, key, (String) sNameLookup.get(key));
			}
		}

		return sName;
	}

	/**
	 * This recursive method replaces all occurrences of a token
	 * with some sub String for another String.
	 * 
	 * @param orig The String in which replacements will occur
	 * @param token The String that is to be replaced, if it is contained in orig
	 * @param replace The String that will replace token in orig
	 */
	public static String replaceRecursively(String orig, String token, String replace) {
		// If any argument is null, orig is returned unchanged.
		if (null == orig || null == token 
				|| null == replace) {
			return orig;
		}

		// token must be non-empty, because indexOf of an empty string is 0 and the right-hand call
		// would receive the same string again.
		int index = orig.indexOf(token);

		// Base Case
		if (-1 == index) {
			return orig;
		} else {
			// Replaces every non-overlapping occurrence, leftmost first, and never rescans the
			// inserted text, e.g. ("a_br_b_br_", "_br_", " ") gives "a b ".
			return replaceRecursively(orig.substring(0, index), token,
					replace) + replace +
					replaceRecursively (orig.substring(index + token.length(), 
							orig.length()), token, replace);
		}
	}

	/**
	 * Checks for potential errors that could occur when using this method
	 * Returns error information in the form of a message that can be presented to a user.
	 * If no error information is found, null will be returned in place of the error message.
	 * The array returned by this method will give the translated name in INDEX_TRANSLATE_NAME.
	 * 
	 * @param s The String that will be checked to for errors.
	 * @return java.util.Vector returnInfo, the array returned by this method will give the translated name in INDEX_TRANSLATE_NAME.
	 * Error information will be returned as a message in INDEX_ERROR_INFO.
	 * 
	 */
	public static Vector getSNameTranslatorInfo(String s) {
		// setSize fills both slots with null so that setElementAt can address them.
		Vector returnInfo = new Vector(2);
		returnInfo.setSize(2);
		String translated = SNameTranslator.translateSName(s);

		if (null == translated) {
			returnInfo.setElementAt(MSG_ERROR, INDEX_ERROR_INFO);
			return returnInfo;
		}

		StringBuffer errorStrBuffer = new StringBuffer();


		String tmpStr = s;
		// Each position starts true and is set false once a key covers it. Finding false means a
		// second key overlaps it, e.g. in "a_beta_mu_" the key "_mu_" at index 5 reuses the
		// closing underscore of "_beta_" and is reported "from 6 to 10".
		boolean[] checkedIndices = new boolean[s.length()];
		for (int i = 0; i < checkedIndices.length; i++) 
			checkedIndices[i] = true;

		// Check for keys of specialSubstitionsLookup hashtables
		Enumeration e = SNameTranslator.specialSubstitionsLookup.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();

			int index = tmpStr.indexOf(key);

			if (-1 == index) {
				continue;
			}

			while (-1 != index) {
				for (int i = index; i < index + key.length(); i++) {
					if (false == checkedIndices[i]) {
						errorStrBuffer.append(tmpStr + 
								MSG_ERROR_BUFFER1 + key + 
								MSG_ERROR_BUFFER2 + (index+1) + 
								MSG_ERROR_BUFFER3 + (index+1+key.length()) +
								MSG_ERROR_BUFFER4 );
						// The break only ends the scan of this occurrence. Later occurrences are
						// still checked, and positions before the conflict stay marked.
						break;
					}
					checkedIndices[i] = false;
				}

				index = tmpStr.indexOf(key, index + key.length());
			}			
		}

		// The reset is needed because the special keys contain "_minus_" and "_br_", which would
		// otherwise be reported as overlapping the single tokens.
		for (int i = 0; i < checkedIndices.length; i++) 
			checkedIndices[i] = true;

		// Check for keys of sNameLookup hashtables
		e = SNameTranslator.sNameLookup.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();

			int index = tmpStr.indexOf(key);

			if (-1 == index) {
				continue;
			}

			while (-1 != index) {
				for (int i = index; i < index + key.length(); i++) {
					if (false == checkedIndices[i]) {

						errorStrBuffer.append(tmpStr + 
								MSG_ERROR_BUFFER1 + key + 
								MSG_ERROR_BUFFER2 + (index+1) + 
								MSG_ERROR_BUFFER3 + (index+1+key.length()) + 
								MSG_ERROR_BUFFER4 );
						break;
					}
					checkedIndices[i] = false;
				}
				index = tmpStr.indexOf(key, index + key.length());
			}			
		}

		// Check for names ending with an incomplete token
		e = specialSubstitionsLookup.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String endKey = key.substring(0, key.length() - 1);
			if (tmpStr.endsWith(endKey)) {
				errorStrBuffer.append(tmpStr + MSG_ERROR_BUFFER5 + key + MSG_ERROR_BUFFER6);
			}
		}


		e = sNameLookup.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String endKey = key.substring(0, key.length() - 1);
			if (tmpStr.endsWith(endKey)) {
				errorStrBuffer.append(tmpStr + MSG_ERROR_BUFFER5 + key + MSG_ERROR_BUFFER6 );
			}
		}

		Pattern nonWordCharPattern = Pattern.compile("\\W");
		Matcher matcher = nonWordCharPattern.matcher(translated);

		// find(start) resets the matcher and searches from the last index, so only the final
		// character is tested, e.g. a trailing "/" or the space produced by a trailing "_br".
		if (translated.length() > 0 && true == matcher.find(translated.length() - 1)) {
			errorStrBuffer.append(translated + MSG_ERROR_BUFFER7);
		}

		returnInfo.setElementAt(translated, INDEX_TRANSLATE_NAME);
		
		// The error slot stays null when nothing was found, which is what callers test.
		if (0 != errorStrBuffer.length()) {
			returnInfo.setElementAt(errorStrBuffer.toString(),INDEX_ERROR_INFO);
		}

		return returnInfo;

	}

	/*
	 *  Returns the cache of translated names, keyed by the name they were translated from
	 */
	public static Hashtable getTransNames() {
		// Returns the cache itself, so changes made by callers affect later translations.
		return nameToTransName;
	}

	public static void main(String[] args) {

		String orig =
			"3_beta__minus_hydroxy_minus__Delta__super_5_endsuper__minus__br_steroid_space_dehydrogenase";
		System.out.println(orig);
		String s = SNameTranslator.translateSName(orig);
		System.out.println(s);

		orig = 
			" + O_sub_2_endsub_ _super_-._endsuper";
		System.out.println(orig);
		s = SNameTranslator.translateSName(orig);
		System.out.println(s);

		orig = "3_beta__minus_hydroxy_minus__Delta__super_5_endsuper_minus__br_steroid_space_dehydrogenase_br";
		System.out.println(orig);
		Vector v = SNameTranslator.getSNameTranslatorInfo(orig);
		String error = (String)v.elementAt(INDEX_ERROR_INFO);
		if (null != error) {
			System.out.println(error);
		} else {
			String trans = (String) v.elementAt(INDEX_TRANSLATE_NAME);
			System.out.println(trans);
		}

		orig = "3_beta__minus_hydroxy_minus__Delta__super_5_endsuper__minus__br_steroid_space_dehydrogenase/";
		System.out.println(orig);
		v = SNameTranslator.getSNameTranslatorInfo(orig);
		error = (String)v.elementAt(INDEX_ERROR_INFO);
		if (null != error) {
			System.out.println(error);
		} else {
			String trans = (String) v.elementAt(INDEX_TRANSLATE_NAME);
			System.out.println(trans);
		}

	}

}
