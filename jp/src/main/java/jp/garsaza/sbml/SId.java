package jp.garsaza.sbml;

/**
 * SBML identifier (type SId) check.
 * <p>
 * SId ::= ( letter | '_' ) idChar* , idChar ::= letter | digit | '_' (letters and digits are
 * ASCII). The empty string is not an SId.
 * </p>
 */
public final class SId {

	private SId() {
	}

	/**
	 * @param id string to check
	 * @throws SIdFormatException if id is null, empty or not an SId
	 */
	public static void check(String id) throws SIdFormatException {
		if (id == null || id.length() == 0) {
			throw new SIdFormatException("empty id");
		}
		for (int i = 0; i < id.length(); i++) {
			char c = id.charAt(i);
			boolean letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_';
			boolean digit = (c >= '0' && c <= '9');
			if (!(letter || (i > 0 && digit))) {
				throw new SIdFormatException("malformed id: " + id);
			}
		}
	}
}
